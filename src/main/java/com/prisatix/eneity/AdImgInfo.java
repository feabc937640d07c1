/*
 * Read-only ad image record; without setters, only reflection such as Gson fills its fields.
 */
package com.prisatix.eneity;

public class AdImgInfo {

	private String RawImageUrl;
	private String Type_id;
	private String Toid;

	public String getRawImageUrl() {
		return RawImageUrl;
	}

	public String getType_id() {
		return Type_id;
	}

	public String getToid() {
		return Toid;
	}
}
