/*
 * Serializable value object for one vehicle record, covering VIN, brand, series, model, engine,
 * gearbox, price, tax price, seats and related codes. The fields are private, and each one is
 * reached only through a plain getter and setter with no checks or conversion.
 */
package com.pingan.mobilecarinsure.bean;

import java.io.Serializable;

public class Vehicle implements Serializable{
	
	/**
	 * Keeping this constant fixed keeps previously serialized Vehicle objects readable after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 8844088915017428426L;
	private String vin_code;//车架号
	private String brand_id;//品牌Id
	private String brand_name;//品牌名称
	/**
	 * String fields left unset stay null, so callers must handle null before using them.
	 */
	private String data;
	private String vehicle_id;//车型ID
	private String vehicle_type;
	private String engine_desc;
	private String family_name;//车系名称
	private String gearbox_name;
	/**
	 * The int fields (import_flag, market_date, price, seat, seat_flag, taxprice) default to 0
	 * when never set. That means 0 cannot be told apart from a missing value.
	 */
	private int import_flag;
	private int market_date;
	private String parent_id;
	private String parent_veh_name;
	private int price;
	private int seat;
	private int seat_flag;
	private String standard_name;
	private int taxprice;
	private String vehicle_fgw_code;
	/**
	 * Getters return stored values as is, with no copying, formatting or defaults applied.
	 */
	public String getBrand_id() {
		return brand_id;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public String getData() {
		return data;
	}
	public String getEngine_desc() {
		return engine_desc;
	}
	public String getFamily_name() {
		return family_name;
	}
	public String getGearbox_name() {
		return gearbox_name;
	}
	public int getImport_flag() {
		return import_flag;
	}
	public int getMarket_date() {
		return market_date;
	}
	public String getParent_id() {
		return parent_id;
	}
	public String getParent_veh_name() {
		return parent_veh_name;
	}
	public int getPrice() {
		return price;
	}
	public int getSeat() {
		return seat;
	}
	public int getSeat_flag() {
		return seat_flag;
	}
	public String getStandard_name() {
		return standard_name;
	}
	public int getTaxprice() {
		return taxprice;
	}
	public String getVehicle_fgw_code() {
		return vehicle_fgw_code;
	}
	public String getVehicle_id() {
		return vehicle_id;
	}
	public String getVehicle_type() {
		return vehicle_type;
	}
	public String getVin_code() {
		return vin_code;
	}
	/**
	 * Setters accept any value, including null or negative numbers, and store it without
	 * validation.
	 */
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setEngine_desc(String engine_desc) {
		this.engine_desc = engine_desc;
	}
	public void setFamily_name(String family_name) {
		this.family_name = family_name;
	}
	public void setGearbox_name(String gearbox_name) {
		this.gearbox_name = gearbox_name;
	}
	public void setImport_flag(int import_flag) {
		this.import_flag = import_flag;
	}
	public void setMarket_date(int market_date) {
		this.market_date = market_date;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setParent_veh_name(String parent_veh_name) {
		this.parent_veh_name = parent_veh_name;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setSeat(int seat) {
		this.seat = seat;
	}
	public void setSeat_flag(int seat_flag) {
		this.seat_flag = seat_flag;
	}
	public void setStandard_name(String standard_name) {
		this.standard_name = standard_name;
	}
	public void setTaxprice(int taxprice) {
		this.taxprice = taxprice;
	}
	public void setVehicle_fgw_code(String vehicle_fgw_code) {
		this.vehicle_fgw_code = vehicle_fgw_code;
	}
	public void setVehicle_id(String vehicle_id) {
		this.vehicle_id = vehicle_id;
	}
	public void setVehicle_type(String vehicle_type) {
		this.vehicle_type = vehicle_type;
	}
	public void setVin_code(String vin_code) {
		this.vin_code = vin_code;
	}
	
}
