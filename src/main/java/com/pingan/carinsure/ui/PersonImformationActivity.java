/*
 * Shows and edits the user's profile: name, ID number, phone, address, and a province and city
 * chosen from two spinners. onCreate reads a JSON profile from policy.txt under FileUtils.rootDir
 * and the logged-in phone from the "setting" preferences, then fills the form. It selects the
 * stored province from the fixed static list, and that selection starts an InfoCityLoadTask on a
 * new thread. requestCities fetches a province's cities over HTTP, and parseCities turns a JSON
 * array of cities into the city spinner's entries and selects the stored city. A back press and a
 * fast rightward fling both broadcast a menu-toggle intent before the activity closes with a
 * slide-out animation.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.Provinces;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.view.TitleBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonImformationActivity extends Activity implements GestureDetector.OnGestureListener,
        View.OnTouchListener
{
    EditText nameEditText;
    EditText idCardEditText;
    EditText addressEditText;
    private TextView nextButton;
    Spinner provinceSpinner;
    Spinner citySpinner;
    Boolean isCityLoaded = false;
    Boolean isProvinceLoaded = false;
    Boolean isAddressEdited = false;
    /**
     * Parallel arrays rebuilt by parseCities: index i of cityCodes and cityNames describes the
     * same city, in the order the JSON array lists them.
     */
    String[] cityCodes;
    String[] cityNames;
    protected LoadingDialog loadingDialog;
    /**
     * Fixed list of 31 code/name pairs shared by every instance. Its order is the province
     * spinner's display order, and onCreate matches liveProvinceCode against getCode() by string
     * equality.
     */
    static final List<Provinces> provinceList = new ArrayList<Provinces>();
    /**
     * onCreate and parseCities set these only when the stored code matches a spinner entry, so
     * with no match they stay null.
     */
    String selectedProvinceCode;
    String selectedCityCode;
    /**
     * Public and static, so code outside the instance can reach the phone field. onDestroy clears
     * it so the static does not keep this activity's view alive.
     */
    public static EditText phone;
    /**
     * Province and city codes read from the profile file; they decide which spinner entries start
     * selected.
     */
    String liveProvinceCode;
    String liveCityCode;
    private TitleBar titleBar;
    private String name;
    private String idNo;
    private String mobilePhone;
    private String address;
    /**
     * Distances are in pixels, as MotionEvent coordinates are; minSwipeVelocity is compared with
     * GestureDetector's fling velocity in pixels per second.
     */
    private int minSwipeDistance = 200;// 执行右滑操作最小距离
    private GestureDetector gestureDetector;
    private int touchSlop = 20; // 滑动退格
    private int minSwipeVelocity = 100; // 最小滑动速度
    private boolean swipeFinished = false;// 滑动动作执行完毕标记
    Handler handler = new InfoHandler(this);
    static
    {
        provinceList.add(new Provinces("110000", "北京市"));
        provinceList.add(new Provinces("310000", "上海市"));
        provinceList.add(new Provinces("440000", "广东省"));
        provinceList.add(new Provinces("320000", "江苏省"));
        provinceList.add(new Provinces("330000", "浙江省"));
        provinceList.add(new Provinces("370000", "山东省"));
        provinceList.add(new Provinces("420000", "湖北省"));
        provinceList.add(new Provinces("350000", "福建省"));
        provinceList.add(new Provinces("210000", "辽宁省"));
        provinceList.add(new Provinces("510000", "四川省"));
        provinceList.add(new Provinces("120000", "天津市"));
        provinceList.add(new Provinces("500000", "重庆市"));
        provinceList.add(new Provinces("610000", "陕西省"));
        provinceList.add(new Provinces("410000", "河南省"));
        provinceList.add(new Provinces("130000", "河北省"));
        provinceList.add(new Provinces("430000", "湖南省"));
        provinceList.add(new Provinces("530000", "云南省"));
        provinceList.add(new Provinces("220000", "吉林省"));
        provinceList.add(new Provinces("140000", "山西省"));
        provinceList.add(new Provinces("340000", "安徽省"));
        provinceList.add(new Provinces("520000", "贵州省"));
        provinceList.add(new Provinces("360000", "江西省"));
        provinceList.add(new Provinces("630000", "青海省"));
        provinceList.add(new Provinces("230000", "黑龙江省"));
        provinceList.add(new Provinces("150000", "内蒙古自治区"));
        provinceList.add(new Provinces("450000", "广西壮族自治区"));
        provinceList.add(new Provinces("650000", "新疆维吾尔自治区"));
        provinceList.add(new Provinces("640000", "宁夏回族自治区"));
        provinceList.add(new Provinces("460000", "海南省"));
        provinceList.add(new Provinces("620000", "甘肃省"));
        provinceList.add(new Provinces("540000", "西藏自治区"));
    }

    final void sendMenuToggleBroadcast()
    {
        // 发送广播，通知menu恢复Toggle状态
        Intent it = new Intent("com.pingan.carinsure.menuToggleReceiver.action.menuToggle");
        // The extra names the sender, so a receiver of this action can tell which screen sent it.
        it.putExtra("ContextName", "PersonImformationActivity");
        this.sendBroadcast(it);
    }

    @Override
    public void onBackPressed()
    {
        // The broadcast goes out before the activity finishes. The exit animation is set after
        // super.onBackPressed() because that call is what starts the finish.
        this.sendMenuToggleBroadcast();
        super.onBackPressed();
        this.overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only clears the static if it still points at this instance's view, so a newer instance
        // that has already reassigned phone keeps its field.
        if (phone != null && phone.getContext() == this)
        {
            phone = null;
        }
    }

    /**
     * getString throws on the first missing key, so fields read before it keep their new values
     * and the rest keep their old ones. Numeric values such as 110000 come back as "110000", which
     * lets them match the province codes. A missing profile file (null) leaves every field as it was.
     */
    private void parseProfile(String profileInfo)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(profileInfo);

            this.liveProvinceCode = jsonObj.getString("liveProvinceCode");
            this.liveCityCode = jsonObj.getString("liveCityCode");
            this.name = jsonObj.getString("name");
            this.idNo = jsonObj.getString("idNo");
            this.mobilePhone = jsonObj.getString("mobilePhone");
            this.address = jsonObj.getString("address");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析市数据并填充市下拉框
     */
    static void parseCities(PersonImformationActivity activity, String cityInfo)
    {
        try
        {
            JSONArray jsonArray = new JSONArray(cityInfo);
            // Both arrays are replaced before parsing. A bad entry jumps to the catch before the
            // adapter is set, so the spinner keeps its old list while these arrays are left partly
            // filled.
            activity.cityCodes = new String[jsonArray.length()];
            activity.cityNames = new String[jsonArray.length()];
            List<Provinces> cityList = new ArrayList<Provinces>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++)
            {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                activity.cityCodes[i] = jsonObj.getString("cityCode");
                activity.cityNames[i] = jsonObj.getString("cityName");
                cityList.add(i, new Provinces(activity.cityCodes[i], activity.cityNames[i]));
                Log.d("citycode", activity.cityCodes[i]);
            }
            // The adapter is built only after every entry has parsed, so the spinner switches
            // lists all at once.
            ArrayAdapter<Provinces> arrayAdapter = new ArrayAdapter<Provinces>(activity,
                    android.R.layout.simple_spinner_item, cityList);
            activity.citySpinner.setAdapter(arrayAdapter);
            int size = cityList.size();
            // The first city whose code equals liveCityCode is selected. If none matches, no entry
            // is selected here and selectedCityCode keeps its previous value.
            for (int i = 0; i < size; i++)
            {
                if (cityList.get(i).getCode().equals(activity.liveCityCode))
                {
                    activity.citySpinner.setSelection(i, true);
                    activity.selectedCityCode = activity.liveCityCode;
                    break;
                }
            }
            // The listener is attached after the initial selection has been made from the stored
            // city.
            activity.citySpinner.setOnItemSelectedListener(new InfoProvinceListener(activity));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.gestureDetector = new GestureDetector(this);
        setContentView(R.layout.activity_person_information);
        loadingDialog = new LoadingDialog(this);

        // 标题
        titleBar = (TitleBar) findViewById(R.id.tb_base);
        titleBar.getTitleText().setText("个人信息");
        titleBar.leftBackListener(new SaveClickListener(this));

        nameEditText = (EditText) findViewById(R.id.personName);
        idCardEditText = (EditText) findViewById(R.id.personCDcard);
        phone = (EditText) findViewById(R.id.personPhone);
        addressEditText = (EditText) findViewById(R.id.personAddress);
        citySpinner = (Spinner) findViewById(R.id.city);
        provinceSpinner = (Spinner) findViewById(R.id.provinces);

        // "" comes back when no phone has been stored.
        String currentPhone = this.getSharedPreferences("setting", 0).getString("phone", "");

        String policyPath = new File(FileUtils.rootDir + File.separator + "policy.txt").getPath();
        String profile = FileUtils.readFile(policyPath);
        // With no profile or no logged-in phone, the form shows whatever the file holds and the
        // phone stays editable.
        if (profile == null || currentPhone == null || "".equals(profile) || "".equals(currentPhone))
        {
            parseProfile(profile);
            this.nameEditText.setText(this.name);
            this.idCardEditText.setText(this.idNo);
            phone.setText(this.mobilePhone);
            this.addressEditText.setText(this.address);
        }
        else
        {
            parseProfile(profile);
            // A different logged-in phone overwrites the file with a blank profile for that phone,
            // with province and city 110000. The values parsed above stay in memory, so the
            // province selection below still uses the old file's codes.
            if (!currentPhone.equals(this.mobilePhone))
            {
                FileUtils.writeFile(policyPath, "{\"name\":\"\",\"idNo\":\"\",\"mobilePhone\":\"" + currentPhone
                        + "\",\"idType\":\"01\",\"gender\":\"\",\"birthDate\":\"\",\"address\":\"\",\"liveProvinceCode\":110000,\"liveCityCode\":110000}");
            }
            if (currentPhone.equals(this.mobilePhone))
            {
                this.nameEditText.setText(this.name);
                this.idCardEditText.setText(this.idNo);
                this.addressEditText.setText(this.address);
            }
            // In this branch the phone always shows the logged-in number and cannot be edited.
            phone.setText(currentPhone);
            phone.setEnabled(false);
        }
        this.idCardEditText.setOnFocusChangeListener(new InfoEmailFocusListener(this));
        PersonImformationActivity.phone.setOnFocusChangeListener(new InfoPhoneFocusListener(this));
        this.nameEditText.setOnFocusChangeListener(new InfoNameFocusListener(this));
        this.addressEditText = (EditText) findViewById(R.id.personAddress);
        this.nextButton = (TextView) findViewById(R.id.nextButton);

        ArrayAdapter<Provinces> arrayAdapter = new ArrayAdapter<Provinces>(this, android.R.layout.simple_spinner_item,
                PersonImformationActivity.provinceList);
        this.provinceSpinner.setAdapter(arrayAdapter);

        // No break is needed, because the province codes are unique. For example, liveProvinceCode
        // "440000" matches only index 2, so that entry is selected and exactly one city-load
        // thread starts. With no match, no thread starts and the city spinner stays empty.
        for (int i = 0; i < PersonImformationActivity.provinceList.size(); i++)
        {
            if (PersonImformationActivity.provinceList.get(i).getCode().equals(this.liveProvinceCode))
            {
                this.provinceSpinner.setSelection(i, true);
                this.selectedProvinceCode = this.liveProvinceCode;
                new Thread(new InfoCityLoadTask(this)).start();
            }
        }

        // The listener is attached after the stored province has been selected.
        this.provinceSpinner.setOnItemSelectedListener(new InfoProvinceSelectListener(this));
        this.nextButton.setOnClickListener(new PersonInfoClickListener(this));
    }

    /**
     * 根据省code动态获取市数据
     */
    public final void requestCities(String params)
    {
        // Without a network only a toast is shown (on the main thread: this runs on a worker), and
        // the city spinner is left as it was.
        if (AppHelper.isNetworkAvailable(this))
        {
            // The query carries the province code and a fixed productCode, and the response goes
            // to PersonInfoCallBack.
            RequestParams requestParams = new RequestParams();
            requestParams.put("provinceCode", params);
            requestParams.put("productCode", "MPAY006");
            FinalHttp httpGet = new FinalHttp();
            // The timeout is 30000 ms, which is 30 seconds.
            httpGet.configTimeout(30000);
            httpGet.get(ApiUrls.cityNoFlowUrl, requestParams, new PersonInfoCallBack(this));
        }
        else
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Toast.makeText(PersonImformationActivity.this, R.string.err_networking, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Every touch goes to the detector before normal dispatch, so a fling over an EditText or
        // Spinner still counts. The detector's result is ignored, so child views still get their
        // events.
        this.gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // Lets a view that registers this activity as its touch listener feed the same detector.
        // The detector's result decides whether that view's event is consumed.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean result = false;
        // Example: a finger moving from x=100 to x=350 with a y change of 40 at 800 px/s gives
        // x=250, which passes all three checks, so the screen closes. A leftward fling has
        // negative x and never passes.
        float x = e2.getX() - e1.getX();
        float y = e2.getY() - e1.getY();
        // The cast truncates toward zero, so 200.9 becomes 200 and fails the strict greater-than
        // test.
        if ((int) x > this.minSwipeDistance)
        { // 向右滑动
            // Requires the fling to be fast enough and more horizontal than vertical, so diagonal
            // or vertical drags do not close the screen.
            if (Math.abs(velocityX) > this.minSwipeVelocity && Math.abs(x) > Math.abs(y))
            {
                this.sendMenuToggleBroadcast();
                this.finish();
                // The exit animation here differs from the one onBackPressed uses.
                this.overridePendingTransition(0, R.anim.base_slide_right_out_new);
                result = true;
                this.swipeFinished = true;
            }
        }
        return result;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    /**
     * Serializable holder for one city's code and name, matching the cityCode and cityName keys
     * that parseCities reads.
     */
    static class cityData implements Serializable
    {
        private String cityCode;
        private String cityName;
    }
}
