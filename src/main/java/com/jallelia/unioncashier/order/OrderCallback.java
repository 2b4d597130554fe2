/*
 * Receives the non-empty order trace number after OrderRequest succeeds.
 */
package com.jallelia.unioncashier.order;

public interface OrderCallback {

	/**
	 * 获取订单号
	 * @param orderTraceNo
	 */
	public void onOrderCreated(String orderTraceNo);
}
