/*
 * Tab-change listener whose only action is printing the selected tab index to standard output.
 */
package com.pingan.order;

final class ExtraTabChangeListener extends TabChangeListener {
	final MyNewOrderActivity activity;

	ExtraTabChangeListener(MyNewOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int tab) {
		System.out.println("Extra---- " + tab + " checked!!! ");
	}
}
