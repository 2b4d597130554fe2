/*
 * Turns the applicant list that MineFragment has loaded into a JSON record in policy.txt under
 * FileUtils.rootDir, the file MineFragment.onStart later parses to rate profile completeness. It
 * acts only on what 0 and reads fragment.applicants as it stands when the message arrives.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.pingan.carinsure.bean.ApplicatInfo;
import com.pingan.carinsure.util.FileUtils;

import java.io.File;

import org.json.JSONObject;

final class ApplicantInfoHandler extends Handler {
	final MineFragment fragment;
    ApplicantInfoHandler(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg){
        super.handleMessage(msg);
        int what = msg.what; 
        // The size is read once, before the switch; with an empty list the loop writes nothing.
        int size = fragment.applicants.size();
        switch (what) {
            case 0:
                for (int i = 0; i < size; i++) {
                    ApplicatInfo applicantItem = fragment.applicants.get(i);
                    SharedPreferences settings = fragment.context.getSharedPreferences("setting", Activity.MODE_PRIVATE);
                    // The phone number comes from the "setting" preferences rather than from the
                    // applicant, and defaults to an empty string.
                    String mobilePhone = settings.getString("phone", "");
                    // The keys match what MineFragment.onStart reads back; idType is fixed at "01"
                    // and address is empty, while String.valueOf turns a null name, id number or
                    // email into the text "null" before quoting.
                    FileUtils.writeFile(new File(FileUtils.rootDir + File.separator + "policy.txt").getPath(), "{\"name\":" + JSONObject.quote(String.valueOf(applicantItem.getName())) + "," +
                    		"\"idNo\":" + JSONObject.quote(String.valueOf(applicantItem.getIdNo())) + "," + "\"mailNo\":" + JSONObject.quote(String.valueOf(applicantItem.getEmail())) + ",\"mobilePhone\":\"" + mobilePhone +
                    		"\",\"idType\":" + "\"" + "01" + "\"," + "\"gender\":" + "\"" + applicantItem.getGender() + "\"," + "\"birthDate\":" + "\"" + applicantItem.getBirthDate() +
                    		"\",\"address\":" + "\"\"," + "\"liveProvinceCode\":" + applicantItem.getLiveProvinceCode() + ",\"liveCityCode\":" + applicantItem.getLiveCityCode() +"}");
                }
               break;
            default:
              break;
        }
        
        
    }
}
