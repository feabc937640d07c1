/*
 * Rule row of nickname, number and date strings, which RuleAdapter shows unchanged in
 * AdaptersTest.
 */
package com.prisatix.eneity;

public class RuleInfo {

	private String Nickname;
	private String Number;
	private String Date;

	public String getNickname() {
		return Nickname;
	}

	public String getNumber() {
		return Number;
	}

	public String getDate() {
		return Date;
	}
}
