/*
 * Lets the user type a vehicle code and opens CarParameterActivity with that code as both key and
 * vehicleCodeName, empty brand and family names, and this class's simple name as className. The
 * page listens for the same broadcast as the brand page, so it closes once a vehicle is chosen.
 */
package com.pingan.mobilecarinsure.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.main.BaseActivity;

/**
 * 按车型代码查询：输入的代码交给CarParameterActivity(className为本类名，只按代码筛选)；
 * 在那里选定车型后本页随之关闭。
 */
public class SearchCarOrVechicleActivity extends BaseActivity {

	/**
	 * This only closes the page; CarBrandChooseActivity's receiver is the one that hands the
	 * vehicle back.
	 */
	private final BroadcastReceiver vehicleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().initTitleText(getString(R.string.mc_search));
		getTitleBar().initIBLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText codeInput = new EditText(this);
		codeInput.setSingleLine(true);
		codeInput.setHint(R.string.mc_vehicle_code_hint);
		Button search = new Button(this);
		search.setText(R.string.mc_search);
		root.addView(codeInput);
		root.addView(search);
		setContentLayout(root);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeInput.getText().toString().trim();
				// Blank or whitespace-only input does nothing, because the text is trimmed first.
				if (code.length() == 0) {
					return;
				}
				Intent intent = new Intent(SearchCarOrVechicleActivity.this, CarParameterActivity.class);
				intent.putExtra("brandName", "");
				intent.putExtra("familyName", "");
				intent.putExtra("key", code);
				intent.putExtra("vehicleCodeName", code);
				intent.putExtra("className", SearchCarOrVechicleActivity.class.getSimpleName());
				startActivity(intent);
			}
		});
		// Uses the same action and export flag as CarBrandChooseActivity, and is unregistered in
		// onDestroy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(vehicleReceiver, new IntentFilter(CarBrandChooseActivity.ACTION_VEHICLE_CHOSEN), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(vehicleReceiver, new IntentFilter(CarBrandChooseActivity.ACTION_VEHICLE_CHOSEN));
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(vehicleReceiver);
		super.onDestroy();
	}
}
