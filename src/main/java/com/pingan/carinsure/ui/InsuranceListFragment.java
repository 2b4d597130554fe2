/*
 * Shows the insurance product list. onCreateView builds an empty list bound to
 * InsuranceTypeAdapter and opens a FinalDb handle. Offline, it fills the list from the local
 * cache; online, it calls loadInsuranceList, whose callback replaces both the list and the cache.
 * A receiver for connectivity broadcasts is registered in onCreateView and removed in
 * onDestroyView. InsuranceItemClickListener opens the tapped product.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.InsuranceTypeAdapter;
import com.pingan.carinsure.bean.InsuranceType;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public final class InsuranceListFragment extends Fragment {

	ListView listView;
	Activity activity;
	/**
	 * Time of the last accepted row tap, used by the item click listener's two-second guard; the
	 * starting 0 lets the first tap through.
	 */
	long lastClickTime = 0;

	/**
	 * Shared with the adapter and changed in place by the list callback. It is created in
	 * onCreateView, so it is null before then.
	 */
	List<InsuranceType> insuranceTypes;
	InsuranceTypeAdapter adapter;

	private LinearLayout rootLayout;

	FinalDb db;

	public InsuranceListFragment() {

	}

	/**
	 * Created with the fragment, so the same receiver instance is registered and unregistered.
	 */
	private BroadcastReceiver receiver = new InsuranceListReceiver(this);

	/**
	 * Sends the app's version name and ANDROID as osCode. The reply arrives later in
	 * InsuranceListCallback. With no network, it shows the exception_code_8 toast and clears
	 * requesting.
	 */
	public final void loadInsuranceList() {
		try {
			if (AppHelper.isNetworkAvailable(activity)) {
				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("version", AppHelper.getVersionName(activity));// 版本号
				params.put("osCode", "ANDROID");
				InsuranceListCallback cb = new InsuranceListCallback(this);
				fh.post(ApiUrls.insuranceListUrl, params, cb);
			} else {
				Toast.makeText(activity, getString(R.string.exception_code_8),
						Toast.LENGTH_SHORT).show();
				requesting = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_insuran,
				container, false);
		activity = getActivity();
		listView = (ListView) rootLayout.findViewById(R.id.list_insurance);
		insuranceTypes = new ArrayList<InsuranceType>();
		adapter = new InsuranceTypeAdapter(activity, insuranceTypes);
		// The database must exist before the offline branch reads from it and before the callback
		// saves into it.
		db = FinalDb.create(getActivity());

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InsuranceItemClickListener(this));

		// 无网络时读取本地缓存的列表
		if (!AppHelper.isNetworkAvailable(activity)) {
			// Cache read errors are ignored, leaving the list empty.
			try {
				List<InsuranceType> dbList = db
						.findAll(InsuranceType.class);
				for (InsuranceType type : dbList) {
					insuranceTypes.add(type);
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		} else {
			loadInsuranceList();
		}
		// Pairs with the unregister in onDestroyView, which uses the activity captured above.
		activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		return rootLayout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.unregisterReceiver(receiver);
	}

	/**
	 * Static, so every instance of this fragment shares it. It is set true by a request failure
	 * that carries a Throwable, and false after a successful refresh or when loadInsuranceList
	 * finds no network.
	 */
	static boolean requesting = false;
}
