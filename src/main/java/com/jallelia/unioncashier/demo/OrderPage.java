/*
 * Order form opened from MainEntry. It fills the merchant number from the "e_merchant_no" extra
 * and a time-based order id. The create button reads the four fields into an OrderRequest,
 * attaches an OrderResultListener built with this activity, and starts the request.
 */
package com.jallelia.unioncashier.demo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jallelia.unioncashier.order.OrderRequest;
import com.pingan.carinsure.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderPage extends Activity implements View.OnClickListener {

    private EditText merchantNoInput;
    private EditText merchantKeyInput;
    private EditText merchantOrderIdInput;
    private EditText amountInput;
    
    private View createButton;

    @Override
    public void onClick(View v) {
	switch( v.getId()){	
	case R.id.activity_order_create:{
		String merchantNo = merchantNoInput.getText().toString();
		String mID = merchantKeyInput.getText().toString();
		String e_order_no = merchantOrderIdInput.getText().toString();
		String amount = amountInput.getText().toString();
	
		// The arguments go in the order merchant number, order id, key field text, amount, so the
		// key comes after the order id, unlike the screen layout.
		OrderRequest request = new OrderRequest(this, merchantNo, e_order_no, mID, amount);
		request.setCallback(new OrderResultListener(this));
		request.start();
		
		break;
	}
	default:
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.paf_activity_order);
	
	merchantNoInput = (EditText) findViewById(R.id.activity_order_merchant_no);
	merchantKeyInput = (EditText) findViewById(R.id.activity_order_merchant_key);
	merchantOrderIdInput = (EditText) findViewById(R.id.activity_order_merchant_order_id);
	amountInput = (EditText) findViewById(R.id.activity_order_amount);
	
	createButton = findViewById(R.id.activity_order_create);
	
	createButton.setOnClickListener(this);
	
	String merchantNo = getIntent().getStringExtra("e_merchant_no");
	// Only a non-empty extra replaces the field, so launching without it leaves the layout's text.
	if( !TextUtils.isEmpty(merchantNo)){
	    merchantNoInput.setText(merchantNo);
	}
	
	// The default order id is the current time to the second in yyyyMMddHHmmss form, so forms
	// opened within the same second get the same default.
	String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	merchantOrderIdInput.setText(orderId);
    }
}
