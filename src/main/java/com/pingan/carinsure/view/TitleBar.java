/*
 * Title bar compound view: each constructor inflates R.layout.title_bar into this RelativeLayout
 * and caches its child views. The public methods then set texts, visibility and click listeners on
 * those views, or hand the views out directly. A screen shows the back button or the sliding icon
 * by attaching a listener, which also makes that view visible. The right-hand order area and the
 * bind text are shown or hidden through separate calls.
 */
package com.pingan.carinsure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;

/**
 * 标题栏
 */
public class TitleBar extends RelativeLayout {
	private LayoutInflater layoutInflater;
	View titleBarView;
	private ImageView ivSliding;
	private LinearLayout linBack,linOrder;
	private TextView tvTitle,orderType,bindTextView;
	private ImageView ivFlag,titileBg;
	public TitleBar(Context context) {
		super(context);
		this.initialization(context);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initialization(context);
	}


	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialization(context);
	}

	/**
	 * Every constructor runs this before any setter can be called, since all the fields stay null
	 * until these lookups. A layout missing one of these ids leaves that field null, and its
	 * setter then throws NullPointerException.
	 */
	private void initialization(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		// Passing this as the root with attach set to true adds the inflated views as children of
		// this bar, and inflate then returns this bar itself.
		this.titleBarView = this.layoutInflater.inflate(R.layout.title_bar, this, true);
		this.ivSliding = (ImageView) this.titleBarView.findViewById(R.id.ivSliding);
		this.linBack = (LinearLayout) this.titleBarView.findViewById(R.id.LinBack);
		this.tvTitle = (TextView) this.titleBarView.findViewById(R.id.titleName);
		this.linOrder = (LinearLayout) this.titleBarView.findViewById(R.id.linOrder);
		this.orderType = (TextView) this.titleBarView.findViewById(R.id.orderType);
		this.ivFlag=(ImageView) this.titleBarView.findViewById(R.id.ivFlag);
		this.titileBg=(ImageView) this.titleBarView.findViewById(R.id.titileBg);
		this.bindTextView= (TextView) this.titleBarView.findViewById(R.id.bindTextView);
	}

	/**
	 * 显示中心的title
	 * @param title
	 */
	public void setTitle(String title) {
		this.tvTitle.setText(title);
	}
	
	 /**
   * 设置订单类型文字
   * @param title
   */
  public void setOrderType(String title) {
    this.orderType.setText(title);
  }
	
  /**
   * Hides ivFlag with GONE, so it also gives up its layout space; no method here shows it again,
   * though callers can through getIvFlag().
   */
  public void setImageviewVisible() {
    this.ivFlag.setVisibility(View.GONE);
  }
  
  public void setBindText(String title) {
    this.bindTextView.setText(title);
  }

	/**
	 * 设置左边返回按钮事件
	 * @param backClick
	 */

	public void leftBackListener(OnClickListener backClick) {
		// The back button is made visible only here, so a screen that never sets a listener keeps
		// the visibility that title_bar declares.
		linBack.setVisibility(View.VISIBLE);
		this.linBack.setOnClickListener(backClick);
	}

	/**
	 * 隐藏右边的按钮
	 */

	public void invisible() {
		// GONE removes the order area's layout space as well, unlike INVISIBLE.
		linOrder.setVisibility(View.GONE);
	}

	/**
	 * 显示右边的按钮
	 */
	public void visible() {
		linOrder.setVisibility(View.VISIBLE);
	}

	/**
	 * 订单类型点击事件
	 * @param orderTypeClick
	 */
	public void orderTypeListener(OnClickListener orderTypeClick) {
		// Taps on the order type text are consumed by this listener and do not reach the listener
		// on linOrder.
		this.orderType.setOnClickListener(orderTypeClick);
	}

	/**
	 * 右侧按钮点击事件
	 * @param rightClick
	 */
	public void rightOrderListener(OnClickListener rightClick) {
		this.linOrder.setOnClickListener(rightClick);
	}
	
	/**
	 * Also makes the sliding icon visible, in the same way leftBackListener does for the back
	 * button.
	 */
	public void LeftSlidingListener(OnClickListener rightClick) {
	  this.ivSliding.setVisibility(View.VISIBLE);
	  this.ivSliding.setOnClickListener(rightClick);
	}
	
	public void BindOnclickListener(OnClickListener rightClick) {
	  this.bindTextView.setOnClickListener(rightClick);
	  
	}
	
	public void Bindvisible() {
    this.bindTextView.setVisibility(View.VISIBLE);
    
  }
	
	public void Bindinvisible() {
	  this.bindTextView.setVisibility(View.GONE);
	  
	}
	
	

	/**
	 * The getters return the live views, so callers can change the background, flag icon or texts
	 * directly.
	 */
	public ImageView getTitileBg() {
	  return titileBg;
  }
	public ImageView getIvFlag() {
      return ivFlag;
    }
	
	public TextView getTitleText() {
    return tvTitle;
  }
	public TextView getBindText() {
    return bindTextView;
  }
}
