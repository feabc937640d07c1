/*
 * Product row for H_ProductActivity; Remainder stays a string and is shown after 剩余 without
 * parsing.
 */
package com.prisatix.eneity;

public class ProductInfo {

	private String Product_id;
	private String ProductName;
	private String IconImageUrl;
	private String Remainder;

	public String getProduct_id() {
		return Product_id;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getIconImageUrl() {
		return IconImageUrl;
	}

	public String getRemainder() {
		return Remainder;
	}
}
