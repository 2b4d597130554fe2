/*
 * Maps one row of the "city" table, read by the application class's initCityList() query. It
 * stores codes, names, aliases, pinyin forms, a department code, a plate prefix and a search key
 * as strings. The ordering of the city list relies on cityPinyinAlias.
 */
package com.pingan.mobilecarinsure.bean;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name must match the "city" table used in the select query, and the fields line up with
 * that table's columns.
 */
@Table(name="city")
public class City {
	String id;
	String cityCode;
	String cityName;
	String cityAlias;
	String cityPinyin;
	String cityPinyinAlias;
	String departMentCode;
	String carPrefix;
	String searchKey;
	/**
	 * The empty constructor allows a City to be created blank and then filled through its setters.
	 */
	public City(){
		
	}
	/**
	 * Fills every field except id, which stays null until setId is called.
	 */
	public City(String cityCode, String cityName,String cityAlias,
			String cityPinyin, String cityPinyinAlias, String departMentCode,
			String carPrefix, String searchKey) {
		super();
		this.cityCode = cityCode;
		this.cityName = cityName;
		this.cityAlias = cityAlias;
		this.cityPinyin = cityPinyin;
		this.cityPinyinAlias = cityPinyinAlias;
		this.departMentCode = departMentCode;
		this.carPrefix = carPrefix;
		this.searchKey = searchKey;
	}
	public String getCarPrefix() {
		return carPrefix;
	}
	public String getCityAlias() {
		return cityAlias;
	}
	
	public String getCityCode() {
		return cityCode;
	}
	
	public String getCityName() {
		return cityName;
	}
	public String getCityPinyin() {
		return cityPinyin;
	}
	public String getCityPinyinAlias() {
		return cityPinyinAlias;
	}
	public String getDepartMentCode() {
		return departMentCode;
	}
	public String getId() {
		return id;
	}
	public String getSearchKey() {
		return searchKey;
	}
	public void setCarPrefix(String carPrefix) {
		this.carPrefix = carPrefix;
	}
	public void setCityAlias(String cityAlias) {
		this.cityAlias = cityAlias;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCityPinyin(String cityPinyin) {
		this.cityPinyin = cityPinyin;
	}
	public void setCityPinyinAlias(String cityPinyinAlias) {
		this.cityPinyinAlias = cityPinyinAlias;
	}
	public void setDepartMentCode(String departMentCode) {
		this.departMentCode = departMentCode;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

}
