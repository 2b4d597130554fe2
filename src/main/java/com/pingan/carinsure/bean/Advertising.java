/*
 * Holds one advertising image entry (the image's location, its link target and the caption texts
 * shown with it) as a row of Advertising_Table through the afinal SQLite annotations. An object is
 * filled either by the no-argument constructor plus setters or by the three-argument constructor.
 * Most String setters skip null, so filling the same object from two sources keeps the earlier
 * values wherever the second source has gaps.
 */
package com.pingan.carinsure.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "Advertising_Table")
public class Advertising {

	/**
	 * Primary key column of the table; being an int it reads 0 until setId is called or a stored
	 * row is loaded into the object.
	 */
	@Id(column = "id")
	private int id;
	private String regionId;
	private String systemType;
	private int imageType;
	private String pageLabel;
	private String imageUrl;
	private String imageName;
	private int imageOrder;
	private String linkedUrl;
	private String status;
	private String imageLableDoc;
	private String imageSubheadDoc;
	private String imageMainDoc;
	private String color;
	private String version;

	public Advertising() {
	}
	/**
	 * Fills only the image URL, link and main caption; every other field keeps its default, so for
	 * example getImageOrder() returns 0 and getColor() returns null.
	 */
	public Advertising(String imageUrl,String linkedUrl,String imageMainDoc) {
		super();
		this.imageUrl = imageUrl;
		this.linkedUrl = linkedUrl;
		this.imageMainDoc = imageMainDoc;
	}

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

	public String getLinkedUrl() {
		return linkedUrl;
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
	 * A null argument leaves the current value in place, so setColor(null) after setColor("red")
	 * still yields "red"; all other String setters follow this rule except setLinkedUrl.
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

	/**
	 * No null check here, so passing null clears a link set earlier, including one given to the
	 * three-argument constructor.
	 */
	public void setLinkedUrl(String linkedUrl) {
		this.linkedUrl = linkedUrl;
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
