/*
 * Callbacks the host implements to follow hybrid app work. Download, install, update, file copying
 * and md5 checks each have start, fail and complete events, plus an info refresh and a request to
 * update the frame itself. Console.setHybridFrameObserver registers the observer as the
 * OverController Prompter and behind HFInfoHandler, which calls every method declared here except
 * launch_Completed and launch_Failed. installAtion_Started and installAtion_Failed receive only
 * the app id.
 */
package com.valvabex.hybridframe;

import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.OverController.Prompter;

public interface HybridFrameObserver extends Prompter {

	public void download_Started(HybridAppInfo appInfo);

	public void download_Failed(HybridAppInfo appInfo);

	public void download_Completed(HybridAppInfo appInfo);

	public void installAtion_Started(String appId);

	public void installAtion_Failed(String appId);

	public void installAtion_Completed(HybridAppInfo appInfo);

	public void updateAtion_Started(HybridAppInfo appInfo);

	public void updateAtion_Failed(HybridAppInfo appInfo);

	public void updateAtion_Completed(HybridAppInfo appInfo);

	public void md5Checking_Started(HybridAppInfo appInfo);

	public void md5Checking_Completed(HybridAppInfo appInfo);

	public void md5Checking_Failed(HybridAppInfo appInfo);

	public void installFiles_Start(HybridAppInfo appInfo);

	public void installFiles_Failed(HybridAppInfo appInfo);

	public void installFiles_Completed(HybridAppInfo appInfo);

	public void updateFiles_Start(HybridAppInfo appInfo);

	public void updateFiles_Failed(HybridAppInfo appInfo);

	public void updateFiles_Completed(HybridAppInfo appInfo);

	public void appInfoUpdated(HybridAppInfo appInfo);

	public void needUpdateHybridFrame(HybridAppInfo appInfo);

	public void launch_Completed();// 启动正常

	public void launch_Failed();// 启动发生错误

}
