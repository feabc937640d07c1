/*
 * The outer class is empty. The nested ElementsEntity holds one participation record as plain
 * strings, with field names matching the JSON keys so Gson can fill it by reflection. AdaptersTest
 * parses rows for JoinRecordAdapter and RushReAdapter into it. It is Serializable so a whole
 * record can travel as the recordInfo Intent extra, which the tests read back.
 */
package com.prisatix.eneity;

import java.io.Serializable;

public class IndianaInfo {

	/**
	 * Every value, counts and the IsGain flag included, stays a string; turning them into numbers
	 * is left to the code that reads them.
	 */
	public static class ElementsEntity implements Serializable {

		private String Imgurl;
		private String Nickname;
		private String City;
		private String Account_ip;
		private String JoinNumber;
		private String DateBind;
		private String Product_id;
		private String IconImageUrl;
		private String TermNumber;
		private String ProductName;
		private String NeedNumber;
		private String IsGain;
		private String GainNickname;
		private String GainLuckyNumber;
		private String GainJoinNumber;
		private String GainDate;
		private String GainImgurl;
		private String Remainder;

		public String getImgurl() {
			return Imgurl;
		}

		public String getNickname() {
			return Nickname;
		}

		public String getCity() {
			return City;
		}

		public String getAccount_ip() {
			return Account_ip;
		}

		public String getJoinNumber() {
			return JoinNumber;
		}

		public String getDateBind() {
			return DateBind;
		}

		public String getProduct_id() {
			return Product_id;
		}

		public String getIconImageUrl() {
			return IconImageUrl;
		}

		public String getTermNumber() {
			return TermNumber;
		}

		public String getProductName() {
			return ProductName;
		}

		public String getNeedNumber() {
			return NeedNumber;
		}

		public String getIsGain() {
			return IsGain;
		}

		public String getGainNickname() {
			return GainNickname;
		}

		public String getGainLuckyNumber() {
			return GainLuckyNumber;
		}

		public String getGainJoinNumber() {
			return GainJoinNumber;
		}

		public String getGainDate() {
			return GainDate;
		}

		public String getGainImgurl() {
			return GainImgurl;
		}

		public String getRemainder() {
			return Remainder;
		}
	}
}
