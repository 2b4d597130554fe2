/*
 * Shows a single reusable loading dialog over an activity: a transparent, undimmed ProgressDialog
 * built from a named layout with a message label, an optional close button and a container whose
 * background and height depend on whether that button is shown. Each show variant builds a fresh
 * dialog when none is showing, or otherwise only replaces the text, so repeated calls update one
 * dialog instead of stacking new ones. The show methods post their work to the UI thread through
 * the activity, while showImmediately does the same work on the calling thread. Listeners set
 * beforehand are stored in fields and attached to every dialog built later.
 */
package com.jallelia.sdk.common.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortetix.pay.union.utils.PAResource;
import com.jallelia.sdk.common.utils.PAUtils;

public class PALoading {
	
	/**
	 * Activity that owns every dialog built here; its runOnUiThread is how dismiss and the show
	 * methods reach the UI thread.
	 */
	Activity mContext;
	/**
	 * Dialog currently or most recently built; null until the first show, and replaced rather than
	 * reused once it stops showing.
	 */
	ProgressDialog mProgress;
	/**
	 * Message label of the current dialog, kept so a show call made while the dialog is up can
	 * change only the text.
	 */
	TextView mTextContent;
	View mBtnClose;
	/**
	 * Called after the close button has dismissed the dialog, and handed the close button as its
	 * view.
	 */
	View.OnClickListener mOnClickListener;
	/**
	 * Kept so that dialogs built later get the same dismiss listener; see setOnDismissListener.
	 */
	DialogInterface.OnDismissListener mOnDismissListener;
	
	public PALoading(Activity context) {
		mContext = context;
	}

	/**
	 * Posts the dismissal to the UI thread, so it may be called from any thread; it does nothing
	 * if no dialog exists or the dialog is already hidden.
	 */
	public void dismiss() {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				if(mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}

			}
			
		};
		
		mContext.runOnUiThread(r);
	}
	
	/**
	 * Returns null before the first show; after a dismiss it still returns that dialog until a
	 * later show replaces it.
	 */
	public ProgressDialog getDialog() {
		return mProgress;
	}
	
	public boolean isShowing() {
		return mProgress!= null && mProgress.isShowing();
	}
	
	public void setOnClickListener(View.OnClickListener clickListener) {
		mOnClickListener = clickListener;
	}
	
	/**
	 * Applies to the dialog already built, if any, and is stored so every dialog made by a later
	 * show gets it too.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismiss) {
		mOnDismissListener = onDismiss;
		if (mProgress != null) {
			mProgress.setOnDismissListener(onDismiss);
		}
	}
	

	/**
	 * Builds the dialog on the UI thread with setCancelable(true), so the back key can cancel it.
	 * If a dialog is already showing, only its text changes and isShowClose is ignored.
	 * isShowClose is unboxed, so a null value throws when a new dialog is built.
	 */
	public void show(final CharSequence message, final Boolean isShowClose) {
		PAUtils.e("showMessage:" + message + ", " + isShowClose);
		Runnable r = new Runnable() {

			@Override
			public void run() {
				if(mProgress == null || !mProgress.isShowing()) {
					// 显示对话框 
					dismiss();
					
					mProgress = new ProgressDialog(mContext);
					
					// No dimming and a fully transparent window background leave only the inflated
					// layout visible.
					mProgress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					mProgress.setCancelable(true);
					// Android requires requestWindowFeature before any content is set, so this
					// must stay ahead of setContentView or it throws.
					mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
					mProgress.setCanceledOnTouchOutside(false);
					mProgress.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
					// show comes before setContentView, and the findViewById lookups below only
					// find views after setContentView has installed the layout.
					mProgress.show();
					mProgress.setContentView(PAResource.getIdByName(mContext,"layout","paf_loading"));
					
					mBtnClose = mProgress.findViewById(PAResource.getIdByName(mContext,"id","paf_btn_close"));
					// Dismisses first, then forwards to mOnClickListener, so a dismiss listener,
					// if set, also fires on this click.
					mBtnClose.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (mProgress != null && mProgress.isShowing()) {
								mProgress.dismiss();
							}
							if (mOnClickListener != null) {
								mOnClickListener.onClick(mBtnClose);
							}
						}
					});
					if (mOnDismissListener != null) {
						mProgress.setOnDismissListener(mOnDismissListener);
					}
					// Width is 55 percent of the screen width in pixels, truncated: a
					// 1080-pixel-wide screen gives (int)(1080 * 0.55) = 594.
					int screenwidth = mProgress.getContext().getResources().getDisplayMetrics().widthPixels;
					int dialogWidth = (int) (screenwidth * 0.55);
					WindowManager.LayoutParams params = 	mProgress.getWindow().getAttributes();
					params.width = dialogWidth;
					mProgress.getWindow().setAttributes(params);
					
					mTextContent =(TextView) mProgress.findViewById(PAResource.getIdByName(mContext,"id","papay_loadingText"));
					mTextContent.setText(message);
					
					View container = mProgress.findViewById(PAResource.getIdByName(mContext,"id","paf_loading_container"));
					if (isShowClose) {
						container.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog"));
						mBtnClose.setVisibility(View.VISIBLE);
					} else {
						// Without the close button the container is fixed at 54 dp, which is 162
						// pixels at density 3.0; with the button the layout's own height is kept.
						container.getLayoutParams().height = (int) (54 * mProgress.getContext().getResources().getDisplayMetrics().density);
						container.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog_without_close"));
						mBtnClose.setVisibility(View.GONE);
					}
				} else {
					// 已经显示了，更新文字
					if(mProgress != null && mProgress.isShowing()) {
						// mTextContent still refers to the label of the showing dialog, set when
						// that dialog was built.
						mTextContent.setText(message);
					}
				}

			}
			
		};
		
		mContext.runOnUiThread(r);
	}
	
	/**
	 * Same as the two-argument show except that isCancelable decides whether the back key can
	 * cancel the dialog; touches outside never cancel it.
	 */
	public void show(final CharSequence message, final Boolean isShowClose, final boolean isCancelable) {
		PAUtils.e("showMessage:" + message + ", " + isShowClose);
		Runnable r = new Runnable() {

			@Override
			public void run() {
				if(mProgress == null || !mProgress.isShowing()) {
					// 显示对话框
					dismiss();
					
					mProgress = new ProgressDialog(mContext);
					
					mProgress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					mProgress.setCancelable(isCancelable);
					mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
					mProgress.setCanceledOnTouchOutside(false);
					mProgress.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
					mProgress.show();
					mProgress.setContentView(PAResource.getIdByName(mContext,"layout","paf_loading"));
					
					mBtnClose = mProgress.findViewById(PAResource.getIdByName(mContext,"id","paf_btn_close"));
					mBtnClose.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (mProgress != null && mProgress.isShowing()) {
								mProgress.dismiss();
							}
							if (mOnClickListener != null) {
								mOnClickListener.onClick(mBtnClose);
							}
						}
					});
					if (mOnDismissListener != null) {
						mProgress.setOnDismissListener(mOnDismissListener);
					}
					int screenwidth = mProgress.getContext().getResources().getDisplayMetrics().widthPixels;
					int dialogWidth = (int) (screenwidth * 0.55);
					WindowManager.LayoutParams params = 	mProgress.getWindow().getAttributes();
					params.width = dialogWidth;
					mProgress.getWindow().setAttributes(params);
					
					mTextContent =(TextView) mProgress.findViewById(PAResource.getIdByName(mContext,"id","papay_loadingText"));
					mTextContent.setText(message);
					
					View container = mProgress.findViewById(PAResource.getIdByName(mContext,"id","paf_loading_container"));
					if (isShowClose) {
						container.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog"));
						mBtnClose.setVisibility(View.VISIBLE);
					} else {
						container.getLayoutParams().height = (int) (54 * mProgress.getContext().getResources().getDisplayMetrics().density);
						container.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog_without_close"));
						mBtnClose.setVisibility(View.GONE);
					}
				} else {
					// 已经显示了，更新文字
					if(mProgress != null && mProgress.isShowing()) {
						mTextContent.setText(message);
					}
				}

			}
			
		};
		
		mContext.runOnUiThread(r);
	}
	
	/**
	 * Same steps as the two-argument show, but run directly on the calling thread, so the caller
	 * must already be on the UI thread. Unlike the show variants, it leaves the window type
	 * unchanged.
	 */
	public void showImmediately(CharSequence message, Boolean isShowClose) {
		if(mProgress == null || !mProgress.isShowing()) {
			//显示对话框

			dismiss();
			
			mProgress = new ProgressDialog(mContext);
			
			mProgress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			mProgress.setCancelable(true);
			mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.show();
			mProgress.setContentView(PAResource.getIdByName(mContext,"layout","paf_loading"));
			
			mBtnClose = mProgress.findViewById(PAResource.getIdByName(mContext,"id","paf_btn_close"));
			mBtnClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mProgress != null && mProgress.isShowing()) {
						mProgress.dismiss();
					}
					if (mOnClickListener != null) {
						mOnClickListener.onClick(mBtnClose);
					}
				}
			});
			if (mOnDismissListener != null) {
				mProgress.setOnDismissListener(mOnDismissListener);
			}
			int screenwidth = mProgress.getContext().getResources().getDisplayMetrics().widthPixels;
			int dialogWidth = (int) (screenwidth * 0.55);
			WindowManager.LayoutParams params = 	mProgress.getWindow().getAttributes();
			params.width = dialogWidth;
			mProgress.getWindow().setAttributes(params);
			
			mTextContent =(TextView) mProgress.findViewById(PAResource.getIdByName(mContext,"id","papay_loadingText"));
			mTextContent.setText(message);
			
			View container = mProgress.findViewById(PAResource.getIdByName(mContext,"id","paf_loading_container"));
			if (isShowClose) {
				container.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog"));
				mBtnClose.setVisibility(View.VISIBLE);
			} else {
				container.getLayoutParams().height = (int) (54 * mProgress.getContext().getResources().getDisplayMetrics().density);
				container.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog_without_close"));
				mBtnClose.setVisibility(View.GONE);
			}
		} else {
			// 已经显示了，更新文字
			if(mProgress != null && mProgress.isShowing()) {
				mTextContent.setText(message);
			}
		}
	}
}
