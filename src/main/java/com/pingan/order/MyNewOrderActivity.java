/*
 * An order screen that switches between the order list and pending order fragments with the
 * tabs_rg RadioGroup through TabSwitcher. The base title bar is given a back action, a visible
 * bind button and the order title. The click and tab-change handlers are separate classes built
 * with this activity.
 */
package com.pingan.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyNewOrderActivity extends BaseActivity {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup radioGroup;

	/**
	 * Used by sendMenuToggleBroadcast; the ContextName extra identifies this screen to receivers.
	 */
	String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";

	// 发送菜单切换广播
	static void sendMenuToggleBroadcast(MyNewOrderActivity activity) {
		Intent intent = new Intent(activity.menuToggleAction);
		intent.putExtra("ContextName", "MyNewOrderActivity");
		activity.sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_all_order_new2);

		// Both fragments are added before TabSwitcher receives the list below.
		fragments.add(new OrderListFragment());
		fragments.add(new PendingOrderFragment());

		TitleBar titleBar = this.titleBar;
		titleBar.leftBackListener(new NewOrderBackClickListener(this));
		titleBar.Bindvisible();
		titleBar.setBindText("绑定");
		titleBar.setBackgroundColor(getResources().getColor(R.color.white));
		titleBar.getTitleText().setText(
				getResources().getString(R.string.order));
		titleBar.BindOnclickListener(new NewOrderBandClearClickListener(this));

		// The lookup runs after inflateContent, since tabs_rg comes from activity_all_order_new2.
		radioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		TabSwitcher tabSwitcher = new TabSwitcher(this, fragments,
				radioGroup);
		tabSwitcher.setTabChangeListener( new ExtraTabChangeListener(this));
	}
	
	
	
	
}
