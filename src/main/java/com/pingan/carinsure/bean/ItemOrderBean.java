/*
 * Serializable holder for one order or policy row. Every field is a public String, including
 * dates, prices and flags, so callers read and write them directly and must parse any number or
 * date themselves.
 */
package com.pingan.carinsure.bean;

import java.io.Serializable;

public class ItemOrderBean implements Serializable{
	
	/**
	 * Fixed serialization version; changing it stops previously serialized instances from being
	 * read back.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String insurant;// 被保险人
	public String productName;// 产品名称
	public String productPrice;// 产品价格
	public String orderStatus;// 订单状态
	public String orderStatusText;// 订单状态text
	public String refreshAutoOrder;
	public String insuranceBeginTime;// 保险开始时间
	public String insuranceEndTime;// 保险到期时间
	public String comeFromText;// 来自哪个门店
	public String comeFrom;// 门店编码
	public String commodityType;
	public String detailURL;// 详情链接地址
	public String countinueBookURL;// 续保链接地址
	public String productCode;// 产品代码
	public String updatedDate;// 最后更新时间
	public String policyNo;
	public String policyTempNo;
	public String beforeThreeMonths;// 3个月前投保
	public String canDelete;// 是否可以删除
	public String viewDetail;// 查看详情
	public String store;// 商店名字
	public String appPolicyNo;
	public String extend1;
	public String status;// 保单状态
}
