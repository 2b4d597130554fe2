/*
 * Recommended product record with string fields. Identity rests on productCode alone, so HashSet,
 * contains() and similar treat two products with the same code as one, even when name, price or
 * image differ.
 */
package com.pingan.carinsure.bean;

/**
 * 推荐产品; two products with the same productCode are equal.
 */
public class ProductInfo {

	private String productCode;
	private String productName;
	/**
	 * Held as a string; nothing here parses it as a number.
	 */
	private String quotedPrice;
	private String productUrl;
	private String productDesc;
	private String imageUrl;
	private String imageName;

	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null, so equals(null) is false.
		if (!(o instanceof ProductInfo)) {
			return false;
		}
		String other = ((ProductInfo) o).productCode;
		// Two null codes count as equal; e.g. codes "A1" and "A1" match, but "A1" and null do not.
		return productCode == null ? other == null : productCode.equals(other);
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: equal codes give equal hashes, and a null code hashes to 0.
		return productCode == null ? 0 : productCode.hashCode();
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getQuotedPrice() {
		return quotedPrice;
	}

	public void setQuotedPrice(String quotedPrice) {
		this.quotedPrice = quotedPrice;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
