/*
 * Lists the brands held by MobileCarInsureAppcation, sorted by initial, with each initial shown as
 * a header above the first brand of its group. Tapping a brand opens CarParameterActivity with the
 * brand's name and masterID. When a vehicle is chosen there, the ACTION_VEHICLE_CHOSEN broadcast
 * reaches vehicleReceiver, which returns the vehicle extra with RESULT_OK and closes this page.
 */
package com.pingan.mobilecarinsure.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.mobilecarinsure.MobileCarInsureAppcation;
import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.bean.Brand;
import com.pingan.mobilecarinsure.main.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 品牌选择：列出资源"brand"中的品牌，按首字母分组；选中品牌后打开CarParameterActivity。
 * 在那里选定车型时，它发出的广播带回车型JSON(extra "vehicle")，本页以RESULT_OK交回给调用方。
 */
public class CarBrandChooseActivity extends BaseActivity {
	/**
	 * SearchCarOrVechicleActivity also listens for this action, so one broadcast closes both
	 * pages.
	 */
	public static final String ACTION_VEHICLE_CHOSEN = "com.paic.zzb.activity.car.CarParameterActivity.finish";

	/**
	 * This sorted copy is indexed by position in both the adapter and the click handler.
	 */
	final ArrayList<Brand> brands = new ArrayList<Brand>();

	/**
	 * InsuranceQuotesActivity reads the vehicle extra from this result for its request 202; the
	 * receiver acts on any broadcast of the action, whichever page started the choice.
	 */
	private final BroadcastReceiver vehicleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent data = new Intent();
			data.putExtra("vehicle", intent.getStringExtra("vehicle"));
			CarBrandChooseActivity.this.setResult(RESULT_OK, data);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().initTitleText(getString(R.string.mc_brand_choose));
		getTitleBar().initIBLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleBar().initRightText(getString(R.string.mc_search));
		getTitleBar().getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CarBrandChooseActivity.this, SearchCarOrVechicleActivity.class));
			}
		});
		if (MobileCarInsureAppcation.getBrand().isEmpty()) {
			new MobileCarInsureAppcation(this).brand();
		}
		brands.addAll(MobileCarInsureAppcation.getBrand());
		// Collections.sort is stable, so brands sharing an initial keep their loaded order.
		// Keeping them next to each other is what lets getView show one header per initial.
		Collections.sort(brands, new Comparator<Brand>() {
			@Override
			public int compare(Brand a, Brand b) {
				return a.initial.compareTo(b.initial);
			}
		});
		ListView list = new ListView(this);
		list.setAdapter(new BrandAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Brand brand = brands.get(position);
				Intent intent = new Intent(CarBrandChooseActivity.this, CarParameterActivity.class);
				intent.putExtra("brandName", brand.name);
				// key carries the brand's masterID here, while the search page puts a typed
				// vehicle code under the same key.
				intent.putExtra("key", brand.masterID);
				intent.putExtra("familyName", "");
				startActivity(intent);
			}
		});
		setContentLayout(list);
		// From Android 13 the exported flag can be given; RECEIVER_NOT_EXPORTED keeps out
		// broadcasts from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(vehicleReceiver, new IntentFilter(ACTION_VEHICLE_CHOSEN), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(vehicleReceiver, new IntentFilter(ACTION_VEHICLE_CHOSEN));
		}
	}

	@Override
	public void onDestroy() {
		// This matches the registration in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(vehicleReceiver);
		super.onDestroy();
	}

	class BrandAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return brands.size();
		}

		@Override
		public Object getItem(int position) {
			return brands.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CarBrandChooseActivity.this).inflate(R.layout.city_list_item, null);
			}
			Brand brand = brands.get(position);
			TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
			alpha.setText(brand.initial);
			// A header shows only where the initial differs from the row above, so initials A, B,
			// B give headers on rows 0 and 1. The visibility is set on every call because recycled
			// rows keep their old state.
			alpha.setVisibility(position == 0 || !brands.get(position - 1).initial.equals(brand.initial)
					? View.VISIBLE : View.GONE);
			((TextView) convertView.findViewById(R.id.name)).setText(brand.name);
			return convertView;
		}
	}
}
