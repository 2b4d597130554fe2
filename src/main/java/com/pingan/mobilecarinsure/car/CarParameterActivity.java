/*
 * Shows a paged, filterable list of vehicles for a brand and family passed in through the
 * launching Intent, and reports the tapped vehicle back by broadcast. On create it reads the
 * extras and builds a three-column drop-down menu for engine, gearbox and vehicle code, then
 * issues the first query with any preset conditions. Every query goes through loadByParams, which
 * sends a GET with FinalHttp. On success it rebuilds the menu option lists from "distincts" and
 * replaces or extends vehiclesList. Results reach the screen through message codes posted to the
 * two Handlers. Menu selections, pull-to-refresh, load-more and taps on the error layout all go
 * through setFilter, which turns the current selection into query parameters and resets or
 * advances the shared page counter.
 */
package com.pingan.mobilecarinsure.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.bean.Vehicle;
import com.pingan.mobilecarinsure.main.BaseActivity;
import com.pingan.mobilecarinsure.utils.INI;
import com.pingan.mobilecarinsure.view.DropDownMenu;
import com.pingan.mobilecarinsure.view.MessagePullToListview;
import com.pingan.mobilecarinsure.view.OnMenuSelectedListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 主要干了，几件事：
 * 1.获取上层传递的参数
 * 2.筛选条件初始化
 * 3.加载数据
 */
public class CarParameterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	static final String TAG = CarParameterActivity.class.getName();
	private String brandName = "";
	private String key = "";
    private String familyName;
	private String engineName = "";
	private String gearboxName = "";
	private String vehicleCodeName = "";
	LinearLayout errorLayout;
	/**
	 * Name of the launching screen. When it equals SearchCarOrVechicleActivity's simple name, the
	 * option lists get no "不限" entry and setFilter sends the preset names instead of the menu
	 * selection.
	 */
	String className;
	
	DropDownMenu mMenu;
	CarAdapter carAdapter;
	MessagePullToListview mList;
	/**
	 * Menu rows, one String[] per column in urlKeys order, copied from the three option lists each
	 * time they change.
	 */
	List<String[]> items = null;
	/**
	 * Option lists for the three columns. Outside search mode, index 0 holds "不限" and the real
	 * values follow it.
	 */
	ArrayList<String> gasArraylist = new ArrayList<String>();
	ArrayList<String> autoArraylist = new ArrayList<String>();
	ArrayList<String> vehicleArraylist = new ArrayList<String>();
	
	List<String[]> itemsTitle = null;
	ArrayList<String> gasTitleArraylist = new ArrayList<String>();
	ArrayList<String> autoTitleArraylist = new ArrayList<String>();
	ArrayList<String> vehicleTitleArraylist = new ArrayList<String>();
	
	/**
	 * Selected row per column, 0 by default. Outside search mode, 0 means "不限", which sends no
	 * parameter for that column.
	 */
	int gas_index,auto_index,veh_index;
	ArrayList<Vehicle> vehiclesList = new ArrayList<Vehicle>();
	/**
	 * 1-based page sent with every query. Load-more increments it, and any resetting query sets it
	 * back to 1 before the URL is built.
	 */
	int  page = 1;
	
	/**
	 * Parameter names, indexed like the menu columns: 0 engine, 1 gearbox, 2 vehicle code.
	 */
	private String []urlKeys = new String[]{"engine_desc","gearbox_name","vehicle_fgw_code"};//select turning condition key	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.activity_car_parameter);
		// brandName and familyName must be supplied, because loadByParams calls replaceAll on
		// both. The other extras may be absent, since every use of them checks for null first.
		brandName = getIntent().getStringExtra("brandName");
		key = getIntent().getStringExtra("key");
		familyName = getIntent().getStringExtra("familyName");
		engineName = getIntent().getStringExtra("engineName");
		gearboxName = getIntent().getStringExtra("gearboxName");
		vehicleCodeName = getIntent().getStringExtra("vehicleCodeName");
		className = getIntent().getStringExtra("className");
		getTitleBar().initTitleText(brandName);
		getTitleBar().initIBLeft(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs after setContentLayout, because prepareView looks up views in that layout.
		prepareView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * init viewItem
	 */
	Handler itemhandler = new Handler(){
		// Code 200 is posted after the option lists are rebuilt from a response. It snapshots them
		// into new arrays so the menu shows the new choices.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				items = new ArrayList<String[]>();
				items.add(gasArraylist.toArray(new String[0]));
				items.add(autoArraylist.toArray(new String[0]));
				items.add(vehicleArraylist.toArray(new String[0]));
				mMenu.setMenuItems(items);
				mMenu.setIsinvalidate(true);
				mMenu.invalidate();
				break;			

			default:
				break;
			}
		};
	};
	
	/**
	 * init listView's car item
	 */
	Handler handler = new Handler(){
		// Codes: 202 is a parsed vehicle page, 203 is a network or JSON failure, and 204 is a
		// server reply with code 1. Each one ends the refresh indicator and redraws the list.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 201:
				Toast.makeText(CarParameterActivity.this, "没有找到相关数据", Toast.LENGTH_SHORT).show();
				carAdapter.notifyDataSetChanged();
				mList.onRefreshComplete(new Date().toLocaleString());
				break;
			case 202:
				// Sorts the whole accumulated list, appended pages included, by price and then by
				// name. Rows are therefore ordered by price rather than by page.
				Collections.sort(vehiclesList, new SortIgnoreCase()); 
				carAdapter.notifyDataSetChanged();
				mList.onRefreshComplete(new Date().toLocaleString());
				//判断是否全部加载完成
				if(vehiclesList.size()/6 < page){
					mList.onLoadingMoreComplete(true,"");
				}else{
					mList.onLoadingMoreComplete(false,"");
				}
				
				break;
				
			case 203:
				Toast.makeText(CarParameterActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				mList.onRefreshComplete(new Date().toLocaleString());
				// Passing true here stops further load-more attempts after a failure; the text is
				// shown in the footer.
				mList.onLoadingMoreComplete(true,"网络异常");
				carAdapter.notifyDataSetChanged();
				break;
				
			case 204:
				Toast.makeText(CarParameterActivity.this, "没有网络数据", Toast.LENGTH_SHORT).show();
				mList.onRefreshComplete(new Date().toLocaleString());
				mList.onLoadingMoreComplete(true,"没有网络数据");
				carAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
	
	 /*** 初始化筛选菜单与列表，并按传入条件加载数据 **/
		private void prepareView(){
			errorLayout = (LinearLayout)findViewById(R.id.error_layout);
			errorLayout.setOnClickListener(this);
			//--init Menu title 
			itemsTitle = new ArrayList<String[]>();
			// One title per column, in the same order as urlKeys.
			gasTitleArraylist.add("排气量");
			autoTitleArraylist.add("变速箱");
			vehicleTitleArraylist.add("车型代码");

			itemsTitle.add(gasTitleArraylist.toArray(new String[0]));
			itemsTitle.add(autoTitleArraylist.toArray(new String[0]));
			itemsTitle.add(vehicleTitleArraylist.toArray(new String[0]));	

			//--init menuViewList
			mMenu = (DropDownMenu) findViewById(R.id.menu);
			mMenu.setMenuCount(3);
			mMenu.setShowCount(6);
			mMenu.setShowCheck(true);
			mMenu.setMenuTitleTextSize(16);
			mMenu.setMenuTitleTextColor(0xffffffff);
			mMenu.setMenuListTextSize(16);
			mMenu.setMenuListTextColor(0xff000000);
			mMenu.setMenuBackColor(0xff2AC291);
			mMenu.setMenuPressedBackColor(0xff2AC291);
			mMenu.setCheckIcon(R.drawable.ico_make);
			mMenu.setUpArrow(R.drawable.arrow_menu_up);
			mMenu.setDownArrow(R.drawable.arrow_menu_down);

			//set title item
			mMenu.setMenuItemsTitles(itemsTitle);
			//set total item
			items = new ArrayList<String[]>();
			
			// The null and empty checks add nothing to the equals test: any value other than the
			// search screen's simple name takes this branch and gets the "不限" placeholder.
			if(className==null || className.equals("") || !className.equals(SearchCarOrVechicleActivity.class.getSimpleName())){
				gasArraylist.add("不限");
				autoArraylist.add("不限");
				vehicleArraylist.add("不限");
			}
					
			items.add(gasArraylist.toArray(new String[0]));
			items.add(autoArraylist.toArray(new String[0]));
			items.add(vehicleArraylist.toArray(new String[0]));		
			mMenu.setMenuItems(items);
			
			//--filter click listener
			mMenu.setMenuSelectedListener(new OnMenuSelectedListener() {
				
				@Override
				public void onSelected(View listView, int rowIndex, int columnIndex) {
					Log.i("CarParameterActivity", "select "+ columnIndex + " column and " + rowIndex +" row");

					if(columnIndex == 0){
						gas_index = rowIndex;
					}else if(columnIndex == 1){
						auto_index = rowIndex;
					}else{
						veh_index  = rowIndex;
					}	
					setFilter(true);
				}
			});
			
			// Cleared before the adapter is attached, so the list starts empty.
			vehiclesList.clear();
			carAdapter = new CarAdapter();

			mList = (MessagePullToListview)findViewById(R.id.lv_list);
			mList.setAdapter(carAdapter);
			
			mList.setOnItemClickListener(this);
			mList.setOnRefreshListener(new MessagePullToListview.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// Refresh resets the page to 1 and replaces the list.
					setFilter(true);
					Log.e(TAG, "curpage = " + page);
				}

				@Override
				public void onLoadingMore() {
					// page is incremented before setFilter(false), so the query fetches the next
					// page and its rows are appended.
					page += 1;
					setFilter(false);
					Log.e(TAG, "curpage = " + page);
				}
			});
			mList.onRefreshComplete(new Date().toLocaleString());
			
			//select turning condition
			StringBuffer buffer = new StringBuffer();
			
			// The first load always uses the preset Intent values, whatever className is. Empty or
			// null values are skipped; for example, engineName "1.6 L" adds
			// "&engine_desc=1.6%20L".
			if(engineName != null && !engineName.equals("")){
				buffer.append("&").append(urlKeys[0]).append("=").append(encodeParam(engineName));
			}
			if(gearboxName != null && !gearboxName.equals("")){
				buffer.append("&").append(urlKeys[1]).append("=").append(encodeParam(gearboxName));
			}
			if(vehicleCodeName != null && !vehicleCodeName.equals("")){
				// The vehicle code gets only its spaces replaced; engine and gearbox values are
				// URL-encoded.
				buffer.append("&").append(urlKeys[2]).append("=").append(vehicleCodeName.replaceAll(" ", "%20"));
			}
			Log.e(TAG, "buffer = "  + buffer.toString());
			try {		
				// Initial load: the list is replaced, and the reply's distincts fill the menu
				// options.
				loadByParams(true, buffer.toString(), true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 
	 /**
	  * Builds the filter query from either the menu selection or the preset names. When resetList
	  * is true it restarts at page 1 and replaces the list; otherwise it appends the current page.
	  */
	 final void setFilter(boolean resetList) {
		StringBuffer buffer= new StringBuffer();
		
		if(className==null || className.equals("") || !className.equals(SearchCarOrVechicleActivity.class.getSimpleName())){
			String gas = null;
			try {
				// A stored index can exceed the list after a response rebuilt the options with
				// fewer values, so the lookup can throw IndexOutOfBoundsException.
				gas = gasArraylist.get(gas_index);
			} catch (Exception e) {
				e.printStackTrace();
				// A stale index that no longer fits the rebuilt list falls back to 1, the first
				// real value after "不限", or to 0 when there is no real value.
				gas_index = gasArraylist.size() > 1 ? 1 : 0;
				gas = gasArraylist.get(gas_index);
			}
			// Index 0 is the "不限" row and sends no engine filter; empty option strings are skipped
			// as well.
			if(gas_index != 0 && !gas.equals("")){
				buffer.append("&").append(urlKeys[0]).append("=").append(encodeParam(gas));
			}

			String auto = null;
			try {
				auto = autoArraylist.get(auto_index);
			} catch (Exception e) {
				e.printStackTrace();
				// Same fallback as the gas column.
				auto_index = autoArraylist.size() > 1 ? 1 : 0;
				auto = autoArraylist.get(auto_index);
			}
			if(auto_index != 0 && !auto.equals("")){
				buffer.append("&").append(urlKeys[1]).append("=").append(encodeParam(auto));
			}

			String veh = null;
			try {
				veh = vehicleArraylist.get(veh_index);
			} catch (Exception e) {
				e.printStackTrace();
				veh_index = vehicleArraylist.size() > 1 ? 1 : 0;
				veh = vehicleArraylist.get(veh_index);
			}
			if(veh_index != 0 && !veh.equals("")){
				// Like prepareView, the vehicle code gets only its spaces replaced.
				buffer.append("&").append(urlKeys[2]).append("=").append(veh.replaceAll(" ", "%20"));
			}
		}else{
			// In search mode the menu selection is ignored and the preset names are always sent.
			if(engineName != null && !engineName.equals("")){
				buffer.append("&").append(urlKeys[0]).append("=").append(encodeParam(engineName));
			}
			if(gearboxName != null && !gearboxName.equals("")){
				buffer.append("&").append(urlKeys[1]).append("=").append(encodeParam(gearboxName));
			}
			if(vehicleCodeName != null && !vehicleCodeName.equals("")){
				buffer.append("&").append(urlKeys[2]).append("=").append(vehicleCodeName.replaceAll(" ", "%20"));
			}
		}

		Log.e(TAG, "buffer = "  + buffer.toString());
		if(resetList){
			// Must be set before loadByParams, which reads page when it builds the URL.
			page = 1;
		}
		try {		
			loadByParams(false,buffer.toString(), resetList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	 /**
	 * Queries vehicles of the current brand and family.
	 * @param getConditins true for the initial load
	 * @param params extra filter parameters appended to the query
	 * @param isRefresh whether the list is replaced instead of extended
	 * */
	private void loadByParams(final boolean getConditins,String params, final boolean isRefresh){

		//required
		String stParams = "&brand_name=" + brandName.replaceAll(" ", "%20") + "&family_name="+familyName.replaceAll(" ", "%20");

		//added params
		if(!params.equals("")){
			// Extra filters follow the required pairs. For example, "Audi A" as the brand gives
			// "&brand_name=Audi%20A&family_name=…" followed by params.
			stParams += params;
		}

		FinalHttp http = new FinalHttp();
		// The URL comes from key, the assembled parameter string and the current page.
		http.get(INI.searchCarBySelected(key, stParams, page), new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				
				// Only a non-null throwable posts 203. The error layout appears only when a
				// refresh failed and there are no rows to show.
				if (t != null) {
					Log.e(TAG, t.toString());
					handler.sendEmptyMessage(203);
					if(isRefresh &&(vehiclesList.size() == 0)){
						errorLayout.setVisibility(View.VISIBLE);
					}
				}
				
				// This dismissal runs whether or not t was null.
				if(pd!=null && pd.isShowing()){
					pd.dismiss();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				
				if(pd!=null && !pd.isShowing()){
					pd.show();
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
		    	if(pd!=null && pd.isShowing()){
					pd.dismiss();
				}
				Log.e(TAG, "t = " + t.toString());
				 try {
		    		 JSONObject js = new JSONObject(t.toString());
					 // optInt returns 0 when "code" is absent, so such a reply is handled like a
					 // success.
					 int code = js.optInt("code");
					 switch (code) {
					 case 0:
				    	 //select turning condition
				        JSONObject mjsonObject = js.optJSONObject("results");
				        JSONObject distincts = mjsonObject.optJSONObject("distincts");
				         if (distincts!=null) {
								//clear data
						    	gasArraylist.clear();
						    	autoArraylist.clear();
						    	vehicleArraylist.clear();
						    	
						    	if(className==null || className.equals("") || !className.equals(SearchCarOrVechicleActivity.class.getSimpleName())){
									gasArraylist.add("不限");
									autoArraylist.add("不限");
									vehicleArraylist.add("不限");
								} 
								JSONArray engine_desc = distincts.optJSONArray("engine_desc");
								 if(engine_desc!=null && (engine_desc.length()>0)){
									for (int i = 0; i < engine_desc.length(); i++) {
										gasArraylist.add(engine_desc.optString(i)); 
									}
								}

								JSONArray gearbox_name = distincts.optJSONArray("gearbox_name");
								if(gearbox_name !=null && (gearbox_name.length()>0)){
									for (int i = 0; i < gearbox_name.length(); i++) {
										autoArraylist.add(gearbox_name.optString(i)); 
									}
								}
								
								JSONArray vehicle_fgw_code = distincts.optJSONArray("vehicle_fgw_code");
								if(vehicle_fgw_code != null &&(vehicle_fgw_code.length()>0)){
									for (int i = 0; i < vehicle_fgw_code.length(); i++) {
										vehicleArraylist.add(vehicle_fgw_code.optString(i)); 
									}
								}
							// The menu is updated through itemhandler rather than directly.
							itemhandler.sendEmptyMessage(200);

						}
						
						//sub_data
						 JSONArray jsonArray = js.optJSONObject("results").optJSONArray("vehicles");
										
						// A refresh replaces the rows; load-more keeps them and appends this page.
						if(isRefresh)
						{
							vehiclesList.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							// getString and getInt throw JSONException on a missing key, which the
							// catch below turns into a 203.
							JSONObject jsonObjec = new JSONObject(jsonArray.get(i).toString());
							Vehicle vehicle = new Vehicle();
							vehicle.setBrand_id(jsonObjec.getString("brand_id"));
							vehicle.setParent_id(jsonObjec.getString("parent_id"));
							vehicle.setVehicle_id(jsonObjec.getString("vehicle_id"));

							vehicle.setBrand_name(jsonObjec.getString("brand_name"));
							vehicle.setStandard_name(jsonObjec.getString("standard_name"));
							vehicle.setFamily_name(jsonObjec.getString("family_name"));
							vehicle.setEngine_desc(jsonObjec.getString("engine_desc"));

							vehicle.setGearbox_name(jsonObjec.getString("gearbox_name"));
							vehicle.setParent_veh_name(jsonObjec.getString("parent_veh_name"));
							vehicle.setVehicle_fgw_code(jsonObjec.getString("vehicle_fgw_code"));

							vehicle.setSeat(jsonObjec.getInt("seat"));
							vehicle.setSeat_flag(jsonObjec.getInt("seat_flag"));
							vehicle.setImport_flag(jsonObjec.getInt("import_flag"));
							vehicle.setPrice(jsonObjec.getInt("price"));
							vehicle.setTaxprice(jsonObjec.getInt("taxprice"));
							// getString returns "null" for a JSON null. That value, or an empty
							// string, stores 0; any other value is parsed as an int.
							if (!jsonObjec.getString("market_date").equals("null") 
									&& !jsonObjec.getString("market_date").equals("")) {
								vehicle.setMarket_date(Integer.parseInt(jsonObjec.getString("market_date")));
							} else {
								vehicle.setMarket_date(0);
							}			
							vehicle.setVin_code(jsonObjec.getString("vin_code"));
							// vehicle_type is optional; when absent the Vehicle keeps its default.
							if(jsonObjec.has("vehicle_type")){
								vehicle.setVehicle_type(jsonObjec.getString("vehicle_type"));
							}
							// The raw JSON is kept so that onItemClick can broadcast the whole
							// record.
							vehicle.setData(jsonObjec.toString());
							vehiclesList.add(vehicle);
						}
						handler.sendEmptyMessage(202);
						if(isRefresh )
						{
							errorLayout.setVisibility(View.GONE); 
						}
				        break;
					// Code 1 leaves the list unchanged and posts 204. Any other code only
					// dismisses the dialog, which was already done above.
					case 1:
						if(isRefresh ){
							errorLayout.setVisibility(View.GONE); 
						}
						handler.sendEmptyMessage(204);
						break;	
					default:
						break;
					}
		    	 } catch (JSONException e) {
					    e.printStackTrace();
					    handler.sendEmptyMessage(203);
					    if(isRefresh&& vehiclesList.size()==0)
						{
					    	errorLayout.setVisibility(View.VISIBLE);
						}
				}
			}
		});
	}
	 
	/**
	 * Reads vehiclesList directly, so every change to that list is followed by
	 * notifyDataSetChanged through handler.
	 */
	class CarAdapter extends BaseAdapter{

		/**
		 * Caches row views so that recycled rows skip the findViewById calls. getView fills only
		 * name, pv and price.
		 */
		class ViewHolder {
			TextView name;
			TextView edit;
			TextView sate;
			TextView cartype;
			TextView pv;
			TextView auto;
			TextView price;
		}

		public int getCount() {
			return vehiclesList.size();
		}

		public Object getItem(int item) {
			return vehiclesList.get(item);
		}

		/**
		 * The position itself serves as the item id.
		 */
		public long getItemId(int id) {
			return id;
		}

		 // 创建View方法
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	final Vehicle vehicle  = vehiclesList.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_car_paramster_list, null);
				
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.edit = (TextView) convertView.findViewById(R.id.edit);
				viewHolder.sate = (TextView) convertView.findViewById(R.id.sate);
				viewHolder.cartype = (TextView) convertView.findViewById(R.id.cartype);
				viewHolder.pv = (TextView) convertView.findViewById(R.id.pv);
				viewHolder.auto = (TextView) convertView.findViewById(R.id.auto);			
				viewHolder.price = (TextView) convertView.findViewById(R.id.carPrice);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// For example, standard name "X" with 5 seats shows "X   5座".
			viewHolder.name.setText(vehicle.getStandard_name() +"   "+  vehicle.getSeat() + "座");
			viewHolder.pv.setText(vehicle.getEngine_desc() +"   "+  vehicle.getGearbox_name() + "  " + vehicle.getParent_veh_name());
			viewHolder.price.setText("￥" + String.valueOf(vehicle.getPrice()));
			return convertView;
        }
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
	    // The error layout is the only view this activity registers here. A tap retries as a fresh
	    // query from page 1.
	    case R.id.error_layout://retry connect
		    setFilter(true);
		    Log.e(TAG, "curpage = " + page);
			break;
		default:
			break;
		}
	}

	/**
	 * Encodes as UTF-8 and then turns each "+" that stands for a space into "%20". A literal "+"
	 * is already "%2B" at that point, so it is unaffected. For example, "1.6 L" becomes "1.6%20L".
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value.replaceAll(" ", "%20");
		}
	}

	/**
	 * Orders vehicles by ascending price, and breaks ties by standard name ignoring case.
	 */
	public class SortIgnoreCase implements Comparator<Vehicle> {
        public int compare(Vehicle o1, Vehicle o2) {
        	Integer s1 =  o1.getPrice();
        	Integer s2 = o2.getPrice();
        	int i = s1.compareTo(s2);
        	if (i==0) {
        		i = o1.getStandard_name().compareToIgnoreCase(o2.getStandard_name());
			}
            return i;
        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			try {
			 Bundle bundle = new Bundle();
			 // The list position is offset by one, so position 1 maps to vehiclesList index 0.
			 bundle.putString("vehicle", vehiclesList.get(position-1).getData());
	 		 intent.putExtras(bundle);
			 // Any receiver registered for this action gets the vehicle JSON under "vehicle", and
			 // this screen then closes.
			 intent.setAction("com.paic.zzb.activity.car.CarParameterActivity.finish");
			 sendBroadcast(intent);
			 finish();
			} catch (Exception e) {
				   e.printStackTrace();
			}
	}
}
