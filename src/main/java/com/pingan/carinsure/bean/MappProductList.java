/*
 * Describes one product in a list: its identifiers, name, captions, current and original price,
 * image URL and an int display order. Every setter filters its input, so a field can go from unset
 * to set or to another value, but cannot be cleared back to null or 0 through the setters.
 */
package com.pingan.carinsure.bean;

public class MappProductList {
	private String itemId;
	private String productCode;
	private String productUrl;
	private String productName;
	private String imageSubheadDoc;
	private String imageMainDoc;
	/**
	 * Prices are held as text, so any arithmetic or numeric comparison with originalPrice needs
	 * parsing first.
	 */
	private String price;
	private String originalPrice;
	private String imageUrl;
	private int showOrder;

	public String getImageMainDoc() {
		return imageMainDoc;
	}

	public String getImageSubheadDoc() {
		return imageSubheadDoc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getItemId() {
		return itemId;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public int getShowOrder() {
		return showOrder;
	}

	public void setImageMainDoc(String imageMainDoc) {
		if (imageMainDoc != null) {
			this.imageMainDoc = imageMainDoc;
		}
	}

	public void setImageSubheadDoc(String imageSubheadDoc) {
		if (imageSubheadDoc != null) {
			this.imageSubheadDoc = imageSubheadDoc;
		}
	}

	public void setImageUrl(String imageUrl) {
		if (imageUrl != null) {
			this.imageUrl = imageUrl;
		}
	}

	public void setItemId(String itemId) {
		if (itemId != null) {
			this.itemId = itemId;
		}
	}

	public void setOriginalPrice(String originalPrice) {
		if (originalPrice != null) {
			this.originalPrice = originalPrice;
		}
	}

	public void setPrice(String price) {
		if (price != null) {
			this.price = price;
		}
	}

	public void setProductCode(String productCode) {
		if (productCode != null) {
			this.productCode = productCode;
		}
	}

	public void setProductName(String productName) {
		if (productName != null) {
			this.productName = productName;
		}
	}

	public void setProductUrl(String productUrl) {
		if (productUrl != null) {
			this.productUrl = productUrl;
		}
	}

	/**
	 * Zero is treated as absent: setShowOrder(0) after setShowOrder(3) leaves 3, and an object
	 * never given a nonzero value reports 0, so an order of 0 cannot be assigned deliberately
	 * through this setter.
	 */
	public void setShowOrder(int showOrder) {
		if (showOrder != 0) {
			this.showOrder = showOrder;
		}
	}

}
