/*
 * Holds the policy holder's identity, contact and home province and city as strings. Nothing is
 * checked or converted here, so each value is just what JsonUtils or a caller set, and stays null
 * until set.
 */
package com.pingan.carinsure.bean;

/**
 * 投保人. JsonUtils fills each field through its setter, so every field has one.
 */
public class ApplicatInfo {

	private String name;
	/**
	 * Kept as given; it is not checked against any set of document types.
	 */
	private String idType;
	private String idNo;
	private String gender;
	/**
	 * A string in whatever format the source sends; nothing here parses it as a date.
	 */
	private String birthDate;
	private String mobilePhone;
	private String email;
	/**
	 * Province and city are each stored twice, as a code and as a display name. The setters are
	 * independent, so a caller that changes one must also set its pair, or the two will disagree.
	 */
	private String liveProvinceCode;
	private String liveCityCode;
	private String liveProvinceName;
	private String liveCityName;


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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLiveProvinceCode() {
		return liveProvinceCode;
	}

	public void setLiveProvinceCode(String liveProvinceCode) {
		this.liveProvinceCode = liveProvinceCode;
	}

	public String getLiveCityCode() {
		return liveCityCode;
	}

	public void setLiveCityCode(String liveCityCode) {
		this.liveCityCode = liveCityCode;
	}

	public String getLiveProvinceName() {
		return liveProvinceName;
	}

	public void setLiveProvinceName(String liveProvinceName) {
		this.liveProvinceName = liveProvinceName;
	}

	public String getLiveCityName() {
		return liveCityName;
	}

	public void setLiveCityName(String liveCityName) {
		this.liveCityName = liveCityName;
	}
}
