/*
 * Base activity that puts every subclass's content under a shared PAHeadView header. onCreate
 * installs the frame layout, sizes the header to the screen width, routes both header buttons to
 * one headClickListener, colors their text from ThemeManager, and pushes the content container
 * down below the header. The setContentView overrides place subclass views into that container and
 * replace any previous content. They use the inflater and container set in onCreate, so subclasses
 * must call super.onCreate first. onPause and onResume report the page to TCAgent analytics.
 */
package com.pingan.carinsure.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pingan.carinsure.R;
import com.pingan.carinsure.widget.PAHeadView;
import com.tendcloud.tenddata.TCAgent;

/**
 *  通用页面模块的基类界面Activity，该Activity封装并提供了对基础界面功能的快速开发支持
 *  
 */
public class PABaseActivity extends Activity {

	/** 基类Activity中的页头显示布局视图 */
	private PAHeadView headView;

	/** 基类Activity中的内容显示布局视图 */
	private FrameLayout contentContainer;

	/** 视图解释器 */
	private LayoutInflater inflater;

	/** 页头按钮单击事件监听 */
	View.OnClickListener leftBtnClickListener, rightBtnClickListener;

	/**页头单击事件监听器 */
	private View.OnClickListener headClickListener = new HeadClickListener(this);
	 private static boolean flagEnabled=true;
	/**
	 * 获取页头显示视图
	 * 
	 * @return 基类Actiity当前页头显示视图
	 */
	public PAHeadView getHeadView() {
		return headView;
	}

	public int getLeftBtnBGResource() {
		return headView.getLeftBackgroundRes();
	}

	public int getRightBtnBGResource() {
		return headView.getRightBackgroundRes();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// 为Activity指定布局文件
		int screenWidth;
		// Calls Activity's own setContentView; the override in this class would reach the
		// container before it is looked up.
		super.setContentView(R.layout.layout_include_title);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		headView = (PAHeadView) findViewById(R.id.headview);

		// 设置头控件按钮
		headView.initView(PABaseActivity.this, screenWidth);
		// Both buttons share one listener, which is given this activity; the per-button listeners
		// stored by the setters below are kept in package-visible fields.
		headView.setLeftButtonListener(headClickListener);
		headView.setRightButtonListener(headClickListener);
		headView.getLeftButton().setTextColor(
				getResources().getColor(
						ThemeManager.getInstance().getLeftButtonTextColor()));
		headView.getRightButton().setTextColor(
				getResources().getColor(
						ThemeManager.getInstance().getRightButtonTextColor()));
		contentContainer = (FrameLayout) findViewById(R.id.linearlayout_container);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer
				.getLayoutParams();
		// The top margin is 95% of the header's layout height. For example, a 100 px header gives
		// 95, so the content overlaps the header's bottom 5 px.
		lp.topMargin = (int) (headView.getLayoutParams().height * 0.95f);
		contentContainer.setLayoutParams(lp);
		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this); 
	   
	}

	/**
	 * 指定基类布局的显示内容视图照Layout文件布局ID的形式
	 * 
	 * @param layoutResID
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null root drops the layout root's own params; FILL_PARENT in both
		// directions is applied instead.
		View view = inflater.inflate(layoutResID, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// Clearing first means each call replaces the content rather than stacking views.
		contentContainer.removeAllViews();
		contentContainer.addView(view, layoutParams);
	}

	/**
	 * 指定基类布局的页面显示内容
	 * 
	 * @param view
	 *            自定义显示视图
	 */
	@Override
	public void setContentView(View view) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		contentContainer.removeAllViews();
		contentContainer.addView(view, layoutParams);
	}

	/**
	 * 指定基类布局的页面显示内容
	 * 
	 * @see android.app.Activity#setContentView(android.view.View,
	 *      android.view.ViewGroup.LayoutParams)
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Unlike the other two overloads, this one keeps the caller's params unchanged.
		contentContainer.removeAllViews();
		contentContainer.addView(view, params);
	}

	/**
	 * 设置基类布局中页头左按钮的背景
	 * 
	 * @param drawableResId
	 *            需要配置的背景图片ID
	 */
	public void setLeftBtnBackground(int drawableResId) {
		headView.setLeftButton(drawableResId, -1);
	}

	public void setLeftBtnBackground(int drawableResId, int textResId) {
		headView.setLeftButton(drawableResId, textResId);
	}

	/**
	 * 设置基类布局中页头左按钮的单击事件监听
	 * 
	 * @param listener
	 *            需要配置的单击事件监听实例
	 */
	public void setLeftBtnClickListener(View.OnClickListener listener) {
		// Only stores the listener; the header button itself stays bound to headClickListener.
		this.leftBtnClickListener = listener;
	}

	public void setLeftBtnVisibility(int visibility) {
		this.headView.setLeftButtonVisible(visibility);
	}

	public void setRightBtnBackground(int drawableResId) {
		headView.setRightButton(drawableResId, -1);
	}

	public void setRightBtnBackground(int drawableResId, int textResId) {
		headView.setRightButton(drawableResId, textResId);
	}

	public void setRightBtnClickListener(View.OnClickListener listener) {
		this.rightBtnClickListener = listener;
	}

	public void setRightBtnText(int textResId) {
		headView.setRightButtonText(textResId);
	}

	public void setRightBtnVisibility(int visibility) {
		this.headView.setRightButtonVisibility(visibility);
	}

	/**
	 * Overrides Activity.setTitle so the title shows in the header view instead of the window
	 * title.
	 */
	@Override
	public void setTitle(int titleResId) {
		headView.setTitle(titleResId);
	}

	/**
	 * 设置基类布局中页头显示标题
	 * 
	 * @param title
	 *            标题字符串
	 */
	public void setTitle(String title) {
		headView.setTitle(title);
	}

}
