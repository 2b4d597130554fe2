/*
 * Drives phone registration through a chain of form posts made with FinalHttp, each handing its
 * response to a callback constructed with this activity. onCreate posts to loginSignParamUrl. The
 * get-code tap checks the picture code at checkValidCodeUrl, and the register button validates the
 * SMS code at validateShortMessageOutUrl. The static helpers requestPicCode, sendSmsCode,
 * requestTicket and submitRegister read their values from the activity's package-private fields.
 * So appId, validCodeId and signature must hold values before the helper that sends them runs.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.view.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class OrdinaryRegisterActivity extends BaseActivity implements View.OnClickListener {

	EditText phoneEdit;
	String validCodeId;

	ImageView deletePhoneButton;

	EditText activeCodeEdit;
	TextView getCodeView;
	ImageView confirmPwdView;

	private EditText pwdEdit;

	private RelativeLayout picCodeLayout;

	private Button registerButton;

	private TextWatcher activeCodeWatcher = new RegisterTextWatcher(this);

	EditText picCodeEdit;

	ImageView picCodeImage;

	boolean flag = false;

	LoadingDialog loadingDialog;

    /**
     * Nothing in this class assigns these. The static helpers read appId and signature at the
     * moment they are called.
     */
    String appId, sessionToken, ticket, vcodeId,signature;

	static final String TAG = OrdinaryRegisterActivity.class.getName();

	Handler handler = new RegisterHandler(this);

	// 用appId请求图片验证码
	static void requestPicCode(OrdinaryRegisterActivity activity) {
		// Each helper builds a fresh FinalHttp client and parameter set for every request.
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("appId", activity.appId);
		http.post(ApiUrls.urlVcodeUrl, params, new PicCodeCallback(activity));
	}

	// 发送短信验证码
	static void sendSmsCode(OrdinaryRegisterActivity activity) {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Phone and picture code are trimmed of surrounding spaces before sending.
		params.put("mobileNo", activity.phoneEdit.getText().toString().trim());
		params.put("vcodeVer", "2");
		params.put("validTime", "1");
		params.put("callBack", "");
		params.put("validCode", activity.picCodeEdit.getText().toString().trim());
		params.put("validCodeId", activity.validCodeId);
		params.put("needVcode", "1");
		http.post(ApiUrls.sendShortMessageOutUrl, params, new SendSmsCallback(activity));
	}

	static void requestTicket(OrdinaryRegisterActivity activity) {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("appID", activity.appId);
		http.post(ApiUrls.paramSignUrl, params, new RegisterTicketCallback(activity));
	}

	// 提交注册
	static void submitRegister(OrdinaryRegisterActivity activity) {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("type", "1");
		params.put("appId", activity.appId);
		params.put("signature", activity.signature);
		// Fixed strings and empty values are sent as they stand. Only appId, signature, the
		// password and validCodeId vary from call to call.
		params.put("registerKeyStr", "FCMMREGISTER#EMPTY#TOATOPIC");
		// The password is sent exactly as typed, without the trimming applied to the phone and
		// code fields.
		params.put("loginPwd", activity.pwdEdit.getText().toString());
		params.put("loginPwdBank", "");
		params.put("timestamp", "");
		params.put("validTime", "1");
		params.put("validCodeId", activity.validCodeId);
		params.put("vcodeVer", "2");
		params.put("ptag", "");
		params.put("regResource", "");
		params.put("customerType", "4");
		params.put("FCMM_CORE_SEND_SHORT_MESSAGE_CODE_ID_KEY_", "");
		params.put("checkData", "");
		http.post(ApiUrls.publicRegisterUrl, params, new RegisterCallback(activity));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delRegisterPhone:
			phoneEdit.setText("");
			break;
		case R.id.getCode:

			FinalHttp request = new FinalHttp();
			AjaxParams params = new AjaxParams();
			// Sends the typed picture code with validCodeId for checking; GetCodeCallback receives
			// the reply.
			params.put("validCode", picCodeEdit.getText().toString().trim());
			params.put("validCodeId", validCodeId);
			params.put("callback", "");

			request.post(ApiUrls.checkValidCodeUrl, params, new GetCodeCallback(this));
			break;
		case R.id.btnReg:
			FinalHttp common = new FinalHttp();
			AjaxParams data = new AjaxParams();
			data.put("mobileNo", phoneEdit.getText().toString().trim());
			data.put("validTime", "1");
			data.put("callBack", "");
			// In this handler the register button only posts this SMS-code validation for the
			// trimmed phone number. Any further step is left to ActiveRegisterCallback.
			data.put("activeNo", activeCodeEdit.getText().toString().trim());
			common.post(ApiUrls.validateShortMessageOutUrl, data, new ActiveRegisterCallback(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // getParent() is the hosting activity when this one runs embedded, as in
        // OrdinaryActionTabActivity's register tab, so the dialog is built on that host. A
        // standalone activity gets null here.
        loadingDialog = new LoadingDialog(getParent());

        phoneEdit = (EditText) findViewById(R.id.etPhone);
        deletePhoneButton = (ImageView) findViewById(R.id.delRegisterPhone);

		activeCodeEdit = (EditText) findViewById(R.id.etTretieveCode);
        getCodeView = (TextView) findViewById(R.id.getCode);

		confirmPwdView = (ImageView) findViewById(R.id.confirmRetrievePwd);

		activeCodeEdit.addTextChangedListener(activeCodeWatcher);
		activeCodeEdit.setOnFocusChangeListener(new ActiveCodeFocusListener(this));

        picCodeLayout = (RelativeLayout) findViewById(R.id.ordinaryRelPic);
        picCodeImage = (ImageView) findViewById(R.id.ordinaryPicCode);
        picCodeEdit = (EditText) findViewById(R.id.ordinaryEtCode);

		getCodeView.setOnClickListener(this);

		deletePhoneButton.setOnClickListener(this);
		confirmPwdView.setOnClickListener(this);

		pwdEdit = (EditText) findViewById(R.id.etOrdinaryPwd);

        registerButton = (Button) findViewById(R.id.btnReg);
		registerButton.setOnClickListener(this);

		FinalHttp user = new FinalHttp();
		AjaxParams userParam = new AjaxParams();
		userParam.put("actionSource", "mobile-wap");
		userParam.put("actionType", "mobile");
		userParam.put("type", "1");
		// First request made on opening the screen; InitRequestCallback receives the result.
		user.post(ApiUrls.loginSignParamUrl, userParam, new InitRequestCallback(this));

	}

}
