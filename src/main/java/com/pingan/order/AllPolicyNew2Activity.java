/*
 * A policy screen that shows accident and auto policy fragments in a ViewPager, with TopBar
 * drawing the two tab titles and the sliding underline. The base title bar gets a back action, a
 * bind button with white text and the policy title, and the divider under it is hidden. The pager
 * adapter is built from this activity rather than from the list.
 */
package com.pingan.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AllPolicyNew2Activity extends BaseActivity {

	String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";
	private ViewPager viewPager;
	List<Fragment> fragments;

	private FragmentPagerAdapter pagerAdapter;
	private TopBar topBar;

	// 发送菜单切换广播
	static void sendMenuToggleBroadcast(AllPolicyNew2Activity activity) {
		Intent intent = new Intent(activity.menuToggleAction);
		intent.putExtra("ContextName", "AllPolicyNew2Activity");
		activity.sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_all_order_new3);
		
		// Hidden so that TopBar sits directly under the title bar.
		hideTitleDivider();
		
		TitleBar titleBar = this.titleBar;
		titleBar.leftBackListener(new Policy2BackListener(this));
		titleBar.Bindvisible();
		titleBar.setBindText("绑定");
		// The bind label is recoloured after setBindText has set its text.
		titleBar.getBindText().setTextColor(Color.parseColor("#ffffff"));
		titleBar.setBackgroundColor(getResources().getColor(R.color.white));
		titleBar.getTitleText().setText(
				getResources().getString(R.string.policy));
		titleBar.BindOnclickListener(new Policy2BandListener(this));

		
		viewPager = (ViewPager) findViewById(R.id.id_viewpager);
		topBar = (TopBar) findViewById(R.id.topBar1);
		// Package-visible, and the adapter receives this activity, not the list.
		fragments = new ArrayList<Fragment>();
		
		fragments.add(new AccidentOrderFragment());
		fragments.add(new AutoPolicyFragment());
		
		//初始化viewpager适配器
		pagerAdapter = new Policy2PagerAdapter(this,getSupportFragmentManager());
		// The adapter is set before topBar.setInitTitle, which installs its page listener on this
		// pager.
		viewPager.setAdapter(pagerAdapter);
		// Its order must match the fragment order, and its length sets the number of TopBar tabs
		// and the underline width.
		String[] text = { "意外保险", "汽车保险" };
			//初始化标题，里面包含字体颜色的设置
		topBar.setInitTitle(viewPager, text);
	}
}
