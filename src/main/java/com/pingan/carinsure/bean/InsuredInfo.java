/*
 * Frequent-insured person record: an id plus identity and contact strings, all null until set.
 * Because it is Serializable and holds only Strings, the whole object can be passed in an Intent
 * or Bundle as an extra.
 */
package com.pingan.carinsure.bean;

import java.io.Serializable;

/**
 * 常用被保险人. JsonUtils fills each field through its setter, so every field has one.
 */
public class InsuredInfo implements Serializable {

	/**
	 * Identifies the person record; ApplicatInfo has no matching id field.
	 */
	private String insuredId;
	private String name;
	private String idType;
	private String idNo;
	private String birthDate;
	private String gender;
	private String mobilePhone;

	public String getInsuredId() {
		return insuredId;
	}

	public void setInsuredId(String insuredId) {
		this.insuredId = insuredId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
}
