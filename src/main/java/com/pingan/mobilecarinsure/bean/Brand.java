/*
 * Holds one entry of the brand list: name, index initial, cover photo and ID, plus display fields
 * for position, arrow and first-in-group state. It is serializable and can be copied with clone().
 */
package com.pingan.mobilecarinsure.bean;

import java.io.Serializable;

public class Brand implements Serializable,Cloneable{
	private static final long serialVersionUID = -534835814456682336L;
	public String name="";
	public String initial = "";			// 首字母
	public String coverPhoto="";
	public String masterID="";	//品牌ID
	public String pv = "";
	public int position = 0;
	public  boolean arrow = true;//判断是否将要显示箭头
	public int  type;
	public boolean isfirst=true;
	/**
	 * super.clone() copies fields shallowly. Because the class implements Cloneable the catch does
	 * not run in practice, but if it did, null would be returned.
	 */
	@Override
	protected Brand clone(){
		Brand brand=null;
		try {
			brand=(Brand) super.clone();
		} catch (CloneNotSupportedException e) {
		e.printStackTrace();
		}
		
		return brand;
	}
	
}
