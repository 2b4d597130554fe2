/*
 * Filters a city list as the user types and returns the tapped city. The list comes from
 * CitySelectorActivity.getDBCityList. Each change to the text runs search and swaps the adapter's
 * list. The inner adapter both draws the rows and handles taps. A tap returns cityCode, name and
 * carPrefix with result code 3. Leaving sets CitySelectorActivity.subBack: true when the user
 * backs out, false after a pick.
 */
package com.pingan.mobilecarinsure.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.bean.City;

import java.util.ArrayList;
import java.util.List;

public class CitySearchActivity extends Activity
{
	EditText searchET;
	ListView citySearchResultLV;
	
	ArrayList<City> cityList;
	ArrayList<City> resultList;
	MyAdapter adapter;
	
	/**
	 * Backing out sets no result and marks subBack true for the selector screen.
	 */
	@Override
	public void onBackPressed()
	{
		CitySelectorActivity.subBack = true;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citysearch);
		searchET= (EditText) findViewById(R.id.searchET);
		citySearchResultLV= (ListView) findViewById(R.id.citySearchResultLV);
		cityList = CitySelectorActivity.getDBCityList();
		// The adapter starts with an empty list, so no rows show until a keyword is typed.
		adapter = new MyAdapter(this, new ArrayList<City>());
		citySearchResultLV.setAdapter(adapter);
		citySearchResultLV.setOnItemClickListener(adapter);
		searchET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = s.toString();
				if (keyword.length() == 0) {// 没有关键字时清空列表
					adapter.setList(new ArrayList<City>());// 清空上次搜索的记录，不然原来的数据还会继续显示
					adapter.notifyDataSetChanged();
				} else {
					ArrayList alist = search(keyword);
					adapter.setList(alist);
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}

		});
	}
	
	/**
	 * Builds a new resultList on each call, keeping cityList order, and retries the load when the
	 * list is null. The keyword is trimmed and uppercased, then matched as a substring of each
	 * city's search key, so typing "bj " matches a key that contains "BJ".
	 */
	public ArrayList<City> search(String key){
		String carPrefix;
		resultList=new ArrayList<City>();
		if (cityList == null) {
			cityList = CitySelectorActivity.getDBCityList();
		}
		if (cityList == null) {
			return resultList;
		}
		for (int i = 0; i < cityList.size(); i++)
		{
			City city=cityList.get(i);
			carPrefix=city.getSearchKey();
			// Only the keyword is uppercased, so the comparison is case-sensitive on the
			// search-key side.
			if(carPrefix.contains(key.trim().toUpperCase()))
			{
				resultList.add(city);
			}
		}
		return resultList;
	}
	

	class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	    private LayoutInflater mInflater;
	    private List<City> mList;
	    private Context mContext;

	    public MyAdapter(Context mContext, List mList) {
	        super();
	        this.mList = mList;
	        this.mContext = mContext;
	        mInflater = LayoutInflater.from(mContext);
	    }

	    @Override
	    public int getCount() {
	        return mList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return mList.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // Every row reports id 0; taps are resolved by position instead.
	        return 0;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        ViewHolder viewHolder;
	        // Rows are inflated only when no recycled view is given; a recycled view already holds
	        // its ViewHolder in its tag.
	        if (convertView == null) {
	            viewHolder = new ViewHolder();
	            convertView = mInflater.inflate(R.layout.item_cityselector, null);
	            viewHolder.cityName = (TextView) convertView
	                    .findViewById(R.id.cityselector_city);
	            convertView.setTag(viewHolder);
	        } else {
	            viewHolder = (ViewHolder) convertView.getTag();
	        }

	        viewHolder.cityName.setText(mList.get(position).getCityName());

	        return convertView;
	    }

	    class ViewHolder {
	        TextView cityName;
	    }

		/**
		 * The position indexes the adapter's current list, which is the result of the last search.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			City citySelected = mList.get(position);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("cityCode", citySelected.getCityCode());
			bundle.putString("name", citySelected.getCityName());
			bundle.putString("carPrefix", citySelected.getCarPrefix());
			intent.putExtras(bundle);
			setResult(3, intent);
			// Only the activity's field is dropped here; the adapter still holds its own reference
			// to the list.
			resultList = null;
			CitySelectorActivity.subBack = false;
			CitySearchActivity.this.finish();
		}
		
		// 设置数据
		public void setList(List<City> list) {
			this.mList = list;
		}

	}
}
