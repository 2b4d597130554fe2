/*
 * Maps rows of table province_city, where flag "1" marks a province and "2" a city; only code and
 * name can be read.
 */
package com.pingan.mobilecarinsure.bean;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 省份(flag "1")与城市(flag "2")：行取自表 province_city
 */
@Table(name = "province_city")
public class ProvinceCityBean {
	private int id;
	private String code;
	private String name;
	private String flag;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
