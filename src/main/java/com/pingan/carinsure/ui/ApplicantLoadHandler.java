/*
 * Fills PersonActivity's form from its saved applicant list when message 0 arrives on the
 * handler's thread. For each entry it reads policy.txt under FileUtils.rootDir and passes the text
 * to loadPolicy. It then copies the name, ID number, email, mobile and live province and city
 * codes into the activity and calls writePolicy with that entry. After the loop, showProvinces is
 * called.
 */
package com.pingan.carinsure.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.pingan.carinsure.bean.ApplicatInfo;
import com.pingan.carinsure.util.FileUtils;

import java.io.File;

final class ApplicantLoadHandler extends Handler {
   final PersonActivity activity;

   ApplicantLoadHandler(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      int msgType = msg.what;
      // The count is read before the switch. An empty list skips the loop, but showProvinces still
      // runs.
      int count = this.activity.savedApplicatList.size();
      switch(msgType) {
      case 0:
         // With several entries, each pass overwrites the last, so the final entry's values are
         // the ones left in the fields.
         for(int i = 0; i < count; ++i) {
            SharedPreferences prefs = this.activity.getSharedPreferences("setting", 0);
            prefs.getString("phone", "");
            StringBuilder path = new StringBuilder(String.valueOf(FileUtils.rootDir));
            path.append(File.separator).append("policy.txt");
            String filePath = (new File(path.toString())).getPath();
            String policy = FileUtils.readFile(filePath);
            this.activity.loadPolicy(policy);
            this.activity.nameEdit.setText(((ApplicatInfo)this.activity.savedApplicatList.get(i)).getName());
            this.activity.idCardEdit.setText(((ApplicatInfo)this.activity.savedApplicatList.get(i)).getIdNo());
            this.activity.mailEdit.setText(((ApplicatInfo)this.activity.savedApplicatList.get(i)).getEmail());
            this.activity.liveProvinceCode = ((ApplicatInfo)this.activity.savedApplicatList.get(i)).getLiveProvinceCode();
            this.activity.liveCityCode = ((ApplicatInfo)this.activity.savedApplicatList.get(i)).getLiveCityCode();
            PersonActivity.phoneEdit.setText(((ApplicatInfo)this.activity.savedApplicatList.get(i)).getMobilePhone());
            // The phone field stays disabled after loading, so the loaded mobile number cannot be
            // edited here.
            PersonActivity.phoneEdit.setEnabled(false);
            PersonActivity.writePolicy(this.activity, (ApplicatInfo)this.activity.savedApplicatList.get(i));
         }

         PersonActivity.showProvinces(this.activity);
      default:
      }
   }
}
