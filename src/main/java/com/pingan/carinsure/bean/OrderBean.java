/*
 * Serializable order record with public fields that parseOrders fills from one entry of the order
 * query response.
 */
package com.pingan.carinsure.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String orderDate, orderNo, orderTotal, tradeInsurant, tradeLicence, tradeProductName;

	public ArrayList<ItemOrderBean> itemOrder;

	/**
	 * parseOrders sets only this single item, one per copy of the order.
	 */
	public ItemOrderBean itemOrders;
}
