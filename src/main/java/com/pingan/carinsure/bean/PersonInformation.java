package com.pingan.carinsure.bean;

/**
 * 常用被保险人, kept in FinalDb until it is sent to the server; toubaophone is the
 * logged-in phone it belongs to. JsonUtils skips _id and fills the rest through their setters.
 */
public class PersonInformation {

	private int _id;
	private String insuredId;
	private String idType;
	private String name;
	private String idNo;
	private String gender;
	private String birthDate;
	private String mobilePhone;
	private String toubaophone;


	public String getInsuredId() {
		return insuredId;
	}

	public void setInsuredId(String insuredId) {
		this.insuredId = insuredId;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getToubaophone() {
		return toubaophone;
	}

	public void setToubaophone(String toubaophone) {
		this.toubaophone = toubaophone;
	}
}
