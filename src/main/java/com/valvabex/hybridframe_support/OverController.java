/*
 * Installs, updates and gates the launch of packaged web apps kept in app-private folders, as a
 * single shared instance that a ManifestController calls back as its observer. A fresh install
 * asks the manifest controller for app info. Its success callback then downloads the install zip,
 * checks its MD5, unpacks it, checks each listed file, unpacks cordova.zip and moves the
 * downloaded manifest into the manifest folder. An update starts when nativeAppInfoUpdated reaches
 * disposeAppManifest; updateAppSilent then downloads an incremental zip and updateFiles unpacks,
 * verifies and swaps the manifest. Each step is reported as a Message whose what is one of the
 * status codes, sent to the handler given to setAppInfoUpdateHandler.
 */
package com.valvabex.hybridframe_support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestObserver;
import com.valvabex.hybridframe_support.download.DownLoadManager;
import com.valvabex.hybridframe_support.download.DownLoadManager.DownLoadListener;
import com.valvabex.hybridframe_support.tools.MD5Tools;
import com.valvabex.hybridframe_support.tools.NetCheckTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.zeroturnaround.zip.ZipUtil;

/**
 * Receives ManifestController callbacks through ManifestObserver; several of them start work on
 * new threads, so the fields below are read and written from more than one thread.
 */
public class OverController implements ManifestObserver{
	Context context;
	/**
	 * Held for the life of the process once getInstace builds it.
	 */
	static OverController mOverController;
	/**
	 * Server-side app list, replaced as a whole by appsInfoReady; reInstallApp searches it by app
	 * id, so before that callback arrives no reinstall can start.
	 */
	ArrayList<ManifestInfo> manifestInfos = new ArrayList<ManifestInfo>();
	/**
	 * Local app list, re-read after each install or update; getNativeAppsInfo reads the manifests
	 * again instead of returning this field.
	 */
	ArrayList<HybridAppInfo> nativeAppsInfo;
	ManifestController mMC;
	static int initNumber = 0;
	/**
	 * When this is null, sendMsg drops every status message, so install and update still run but
	 * report nothing.
	 */
	Handler appInfoUpdateHandler;
	/**
	 * One-shot slot: getStartApp hands the value back once and clears it.
	 */
	HybridAppInfo startApp;
	/**
	 * Values for Message.what: 1 reports fresh app info, codes from 101 to 114 cover install
	 * phases and codes from 121 to 129 cover update phases.
	 */
	public static final int HFAPPSERVICESTATUS_NONE=0;	
	public static final int HFAPPSERVICESTATUS_APPINFOUPDATE=1;
	public static final int HFAPPSERVICESTATUS_INSTALLATIONSTARTED=101;
	public static final int HFAPPSERVICESTATUS_INSTALLATIONCOMPLETED=102;
	public static final int HFAPPSERVICESTATUS_INSTALLATIONFAILED=103;
	public static final int HFAPPSERVICESTATUS_DOWNLOADSTARTED=104;
	public static final int HFAPPSERVICESTATUS_DOWNLOADCOMPLETED=105;
	public static final int HFAPPSERVICESTATUS_DOWNLOADFAILED=106;
	public static final int HFAPPSERVICESTATUS_INSTALLFILESSTART = 107;
	public static final int HFAPPSERVICESTATUS_INSTALLFILESCOMPLETED = 108;
	public static final int HFAPPSERVICESTATUS_INSTALLFILESFAILED = 109;
	public static final int HFAPPSERVICESTATUS_LAUNCHCOMPLETED = 110;
	public static final int HFAPPSERVICESTATUS_LAUNCHFAILED = 111;
	public static final int HFAPPSERVICESTATUS_MD5CHECKINGSTARTED = 112;
	public static final int HFAPPSERVICESTATUS_MD5CHECKINGCOMPLETED = 113;
	public static final int HFAPPSERVICESTATUS_MD5CHECKINGFAILED = 114;
	public static final int HFAPPSERVICESTATUS_UPDATEATIONSTARTED = 121;
	public static final int HFAPPSERVICESTATUS_UPDATEATIONCOMPLETED=122;
	public static final int HFAPPSERVICESTATUS_UPDATEATIONFAILED=123;
	public static final int HFAPPSERVICESTATUS_UPDATEFILESSTART = 127;
	public static final int HFAPPSERVICESTATUS_UPDATEFILESCOMPLETED = 128;
	public static final int HFAPPSERVICESTATUS_UPDATEFILESFAILED = 129;
	//重试次数
	public static final int UPDATETIMES = 2;
	Prompter mPrompter;
	/**
	 * Name of the SharedPreferences file; KEY below is the entry inside it that holds the JSON
	 * array of paths.
	 */
	public static final String DELETEFILENAME = "deleteList";
	/**
	 * Return values of isCanStart, which fixApp takes as its fixStatus.
	 */
	public static final int STARTSUCCESS = 0;
	/**
	 * 由于服务器原因不能启动
	 */
	public static final int STARTFAIL_OFFLINE = 1;
	/**
	 * 由于版本原因不能启动
	 */
	public static final int STARTFAIL_COMPULSIVELY_UPDATE = 2;
	public static final long FRAMEWORKVERSION = 20150205;

	/**
	 * Ids of apps whose update the user asked for through updateAppObvious; disposeAppManifest or
	 * downloadManifestError removes the id again.
	 */
	ArrayList<String> obviousApps = new ArrayList<String>();
	DownLoadManager mDownLoadManager;
	private void initConfig() {
		configManager = new ConfigManager();
	}
	/**
	 * The server fetch and update check run on a background thread, in that order, while the local
	 * manifests are read and RemoveAppChecker runs on the calling thread. The two may overlap. The
	 * download manager's flag is true when the log level is below 6.
	 */
	private OverController (Context context) {
		this.initConfig();
		this.context = context;
		this.mMC = new ManifestController(this);
		mDownLoadManager = DownLoadManager.getDownLoadManager(this.context.getApplicationContext(), (LOG.getLogLevel() < 6));
		// Default prompter; setOfflinePrompter replaces both of its callbacks at once.
		mPrompter = new Prompter(){
			@Override
			public void appOffline(Context mContext,HybridAppInfo appInfo) {
				Toast.makeText(mContext, appInfo.NetAppInfo.getMessage(), Toast.LENGTH_LONG).show();
			}
			@Override
			public void compulsivelyUpdate(final Context mContext,final HybridAppInfo appInfo) {
				// Updates at once when the server allows upgrades on any network or Wi-Fi is
				// active. Otherwise it asks first, but only if the context is an Activity; with
				// any other context nothing happens.
				if(appInfo.NetAppInfo.upgradeInAnytime() || NetCheckTools.isWifiActive(mContext)) {
					updateAppObvious(appInfo);
					return;
				}
				if (mContext instanceof Activity) {
					OnClickListener ocl = new OnClickListener(){
						public void onClick(DialogInterface paramDialogInterface, int paramInt) {
							updateAppObvious(appInfo);
						}
					};
					// Cancelling or pressing the negative button only closes the dialog, because
					// both listeners passed here are null.
					showDialog((Activity) mContext, "当前不在wifi环境下，是否更新", "启动失败，" + appInfo.NetAppInfo.getMessage(), "更新", ocl,null);
				}
			}
		};
		new Thread(){
			public void run() {
				getAppsInfoFromServer();
				checkAppsUpdate();
			};
		}.start();
		nativeAppsInfo = mMC.getNativeManifest(this.context, true);
		
		RemoveAppChecker.removeApps(this.context, this.configManager.getAppModel());
	}
	/**
	 * Appends the old manifest path to the JSON array kept under KEY. For example "[]" becomes a
	 * one-element array holding the path to appId + versionsNow + ".config", which is the name
	 * installManifest gives the file. If the stored text is not valid JSON, nothing is written.
	 */
	private void addDeleteTask(HybridAppInfo appInfo){
		SharedPreferences sp = context.getSharedPreferences(DELETEFILENAME, Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		String filesJson = sp.getString(KEY, "[]");
		JSONArray jsons = null;
		try {
			jsons = new JSONArray(filesJson);
			File deleteManifest = FileController.getFile(context, LevelTwoEnum.MANIFEST, appInfo.getAppId() + appInfo.getVersionsNow() + ".config");
			jsons.put(deleteManifest.getPath());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		editor.putString(KEY, jsons.toString());
		editor.commit();
	}
	/**
	 * 拷贝更新的config，旧的config删除
	 * @param remoteAppInfo 新配置文件
	 * @param hybridAppInfo 旧文件
	 */
	private void addNewManifest(HybridAppInfo remoteAppInfo, HybridAppInfo hybridAppInfo) {
		// Takes the downloaded config from the download folder under the old info's file name and
		// copies it to the manifest folder under the new info's name. It then deletes the
		// download, re-reads the manifests, queues the old manifest path and only then reports
		// completion.
		File newConfig = FileController.getFile(context, LevelTwoEnum.DOWNLOAD, hybridAppInfo.getFileName());
		FileController.copyFile(newConfig, FileController.getFile(context, LevelTwoEnum.MANIFEST, remoteAppInfo.getFileName()));
		newConfig.delete();
		nativeAppsInfo = mMC.getNativeManifest(this.context, true);
		addDeleteTask(hybridAppInfo);
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONCOMPLETED, remoteAppInfo);
	}
	/**
	 * True only when the package manager knows the package; null or empty names return false
	 * without a lookup. GET_UNINSTALLED_PACKAGES also matches apps uninstalled with their data
	 * kept.
	 */
	public static boolean checkAPP(Context context,String packageName) {  
		boolean isApp = false;
		if (packageName !=null && !"".equals(packageName)) {
			try {
				context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				isApp = true;
			} catch (NameNotFoundException e) {
				isApp = false;
			}
		}
		return isApp;
	}  
	final void checkAppsUpdate() {
		mMC.ckeckNativeApps(this.context, mDownLoadManager);
	}
	
	/**
	 * Each line of the new version's list is split on '='; the part before it is a path under the
	 * app folder. The per-file MD5s are joined in list order and hashed again. For example,
	 * entries a.js=… and b.js=… give md5(md5(a.js) + md5(b.js)), which must equal getVersionsMD5.
	 * If a file is missing and assistInfo is given, it is first copied from assistInfo's folder;
	 * this lets an incremental zip carry only changed files.
	 */
	private boolean checkVersionMd5(HybridAppInfo appInfo, HybridAppInfo assistInfo){
		ArrayList<String> filesList = getFileList_NewVersion(appInfo);
		StringBuilder filesMd5 = new StringBuilder();
		for(String filestr : filesList){
			File downFile = FileController.getFile(context, LevelTwoEnum.APPS, appInfo.getAppDirName() + "/" +filestr.split("=")[0]);
			LOG.d("MD5", "downFile : "+filestr); 
			if(!downFile.exists()){
				if (assistInfo == null) {
					LOG.d("MD5", "file is not exists:" + downFile.getAbsolutePath());
					return false;
				} else {
					File tempFile = FileController.getFile(context, LevelTwoEnum.APPS, assistInfo.getAppDirName() + "/" +filestr.split("=")[0]);
					if (!tempFile.exists()) {
						LOG.d("MD5", "file is not exists:" + tempFile.getAbsolutePath());
						return false;
					} else {
						FileController.copyFile(tempFile, downFile);
					}
				}
			}
			filesMd5.append(MD5Tools.getFileMD5(downFile));
			LOG.d("MD5", "fileMd5:" + MD5Tools.getFileMD5(downFile));
		}
		String md5 = "";
		try {
			md5 = MD5Tools.getMD5(filesMd5.toString());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		}
		LOG.d("MD5", "filesMd5:" + md5);
		LOG.d("MD5", "appInfoMd5:" + appInfo.getVersionsMD5());
		return appInfo.getVersionsMD5().equals(md5);
	}
	
	/**
	 * A user-requested update (id found in obviousApps) runs at once on the current thread and
	 * removes one matching entry. Otherwise an update starts on a new thread only when the server
	 * lists the app as online, the app needs an update, and either upgrades are allowed on any
	 * network or Wi-Fi is active.
	 */
	private void disposeAppManifest(final HybridAppInfo hybridAppInfo) {
		for(int i = obviousApps.size() -1; i >= 0; i--){
			if (obviousApps.get(i).equals(hybridAppInfo.getAppId())) {
				updateAppSilent(hybridAppInfo);
				obviousApps.remove(i);
				return;
			}
		}
		if (hybridAppInfo.NetAppInfo != null && hybridAppInfo.NetAppInfo.isOnLine()) {
			Thread updateAppThread = new Thread(){
				public void run() {
					if (hybridAppInfo.isNeedUpdate()) {
						LOG.d("OC", "upgradeInAnytime" + String.valueOf(hybridAppInfo.NetAppInfo.upgradeInAnytime()).toString());
						LOG.d("OC", "WIFI" + String.valueOf(NetCheckTools.isWifiActive(context)).toString());
						if (hybridAppInfo.NetAppInfo.upgradeInAnytime()) {
							updateAppSilent(hybridAppInfo);
						} else if(NetCheckTools.isWifiActive(context)) {
							updateAppSilent(hybridAppInfo);
						}
					}
				};
			};
			updateAppThread.start();
		}
	}
	
	/**
	 * Status goes to appInfoUpdateHandler rather than the handler argument. isFileDowning stays
	 * true until the MD5 check passes, and installFiles returns at once while it is set, so the
	 * flag must be cleared before installFiles is called.
	 */
	final void downloadAppSilentFirst(final HybridAppInfo info, final Handler handler) {
		info.isFileDowning = true;
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADSTARTED, info);
		mDownLoadManager.startDownload(info.getInstallationPackageURL(),
				FileController.getLevelTowDir(context, LevelTwoEnum.DOWNLOAD) + "/" + info.getInstallFileName(),
				new DownLoadListener(){
					@Override
					public void downloadFaile() {
						sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, info);
					}
					@Override
					public void downloadSuccess() {
						// On an MD5 mismatch the flag is left set and both a download failure and
						// an install failure are reported.
						if (!checkInstallFileMD5(info)) {
							sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, info);
							appError(info,appInfoUpdateHandler);
							return;
						}
						sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADCOMPLETED, info);
						info.isFileDowning = false;
						installFiles(info, appInfoUpdateHandler);
					}
			});
	}
	final void getAppsInfoFromServer() {
		this.mMC.getAllAppInfo(mDownLoadManager,context);
	}

	/**
	 * Returns null when no instance exists and the context is null. Because the method is
	 * synchronized, only one caller builds the instance; initNumber goes back to 0 once the
	 * constructor returns.
	 */
	public static synchronized OverController getInstace(Context context) {
		if (mOverController == null) {
			if (context == null) {
				return null;
			}
			initNumber ++;
			while (initNumber > 1) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (mOverController != null) {
				return mOverController;
			}
			mOverController = new OverController(context);
			initNumber = 0;
		} 
		return mOverController;
	}
	/**
	 * Does nothing unless the info allows an update; otherwise the download runs on a new thread
	 * so the callback thread is not blocked.
	 */
	private void installAppAction(final HybridAppInfo info, final Handler handler){
		if (!info.isCanUpdate()) {
			return;
		}
		Thread thread2 = new Thread() {
			public void run() {
				downloadAppSilentFirst(info,handler);
			}
		};
		thread2.start();
	}
	/**
	 * Moves the downloaded manifest (getFileNameFirst) into the manifest folder under appId +
	 * versionsNow + ".config", for example "news" and "3" give news3.config. If the rename fails,
	 * an install failure is reported. A new thread then polls every 100 ms until the file exists,
	 * starts checkAndUpdate, re-reads the manifests and reports completion.
	 */
	private void installManifest(final HybridAppInfo info, final Handler handler) {
		File tempManifest = FileController.getFile(context, LevelTwoEnum.DOWNLOAD, info.getFileNameFirst());
		if (!tempManifest.renameTo(FileController.getFile(context, LevelTwoEnum.MANIFEST, info.getAppId() + info.getVersionsNow() + ".config"))) {
			appError(info, handler);
			return;
		}
		new Thread(){
			public void run() {
				File manifest = FileController.getFile(context, LevelTwoEnum.MANIFEST, info.getAppId() + info.getVersionsNow() + ".config");
				while(!manifest.exists()){
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				checkAndUpdate(info);
				nativeAppsInfo = mMC.getNativeManifest(context, true);
				sendMsg(handler, HFAPPSERVICESTATUS_INSTALLATIONCOMPLETED, info);
			};
		}.start();
	}
	
	/**
	 * Copies the asset named packageName into the manifest folder, the same asset initApp parsed,
	 * then follows the same steps as installManifest but without a rename.
	 */
	private void installManifestFromRes(String packageName,HybridAppInfo appInfo,Handler handler) {
		InputStream remoteMa = null;
		try {
			remoteMa = context.getAssets().open(packageName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileController.copyFile(remoteMa, FileController.getFile(context, LevelTwoEnum.MANIFEST, appInfo.getAppId() + appInfo.getVersionsNow() + ".config"));
		checkAndUpdate(appInfo);
		nativeAppsInfo = mMC.getNativeManifest(context, true);
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONCOMPLETED, appInfo);
	}
	
	private void offLineApp(HybridAppInfo appInfo){
	}
	/**
	 * Called after an MD5 mismatch. Example with UPDATETIMES 2: the first mismatch raises the
	 * count to 1 and the download is started again with the same listener; the second raises it to
	 * 2 and stops. After the limit only a compulsory upgrade falls back to a full reinstall;
	 * otherwise no further status is sent.
	 */
	final void reUpdateAppSilent(HybridAppInfo appInfo,String downloadUrl,String fileStorePath,DownLoadListener listener) {
		appInfo.downloadFailTimes ++;
		LOG.d("TAG", "reUpdateAppSilent" + appInfo.downloadFailTimes + ", max : " + UPDATETIMES + "," + appInfo.isCompulsivelyUpgrade());
		if(appInfo.downloadFailTimes >= UPDATETIMES){
			if (appInfo.NetAppInfo.isCompulsivelyUpgrade()) {
				reInstallApp(appInfo.NetAppInfo);
			}
		} else {
			mDownLoadManager.startDownload(downloadUrl, fileStorePath, listener);
		}
	}
	
	/**
	 * msg.obj is usually the HybridAppInfo, but INSTALLATIONSTARTED and INSTALLATIONFAILED carry
	 * the app id string and one MD5CHECKINGFAILED carries null, so handlers must check its type.
	 */
	public static void sendMsg(Handler handler, int status, Object info) {
		if(handler != null){
			Message msg = Message.obtain();
			msg.what = status;
			msg.obj = info;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 显示Dialog的方法
	 */
	final void showDialog(final Activity activity,String title,String msg,String positiveName
			,OnClickListener occlPositive,OnCancelListener oclNagative) {
		activity.runOnUiThread(new Runnable()
		{
			public void run() {
				showInternal(activity);
			};
			private void showInternal(Activity mmActivity) {
				Builder builder = new AlertDialog.Builder(mmActivity);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setPositiveButton(positiveName, occlPositive);
				builder.setNegativeButton("取消", null);
				
				AlertDialog dialog = builder.create();
				dialog.setOnCancelListener(oclNagative);
				// Checked after create and before show, because showing a dialog for a finishing
				// Activity can throw.
				if(mmActivity.isFinishing()){
					return;
				}
				dialog.show();
			}
		});
	}
	
	/**
	 * Incremental update path. It fails at once when the server info forbids updates. A download
	 * error reports both a download failure and an update failure. An MD5 mismatch passes this
	 * listener on to reUpdateAppSilent, so a retried download comes back to the same callbacks.
	 */
	final void updateAppSilent(final HybridAppInfo hybridAppInfo) {
		if(!hybridAppInfo.NetAppInfo.isCanUpdate()){
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, hybridAppInfo);
			return;
		}
		hybridAppInfo.isFileDowning = true;
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADSTARTED, hybridAppInfo);
		mDownLoadManager.startDownload(hybridAppInfo.getUpdateUrl(), 
				FileController.getLevelTowDir(context, LevelTwoEnum.DOWNLOAD) + "/" + hybridAppInfo.NetAppInfo.getUpdateFileName(),
				new DownLoadListener(){
					@Override
					public void downloadFaile() {
						sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, hybridAppInfo);
						sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, hybridAppInfo);
					}
					@Override
					public void downloadSuccess() {
						if(!checkUpdateFileMD5(hybridAppInfo)){
							reUpdateAppSilent(hybridAppInfo,
									hybridAppInfo.getUpdateUrl(),FileController.getLevelTowDir(context, LevelTwoEnum.DOWNLOAD)
									+ "/" +hybridAppInfo.NetAppInfo.getUpdateFileName(),this);
							return;
						}
						hybridAppInfo.isFileDowning = false;
						sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADCOMPLETED, hybridAppInfo);
						updateFiles(hybridAppInfo);
					}
		});
	}
	/**
	 * Reports the update as failed and, for compulsory upgrades only, starts a full reinstall from
	 * the server list.
	 */
	private void updateFail_ReInstall(HybridAppInfo appInfo) {
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEFILESFAILED, appInfo);
		if (appInfo.isCompulsivelyUpgrade()) {
			reInstallApp(appInfo.NetAppInfo);
		}
	}

	@Override
	public void allAppsInfoReady(ArrayList<HybridAppInfo> hybridAppInfos) {
	}

	/**
	 * Sends the app id, not the info object, as msg.obj.
	 */
	protected void appError(HybridAppInfo info, Handler handler) {
		sendMsg(handler, HFAPPSERVICESTATUS_INSTALLATIONFAILED, info.getAppId());
	}

	@Override
	public void appsInfoReady(ArrayList<ManifestInfo> manifestInfos) {
		this.manifestInfos = manifestInfos;
	}
	/**
	 * Reports the update start and asks the manifest controller to refresh this app's info, on a
	 * new thread so the caller does not wait for the network.
	 */
	public void checkAndUpdate(HybridAppInfo hybridAppInfo) {
		new Thread() {
			public void run() {
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONSTARTED, hybridAppInfo);
			mMC.updateAppInfo(context, hybridAppInfo, mDownLoadManager);
			};
		}.start();
	}
	/**
	 * Compares the MD5 of the downloaded install zip with the value in the app info;
	 * checkUpdateFileMD5 below does the same for the incremental zip using the server-side info.
	 */
	protected boolean checkInstallFileMD5(HybridAppInfo info) {
		String md5 = MD5Tools.getFileMD5(FileController.getFile(context, LevelTwoEnum.DOWNLOAD, info.getInstallFileName()));
		LOG.d("md5", "fileMd5" + md5);
		LOG.d("md5", "zipMd5" + info.getInstallationPackageMD5());
		return md5.equals(info.getInstallationPackageMD5());
	}
	protected boolean checkUpdateFileMD5(HybridAppInfo info) {
		String md5 = MD5Tools.getFileMD5(FileController.getFile(context, LevelTwoEnum.DOWNLOAD, info.NetAppInfo.getUpdateFileName()));
		LOG.d("md5", "fileMd5" + md5);
		LOG.d("md5", "zipMd5" + info.NetAppInfo.getIncrementalPacketMD5());
		return md5.equals(info.NetAppInfo.getIncrementalPacketMD5());
	}
	// 启动App自动更新显式更新时实现下载失败的回调函数
	@Override
	public void downloadManifestError(HybridAppInfo hybridAppInfo) {
		// Only ids queued by updateAppObvious get failure messages; an id not in obviousApps is
		// ignored.
		for (String string : obviousApps) {
			if(string.equals(hybridAppInfo.getAppId())){
				obviousApps.remove(string);
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED,
						hybridAppInfo);
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, hybridAppInfo);
				// the list was changed, so iteration must stop here
				return;
			}
		}
	}

	// 启动App自动更新显式更新时实现下载成功的回调函数
	@Override
	public void downloadManifestFirstSuccess(HybridAppInfo hybridAppInfo, Handler hander) {
		// 下载成功，执行自动更新动作
		installAppAction(hybridAppInfo,hander);
	}
	/**
	 * Turns an isCanStart result into a prompt; STARTSUCCESS and unknown values do nothing. It
	 * uses the context the instance was built with, so the default update dialog appears only if
	 * that context is an Activity.
	 */
	public void fixApp(HybridAppInfo appInfo,int fixStatus){
		switch (fixStatus) {
		case STARTFAIL_COMPULSIVELY_UPDATE:
			mPrompter.compulsivelyUpdate(context, appInfo);
			break;
		case STARTFAIL_OFFLINE:
			mPrompter.appOffline(context, appInfo);
			break;
		default:
			break;
		}
	}

	public String getAppIndex(String appId){
		return "";
	}
	public String getAppPage(HybridAppInfo info, String page){
		return "file://" + FileController.getLevelTowDir(context, LevelTwoEnum.APPS) + "/" + info.getAppDirName() + "/" + page;
	}
	public ManifestController.HybridAppInfo getAppInfo(String appId) {
		return mMC.getNativeAppInfo(appId);
	}
	public ArrayList<ManifestInfo> getAppinfos() {
		return manifestInfos;
	}
	ConfigManager configManager;
	public ConfigManager getConfigManager() {
		return configManager;
	}
	/**
	 * Reads the list of expected files and hashes that checkVersionMd5 walks, from the path the
	 * info names inside the apps folder.
	 */
	public ArrayList<String> getFileList_NewVersion(HybridAppInfo info) {
		return FileController.readInList_TxtFile(FileController.getLevelTowDir(context, LevelTwoEnum.APPS) + "/" + info.getMd5ListPath());
	}
	public ArrayList<HybridAppInfo> getNativeAppsInfo() {
		return mMC.getNativeManifest(this.context, true);
	}
	public HybridAppInfo getStartApp() {
		HybridAppInfo appInfo = startApp;
		startApp = null;
		return appInfo;
	}
	public static final String KEY = "deleteList";
	/**
	 * Installs an app bundled with the host: the asset packageName holds the manifest and the raw
	 * resource packageRes holds the zip. It runs on the caller's thread and only logs when the
	 * manifest cannot be parsed.
	 */
	public void initApp(int packageRes, String packageName) {
		InputStream mInput = null ;
		try {
			mInput = context.getAssets().open(packageName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		HybridAppInfo info = HybridAppInfo.getInstance(mInput);
		if(info != null) {
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONSTARTED, info.getAppId());
			installFilesFromRes(packageName,packageRes,info);
		} else {
			LOG.c(OverController.class.getSimpleName(), "HybridAppInfo init error " + packageName);
		}
	}
	/**
	 * The status message and the manifest controller request run on a new thread; the controller's
	 * success callback leads to installAppAction.
	 */
	public void installApp(final ManifestInfo info) {
		Thread thread = new Thread() {
			public void run() {
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONSTARTED, info.getAppId());
				mMC.getAppInfoFirst(context, info, mDownLoadManager,appInfoUpdateHandler);
			};
		};
		thread.start();
	}
	/**
	 * Unpacks the bundled cordova.zip over filePath. count is raised before each try and the loop
	 * runs while it is at most 3, so there are up to four tries, for example counts 1, 2, 3 and 4.
	 */
	public boolean installCordova(String filePath) {
		boolean flag = false;
		int count = 0;
		while (!flag && count <= 3) {
		count++;
		InputStream cordovaInput = null;
		try {
            cordovaInput = context.getAssets().open("cordova.zip");
            ZipUtil.unpack(cordovaInput, new File(filePath));
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cordovaInput != null) {
                try {
                    cordovaInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		}
        return flag;
	}
	/**
	 * The old app folder is deleted first so files from a previous version cannot remain. Cordova
	 * is unpacked only after the listed files pass the MD5 check, and a Cordova failure is
	 * reported with the MD5CHECKINGFAILED code.
	 */
	protected void installFiles(HybridAppInfo info,Handler handler) {
		if (info.isFileDowning) {
			return;
		}
		String downFilePath = FileController.getLevelTowDir(context, LevelTwoEnum.DOWNLOAD) + "/" + info.getInstallFileName();
		String filePath = FileController.getLevelTowDir(context, LevelTwoEnum.APPS) + "/" + info.getAppDirName();
		sendMsg(handler, HFAPPSERVICESTATUS_INSTALLFILESSTART, info);
		try {
			FileController.delete(new File(filePath));
			ZipUtil.unpack(new File(downFilePath), new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, HFAPPSERVICESTATUS_INSTALLFILESFAILED, info);
			appError(info,handler);
			return;
		}
		sendMsg(handler, HFAPPSERVICESTATUS_INSTALLFILESCOMPLETED, info);
		sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGSTARTED, info);
		if (!checkVersionMd5(info, null)) {
			sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGFAILED, null);
			appError(info,handler);
			return;
		}
		sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGCOMPLETED, info);
		if (!installCordova(filePath)) {
			sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGFAILED, info);
			appError(info, handler);
			return;
		}
		installManifest(info,handler);
	}
	/**
	 * Unpack errors here are only logged; a missing or broken file then shows up in the MD5 check
	 * that follows. The stream is closed in every case.
	 */
	protected void installFilesFromRes(String packageName,int packageRes,HybridAppInfo appInfo) {
		InputStream mInput =context.getResources().openRawResource(packageRes);
		String filePath = FileController.getLevelTowDir(context, LevelTwoEnum.APPS) + "/" + appInfo.getAppDirName();
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLFILESSTART, appInfo);
		try {
			FileController.delete(new File(filePath));
			ZipUtil.unpack(mInput, new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				mInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!checkVersionMd5(appInfo, null)) {
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLFILESFAILED, appInfo);
			appError(appInfo, appInfoUpdateHandler);
			return;
		}
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLFILESCOMPLETED, appInfo);
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_MD5CHECKINGSTARTED, appInfo);
		
		if (!installCordova(filePath)) {
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_MD5CHECKINGFAILED, appInfo);
			appError(appInfo, appInfoUpdateHandler);
			return;
		}
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_MD5CHECKINGCOMPLETED, appInfo);
		installManifestFromRes(packageName,appInfo,appInfoUpdateHandler);
	}
	/**
	 * Without server info the app may always start. Offline is checked before the version, and a
	 * compulsory upgrade blocks only when the version strings differ, e.g. local "1.2" and server
	 * "1.3" give STARTFAIL_COMPULSIVELY_UPDATE.
	 */
	public int isCanStart(HybridAppInfo appInfo){
		if(appInfo.NetAppInfo != null){
			if (!appInfo.NetAppInfo.isOnLine()) {
				return STARTFAIL_OFFLINE;
			}
			if (appInfo.NetAppInfo.isCompulsivelyUpgrade() && !(appInfo.getVersionsNow().equals(appInfo.NetAppInfo.getVersionsNow()))) {
				return STARTFAIL_COMPULSIVELY_UPDATE;
			}
		}
		return STARTSUCCESS;
	}

	// App资源更新的回调函数
	@Override
	public void nativeAppInfoUpdated(HybridAppInfo hybridAppInfo) {
		// Refreshes the cache, lets disposeAppManifest decide whether to update, then tells the
		// handler that the info changed.
		nativeAppsInfo = mMC.getNativeManifest(context, false);
		disposeAppManifest(hybridAppInfo);
		if (this.appInfoUpdateHandler != null) {
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_APPINFOUPDATE, hybridAppInfo);
		}
	}
	/**
	 * Starts a full install from the first server entry with the same id; if none matches, nothing
	 * happens.
	 */
	void reInstallApp(HybridAppInfo appInfo) {
		for (ManifestInfo manifestInfo : manifestInfos) {
			if (appInfo.getAppId().equals(manifestInfo.getAppId())) {
				installApp(manifestInfo);
				break;
			}
		}
	}
	public void setAppInfoUpdateHandler(Handler handler) {
		this.appInfoUpdateHandler = handler;
	}
	public void setOfflinePrompter(Prompter offlinePrompter) {
		this.mPrompter = offlinePrompter;
	}
	public void setStartApp(HybridAppInfo startApp) {
		this.startApp = startApp;
	}
	/**
	 * The id is queued before the refresh request so that disposeAppManifest finds it when the new
	 * info arrives. The request runs on the caller's thread.
	 */
	public void updateAppObvious(final HybridAppInfo hybridAppInfo) {
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONSTARTED, hybridAppInfo);
		obviousApps.add(hybridAppInfo.getAppId());
		mMC.updateAppInfo(context, hybridAppInfo, mDownLoadManager);
	}
	/**
	 * Unlike installFiles, the folder is not deleted first, so files missing from the incremental
	 * zip stay in place. Unpack errors are only logged. The check runs against the new version's
	 * MD5, and the old info supplies files that are still missing. Success then installs Cordova
	 * and swaps in the new manifest; any failure goes to updateFail_ReInstall.
	 */
	protected void updateFiles(HybridAppInfo info) {
		LOG.d("OverController", "updateFiles : " + info.NetAppInfo.isFileDowning);
		if (info.NetAppInfo.isFileDowning) {
			return;
		}
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEFILESSTART, info);
		String downFilePath = FileController.getLevelTowDir(context, LevelTwoEnum.DOWNLOAD) + "/" + info.NetAppInfo.getUpdateFileName();
		String filePath = FileController.getLevelTowDir(context, LevelTwoEnum.APPS) + "/" + info.NetAppInfo.getAppDirName();
		try {
			ZipUtil.unpack(new File(downFilePath), new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (checkVersionMd5(info.NetAppInfo, info)) {
			if(!installCordova(filePath)){
				updateFail_ReInstall(info);
				return;
			}
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEFILESCOMPLETED, info.NetAppInfo);
			addNewManifest(info.NetAppInfo, info);
		} else {
			updateFail_ReInstall(info);
		}
	}
	/**
	 * Callbacks fixApp uses when an app cannot start; a replacement can be set with
	 * setOfflinePrompter.
	 */
	public interface  Prompter{
		void appOffline(Context context, HybridAppInfo appInfo);
		void compulsivelyUpdate(Context context, HybridAppInfo appInfo);
	} 
}
