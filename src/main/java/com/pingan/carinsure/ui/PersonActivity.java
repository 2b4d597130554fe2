/*
 * Shows and edits the signed-in user's personal details (nickname, avatar, name, ID number, email,
 * phone, address, province and city) and keeps them both in a local policy.txt JSON file and on
 * the server. When the user is logged in, onCreate requests the nickname and avatar and the saved
 * applicant list; the replies come back through the callback and handler objects created here. The
 * province spinner is filled from a fixed static list, and a matching saved province starts a
 * background city download whose JSON fills the city spinner. saveForm validates the form,
 * rewrites policy.txt and sends a non-empty nickname, while the title-bar save action submits the
 * applicant to the server. The avatar goes through gallery or camera, then the system crop screen,
 * then a file on external storage, then an upload thread; the "ischecked" flag in the "setting"
 * preferences marks the default applicant.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.ApplicatInfo;
import com.pingan.carinsure.bean.NickBean;
import com.pingan.carinsure.bean.Provinces;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.IdCardUtils;
import com.pingan.carinsure.util.ListLoader;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.view.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener {

	// 个人信息设置控件
	ImageView smallAvatarView;// 头像
	/**
	 * Read from the "ischecked" preference once in onCreate; writePolicy writes this field, while
	 * saveForm re-reads the preference each time.
	 */
	boolean isDefaultApplication;// 默认投保人标志
	EditText nickNameEdit;// 用户昵称
	private RelativeLayout avatarLayout;
	EditText nameEdit;
	EditText idCardEdit;
	EditText mailEdit;
	/**
	 * Static, so the static helpers can reach it without an activity; it holds the view of the
	 * most recently created PersonActivity.
	 */
	public static EditText phoneEdit;
	EditText addressEdit;
	Spinner provinceSpinner;// 省
	Spinner citySpinner;// 市

	/**
	 * Codes that saveForm writes into policy.txt and submitApplicant sends; showProvinces and
	 * showCities set them only when a saved code matches a list entry.
	 */
	String selectedProvinceCode;
	String selectedCityCode;

	/**
	 * Shared by every instance and filled once by the static initializer below.
	 */
	final static List<Provinces> provinces = new ArrayList<Provinces>();
	String cityCodes[];
	String cityNames[];

	Boolean nameFocused = false;
	Boolean idCardFocused = false;
	Boolean mailFocused = false;
	Boolean addressFocused = false;
	Boolean phoneFocused = false;
	private ImageView passwordSelectView;// 记住密码按钮
	private SharedPreferences settings;
	private SharedPreferences.Editor settingsEditor;

	private GestureDetector gestureDetector; // 手势监听

	/**
	 * In pixels, compared against the rightward X movement in onFling.
	 */
	private int minFlingDistance = 200; // 最小X轴滑动距离
	/**
	 * In pixels per second, compared against the absolute X velocity in onFling.
	 */
	private int minFlingVelocity = 100; // 最小滑动速度
	private boolean finishedByFling = false;
	FinalBitmap bitmapLoader;
	String placeholder = "";
	/**
	 * Set by takePhoto and read back in onActivityResult, so both build the same external-storage
	 * path.
	 */
	String photoFileName;
	static ProgressDialog progressDialog;
	String[] photoChoices = { "相册", "照相机" };
	/**
	 * Filled by loadPolicy from policy.txt; showProvinces and showCities use them to preselect
	 * spinner entries.
	 */
	String liveProvinceCode;// 省级
	String liveCityCode;// 市级

	/**
	 * Built lazily in onClick, and only when the default-applicant flag is being switched on.
	 */
	private File policyFile;// 键值保存文件
	private String personName;// 姓名
	private String personIdNo;// 身份证号
	private String personMobile;// 手机号
	private String personAddress;// 地址
	private String personMail;// 邮箱

	boolean initialized = false;// 控制初始化代码块执行

	protected LoadingDialog loadingDialog7;
	ArrayList<ApplicatInfo> applicatList = new ArrayList<ApplicatInfo>();
	ArrayList<ApplicatInfo> savedApplicatList = new ArrayList<ApplicatInfo>();
	ListLoader<ApplicatInfo> applicatRequest;

	Handler nickNameHandler = new CityLoadHandler(this);
	Handler personInfoHandler = new RefreshHandler(this);// 刷新投保人列表
	// 投保人列表请求接口
	private Handler applicatHandler = new ApplicantLoadHandler(this);
	// 图片上传线程
	Runnable uploadRunnable = new ImageUploadTask(this);// 上传图片线程
	/**
	 * The handler is built while the activity is being constructed on the main thread, so messages
	 * posted from the upload thread are handled on that thread.
	 */
	Handler messageHandler = new Handler(new UploadResultCallback(this));

	// 手势调用
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to the detector before normal dispatch, so a fling closes the screen
		// even when it starts over an input field. The detector's return value is ignored here.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before the first touch event, because dispatchTouchEvent uses it without a
		// null check.
		gestureDetector = new GestureDetector(this);
		inflateContent(R.layout.activity_person);
		hideTitleDivider();

		// 标题栏设置
		TitleBar titleBar = this.titleBar;
		// The back arrow and the "保存" title action are handled by listener classes that call back
		// into this activity.
		titleBar.leftBackListener(new PersonCloseListener(this));
		titleBar.Bindvisible();
		titleBar.setBindText("保存");
		titleBar.getBindText().setTextColor(Color.parseColor("#ffffff"));
		titleBar.setBackgroundColor(this.getResources().getColor(
				R.color.white));
		titleBar.getTitleText().setText("个人信息");
		titleBar.BindOnclickListener(new SubmitClickListener(this));

		loadingDialog7 = new LoadingDialog(this);// 加载框

		// 查找个人信息页设置控件
		smallAvatarView = (ImageView) findViewById(R.id.smalltouxiang);
		avatarLayout = (RelativeLayout) findViewById(R.id.touxiang);
		avatarLayout.setOnClickListener(this);
		nickNameEdit = (EditText) findViewById(R.id.name);
		nameEdit = (EditText) findViewById(R.id.personName);
		idCardEdit = (EditText) findViewById(R.id.personCDcard);
		mailEdit = (EditText) findViewById(R.id.mail);
		phoneEdit = (EditText) findViewById(R.id.personPhone);
		addressEdit = (EditText) findViewById(R.id.personAddress);
		citySpinner = (Spinner) findViewById(R.id.city);
		provinceSpinner = (Spinner) findViewById(R.id.provinces);
		passwordSelectView = (ImageView) findViewById(R.id.password_select);
		passwordSelectView.setOnClickListener(this);

		// 获取记住密码按钮状态
		settings = getSharedPreferences("setting", 0);
		settingsEditor = settings.edit();
		// Restores the default-applicant toggle from the same key that onClick and saveForm use.
		isDefaultApplication = settings.getBoolean("ischecked", false);
		if (isDefaultApplication)
			passwordSelectView.setSelected(true);
		else
			passwordSelectView.setSelected(false);

		// The ID-card, address, email, phone and name fields each get their own focus listener.
		idCardEdit.setOnFocusChangeListener(new NicknameFocusListener(this));
		addressEdit.setOnFocusChangeListener(new AddressFocusListener(this));
		mailEdit.setOnFocusChangeListener(new EmailFocusListener(this));
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		// 姓名校验
		nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
		addressEdit = (EditText) findViewById(R.id.personAddress);

		// 查找个人信息
		if (AppHelper.isLoggedIn(this)) {
			try {
				// Without a network the nickname and avatar request is silently skipped; any
				// exception is only logged.
				if (AppHelper.isNetworkAvailable(this)) {
					FinalHttp nicknameRequest = new FinalHttp();
					RequestParams nikrchest = new RequestParams();
					nikrchest.put("pa18_user_ticket",
							CryptoPrefs.getDecrypted(this, "pa18_user_ticket",
									""));
					nicknameRequest.post(ApiUrls.getUserInfoUrl, nikrchest,
							new ResponseCallback(this));
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			// 刷新投保人列表
			applicatRequest = new ListLoader<ApplicatInfo>(applicatHandler,
					loadingDialog7, this);
			RequestParams params = new RequestParams();
			params.put("pa18_user_ticket",
					CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
			applicatRequest.requestList(ApiUrls.queryApplicationUrl, params,
					savedApplicatList, ApplicatInfo.class);
		}

		// Avatar loading is limited to 150×150 pixels.
		if (this.bitmapLoader == null) {
			this.bitmapLoader = FinalBitmap.create(this);
			bitmapLoader.configBitmapMaxHeight(150);
			bitmapLoader.configBitmapMaxWidth(150);
		}
	}

	// 调用相机返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 0 is the gallery picker, 1 the camera and 2 the crop screen. Both 0 and 1
		// lead into cropImage, which in turn returns as 2.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				Uri uri2 = data.getData();
				cropImage(uri2);
			}
			if (requestCode == 1) {
				// The camera writes to the file given in takePhoto, so the URI is rebuilt from
				// photoFileName rather than read from data.
				Uri uri2 = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory() + "/" + photoFileName));
				cropImage(uri2);
			}
			if (requestCode == 2) {
				// The crop screen returns the bitmap inline because cropImage sets return-data.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					smallAvatarView.setImageBitmap(photo);

					// The cropped avatar is written as JPEG at quality 100 to
					// InsuranceShop/upload.jpg under external storage, replacing any earlier file.
					String root = Environment.getExternalStorageDirectory()
							+ File.separator + "InsuranceShop/upload.jpg";
					File f = new File(root);
					if (f.exists()) {
						f.delete();
					}
					try {
						FileOutputStream out = new FileOutputStream(f);
						photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Upload starts only if the file now exists, so a failed write shows no
					// progress dialog.
					if (new File(Environment.getExternalStorageDirectory()
							+ File.separator + "InsuranceShop/upload.jpg")
							.exists()) {
						progressDialog = ProgressDialog.show(this, null,
								"正在上传图片，请稍候...");
						new Thread(uploadRunnable).start();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks for a 1:1 crop scaled to 250×250 pixels and returned inline. Any open popup is then
	 * dismissed and cleared.
	 */
	private void cropImage(Uri uri) {// 调用系统照片裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	private PopupWindow popupWindow;

	// 从相册选择图片
	static void pickFromGallery(PersonActivity activity) {
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, null), 0);
	}

	// 调用相机拍照
	static void takePhoto(PersonActivity activity) {
		// Fixed name, so each photo overwrites the previous temp.jpg in the external storage root.
		activity.photoFileName = "temp.jpg";
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), activity.photoFileName)));
		activity.startActivityForResult(intent, 1);
	}

	// 显示省份列表
	static {
		provinces.add(new Provinces("110000", "北京市"));
		provinces.add(new Provinces("310000", "上海市"));
		provinces.add(new Provinces("440000", "广东省"));
		provinces.add(new Provinces("320000", "江苏省"));
		provinces.add(new Provinces("330000", "浙江省"));
		provinces.add(new Provinces("370000", "山东省"));
		provinces.add(new Provinces("420000", "湖北省"));
		provinces.add(new Provinces("350000", "福建省"));
		provinces.add(new Provinces("210000", "辽宁省"));
		provinces.add(new Provinces("510000", "四川省"));
		provinces.add(new Provinces("120000", "天津市"));
		provinces.add(new Provinces("500000", "重庆市"));
		provinces.add(new Provinces("610000", "陕西省"));
		provinces.add(new Provinces("410000", "河南省"));
		provinces.add(new Provinces("130000", "河北省"));
		provinces.add(new Provinces("430000", "湖南省"));
		provinces.add(new Provinces("530000", "云南省"));
		provinces.add(new Provinces("220000", "吉林省"));
		provinces.add(new Provinces("140000", "山西省"));
		provinces.add(new Provinces("340000", "安徽省"));
		provinces.add(new Provinces("520000", "贵州省"));
		provinces.add(new Provinces("360000", "江西省"));
		provinces.add(new Provinces("630000", "青海省"));
		provinces.add(new Provinces("230000", "黑龙江省"));
		provinces.add(new Provinces("150000", "内蒙古自治区"));
		provinces.add(new Provinces("450000", "广西壮族自治区"));
		provinces.add(new Provinces("650000", "新疆维吾尔自治区"));
		provinces.add(new Provinces("640000", "宁夏回族自治区"));
		provinces.add(new Provinces("460000", "海南省"));
		provinces.add(new Provinces("620000", "甘肃省"));
		provinces.add(new Provinces("540000", "西藏自治区"));
	}

	// 填充省份下拉框，并选中已保存的省份
	static void showProvinces(PersonActivity activity) {
		ArrayAdapter<Provinces> adapter = new ArrayAdapter<Provinces>(activity,
				android.R.layout.simple_spinner_item, provinces);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		activity.provinceSpinner.setAdapter(adapter);
		int size = provinces.size();
		for (int i = 0; i < size; i++) {
			if (provinces.get(i).getCode().equals(activity.liveProvinceCode)) {
				activity.provinceSpinner.setSelection(i, true);
				activity.selectedProvinceCode = activity.liveProvinceCode;
				new Thread(new CityLoadTask(activity)).start();
			}
		}
		// The item listener is attached only after the programmatic selection.
		activity.provinceSpinner
				.setOnItemSelectedListener(new ProvinceSelectListener(activity));
	}

	// 解析城市列表，填充城市下拉框并选中已保存的城市
	static void showCities(PersonActivity activity, String json) {
		try {
			JSONArray array = new JSONArray(json);
			activity.cityCodes = new String[array.length()];
			activity.cityNames = new String[array.length()];
			List<Provinces> cities = new ArrayList<Provinces>();
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				activity.cityCodes[i] = obj.getString("cityCode");
				activity.cityNames[i] = obj.getString("cityName");
				cities.add(i, new Provinces(activity.cityCodes[i],
						activity.cityNames[i]));
				Log.d("citycode", activity.cityCodes[i]);
			}
			ArrayAdapter<Provinces> adapter = new ArrayAdapter<Provinces>(
					activity, android.R.layout.simple_spinner_item, cities);
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			activity.citySpinner.setAdapter(adapter);
			int size = cities.size();
			for (int i = 0; i < size; i++) {
				// Selects the first city whose code equals the saved liveCityCode and copies it
				// into selectedCityCode; without a match selectedCityCode keeps its old value.
				if (cities.get(i).getCode().equals(activity.liveCityCode)) {
					activity.citySpinner.setSelection(i, true);
					activity.selectedCityCode = activity.liveCityCode;
					break;
				}
			}
			activity.citySpinner
					.setOnItemSelectedListener(new ProvinceItemListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.touxiang:// 头像

			new AlertDialog.Builder(this).setItems(photoChoices,
					new ChoiceDialogListener(this)).show();

			break;
		// saveForm runs first so policy.txt matches the form before it is read back. Switching the
		// toggle on needs name, ID number, mobile and email all non-empty in that file, while
		// switching it off is always allowed. The final saveForm rewrites the file, because
		// saveForm reads "ischecked" from preferences and so records the new state.
		case R.id.password_select: {
			saveForm();

			if (!passwordSelectView.isSelected()) {
				if (policyFile == null)
					policyFile = new File(
							new StringBuilder(FileUtils.rootDir)
									.append(File.separator).append("policy.txt")
									.toString());
				String json2 = FileUtils.readFile(policyFile.getPath());
				if (json2 != null && !"".equals(json2)) {
					loadPolicy(json2);
				}
				if (personName != null && personName.length() > 0
						&& personIdNo != null && personIdNo.length() > 0
						&& personMobile != null && personMobile.length() > 0
						&& personMail != null && personMail.length() > 0) {
					passwordSelectView.setSelected(passwordSelectView
							.isSelected() ? false : true);
					settingsEditor.putBoolean("ischecked",
							passwordSelectView.isSelected());
					settingsEditor.commit();

				} else {
					Toast.makeText(this, "请先完善您的个人信息", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				passwordSelectView.setSelected(passwordSelectView.isSelected() ? false
						: true);
				settingsEditor.putBoolean("ischecked",
						passwordSelectView.isSelected());
				settingsEditor.commit();
			}
			saveForm();
		}
			break;

		}
	}

	/**
	 * Reads the keys in order. A missing key throws, so the fields before it are updated and the
	 * rest keep their old values, and the exception is only logged.
	 */
	final void loadPolicy(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			liveProvinceCode = obj.getString("liveProvinceCode");
			liveCityCode = obj.getString("liveCityCode");
			personName = obj.getString("name");
			personIdNo = obj.getString("idNo");
			personMobile = obj.getString("mobilePhone");
			personAddress = obj.getString("address");
			personMail = obj.getString("mailNo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 将投保人信息写入本地文件
	static void writePolicy(PersonActivity activity, ApplicatInfo info) {
		String phone = activity.getSharedPreferences("setting", 0).getString(
				"phone", "");
		FileUtils.writeFile(
				new File(FileUtils.rootDir + File.separator + "policy.txt")
						.getPath(),
				"{\"name\":" + JSONObject.quote(String.valueOf(info.getName())) + ",\"idNo\":"
						+ JSONObject.quote(String.valueOf(info.getIdNo())) + ",\"mailNo\":"
						+ JSONObject.quote(String.valueOf(info.getEmail())) + ",\"mobilePhone\":\"" + phone
						+ "\",\"idType\":\"01\",\"gender\":\""
						+ info.getGender() + "\",\"birthDate\":\""
						+ info.getBirthDate()
						+ "\",\"address\":\"\",\"liveProvinceCode\":"
						+ info.getLiveProvinceCode() + ",\"liveCityCode\":"
						+ info.getLiveCityCode() + ",\"defaultApplication\":"
						+ activity.isDefaultApplication + "}");
	}

	// 检查输入后保存个人信息
	static void checkAndSave(PersonActivity activity) {
		// The conditions are joined by ||, so any one non-empty field out of nickname, name, ID,
		// email and phone is enough to call saveForm and show "保存成功", even if saveForm then
		// rejects the input.
		if (activity.nickNameEdit.getText().toString() != null
				&& activity.nickNameEdit.getText().toString().length() > 0
				|| activity.nameEdit.getText().toString() != null
				&& activity.nameEdit.getText().toString().length() > 0
				|| activity.idCardEdit.getText().toString() != null
				&& activity.idCardEdit.getText().toString().length() > 0
				|| activity.mailEdit.getText().toString() != null
				&& activity.mailEdit.getText().toString().length() > 0
				|| phoneEdit.getText().toString() != null
				&& phoneEdit.getText().toString().length() > 0) {
			activity.saveForm();
			Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "请补齐信息", Toast.LENGTH_SHORT).show();
		}
	}

	// 解析保存昵称的返回结果
	static void parseSaveResult(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			int code = obj.optInt("code");
			obj.getString("message");
			switch (code) {
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 保存个人信息到本地文件

	final void saveForm() {
		String name = nameEdit.getText().toString().trim();
		String email = mailEdit.getText().toString().trim();
		String idNo = idCardEdit.getText().toString().trim();
		String mobile = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();

		// The default flag is read from preferences rather than from isDefaultApplication, so it
		// picks up a toggle committed just before this call.
		boolean isDefault = settings.getBoolean("ischecked", false);
		String isDefaultContext = String.valueOf(isDefault);

		// When validateIdCard reports a problem, its message is shown and nothing is written.
		if (idNo.length() > 0) {
			String msg = IdCardUtils.validateIdCard(idNo);
			if (msg != "") {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// A non-empty name must be all Chinese or all letters; a mixed name or a malformed email
		// stops the save after a toast.
		if (name.length() > 0 && !AppHelper.isChineseOnly(name)
				&& !AppHelper.isAlphabetic(name)) {
			Toast.makeText(this, "请输入全中文或全字母的姓名", Toast.LENGTH_SHORT).show();

		} else if (email.length() > 0 && !AppHelper.isEmail(email)) {
			Toast.makeText(this, "电子邮箱格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			String gender = "F";
			String birthDate = "";
			// Assumes an ID of at least 17 characters: the 17th sets the gender (odd means M,
			// otherwise the default F) and characters 7 to 14 give the birth date. For example,
			// characters 7 to 14 of 19900307 give 1990-03-07, and a 17th character of 3 gives M.
			if (idNo.length() > 0) {
				int a = Integer.parseInt(idNo.substring(16, 17));
				if (a % 2 == 1)
					gender = "M";
				String y = idNo.substring(6, 10);
				String m = idNo.substring(10, 12);
				String d = idNo.substring(12, 14);
				birthDate = new StringBuilder(y).append("-").append(m)
						.append("-").append(d).toString();
			}

			// Free-text fields go through JSONObject.quote, so quotes in user input can't break
			// the file. The codes are appended raw, and a null code becomes a JSON null.
			File policyFile = new File(new StringBuilder(FileUtils.rootDir)
					.append(File.separator).append("policy.txt").toString());
			FileUtils
					.writeFile(
							policyFile.getPath(),
							new StringBuilder("{").append("\"name\":")
									.append(JSONObject.quote(name)).append(",")
									.append("\"idNo\":")
									.append(JSONObject.quote(idNo)).append(",")
									.append("\"mobilePhone\":")
									.append(JSONObject.quote(mobile)).append(",")
									.append("\"mailNo\":")
									.append(JSONObject.quote(email)).append(",")
									.append("\"idType\":").append("\"")
									.append("01").append("\",")
									.append("\"gender\":").append("\"")
									.append(gender).append("\",")
									.append("\"birthDate\":").append("\"")
									.append(birthDate).append("\",")
									.append("\"address\":")
									.append(JSONObject.quote(address)).append(",")
									.append("\"liveProvinceCode\":")
									.append(selectedProvinceCode).append(",")
									.append("\"liveCityCode\":")
									.append(selectedCityCode).append(",")
									.append("\"defaultApplication\":")
									.append(isDefaultContext).append("}")
									.toString());

			// The local file is written first; the nickname request is sent only when the nickname
			// is non-empty and a network is available.
			String nickName = nickNameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(nickName) || nickName == null)
				return;

			else {
				try {
					if (AppHelper.isNetworkAvailable(this)) {

						RequestParams params = new RequestParams();
						params.put("pa18_user_ticket", CryptoPrefs
								.getDecrypted(this, "pa18_user_ticket", ""));
						params.put("nickName", nickName);

						FinalHttp request = new FinalHttp();
						request.get(ApiUrls.saveUserInfoUrl, params,
								new ResponseCallbackAlt(this));// 保存昵称

					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	// 解析用户昵称和头像
	static void parseUserInfo(PersonActivity activity, String json) {
		try {
			int i = 0;
			JSONObject obj = new JSONObject(json);
			int code = obj.optInt("code");
			obj.getString("message");
			switch (code) {
			case 0: {
				JSONArray result = obj.getJSONArray("result");
				if (result != null && result.length() > 0) {
					for (; i < result.length(); i++) {
						JSONObject item = result.getJSONObject(i);
						NickBean bean = new NickBean();
						bean.setNickName(item.getString("nickName"));
						bean.setImageUrl(item.getString("imageUrl"));
						if ("null".equals(bean.getNickName())) {
							activity.nickNameEdit.setText("");
							Toast.makeText(activity, "您还没有设置昵称",
									Toast.LENGTH_SHORT).show();
						} else {
							activity.nickNameEdit.setText(bean.getNickName());
						}
						if ("null".equals(bean.getImageUrl())) {
							Toast.makeText(activity, "你还没有设置头像",
									Toast.LENGTH_SHORT).show();
							activity.smallAvatarView
									.setImageResource(R.drawable.persontouxiang);
						} else {
							String imagePath = bean.getImageUrl().substring(1,
									bean.getImageUrl().length());
							activity.bitmapLoader.display(activity.smallAvatarView,
									ServerConfig.imageBaseUrl + imagePath);
						}
					}
				}
				break;
			}
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static void markInitialized(PersonActivity activity) {
		activity.initialized = true;
	}

	// 提交投保人信息
	static void submitApplicant(PersonActivity activity) {
		String idNo = activity.idCardEdit.getText().toString().trim();
		if (idNo.length() > 0) {
			String msg = IdCardUtils.validateIdCard(idNo);
			if (msg != "") {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (idNo.length() == 0) {
			Toast.makeText(activity, "请补齐信息", Toast.LENGTH_SHORT).show();
			return;
		}
		int genderDigit = Integer.parseInt(idNo.substring(idNo.length() - 2,
				idNo.length() - 1));
		String gender = null;
		if (genderDigit % 2 == 0) {
			gender = "F";
		} else if (genderDigit % 2 == 1) {
			gender = "M";
		}
		String birthDate = idNo.substring(6, 10) + "-"
				+ idNo.substring(10, 12) + "-" + idNo.substring(12, 14);
		activity.applicatRequest = new ListLoader<ApplicatInfo>(
				activity.personInfoHandler, activity.loadingDialog7, activity);
		RequestParams params = new RequestParams();
		params.put("name", activity.nameEdit.getText().toString().trim());
		params.put("idType", "01");
		params.put("idNo", activity.idCardEdit.getText().toString().trim());
		params.put("gender", gender);
		params.put("birthDate", birthDate);
		params.put("mobilePhone", phoneEdit.getText().toString().trim());
		params.put("pa18_user_ticket",
				CryptoPrefs.getDecrypted(activity, "pa18_user_ticket", ""));
		params.put("liveProvinceName", activity.provinceSpinner
				.getSelectedItem().toString());
		params.put("liveCityName", activity.citySpinner.getSelectedItem()
				.toString());
		params.put("liveProvinceCode", activity.selectedProvinceCode);
		params.put("liveCityCode", activity.selectedCityCode);
		params.put("email", activity.mailEdit.getText().toString().trim());
		activity.applicatRequest.requestList(ApiUrls.addOrUpdateApplicantUrl,
				params, activity.applicatList, ApplicatInfo.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("PersonActivity", "onDestroy()");
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {

		// Positive x means the finger moved right. For example, from (100,300) to (400,350) at 800
		// px/s gives x=300 and y=50, which passes all three tests and closes the screen. Any
		// leftward swipe has negative x and never does.
		float x = arg1.getX() - arg0.getX();
		float y = arg1.getY() - arg0.getY();

		int xDistance = (int) x;
		float xVelocity = Math.abs(arg2);

		if (xDistance > minFlingDistance && xVelocity > minFlingVelocity
				&& Math.abs(x) > Math.abs(y)) {
			finish();
			// Slides the screen out to the right; onBackPressed uses a different slide-out
			// animation.
			overridePendingTransition(0, R.anim.base_slide_right_out_new);
			finishedByFling = true;
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Fetches the cities of one province for a fixed product code with a 30-second timeout (1000 ×
	 * 30 ms). The reply is handled by ProgressAjaxCallback.
	 */
	public final void loadCities(String provinceCode) {
		if (AppHelper.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("provinceCode", provinceCode);
			params.put("productCode", "MPAY006");

			FinalHttp request = new FinalHttp();
			request.configTimeout(1000 * 30);
			request.get(ApiUrls.cityNoFlowUrl, params,
					new ProgressAjaxCallback(this));
		} else {
			// called on CityLoadTask's thread: the toast goes to the main thread
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(PersonActivity.this, R.string.err_networking,
							Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * Holds one city's code and name. The private constructor means only PersonActivity can create
	 * it, and as a non-static inner class each instance keeps a reference to its activity.
	 */
	class cityData implements Serializable {
		private String cityCode;
		private String cityName;

		private cityData() {
		}
	}
}
