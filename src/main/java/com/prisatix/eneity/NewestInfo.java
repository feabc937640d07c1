/*
 * Newest-draw record read by H_NewestAdapter; there GainDate must follow yyyy/MM/dd HH:mm:ss, or
 * the countdown is skipped.
 */
package com.prisatix.eneity;

public class NewestInfo {

	private String P_Term_id;
	private String ProductName;
	private String IconImageUrl;
	private String GainDate;
	private String GainNickname;

	public String getP_Term_id() {
		return P_Term_id;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getIconImageUrl() {
		return IconImageUrl;
	}

	public String getGainDate() {
		return GainDate;
	}

	public String getGainNickname() {
		return GainNickname;
	}
}
