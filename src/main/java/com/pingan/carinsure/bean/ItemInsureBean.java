package com.pingan.carinsure.bean;

/**
 * Public fields with no checks. Any string may be null, and resIcon is 0 until assigned.
 */
public class ItemInsureBean {
	public String insureName; // 保险名称
	public String insureInfo; // 保险详细说明
	public String insureMoney; // 保险详细保额
	public String insureCode; // 保险代码
	public int resIcon; // 保险图标
}
