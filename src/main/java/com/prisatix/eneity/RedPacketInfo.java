/*
 * Red packet row; AdaptersTest expects IsUse "1" shown as 已使用 and "0" as 未使用.
 */
package com.prisatix.eneity;

public class RedPacketInfo {

	private String Type;
	private String IsUse;
	private String Money;
	private String EndDate;

	public String getType() {
		return Type;
	}

	public String getIsUse() {
		return IsUse;
	}

	public String getMoney() {
		return Money;
	}

	public String getEndDate() {
		return EndDate;
	}
}
