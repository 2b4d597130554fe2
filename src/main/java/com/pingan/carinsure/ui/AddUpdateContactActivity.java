/*
 * Form for adding a frequent contact or editing an existing one, chosen by the recommon_flag
 * extra; for an edit, onCreate fills the fields from the passed InsuredInfo and turns the ID-card
 * checks on only for type 1. The confirm click runs its checks in order: name, ID number, then
 * ID-card birth date and gender when validateId is set, then mobile number. The first failure
 * shows a toast and stops. Only when all pass does submitInsured post the form through a
 * ListLoader built with submitHandler. A rightward fling or the back key closes the screen with a
 * slide-out animation.
 */
package com.pingan.carinsure.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.InsuredInfo;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.IdCardUtils;
import com.pingan.carinsure.util.ListLoader;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.UserInfoRequest;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 此类描述的是：联系人添加
 */

public class AddUpdateContactActivity extends
		BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener,
		View.OnTouchListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_addcontact);
		InsuranceAppcation.getInstance().addActivity(this);

		hideTitleDivider();
		titleBar.leftBackListener(new CloseListener(this));
		// The flag extra is also the title, so callers must pass it, and getExtras() must not be
		// null here.
		flag = getIntent().getExtras().getString("flag");
		titleBar.setTitle(flag);
		// 证件件类型提示语
		numberTypeView = (TextView) findViewById(R.id.numberType);
		// 性别
		sexTypeView = (TextView) findViewById(R.id.sextype);
		// 姓名
		nameEdit = (EditText) findViewById(R.id.etName);
		// 证件id
		idNumberEdit = (EditText) findViewById(R.id.etNumberID);
		// 出生日期
		birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
		birthdayLayout.setOnClickListener(this);
		birthdayView = (TextView) findViewById(R.id.tvBirthday);
		// 手机号码
		phoneEdit = (EditText) findViewById(R.id.etPhone);
		// 确定按钮
		confirmButton = (Button) findViewById(R.id.btnConfirm);

		final Calendar calendar = Calendar.getInstance(); // 时间设置
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Today's date is shown first; for an edit the stored birth date replaces it a few lines
		// below.
		updateBirthdayText();

		// 获得上一个界面传过来的参数
		final Bundle featchBundle = getIntent().getExtras();
		// 如果是R.id.list这个值，表示往常联系人列表请求。
		switch (featchBundle.getInt("recommon_flag")) {
		// 增加常联系人 ：新增常联系人
		case R.id.addContact:

			// A new contact sends no insuredId.
			isNewContact = true;
			break;
		// 从常联系人列表：修改常联系人
		case R.id.list:
			isNewContact = false;
			TCAgent.onEvent(AddUpdateContactActivity.this,
					getString(R.string.eventID_commonInsure),
					getString(R.string.td_commonInsure_modify));

			final InsuredInfo u_insured = (InsuredInfo) featchBundle
					.getSerializable("insured_id");

			// The id is kept so submitInsured can include it in an edit request.
			insuredId = u_insured.getInsuredId();
			nameEdit.setText(u_insured.getName());
			idNumberEdit.setText(u_insured.getIdNo());

			birthdayView.setText(u_insured.getBirthDate());
			phoneEdit.setText(u_insured.getMobilePhone());
			gender = u_insured.getGender();
			// Any gender other than "M" shows as female; the value is sent unchanged and compared
			// with the ID-card gender digit.
			if (gender.equals("M")) {
				sexTypeView.setText("男");
			} else {
				sexTypeView.setText("女");
			}
			// The stored type is parsed as a number, so a code such as "01" becomes 1 and matches
			// case 1; non-numeric text would throw NumberFormatException.
			final int idType = Integer.parseInt(u_insured.getIdType());
			// Only the ID card type is checked against the birthday and gender.
			validateId = false;
			switch (idType) {
			// 身份证
			case 1:
				numberTypeView.setText(idTypeNames[0]);
				validateId = true;
				break;
			// 护照
			case 2:
				numberTypeView.setText(idTypeNames[1]);
				break;
			// 军官证
			case 3:
				numberTypeView.setText(idTypeNames[2]);
				break;
			// 港澳回乡证或台胞证
			case 6:
				numberTypeView.setText(idTypeNames[3]);
				break;
			case 99:
				numberTypeView.setText(idTypeNames[4]);
				break;
			default:
				break;

			}

			break;
		default:
			break;
		}
		// 证件类型
		findViewById(R.id.addcontact_layout_type).setOnClickListener(
				new AddContactIdTypeListener(this));
		// 性别选择！
		findViewById(R.id.addcontact_layout_4).setOnClickListener(
				new GenderClickListener(this));
		confirmButton.setOnClickListener(this);

		gestureDetector = new GestureDetector(this);
	}

	/**
	 * 此方法描述的是：更新出生日期
	 */

	final void updateBirthdayText() {

		// Month is zero-based, so 1 is added, and a single-digit month or day gets a leading zero:
		// year 1990, month 2, day 5 gives "1990-03-05". onCreateDialog and the ID check rely on
		// this fixed yyyy-MM-dd layout.
		birthdayView.setText(new StringBuilder().append(year).append("-")
				.append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
				.append("-").append((day < 10) ? "0" + day : day));

	}

	/**
	 * 此方法描述的是：提交联系人信息
	 */

	final void submitInsured() {
		insuredLoader = new ListLoader<InsuredInfo>(submitHandler,
				loadingDialog, this);

		final RequestParams params = new RequestParams();
		// 修改常联系人
		if (!isNewContact) {
			params.put("insuredId", insuredId);

		}
		params.put("name", nameEdit.getText().toString().trim());

		// The ID type is recovered from the displayed label; idTypeNames and idTypeCodes are
		// index-aligned, so the label at index 3 sends "06". A label matching none adds no idType.
		final String s = numberTypeView.getText().toString();
		if (s.equals(idTypeNames[0])) { // 证件类型
			params.put("idType", idTypeCodes[0]); // 身份证
		} else if (s.equals(idTypeNames[1])) {
			params.put("idType", idTypeCodes[1]); // 护照
		} else if (s.equals(idTypeNames[2])) {
			params.put("idType", idTypeCodes[2]);// 军官证
		} else if (s.equals(idTypeNames[3])) {
			params.put("idType", idTypeCodes[3]);// 港澳回乡证或台胞证
		} else if (s.equals(idTypeNames[4])) {
			params.put("idType", idTypeCodes[4]);
		}
		params.put("idNo", idNumberEdit.getText().toString());
		params.put("gender", gender);
		params.put("birthDate", birthdayView.getText().toString().trim());
		params.put("mobilePhone", phoneEdit.getText().toString().trim());
		// The login phone and ticket are read decrypted from CryptoPrefs, with empty strings as
		// the defaults.
		params.put("loginMobilePhone",
				CryptoPrefs.getDecrypted(this, "userName", ""));
		params.put("pa18_user_ticket",
				CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
		params.put("flag", "new");

		// The response is parsed into insuredList as InsuredInfo, and the loader reports to the
		// submitHandler it was built with.
		insuredLoader.requestList(ApiUrls.addUpdCommonInsuredUrl, params,
				insuredList, InsuredInfo.class);

	}

	/**
	 * Requests user info and sends the result to verifyHandler.
	 */
	static void startVerify(AddUpdateContactActivity activity) {
		new UserInfoRequest(activity, activity.verifyHandler).requestUserInfo();
	}

	@Override
	public void onClick(View v) {

		// 时间选择
		switch (v.getId()) {
		case R.id.birthday_layout:
			// The picker is opened by a message to datePickerHandler, not directly.
			datePickerHandler.sendEmptyMessage(0x00);
			break;
		case R.id.btnConfirm:
			boolean isValidation = false;
			// 验证姓名
			if (nameEdit.getText().toString().trim().length() <= 0) {
				Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
			}
			// 2-10个字符之间
			else if (nameEdit.getText().toString().trim().length() < 2
					|| nameEdit.getText().toString().trim().length() > 10) {
				Toast.makeText(this, "姓名长度只能在2-10字符之间",
						Toast.LENGTH_SHORT).show();
			} else {
				// 是否全部是汉字或者字符


                String addCardName = nameEdit.getText().toString().trim();
                int nameNum=addCardName.length();
                boolean nameFlag = true;
                for (int i = 0; i < nameNum; i++) {
                    // Each character is tested on its own, and a single illegal character is
                    // enough to reject the name.
                    if (IdCardUtils.isIllegalChar(String.valueOf(addCardName.charAt(i)))){
                        nameFlag = false;
                    }
                }
				if (!nameFlag) {
					Toast.makeText(this, "姓名只能包含汉字或字符", Toast.LENGTH_SHORT).show();
				}
				// 证件号码
				else {
					if (idNumberEdit.getText().toString().trim().length() <= 0) {
						Toast.makeText(this, "请输入您的证件号码", Toast.LENGTH_SHORT)
								.show();
					} else {

						// 验证身份证号码
						if (validateId) {
							final String idValidatestr = IdCardUtils.validateIdCard(idNumberEdit.getText().toString().trim());
							if (!idValidatestr.equals("")) {
								Toast.makeText(AddUpdateContactActivity.this,
										idValidatestr, Toast.LENGTH_SHORT)
										.show();
								// This break leaves the whole switch, so the phone check and
								// submit never run.
								break;
							}

							// 验证出生日期和身份证,gender
							final String date = birthdayView.getText().toString()
									.trim();
							// This runs only after validateIdCard returned an empty message. A
							// birth date of 1990-03-05 gives 19900305, which must equal characters
							// 6 to 13 of the ID number.
							final String birthdayString = date.replaceAll("-", "");

							// 身份证号码的出生日期
							final String idNoBirth = idNumberEdit.getText()
									.toString().trim()
									.substring(6, 14);
							// 出生日期和身份证里不一致
							if (!birthdayString.equals(idNoBirth)) {
								Toast.makeText(this, "出生日期与身份出生日期不符",
										Toast.LENGTH_SHORT).show();
								break;
							} else {
								// 验证性别
								final String idNo = idNumberEdit.getText()
										.toString().trim();
								// 身份证性别位
								final String genderID = idNo.substring(
										idNo.length() - 2,
										idNo.length() - 1);
								// 性别
								String idGender = null;
								// The gender digit is the second-to-last character: odd means "M",
								// even means "F". For example, an ID ending in "3X" reads 3 and
								// gives "M".
								if (Integer.parseInt(genderID) % 2 == 0) {
									idGender = "F";
								} else if (Integer.parseInt(genderID) % 2 == 1) {
									idGender = "M";

								}
								if (!gender.equals(idGender)) {
									Toast.makeText(this, "您的性别与身份证性别不符",
											Toast.LENGTH_SHORT).show();
									break;
								}
							}

						}
						// Reached when the ID number is non-empty and, if validateId is set, every
						// ID-card check has passed.
						isValidation = true;

					}

				}
				if (isValidation) {
					// 验证手机号
					if (phoneEdit.getText().toString().trim().length() <= 0) {
						Toast.makeText(this, "请输入您的手机号码", Toast.LENGTH_SHORT)
								.show();
					} else {
						final String phoneNO = phoneEdit.getText().toString()
								.trim();

						// The number must be 11 digits: a 1, then 3, 4, 5 or 8, then nine more
						// digits. For example, 13812345678 passes and 12812345678 fails.
						final Pattern p = Pattern
								.compile("^[1][3458][0-9]{9}$"); // 验证手机号
						final Matcher m = p.matcher(phoneNO);

						final boolean isMatch = m.matches();

						if (isMatch) {
							submitInsured();

						} else {
							Toast.makeText(this, "您输入的手机号码有误",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 此参数描述的是：日期选择
	 */
	private DateSetListener dateSetListener = new DateSetListener(this);

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// 获得出生日期,如果有年月日数据，强制显示！
			if (birthdayView.getText().toString().trim().length() > 0) {
				final String Birthdatestring = birthdayView.getText().toString()
						.trim();
				// A stored text of 1990-03-05 gives year 1990, month 2 and day 5, which only works
				// while the text keeps the yyyy-MM-dd layout.
				year = Integer.parseInt((String) Birthdatestring.subSequence(0,
						4));
				// 文本中的月份从1开始，日期选择器从0开始
				month = Integer.parseInt((String) Birthdatestring.subSequence(5,
						7)) - 1;
				day = Integer.parseInt((String) Birthdatestring.subSequence(8,
						10));
			}
			// Only id 1 builds a dialog; any other id returns null.
			dialog = new DatePickerDialog(this, dateSetListener, year, month,
					day);

		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// The platform builds the dialog only once per id, so each showing resets it here to the
		// current year, month and day fields.
		case 1:
			((DatePickerDialog) dialog).updateDate(year, month, day);

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * 证件类型
	 */
	TextView numberTypeView;
	/**
	 * 证件类型数组
	 */
	String[] idTypeNames = { "身份证", "护照", "军官证", "港澳回乡证或台胞证", "其他" };

	/**
	 * 证件类型
	 */
	private String[] idTypeCodes = { "01", "02", "03", "06", "99" };

	/**
	 * 性别
	 */
	TextView sexTypeView;

	String[] genderNames = { "男", "女" };

	/**
	 * Defaults to "M"; it is sent as the gender parameter and compared with the ID card.
	 */
	String gender = "M";

	boolean isNewContact = true;

	/**
	 * New contacts keep this true, so they always get the ID-card checks; editing sets it from the
	 * stored type.
	 */
	boolean validateId = true;

	/**
	 * 联系人姓名录入
	 */
	private EditText nameEdit;

	/**
	 * 证件号码录入
	 */
	private EditText idNumberEdit;

	/**
	 * 出生日期 :RelativeLayout
	 */
	private RelativeLayout birthdayLayout;

	/**
	 * 出生日期：textView
	 */
	private TextView birthdayView;

	/**
	 * 手机号码：EditText
	 */
	private EditText phoneEdit;

	/**
	 * 确定按钮：添加联系人｜编辑联系人
	 */
	private Button confirmButton;

	/**
	 * 上一界面传入的标题
	 */
	private String flag;

	// 修改的联系人ID
	private String insuredId = null;
	private ListLoader<InsuredInfo> insuredLoader;
	private ArrayList<InsuredInfo> insuredList = new ArrayList<InsuredInfo>();
	/**
	 * 滑动手指触发最短距离
	 */
	private int swipeMinDistance = 200;

	/**
	 * 滑动手指触发最小速度
	 */
	private int swipeMinVelocity = 100;

	/**
	 * 声明手势类
	 */
	private GestureDetector gestureDetector;

	/**
	 * 年
	 */
	int year;

	/**
	 * 月
	 */
	int month;

	/**
	 * 日
	 */
	int day;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		InsuranceAppcation.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	/**
	 * These handlers are created as fields and hold this activity, so they already exist before
	 * onCreate runs.
	 */
	Handler datePickerHandler = new AddContactHandler(this);
	/**
	 * 联系人提交时候
	 */

	Handler submitHandler = new AddUpdateContactHandler(this);
	Handler verifyHandler = new AddContactHandler2(this);

	// 滑动屏幕监听手势滑动
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return gestureDetector.onTouchEvent(event);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch reaches the gesture detector before normal dispatch, so a swipe works even
		// over the form's fields.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Closes only on a rightward fling longer than swipeMinDistance, faster than
		// swipeMinVelocity and more horizontal than vertical. For example, a fling from x 100 to x
		// 350 with a 40 px vertical drift closes the screen.
		if (e2.getX() - e1.getX() > swipeMinDistance
				&& Math.abs(velocityX) > swipeMinVelocity
				&& Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY()
						- e1.getY())) {
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out_new);
		}

		// Returns true for every fling, whether or not it closed the screen.
		return true;
	}
	

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
