/*
 * Finished-draw record. FragmentNewest fills a list of them from the server's Elements array with
 * Gson, and the adapters in AdaptersTest bind them. It is Serializable so PastWinAdapter can pass
 * a whole record as the winInfo extra; every field is a string, so lucky and join numbers keep
 * their exact text.
 */
package com.prisatix.eneity;

import java.io.Serializable;

public class WinningInfo implements Serializable {

	private String IconImageUrl;
	private String GainImgurl;
	private String ProductName;
	private String GainLuckyNumber;
	private String GainNickname;
	private String GainJoinNumber;
	private String GainDate;
	private String TermNumber;
	private String Account_ip;
	private String City;

	public String getIconImageUrl() {
		return IconImageUrl;
	}

	public String getGainImgurl() {
		return GainImgurl;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getGainLuckyNumber() {
		return GainLuckyNumber;
	}

	public String getGainNickname() {
		return GainNickname;
	}

	public String getGainJoinNumber() {
		return GainJoinNumber;
	}

	public String getGainDate() {
		return GainDate;
	}

	public String getTermNumber() {
		return TermNumber;
	}

	public String getAccount_ip() {
		return Account_ip;
	}

	public String getCity() {
		return City;
	}
}
