/*
 * Serializable record of one product entry (name, code, description, display order and image URL)
 * that the afinal annotations map to FashionBean_Table, so the same object can be stored as a
 * table row and written with Java serialization. Its setters assign without any null check, so
 * passing null overwrites a stored value.
 */
package com.pingan.carinsure.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "FashionBean_Table")
public class FashionBean implements Serializable {

	/**
	 * Fixed at 1; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@Id(column = "id")
	private int id;
	private String productName;
	private String productCode;
	private String productDesc;
	/**
	 * Display order is kept as text, so comparing two values directly compares strings: "10" sorts
	 * before "9".
	 */
	private String showOrder;
	private String imageUrl;

	public FashionBean() {
	}

	public FashionBean(String productName, String productCode, String productDesc, String showOrder, String imageUrl) {
		super();
		this.productName = productName;
		this.productCode = productCode;
		this.productDesc = productDesc;
		this.showOrder = showOrder;
		this.imageUrl = imageUrl;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductName() {
		return productName;
	}

	public String getShowOrder() {
		return showOrder;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}

}
