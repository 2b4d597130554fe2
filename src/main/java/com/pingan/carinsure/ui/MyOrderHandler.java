/*
 * Main handler of MyOrderActivity that maps result codes to actions: parsing a response, showing a
 * network or empty-list toast, re-requesting user info, finishing a list refresh, or opening the
 * login screen. Unknown codes are ignored.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Date;

final class MyOrderHandler extends Handler {
    final MyOrderActivity activity;

    MyOrderHandler(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg){
    	  super.handleMessage(msg);
          String str=null;
          Intent intent=null;
          switch(msg.what){
          case 0:
        	 // The response text arrives as a String in obj.
        	 str = (String) msg.obj;
        	  activity.parseOrderResult(str);
              break;
          case 1:
              Toast.makeText(activity, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
             break;
          case 4098:
         	 Toast.makeText(activity, "暂无订单列表", Toast.LENGTH_SHORT).show();
             break;
          case 261:
         	 activity.requestUserInfo();
             break;
          case 65537:
        	  // Pages hold ten orders: with 25 orders and pageIndex 3, 25 / 10 = 2 is below 3 so
        	  // true is passed, while 30 orders give 3, not below 3, so false is passed.
        	  if (activity.orders.size() / 10 < activity.pageIndex) {
              	activity.orderList.onLoadingMoreComplete(true, "");
              }else {
              	activity.orderList.onLoadingMoreComplete(false, "");
              }
        	  /**
              * 会一直显示正在刷新，调用此方法停止刷新 
              * 完成刷新后调用
              */
        	  activity.orderList.onRefreshComplete(new Date().toLocaleString());
     		  // The adapter is notified after the refresh ends so the list shows the current
     		  // orders.
     		  activity.orderAdapter.notifyDataSetChanged();
             break;
          case 4096:
        	  intent = new Intent();
              intent.setClass(activity, LoginActivity.class);
              activity.startActivity(intent);
              break;
          default:
              
          }
    }
}
