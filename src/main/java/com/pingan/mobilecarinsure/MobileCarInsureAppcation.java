/*
 * Keeps app-wide shared state: a brand list parsed from the bundled "brand" asset, a city list
 * read from the "city" SQLite table, and one lazily created FinalDb handle. brand() must be called
 * before getBrand() returns anything, because the static list starts empty. loadDownCity() works
 * in the background: CityDBTool first writes the database file, then initCityList() queries the
 * table and swaps in a new list. Both lists are static, so every instance and caller shares them.
 */
package com.pingan.mobilecarinsure;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.pingan.mobilecarinsure.bean.Brand;
import com.pingan.mobilecarinsure.bean.City;
import com.pingan.mobilecarinsure.utils.CityDBTool;
import com.pingan.mobilecarinsure.utils.DbModelUtils;
import com.pingan.mobilecarinsure.utils.HanZiPinyin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileCarInsureAppcation {
	public static  ArrayList<Activity> activityList = new ArrayList<Activity>();
	
	public FinalDb finalDb;
	Context mContext;
	private String mediaSource;
	//品牌列表
	public static  ArrayList<Brand>brands=new ArrayList<Brand>();
	
	public MobileCarInsureAppcation(Context context) {
		
		mContext = context;
	}
	
	public static ArrayList<Brand> getBrand(){
		return brands;
	}
	
	/**
	 * Volatile because initCityList() replaces this reference on the loader thread, and readers on
	 * other threads must see the new list.
	 */
	public static volatile ArrayList<City>cityList = new ArrayList<City>();
	public static ArrayList<City> getCityList() {
		return cityList;
	}

	final void initCityList(){
		// Rows come back sorted by cityPinyinAlias, so the list is already in alphabetical order.
		// If conversion throws, the exception is printed and the previous list stays in place.
		List<DbModel> s = getDbInstance().findDbModelListBySQL("select * from city order by cityPinyinAlias");
		try {
			cityList = (ArrayList<City>) DbModelUtils.getBeanList(s, City.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the whole asset as UTF-8, parses it as one JSON object, and turns each element of its
	 * "data" array into a Brand from the Name, Initial, CoverPhoto and MasterID keys. IO and JSON
	 * errors are printed rather than thrown, and the stream is closed in finally.
	 */
	public void brand()   {
		 AssetManager resources = mContext.getAssets();
			 InputStream is = null;
			try {
				is = resources.open("brand");
				StringBuilder sb=new StringBuilder();
				BufferedReader reader=new BufferedReader(
						new InputStreamReader(is, "utf-8"));
				// Lines are joined without separators, which leaves valid JSON intact because
				// newlines there are only whitespace.
				String line=reader.readLine();
				while(line!=null){
					sb.append(line);
					line=reader.readLine();
					}
			JSONObject  temp=new JSONObject(sb.toString());
			JSONArray arr=temp.getJSONArray("data");
			// Clearing happens only after the top-level object and array parse, so a bad file
			// keeps the old list. An error partway through the loop leaves a partial list.
			brands.clear();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject=(JSONObject) arr.getJSONObject(i);
				Brand brand = new Brand();
				brand.name = (String) jsonObject.get("Name");
				brand.initial = (String) jsonObject.get("Initial");
				brand.coverPhoto = (String) jsonObject.get("CoverPhoto");
				brand.masterID = (String) jsonObject.get("MasterID");
				// An Initial of "#" is kept as given. Any other initial is rebuilt from the first
				// character of the name's spelling, upper-cased: a spelling of "bao" gives "B",
				// while "1" fails [A-Z] and gives "#". An empty spelling makes substring(0, 1)
				// throw.
				if (!brand.initial.equals("#")) {
					String pinyin = HanZiPinyin.getInstance()
							.getSpelling(
									String.valueOf(brand.name
											.charAt(0))).substring(0, 1)
							.toUpperCase();
					String headerOld = brand.initial;
					String pattern = "[A-Z]";
					if (pinyin.matches(pattern)) {
						brand.initial = pinyin.toUpperCase();
					} else {
						brand.initial = "#";
					}
				}
				brands.add(brand);
			}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		 
	 }
	
	/**
	 * Synchronized so that calls from the loader thread and other threads create only one FinalDb.
	 * The first call opens "zzb.db" with version 4, and the empty upgrade listener runs no
	 * migration when that version changes.
	 */
	public synchronized FinalDb getDbInstance(){
		if(finalDb == null) {
			finalDb = FinalDb.create(mContext, "zzb.db", false,4, 
					new FinalDb.DbUpdateListener() {

				@Override
				public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
					
				}
			});
			return finalDb;
		} else {		
			return finalDb;
		}		
	}
	
	public String getMediaSource() {
		return mediaSource;
	}

	/**
	 * Returns at once, and cityList changes later. writeDBFile must run before initCityList so the
	 * city table exists when it is queried.
	 */
	public void loadDownCity(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				CityDBTool cityDBTool = new CityDBTool();
				cityDBTool.writeDBFile(mContext);
				
				initCityList();
				
			}
		}.start();
	}

	public void setMediaSource(String mediaSource) {
		this.mediaSource = mediaSource;
	}
	
}
