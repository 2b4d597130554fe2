/*
 * Shows a scrollable city list for picking a city and returns the choice to the caller with result
 * code 2. onCreate reads the stored departmentCode. A background thread then loads all cities,
 * puts either the user's department cities or a fixed set of popular cities in front, and signals
 * loadHandler, which builds a ListAdapter on the UI thread. ListAdapter fills the shared
 * alphaIndexer and sections fields. LetterListViewListener reads them to jump the list and show
 * the overlay letter, and OverlayThread hides it again. A search screen started with request code
 * 2 can also supply the result, which is passed back unless subBack is set.
 */
package com.pingan.mobilecarinsure.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.mobilecarinsure.MobileCarInsureAppcation;
import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.bean.City;
import com.pingan.mobilecarinsure.utils.DbModelUtils;
import com.pingan.mobilecarinsure.utils.SPTool;
import com.pingan.mobilecarinsure.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

/**
 * POP窗口 返回页面
 */
public class CitySelectorActivity extends BaseActivity {

    public static final String TAG = CitySelectorActivity.class.getName();

    /**
     * Only request code 2 comes from the search screen. Its data is handed straight back to this
     * activity's caller, so a search pick acts like a list tap; when the static subBack flag is
     * true, this screen stays open instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((2 == requestCode) && (!subBack)) {
            this.setResult(2, data);
            finish();
        }
    }

    ListView mCityLit;

    private MyLetterListView letterListView;
    private Button searchBTN;
    private FinalDb db;
    /**
     * Maps a section letter to the list position where that section starts; each new ListAdapter
     * replaces it, and LetterListViewListener reads it.
     */
    HashMap<String, Integer> alphaIndexer;
    /**
     * Created on the UI thread in onCreate and used to schedule OverlayThread.
     */
    Handler handler;
    OverlayThread overlayThread;
    /**
     * Indexed by list position; only positions that start a section hold their letter, and the
     * rest stay null.
     */
    String[] sections;
    private BaseAdapter adapter;
    TextView overlay;
    private static HashMap<String, String> provice = null;

    static {
        provice = new HashMap<String, String>();
        provice.put("201", "北京市");
        provice.put("202", "上海市");
        provice.put("204", "广东省");
        provice.put("210", "江苏省");
        provice.put("212", "浙江省");
        provice.put("236", "山东省");
        provice.put("209", "湖北省");
        provice.put("206", "辽宁省");
        provice.put("226", "四川省");
        provice.put("203", "天津市");
        provice.put("218", "重庆市");
        provice.put("217", "陕西省");
        provice.put("232", "河南省");
        provice.put("224", "河北省");
        provice.put("220", "湖南省");
        provice.put("216", "云南省");
        provice.put("208", "吉林省");
        provice.put("233", "山西省");
        provice.put("225", "安徽省");
        provice.put("221", "贵州省");
        provice.put("222", "江西省");
        provice.put("227", "青海省");
        provice.put("219", "黑龙江省");
        provice.put("214", "广西壮族自治区");
        provice.put("231", "内蒙古自治区");
        provice.put("223", "新疆维吾尔自治区");
        provice.put("228", "宁夏回族自治区");
        provice.put("213", "福建省");
        provice.put("215", "海南省");
        provice.put("234", "甘肃省");
        provice.put("237", "西藏自治区");
    }

    String POPULAR_TITLE = "热门城市";
    /**
     * Created together with the activity on the UI thread, so handleMessage runs there. The loader
     * thread sends it one empty message once showCityList is complete, and only then are the
     * adapter and click listener attached.
     */
    Handler loadHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            // 设置adapter
            setAdapter(showCityList);

            mCityLit.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int position, long id) {
                    // The clicked City's code, name and car prefix go back as extras with result
                    // code 2, the same code used for search results.
                    City item = (City) mCityLit.getAdapter().getItem(position);
                    Intent data = new Intent();
                    Bundle b = new Bundle();
                    b.putString("cityCode", item.getCityCode());
                    b.putString("name", item.getCityName());
                    b.putString("carPrefix", item.getCarPrefix());
                    data.putExtras(b);
                    CitySelectorActivity.this.setResult(2, data);
                    finish();
                }
            });
        };
    };

    /**
     * 存放展示城市列表
     */
    ArrayList<City> showCityList;

    /**
     * 获取城市数据（所有数据）
     */
    static ArrayList<City> dbCityList;

    /**
     * Reads every city row sorted by cityPinyinAlias, so cities with the same initial sit together
     * as ListAdapter's section grouping expects. If conversion to City beans throws, the trace is
     * printed and null is returned.
     */
    final List<City> getCityNames() {

        List<City> entity = null;
        List<DbModel> list = db
                .findDbModelListBySQL("select * from city order by cityPinyinAlias");
        try {
            entity = DbModelUtils.getBeanList(list, City.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    private List<City> getCityByProvinceCode(String provinceCode) {

        List<City> entity = null;
        String code = provinceCode;
        int num = 0;
        if (provinceCode.length() < 6) {
            num = 6 - provinceCode.length();
        }
        for (int i = 0; i < num; i++) {
            code = code + code + "_";
        }
        List<DbModel> list = db
                .findDbModelListBySQL("select * from city where cityCode like "
                        + code);
        try {
            entity = DbModelUtils.getBeanList(list, City.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    private String popular_city = "#110000,110100,北京,20127,京A,北京市,北京市#"
            + "310000,310100,上海,2022003,沪A,上海市,上海市#"
            + "440000,440100,广州,2043503,粤A,广东省,广州市#"
            + "440000,440300,深圳,20516,粤B,广东省,深圳市#"
            + "320000,320100,南京,2108904,苏A,江苏省,南京市#"
            + "320000,320500,苏州,24528,苏E,江苏省,苏州市#"
            + "330000,330100,杭州,2120956,浙A,浙江省,杭州市#"
            + "370000,370100,济南,2365701,鲁A,山东省,济南市#"
            + "370000,370200,青岛,2113678,鲁B,山东省,青岛市#"
            + "420000,420100,武汉,2091301,鄂A,湖北省,武汉市#"
            + "430000,430100,长沙,22019,湘A,湖南省,长沙市#"
            + "210000,210100,沈阳,20606,辽A,辽宁省,沈阳市#"
            + "510000,510100,成都,2269302,川A,四川省,成都市#"
            + "500000,500100,重庆,21821,渝A,重庆市,重庆市#"
            + "610000,610100,西安,21700,陕A,陕西省,西安市#"
            + "340000,340100,合肥,22528,皖A,安徽省,合肥市#"
            + "350000,350100,福州,21319,闽A,福建省,福州市#"
            + "220000,220100,长春,2082504,吉A,吉林省,长春市#"
            + "130000,130100,石家庄,2242635,冀A,河北省,石家庄#"
            + "410000,410100,郑州,23224,豫A,河南省,郑州市#"
            + "120000,120100,天津,20321,津A,天津市,天津市";

    String belong_department = "所属机构";

    /**
     * Fills popularCities with the city whose departMentCode equals the stored code, then with
     * every city whose code shares its first three characters, sorted by alias. Each entry's
     * pinyin and search key are cleared and its alias is set to "#", so ListAdapter groups them
     * all into the first section. It runs only after isExistByDepartmentCode found a match, which
     * is why the first query result is taken directly. departmentCode needs at least three
     * characters for the prefix.
     */
    final void addBelongDepartment() {

        if (db != null) {
            String str = "departMentCode = '" + departmentCode + "'";
            City currentCity = (City) db.findAllByWhere(City.class, str).get(0);
            currentCity.setCityPinyin("");
            currentCity.setCityPinyinAlias("#");
            currentCity.setSearchKey("");
            popularCities.add(currentCity);

            str = "departMentCode LIKE '" + departmentCode.substring(0, 3)
                    + "%' order by cityPinyinAlias";
            List<City> departList = db.findAllByWhere(City.class, str);
            Log.e(TAG, "departList = " + departList.size());
            for (int i = 0; i < departList.size(); i++) {
                currentCity = departList.get(i);
                currentCity.setCityPinyin("");
                currentCity.setCityPinyinAlias("#");
                currentCity.setSearchKey("");
                popularCities.add(currentCity);
            }

        }
    }

    /**
     * 初始化热门城市
     */

    final void initPopularCities() {

        // Each '#'-separated entry is split on commas, and fields 1, 6, 2, 3 and 4 go into the
        // City constructor with alias "#", which places them in the first section. The leading '#'
        // makes the first piece empty; it splits into one field, fails the more-than-six check and
        // is skipped, so 21 cities are added.
        String cities_str = popular_city;
        String[] cities = cities_str.split("#");
        for (int i = 0; i < cities.length; i++) {
            String[] city = cities[i].split(",");
            if (city.length > 6) {
                popularCities.add(new City(city[1], city[6], city[2], "", "#",
                        city[3], city[4], ""));// 热门
            }
        }
    }

    /**
     * Top-section entries, filled on the loader thread before showCityList is assembled.
     */
    List<City> popularCities;

    /**
     * Set once in onCreate. It chooses between department cities and popular cities, and
     * ListAdapter reads it to pick the first header text.
     */
    boolean isExistDepartCode;

    /**
     * Returns true only when db exists and at least one city row has the stored departmentCode;
     * any exception during the query is printed and gives false.
     */
    private boolean isExistByDepartmentCode() {

        boolean flag = false;
        try {
            if (db != null) {
                String str = "departMentCode = '" + departmentCode + "'";
                if (db.findAllByWhere(City.class, str).size() != 0) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * A null list leaves the current adapter in place. As a side effect, each new ListAdapter
     * rebuilds the activity's alphaIndexer and sections.
     */
    final void setAdapter(List<City> list) {

        if (list != null) {
            adapter = new ListAdapter(CitySelectorActivity.this,
                    CitySelectorActivity.this, list);
            mCityLit.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getTitleBar().initIBLeft(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
        getTitleBar().initTitleText("城市选择");
        setContentLayout(R.layout.city_list);
        mCityLit = (ListView) findViewById(R.id.city_list);
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        MobileCarInsureAppcation appCation = new MobileCarInsureAppcation(this);
        db = appCation.getDbInstance();

        initOverlay();
        showCityList = new ArrayList<City>();
        popularCities = new ArrayList<City>();

        handler = new Handler();

        // Read on the UI thread before the loader starts, so the thread sees the final
        // departmentCode and isExistDepartCode.
        departmentCode = SPTool.getString(CitySelectorActivity.this,
                "departmentCode", "");
        isExistDepartCode = isExistByDepartmentCode();
        Log.e(TAG, "isExistDepartCode = " + isExistDepartCode);
        new Thread() {

            @Override
            public void run() {

                // The application's cached city list is used when it is non-empty; otherwise the
                // full table is read here, off the UI thread.
                dbCityList = MobileCarInsureAppcation.getCityList();

                if (dbCityList.size() == 0) {
                    dbCityList = (ArrayList<City>) getCityNames();
                }

                if (isExistDepartCode) {
                    addBelongDepartment();
                } else {
                    initPopularCities();
                }

                // Top-section cities go first, so position 0 starts the header section labelled as
                // popular or department.
                showCityList.addAll(popularCities);
                showCityList.addAll(dbCityList);

                loadHandler.sendEmptyMessage(0);
            }
        }.start();
        // Starts empty, so letter touches before loading do nothing; ListAdapter replaces it once
        // the data arrives.
        alphaIndexer = new HashMap<String, Integer>();
        overlayThread = new OverlayThread(this);
        letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener(
                        this));
        searchBTN = (Button) findViewById(R.id.searchBTN);
        searchBTN.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(CitySelectorActivity.this,
                        CitySearchActivity.class);
                // The chosen city comes back through onActivityResult with this request code.
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * Adds the large letter view as its own application window that takes neither touches nor
     * focus, so the list beneath stays usable. It starts invisible, LetterListViewListener shows
     * it, and onDestroy must remove it.
     */
    private void initOverlay() {

        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.city_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        if (overlay != null) {
            wm.addView(overlay, lp);
        }
    }

    @Override
    protected void onDestroy() {

        // Removes the window added in initOverlay before the activity goes away.
        if (overlay != null) {
            WindowManager wm = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(overlay);
        }
        super.onDestroy();
        // Clears the shared static list, so getDBCityList returns null after this screen closes
        // until the list is loaded again.
        dbCityList = null;
    }

    public static ArrayList<City> getDBCityList() {

        return dbCityList;
    }

    /**
     * Shared by all instances; when true, onActivityResult keeps this screen open after a search
     * result.
     */
    public static boolean subBack = false;
    private String departmentCode = "";
}
