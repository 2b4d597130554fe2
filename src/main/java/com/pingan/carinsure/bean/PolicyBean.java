/*
 * Plain holder for one policy entry. Every field is public and also has a getter and setter, so
 * direct access and accessor calls read and write the same value. All values are kept as strings
 * except evaluateStatus, and no setter checks, converts or copies what it is given.
 */
package com.pingan.carinsure.bean;

public class PolicyBean {

	// id：保单id； status：卡单状态； productType：险种；applyPolicyNo：保单号；
	// insuranceBeginTime：保险起始日期；insuranceEndTime：保险截至日期；productName：产品名称
	// policyTotal：保费；productType:险种

	public String id, status, productType, applyPolicyNo, insuranceBeginTime, insuranceEndTime, productName,
			policyTotal;
	/**
	 * Unset string fields stay null, and no getter substitutes a default.
	 */
	public String orderPayTypeText;
	/**
	 * The only boolean field, so it defaults to false; its getter uses the JavaBeans is-prefix
	 * rather than get.
	 */
	public boolean evaluateStatus;
	public String comFromText;
	/**
	 * Field name used as it stands; the accessor names getRewnalURL and setRewnalURL match it, so
	 * code that binds by property name must use this spelling.
	 */
	public String rewnalURL;
	public String modifyPolicy;
	public String modifyURL;
	public String policyNo;
	public String updatedDate;
	public String productCode;
	public String detailURL;
	public String nonCar;
	public String store;
	public String downloadURL;
	public String commodityType;
	public String policyDate;
	public String integral;
	/**
	 * Kept as a string like the other flags, so callers compare text rather than a boolean.
	 */
	public String beforeThreeMonths;
	public String orderStatus;
	public String orderStatusText;
	public String insurant;
	/**
	 * Name used as it stands; the code gives it no fixed meaning.
	 */
	public String extend1;
	public String reviewID;

	/**
	 * Getters return the stored reference directly, so a null field comes back as null.
	 */
	public String getApplyPolicyNo() {
		return applyPolicyNo;
	}

	public String getBeforeThreeMonths() {
		return beforeThreeMonths;
	}

	public String getComFromText() {
		return comFromText;
	}

	public String getCommodityType() {
		return commodityType;
	}

	public String getDetailURL() {
		return detailURL;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public String getExtend1() {
		return extend1;
	}

	public String getId() {
		return id;
	}

	public String getInsuranceBeginTime() {
		return insuranceBeginTime;
	}

	public String getInsuranceEndTime() {
		return insuranceEndTime;
	}

	public String getInsurant() {
		return insurant;
	}

	public String getIntegral() {
		return integral;
	}

	public String getModifyPolicy() {
		return modifyPolicy;
	}

	public String getModifyURL() {
		return modifyURL;
	}

	public String getNonCar() {
		return nonCar;
	}

	public String getOrderPayTypeText() {
		return orderPayTypeText;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderStatusText() {
		return orderStatusText;
	}

	public String getPolicyDate() {
		return policyDate;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public String getPolicyTotal() {
		return policyTotal;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductType() {
		return productType;
	}

	public String getReviewID() {
		return reviewID;
	}

	public String getRewnalURL() {
		return rewnalURL;
	}

	public String getStatus() {
		return status;
	}

	public String getStore() {
		return store;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	/**
	 * Returns false until setEvaluateStatus(true) is called.
	 */
	public boolean isEvaluateStatus() {
		return evaluateStatus;
	}

	/**
	 * Setters accept null and overwrite the previous value without checking it.
	 */
	public void setApplyPolicyNo(String applyPolicyNo) {
		this.applyPolicyNo = applyPolicyNo;
	}

	public void setBeforeThreeMonths(String beforeThreeMonths) {
		this.beforeThreeMonths = beforeThreeMonths;
	}

	public void setComFromText(String comFromText) {
		this.comFromText = comFromText;
	}

	public void setCommodityType(String commodityType) {
		this.commodityType = commodityType;
	}

	public void setDetailURL(String detailURL) {
		this.detailURL = detailURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public void setEvaluateStatus(boolean evaluateStatus) {
		this.evaluateStatus = evaluateStatus;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInsuranceBeginTime(String insuranceBeginTime) {
		this.insuranceBeginTime = insuranceBeginTime;
	}

	public void setInsuranceEndTime(String insuranceEndTime) {
		this.insuranceEndTime = insuranceEndTime;
	}

	public void setInsurant(String insurant) {
		this.insurant = insurant;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setModifyPolicy(String modifyPolicy) {
		this.modifyPolicy = modifyPolicy;
	}

	public void setModifyURL(String modifyURL) {
		this.modifyURL = modifyURL;
	}

	public void setNonCar(String nonCar) {
		this.nonCar = nonCar;
	}

	public void setOrderPayTypeText(String orderPayTypeText) {
		this.orderPayTypeText = orderPayTypeText;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderStatusText(String orderStatusText) {
		this.orderStatusText = orderStatusText;
	}

	public void setPolicyDate(String policyDate) {
		this.policyDate = policyDate;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public void setPolicyTotal(String policyTotal) {
		this.policyTotal = policyTotal;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setReviewID(String reviewID) {
		this.reviewID = reviewID;
	}

	public void setRewnalURL(String rewnalURL) {
		this.rewnalURL = rewnalURL;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

}
