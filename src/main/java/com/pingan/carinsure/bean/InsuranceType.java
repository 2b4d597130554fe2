/*
 * Describes one insurance-type entry, persisted in InsuranceType_Table through the afinal
 * annotations, with the same image and caption fields as Advertising plus a jump type, a jump URL
 * and the insurance type itself. There is no explicit constructor, so objects start empty and
 * every value arrives through setters. Every String setter ignores null while the two int setters
 * assign directly, so a partly filled source can refresh an existing object without erasing fields
 * it lacks.
 */
package com.pingan.carinsure.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 险种的实体对象.
 */
@Table(name = "InsuranceType_Table")
public class InsuranceType {
	/**
	 * Primary key column; it stays 0 until setId is called or a stored row is loaded.
	 */
	@Id(column = "id")
	private int id;
	// 区域编号
	private String regionId;
	// 系统类型
	private String systemType;
	// 图片类型
	private int imageType;
	// 主页签
	private String pageLabel;
	// 图片地址
	private String imageUrl;
	// 图片名称
	private String imageName;
	// 图片顺序
	private int imageOrder;
	// 跳转类型
	private String jumpType;
	// 跳转链接
	private String jumpUrl;
	// 状态
	private String status;
	// 图片LABEL描述
	private String imageLableDoc;
	// 图片副标题描述
	private String imageSubheadDoc;
	// 图片主标题描述
	private String imageMainDoc;
	// 险种类型
	private String insuranceType;
	// 颜色
	private String color;
	// 版本号
	private String version;

	public String getColor() {
		return color;
	}

	public int getId() {
		return id;
	}

	public String getImageLableDoc() {
		return imageLableDoc;
	}

	public String getImageMainDoc() {
		return imageMainDoc;
	}

	public String getImageName() {
		return imageName;
	}

	public int getImageOrder() {
		return imageOrder;
	}

	public String getImageSubheadDoc() {
		return imageSubheadDoc;
	}

	public int getImageType() {
		return imageType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getInsuranceType() {
		return insuranceType;
	}

	public String getJumpType() {
		return jumpType;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getPageLabel() {
		return pageLabel;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getStatus() {
		return status;
	}

	public String getSystemType() {
		return systemType;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Null keeps the old value: after setColor("blue"), a later setColor(null) leaves "blue".
	 * There is no check for empty text, so setColor("") does replace it.
	 */
	public void setColor(String color) {
		if (color != null) {
			this.color = color;
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageLableDoc(String imageLableDoc) {
		if (imageLableDoc != null) {
			this.imageLableDoc = imageLableDoc;
		}
	}

	public void setImageMainDoc(String imageMainDoc) {
		if (imageMainDoc != null) {
			this.imageMainDoc = imageMainDoc;
		}
	}

	public void setImageName(String imageName) {
		if (imageName != null) {
			this.imageName = imageName;
		}
	}

	/**
	 * Primitive int, so there is no null case and any value, including 0 or a negative number, is
	 * stored as given.
	 */
	public void setImageOrder(int imageOrder) {
		this.imageOrder = imageOrder;
	}

	public void setImageSubheadDoc(String imageSubheadDoc) {
		if (imageSubheadDoc != null) {
			this.imageSubheadDoc = imageSubheadDoc;
		}
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public void setImageUrl(String imageUrl) {
		if (imageUrl != null) {
			this.imageUrl = imageUrl;
		}
	}

	public void setInsuranceType(String insuranceType) {
		if (insuranceType != null) {
			this.insuranceType = insuranceType;
		}
	}

	public void setJumpType(String jumpType) {
		if (jumpType != null) {
			this.jumpType = jumpType;
		}
	}

	/**
	 * Unlike Advertising.setLinkedUrl this setter is null-guarded, so a jump URL once set can be
	 * replaced but never cleared back to null.
	 */
	public void setJumpUrl(String jumpUrl) {
		if (jumpUrl != null) {
			this.jumpUrl = jumpUrl;
		}
	}

	public void setPageLabel(String pageLabel) {
		if (pageLabel != null) {
			this.pageLabel = pageLabel;
		}
	}

	public void setRegionId(String regionId) {
		if (regionId != null) {
			this.regionId = regionId;
		}
	}

	public void setStatus(String status) {
		if (status != null) {
			this.status = status;
		}
	}

	public void setSystemType(String systemType) {
		if (systemType != null) {
			this.systemType = systemType;
		}
	}

	public void setVersion(String version) {
		if (version != null) {
			this.version = version;
		}
	}

}
