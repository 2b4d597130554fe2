/*
 * Shows service branches as markers on a map centred on coordinates passed in the launching
 * intent, with a location layer and a hidden popup view added to the map. onCreate reads the
 * extras, makes sure the application-wide map manager exists and is started, then builds the map,
 * overlays and listener in that order. onPause stops the shared manager and onResume starts it
 * again. The map view and popup are static, so every instance of the activity shares them.
 */
package com.pingan.carinsure.activity.service;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.pingan.carinsure.R;
import com.pingan.carinsure.util.DateUtil;
import com.pingan.carinsure.widget.BMapApiDemoApp;
import com.pingan.carinsure.widget.MapAuthListener;

import java.util.List;

/**
 * 地图浏览显示分布点
 */
public class ServiceBranchMapActivity extends MapActivity implements View.OnClickListener {
	private Button mapToListButton;
	/**
	 * Raw list from the "list" extra; when it is null, no branch overlay is created.
	 */
	List branches;
	static View popupView = null;
	static MapView mapView = null;
	private MapController mapController;
	private String latitude;
	private String longitude;
	/**
	 * Read once at the end of onCreate, after setZoom(10), so it holds the map's starting zoom.
	 */
	int zoomLevel = 0;
	BranchItemOverlay branchOverlay = null;
	private MyLocationOverlay locationOverlay = null;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_mapview);

		mapToListButton = (Button) findViewById(R.id.switch_map_to_list_btn);
		mapToListButton.setOnClickListener(this);

		Intent intent = super.getIntent();
		branches = (List) intent.getSerializableExtra("list");
		latitude = intent.getStringExtra("latitude");
		// When DateUtil.isEmpty accepts the value, the coordinate falls back to "0" so
		// Double.parseDouble below gets a number.
		if (DateUtil.isEmpty(latitude)) {
			latitude = "0";
		}
		longitude = intent.getStringExtra("longitude");
		if (DateUtil.isEmpty(longitude)) {
			longitude = "0";
		}

		// 使用地图sdk前需先初始化BMapManager.
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		// The manager lives on the application object, so it is created and initialised only on
		// the first launch and reused by later launches, while start runs on every create.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplication());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mapManager.init(app.apiKey, new MapAuthListener());
		}
		app.mapManager.start();
		super.initMapActivity(app.mapManager);

		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		// 设置启用内置的缩放控件
		mapView.setBuiltInZoomControls(true);

		mapView.setDrawOverlayWhenZooming(true);
		locationOverlay = new MyLocationOverlay(this, mapView);
		// 添加定位图层
		mapView.getOverlays().add(locationOverlay);

		// 得到mapView的控制权,可以用它控制和驱动平移和缩放
		mapController = mapView.getController();
		mapController.setZoom(10);// (1~18)
		// 用给定的经纬度构造一个GeoPoint,单位是微度 (度 * 1E6)
		GeoPoint point = new GeoPoint((int) (Double.parseDouble(latitude) * 1E6), (int) (Double.parseDouble(longitude) * 1E6));
		mapView.getController().animateTo(point);
		Drawable marker = getResources().getDrawable(R.drawable.iconmarka); // 得到需要标在地图上的资源

		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight()); // 为maker定义位置和边界

		// 在地图上添加网点位置图标
		if (branches != null) {
			branchOverlay = new BranchItemOverlay(marker, this, branches);
			mapView.getOverlays().add(branchOverlay);
		}

		// popup view, initially hidden
		popupView = super.getLayoutInflater().inflate(R.layout.popview, null);
		// add to map
		mapView.addView(popupView, new MapView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, null, android.view.Gravity.LEFT | android.view.Gravity.TOP));
		popupView.setVisibility(View.GONE);

		zoomLevel = mapView.getZoomLevel();

		/**
		 * 给mapView注册监听
		 */
		mapView.regMapViewListener(app.mapManager, new BranchMapViewListener(this));

	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.switch_map_to_list_btn :
				this.finish();
				break;
			default :
				break;
		}

	}

	protected void onDestroy() {
		// Clears the static references only when they still point to this activity's map view, so
		// a newer instance that has already replaced them keeps its own.
		if (mapView == findViewById(R.id.bmapView)) {
			mapView = null;
			popupView = null;
		}
		super.onDestroy();
	}

	protected void onPause() {
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		if (app.mapManager != null) {
			app.mapManager.stop();
		}
		super.onPause();
	}

	protected void onResume() {
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		app.mapManager.start();
		super.onResume();

	}
}
