/*
 * Builds custom dialogs from the customer_dialog layout, showing either one neutral confirm button
 * or a confirm and cancel pair by switching the three buttons' visibility. Caller callbacks are
 * wrapped in listener objects that also hold the dialog, so a click reaches both. Both methods
 * cast context to Activity before showing, so a non-Activity context throws ClassCastException.
 * Neither shows the dialog while that Activity is finishing.
 */
package com.pingan.carinsure.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;

/**
 * Description: 自定义对话框
 *
 */
public final class CustomDialog {
    /**
     * Description: 单个按钮的消息提示框
     *
     * @param context 上下文
     * @param msg 对话框消息
     * @param positiveListener 按钮事件监听器
     */
    public static void showSingleButtonDialog(Context context, String msg, View.OnClickListener positiveListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so sizing comes from the LayoutParams given to setContentView
        // below.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.customer_dialog, null);
        TextView msgView = (TextView) layout.findViewById(R.id.cd_msg);
        Button btnPositive = (Button) layout.findViewById(R.id.cd_positive);
        Button btnNegative = (Button) layout.findViewById(R.id.cd_negative);
        Button btnNeutral = (Button) layout.findViewById(R.id.cd_neutral);

        btnPositive.setVisibility(View.GONE);
        btnNegative.setVisibility(View.GONE);
        btnNeutral.setVisibility(View.VISIBLE);
        msgView.setText(msg);
        btnNeutral.setText(context.getString(R.string.confirm));

        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The back key does not cancel this dialog, so the user must press the neutral button.
        dialog.setCancelable(false);

        btnNeutral.setOnClickListener(new DismissOnClickListener(positiveListener, context, dialog));
        // Showing a dialog whose Activity is finishing can fail with a window token error, so show
        // is skipped in that case.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Description: 双个按钮的消息提示框
     * 注：context参数是Activity的引用，用来判断是否结束，以见出错
     *
     * @param context 上下文
     * @param msg 对话框消息
     * @param positiveListener 确定按钮事件监听器
     * @param negativeListener 取消按钮事件监听器
     */
    public static void showDoubleButtonDialog(Context context, String msg, View.OnClickListener positiveListener,
            View.OnClickListener negativeListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.customer_dialog, null);
        TextView msgView = (TextView) layout.findViewById(R.id.cd_msg);
        Button btnPositive = (Button) layout.findViewById(R.id.cd_positive);
        Button btnNegative = (Button) layout.findViewById(R.id.cd_negative);
        Button btnNeutral = (Button) layout.findViewById(R.id.cd_neutral);

        btnPositive.setVisibility(View.VISIBLE);
        btnNegative.setVisibility(View.VISIBLE);
        btnNeutral.setVisibility(View.GONE);

        msgView.setText(msg);
        btnPositive.setText(context.getString(R.string.confirm));
        btnNegative.setText(context.getString(R.string.cancel));
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        android.view.WindowManager.LayoutParams layout2 = dialog.getWindow().getAttributes();
        // This window type marks the dialog as attached to the owning application window.
        layout2.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        dialog.getWindow().setAttributes(layout2);
        // Window features must be requested before setContentView on the lines below, or Android
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key may cancel this dialog, and that path dismisses it without calling
        // negativeListener.
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        // The positive and negative wrappers each call their callback, which may be null, and then
        // dismiss the dialog.
        btnPositive.setOnClickListener(new DialogPositiveListener(positiveListener, context, dialog));
        btnNegative.setOnClickListener(new DialogNegativeListener(negativeListener, context, dialog));

        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

}
