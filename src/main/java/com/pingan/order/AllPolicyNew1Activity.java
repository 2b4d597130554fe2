/*
 * A screen with two fragments, accident and auto policies, switched by the tabs_rg RadioGroup
 * through TabSwitcher, under the base activity's title bar. The title bar gets a back action, a
 * visible bind button and the policy title. The click and tab-change handlers are separate classes
 * that receive this activity.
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

public class AllPolicyNew1Activity extends BaseActivity {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup radioGroup;


	/**
	 * Used by sendMenuToggleBroadcast; the ContextName extra tells receivers which screen sent the
	 * broadcast.
	 */
	String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";

	// 发送菜单切换广播
	static void sendMenuToggleBroadcast(AllPolicyNew1Activity activity) {
		Intent intent = new Intent(activity.menuToggleAction);
		intent.putExtra("ContextName", "AllPolicyNew1Activity");
		activity.sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_all_order_new1);

		// The list is filled before TabSwitcher is built below, which receives it in its
		// constructor.
		fragments.add(new AccidentOrderFragment());
		fragments.add(new AutoPolicyFragment());

		// titleBar is the base activity's field. It is configured after inflateContent, just as
		// tabs_rg is looked up only once the content is inflated.
		TitleBar titleBar = this.titleBar;
		titleBar.leftBackListener(new Policy1BackListener(this));
		titleBar.Bindvisible();
		titleBar.setBindText("绑定");
		titleBar.setBackgroundColor(getResources().getColor(R.color.white));
		titleBar.getTitleText().setText(
				getResources().getString(R.string.policy));
		titleBar.BindOnclickListener(new Policy1BandListener(this));

		radioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		TabSwitcher tabSwitcher = new TabSwitcher(this, fragments,
				radioGroup);
		tabSwitcher.setTabChangeListener(new Policy1ExtraCheckListener(this));
	}
	
	
	
}
