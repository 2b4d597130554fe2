/*
 * Checks the personal-info form and saves it to a local file. Name, ID number and phone must all
 * be non-empty, then pass the ID, name and mobile checks in that order; the first failure shows a
 * toast and stops. On success, gender and birth date are taken from the ID number and written with
 * the other fields as a JSON string to policy.txt under FileUtils.rootDir. After that the
 * menu-toggle broadcast is sent and the activity finishes.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.Toast;

import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.IdCardUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * 提交个人信息
 */
final class PersonInfoClickListener implements View.OnClickListener {

    final PersonImformationActivity activity;

    PersonInfoClickListener(PersonImformationActivity personImformationActivity) {
        activity = personImformationActivity;
    }

    @Override
    public final void onClick(View view) {
        // This test uses untrimmed text, so whitespace-only input passes here; the name is caught
        // later by its trimmed length, and the address is never required.
        if (activity.nameEditText.getText().toString() != null && activity.nameEditText.getText().toString().length() > 0
                && activity.idCardEditText.getText().toString() != null && activity.idCardEditText.getText().toString().length() > 0
                && activity.phone.getText().toString() != null && activity.phone.getText().toString().length() > 0) {
            String name = activity.nameEditText.getText().toString().trim();
            String idcard = activity.idCardEditText.getText().toString().trim();
            String addressInput = activity.addressEditText.getText().toString().trim();
            String mobile = activity.phone.getText().toString().trim();
            String sex = "F";
            // Any result other than the empty string is treated as an error message and shown to
            // the user.
            String idCardValidateResult = IdCardUtils.validateIdCard(idcard);
            if (idCardValidateResult != "") {
                Toast.makeText(activity, idCardValidateResult, Toast.LENGTH_SHORT).show();
            } else if (name.length() == 0 || (!AppHelper.isChineseOnly(name) && !AppHelper.isAlphabetic(name))) {
                Toast.makeText(activity, "请输入全中文或全字母的姓名", Toast.LENGTH_SHORT).show();
            } else if (!AppHelper.isMobileNumber(mobile)) {
                Toast.makeText(activity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            } else {
                // The 17th character decides gender: an odd digit gives "M", an even one keeps
                // "F". The validated ID must have at least 17 characters with a digit there, or
                // substring or parseInt throws.
                if (Integer.parseInt(idcard.substring(16, 17)) % 2 == 1) {
                    sex = "M";
                }
                // Characters 6–13 form the date; for example, "19900307" in those positions gives
                // "1990-03-07".
                String birthday = idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-"
                        + idcard.substring(12, 14);
                File policyFile = new File(FileUtils.rootDir + File.separator + "policy.txt");
                // Only the address goes through JSONObject.quote; name, ID and mobile are inserted
                // raw between quotes after the checks above. idType is fixed at "01", and the
                // province and city codes are written unquoted.
                FileUtils.writeFile(policyFile.getPath(), "{" + "\"name\":" + "\"" + name + "\"," + "\"idNo\":" + "\""
                        + idcard + "\"," + "\"mobilePhone\":" + "\"" + mobile + "\"," + "\"idType\":" + "\""
                        + "01" + "\"," + "\"gender\":" + "\"" + sex + "\"," + "\"birthDate\":" + "\"" + birthday + "\","
                        + "\"address\":" + JSONObject.quote(addressInput) + "," + "\"liveProvinceCode\":"
                        + activity.selectedProvinceCode + "," + "\"liveCityCode\":" + activity.selectedCityCode + "}");
                // The broadcast goes out before finish so it is sent while the activity is still
                // active.
                activity.sendMenuToggleBroadcast();
                activity.finish();
            }
        } else {
            Toast.makeText(activity, "请补齐信息", Toast.LENGTH_SHORT).show();
        }
    }
}
