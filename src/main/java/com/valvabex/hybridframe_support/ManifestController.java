/*
 * Fetches app manifests, decodes them with RSAEncrypt, parses them as JSON and compares local app
 * manifests with their network copies. The downloaded app list becomes ManifestInfo entries that
 * are passed to the observer. Per-app manifests, whether downloaded or read from disk, become
 * HybridAppInfo objects. A local HybridAppInfo is tied to its network copy through linkUpdateInfo,
 * and isNeedUpdate, getUpdateUrl and isUpdateManifest read that link. The nativeAppsInfo field
 * caches parsed local manifests, so getNativeAppInfo finds nothing until getNativeManifest has
 * loaded them; download results reach callers through ManifestObserver callbacks or Handler
 * message 103.
 */
package com.valvabex.hybridframe_support;

import android.content.Context;
import android.os.Handler;

import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.download.DownLoadManager;
import com.valvabex.hybridframe_support.download.DownLoadManager.DownLoadListener;
import com.valvabex.hybridframe_support.tools.RSAEncrypt;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManifestController {
	/**
	 * getAllAppInfo stores the downloaded app list under this name in the DOWNLOAD directory and
	 * reads it back from there.
	 */
	public final static String APPLISTFILENAME = "appinfo.list";
	private static final String MANIFESTFILENAME = "manifest.mf";
	/**
	 * Null until getNativeManifest fills it, and getNativeAppInfo searches only this list, so the
	 * order of those calls matters.
	 */
	ArrayList<HybridAppInfo> nativeAppsInfo;
	ManifestObserver mManifestObserver;

	/**
	 * Holds one app's manifest. A local instance can point to the network manifest of the same app
	 * through NetAppInfo.
	 */
	public static class HybridAppInfo {
		private static String VERSIONSNOW_DEF = "";
		private static String VERSIONSMD5_DEF = "";
		private static String INSTALLATIONPACKAGEMD5_DEF = "";
		private static String INSTALLATIONPACKAGEURL_DEF = "";
		private static String INCREMENTALPACKETMD5_DEF = "";
		private static String INCREMENTALPACKETURL_DEF = "";
		private static String MESSAGE_DEF = "";
		private static String APPNAME_DEF = "";
		private static String APPDESCRIBE_DEF = "";
		int downloadFailTimes = 0;
		/**
		 * These starting values match the optInt and optLong fallbacks in initHybirdAppInfo
		 * (online 1, the other flags 0), so a missing key gives the same value as an unparsed
		 * field.
		 */
		private int IsOnLine = FLAG_ONLINE;
		private int IsCompulsivelyUpgrade = FLAG_UNCONSTRAINED;
		private int IsUpgradeInStart = FLAG_NOTUPGRADEINSTART;
		private int OnlyUpgradeInWifi = FLAG_ONLYUPGRADEINWIFI;
		private long UpdateTime = 0;
		private String VersionsNow = VERSIONSNOW_DEF;
		private String VersionsMD5 = VERSIONSMD5_DEF;
		private String InstallationPackageMD5 = INSTALLATIONPACKAGEMD5_DEF;
		private String InstallationPackageURL = INSTALLATIONPACKAGEURL_DEF;
		/**
		 * Set only by linkUpdateInfo. While it is null, isNeedUpdate and isUpdateManifest return
		 * false and getUpdateUrl returns null.
		 */
		HybridAppInfo NetAppInfo;
		private String IncrementalPacketMD5 = INCREMENTALPACKETMD5_DEF;
		private String IncrementalPacketURL = INCREMENTALPACKETURL_DEF;
		private String Message = MESSAGE_DEF;
		private String AppName = APPNAME_DEF;
		private String AppDescribe = APPDESCRIBE_DEF;
		private String APPID_DEF = "";
		private String AppId = APPID_DEF;
		/**
		 * Keeps the whole parsed object so getJson can return keys that have no field here.
		 */
		private JSONObject jsonObject;

		Long RequiredFrameVersion = 0L;
		
		public boolean isFileDowning = false;
		public Object plugin;

		/**
		 * Private so instances come only from getInstance, which returns null instead of a partly
		 * parsed object.
		 */
		private HybridAppInfo() {
		}

		/**
		 * Returns null when the file does not exist or when the decoded text fails to parse as a
		 * JSON object.
		 */
		public static HybridAppInfo getInstance(File file) {
			if (file.exists()) {
				String info = FileController.readTxtFile(file);
				HybridAppInfo appinfo = new HybridAppInfo();
				if (appinfo.initHybirdAppInfo(info))
					return appinfo;
				else
					return null;
			} else
				return null;
		}

		public static HybridAppInfo getInstance(InputStream ins) {
			String info = FileController.readTxtFile(ins);
			HybridAppInfo appinfo = new HybridAppInfo();
			if (appinfo.initHybirdAppInfo(info))
				return appinfo;
			else
				return null;
		}

		/**
		 * Decodes first and then parses. Every key is optional and falls back to its default, so
		 * only a JSONException from the JSONObject constructor makes this return false.
		 */
		private boolean initHybirdAppInfo(String info) {

			String infoDecode = new RSAEncrypt().decodeStr(info);
			boolean success = true;
			try {
				jsonObject = new JSONObject(infoDecode);
				IsOnLine = jsonObject.optInt("FLAG_ONLINE", 1);
				IsCompulsivelyUpgrade = jsonObject.optInt("FLAG_COMPULSIVELYUPDATE", 0);
				IsUpgradeInStart = jsonObject.optInt("FLAG_UPDATEINSTART", 0);
				OnlyUpgradeInWifi = jsonObject.optInt("FLAG_ONLYUPDATEINWIFI", 0);
				UpdateTime = jsonObject.optLong("TIMESTAMP", 0);
				VersionsNow = jsonObject.optString("NEWEST_VERSION", VERSIONSNOW_DEF);
				VersionsMD5 = jsonObject.optString("NEWEST_ADD_MD5", VERSIONSMD5_DEF);
				InstallationPackageMD5 = jsonObject.optString("NEWEST_FULL_ZIPMD5", INSTALLATIONPACKAGEMD5_DEF);
				InstallationPackageURL = jsonObject.optString("NEWEST_ZIPURL", INSTALLATIONPACKAGEURL_DEF);
				IncrementalPacketMD5 = jsonObject.optString("INCREASE_ZIPMD5", INCREMENTALPACKETMD5_DEF);
				IncrementalPacketURL = jsonObject.optString("INCREASE_ZIPURL", INCREMENTALPACKETURL_DEF);
				Message = jsonObject.optString("MESSAGE", MESSAGE_DEF);
				AppName = jsonObject.optString("APPNAME", APPNAME_DEF);
				AppDescribe = jsonObject.optString("APPDESCRIBE", APPDESCRIBE_DEF);
				AppId = jsonObject.optString("APPID", APPID_DEF);
				RequiredFrameVersion = jsonObject.optLong("REQUIREDFRAMEVERSION", 0);
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}

			return success;
		}

		public String getAppDescribe() {
			return AppDescribe;
		}

		/**
		 * For example, AppId "news" with version "V1.0.2" gives "news_V1.0.2", which
		 * getMd5ListPath extends with "/md5.list".
		 */
		public String getAppDirName() {
			return AppId + "_" + VersionsNow;
		}

		public String getAppId() {
			return AppId;
		}

		public String getAppName() {
			return AppName;
		}

		/**
		 * Versioned name, for example "newsV1.0.2.config". getManifestLocalPath uses it, so a
		 * manifest downloaded in updateAppInfo is saved under the local app's version.
		 */
		public String getFileName() {
			return AppId + VersionsNow + ".config";
		}

		/**
		 * Unversioned name, which matches ManifestInfo.getFileName.
		 */
		public String getFileNameFirst() {
			return AppId + ".config";
		}

		public String getIncrementalPacketMD5() {
			return IncrementalPacketMD5;
		}

		public String getIncrementalPacketURL() {
			return IncrementalPacketURL;
		}

		/**
		 * Takes the last segment after "/", so ".../pkg/app.zip" gives "app.zip". A URL with no
		 * slash returns the whole string.
		 */
		public String getInstallFileName() {
			LOG.d("manifest", "InstallationPackageURL:" + InstallationPackageURL);
			String[] strs = InstallationPackageURL.split("/");
			return strs[strs.length - 1];
		}

		public String getInstallationPackageMD5() {
			return InstallationPackageMD5;
		}

		public String getInstallationPackageURL() {
			return InstallationPackageURL;
		}

		public int getIsCompulsivelyUpgrade() {
			return IsCompulsivelyUpgrade;
		}

		public int getIsOnLine() {
			return IsOnLine;
		}

		public int getIsUpgradeInStart() {
			return IsUpgradeInStart;
		}

		public JSONObject getJson() {
			return this.jsonObject;
		}

		/**
		 * Relative paths that the static URL builders append to the config URL base:
		 * "<AppId>/manifest.mf" here, and "<AppId>/<version>/manifest.mf" in getManifestUrl.
		 */
		public String getLastManifestUrl() {
			return AppId + "/" + MANIFESTFILENAME;
		}

		public String getManifestUrl() {
			return AppId + "/" + VersionsNow + "/" + MANIFESTFILENAME;
		}

		public String getMd5ListPath() {
			return getAppDirName() + "/md5.list";
		}

		public String getMessage() {
			return Message;
		}

		public int getOnlyUpgradeInWifi() {
			return OnlyUpgradeInWifi;
		}

		public Long getRequiredFrameVersion() {
			return RequiredFrameVersion;
		}

		public String getUpdateFileListName() {
			return null;
		}

		public String getUpdateFileName() {
			String[] strs = IncrementalPacketURL.split("/");
			return strs[strs.length - 1];
		}

		public String getUpdateListUrl() {
			return null;
		}

		public long getUpdateTime() {
			return UpdateTime;
		}

		/**
		 * Returns the incremental URL of the linked network manifest, not this object's own
		 * IncrementalPacketURL.
		 */
		public String getUpdateUrl() {
			return NetAppInfo == null ? null : NetAppInfo.IncrementalPacketURL;
		}

		public String getVersionsMD5() {
			return VersionsMD5;
		}

		public String getVersionsNow() {
			return VersionsNow;
		}

		/**
		 * True when RequiredFrameVersion is at most 20150205. getNativeAppInfo skips entries above
		 * the same bound.
		 */
		public boolean isCanUpdate() {
			return RequiredFrameVersion <= 20150205;

		}

		public boolean isCompulsivelyUpgrade() {
			return IsCompulsivelyUpgrade == FLAG_COMPULSIVELY;
		}

		/**
		 * Any difference in the version string counts, even when the network version is lower than
		 * the local one.
		 */
		public boolean isNeedUpdate() {
			return NetAppInfo != null && !NetAppInfo.VersionsNow.equals(VersionsNow);
		}

		/**
		 * Drops the first character of each version, splits on dots and compares the first three
		 * numbers in order. Equal versions return true. For example, "V1.2.3" against "V1.2.10"
		 * compares 3 with 10 and returns false. Both versions need at least three numeric parts,
		 * or Integer.valueOf and the array indexing throw.
		 */
		public boolean isNew(HybridAppInfo oldInfo) {
			boolean appNew = true;
			LOG.i("isNew Log", "VersionsNow:" + VersionsNow + ",otherVersion:" + oldInfo.VersionsNow);
			String version = VersionsNow.substring(1);
			String oldVersion = oldInfo.VersionsNow.substring(1);

			String[] versions = version.split("\\.");
			String[] oldVersions = oldVersion.split("\\.");
			// Covers a version that splits into no parts. A version without parts is ranked lower
			// than one with parts.
			if (versions.length == 0 || oldVersions.length == 0) {
				if (versions.length == 0 && oldVersions.length != 0) {

					appNew = false;
				}
				if (versions.length != 0 && oldVersions.length == 0) {

					appNew = true;
				}
				return appNew;
			}
			if (Integer.valueOf(versions[0]) > Integer.valueOf(oldVersions[0])) {

				appNew = true;
			} else if (Integer.valueOf(versions[0]).intValue() == Integer.valueOf(oldVersions[0]).intValue()) {
				if (Integer.valueOf(versions[1]) > Integer.valueOf(oldVersions[1])) {

					appNew = true;
				} else if (Integer.valueOf(versions[1]).intValue() == Integer.valueOf(oldVersions[1]).intValue()) {
					if (Integer.valueOf(versions[2]) >= Integer.valueOf(oldVersions[2])) {

						appNew = true;
					} else {

						appNew = false;
					}
				} else {

					appNew = false;
				}
			} else {

				appNew = false;
			}
			return appNew;
		}

		public boolean isOnLine() {
			return IsOnLine == FLAG_ONLINE;
		}

		/**
		 * Apps are matched by AppId alone, whatever their versions.
		 */
		public boolean isSameApp(HybridAppInfo newApp) {
			return this.AppId.equals(newApp.AppId);
		}

		/**
		 * True only after a network manifest with a non-empty AppId has been linked.
		 */
		public boolean isUpdateManifest() {

			return NetAppInfo != null && NetAppInfo.getAppId() != null && !"".equals(NetAppInfo.getAppId());
		}

		public boolean isUpgradeInStart() {
			return IsUpgradeInStart == FLAG_UPGRADEINSTART;
		}

		public void linkUpdateInfo(HybridAppInfo netAppInfo) {
			NetAppInfo = netAppInfo;
		}

		public void setAppDescribe(String appDescribe) {
			AppDescribe = appDescribe;
		}

		public void setAppId(String appId) {
			AppId = appId;
		}

		public void setAppName(String appName) {
			AppName = appName;
		}

		public void setIncrementalPacketMD5(String incrementalPacketMD5) {
			IncrementalPacketMD5 = incrementalPacketMD5;
		}

		public void setIncrementalPacketURL(String incrementalPacketURL) {
			IncrementalPacketURL = incrementalPacketURL;
		}

		public void setInstallationPackageMD5(String installationPackageMD5) {
			InstallationPackageMD5 = installationPackageMD5;
		}

		public void setInstallationPackageURL(String installationPackageURL) {
			InstallationPackageURL = installationPackageURL;
		}

		public void setIsCompulsivelyUpgrade(int isCompulsivelyUpgrade) {
			IsCompulsivelyUpgrade = isCompulsivelyUpgrade;
		}

		public void setIsOnLine(int isOnLine) {
			IsOnLine = isOnLine;
		}

		public void setIsUpgradeInStart(int isUpgradeInStart) {
			IsUpgradeInStart = isUpgradeInStart;
		}

		public void setMessage(String message) {
			Message = message;
		}

		public void setOnlyUpgradeInWifi(int onlyUpgradeInWifi) {
			OnlyUpgradeInWifi = onlyUpgradeInWifi;
		}

		public void setRequiredFrameVersion(Long requiredFrameVersion) {
			RequiredFrameVersion = requiredFrameVersion;
		}

		public void setUpdateTime(long updateTime) {
			UpdateTime = updateTime;
		}

		public void setVersionsMD5(String versionsMD5) {
			VersionsMD5 = versionsMD5;
		}

		public void setVersionsNow(String versionsNow) {
			VersionsNow = versionsNow;
		}

		/**
		 * True only for value 1. The default 0 is the Wi-Fi-only value.
		 */
		public boolean upgradeInAnytime() {
			return OnlyUpgradeInWifi == FLAG_UPGRADEINANYTIME;
		}

		/**
		 * Values as stored in the manifest JSON. The Wi-Fi flag uses 0 for "only Wi-Fi", while the
		 * other flags use 1 for their set case.
		 */
		private static final int FLAG_ONLINE = 1;
		private static final int FLAG_OFFLINE = 0;
		private static final int FLAG_COMPULSIVELY = 1;
		private static final int FLAG_UNCONSTRAINED = 0;
		private static final int FLAG_UPGRADEINSTART = 1;
		private static final int FLAG_NOTUPGRADEINSTART = 0;
		private static final int FLAG_ONLYUPGRADEINWIFI = 0;
		private static final int FLAG_UPGRADEINANYTIME = 1;
	}

	/**
	 * App-list entry with only id, name and description. It reads camelCase keys, unlike
	 * HybridAppInfo's upper-case keys, and getJson writes the same three keys back.
	 */
	public static class ManifestInfo {
		private static String APPID_DEF = "";
		private static String APPDESCRIBE_DEF = "";
		private static String APPNAME_DEF = "";
		String AppId = APPID_DEF;
		private String AppDescribe = APPDESCRIBE_DEF;
		private String AppName = APPNAME_DEF;

		public ManifestInfo(JSONObject json) {
			AppId = json.optString("appId", APPID_DEF);
			AppDescribe = json.optString("appDescribe", APPDESCRIBE_DEF);
			AppName = json.optString("appName", APPNAME_DEF);
		}

		public String getAppDescribe() {
			return AppDescribe;
		}

		public String getAppId() {
			return AppId;
		}

		public String getAppName() {
			return AppName;
		}

		/**
		 * The first-install manifest is saved under this name and read back from it in
		 * getAppInfoFirst.
		 */
		public String getFileName() {
			return AppId + ".config";
		}

		public JSONObject getJson() {
			JSONObject appjson = new JSONObject();
			try {
				appjson.put("appId", AppId);
				appjson.put("appDescribe", AppDescribe);
				appjson.put("appName", AppName);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return appjson;
		}

		public String getManifestUrl() {
			return AppId + "/" + MANIFESTFILENAME;
		}

		public void setAppDescribe(String appDescribe) {
			this.AppDescribe = appDescribe;
		}

		public void setAppId(String appId) {
			this.AppId = appId;
		}

		public void setAppName(String appName) {
			this.AppName = appName;
		}
	}

	/**
	 * Each result path of the downloads below calls one of these methods, and the Handler passed
	 * to getAppInfoFirst is forwarded to downloadManifestFirstSuccess.
	 */
	public static interface ManifestObserver {
		public void appsInfoReady(ArrayList<ManifestInfo> appsinfo);
		public void allAppsInfoReady(ArrayList<HybridAppInfo> appsinfo);
		public void downloadManifestFirstSuccess(HybridAppInfo appinfo, Handler handler);
		public void nativeAppInfoUpdated(HybridAppInfo info);
		public void downloadManifestError(HybridAppInfo info);

	}

	public ManifestController(ManifestObserver mManifestObserver) {
		this.mManifestObserver = mManifestObserver;
	}

	/**
	 * Iterates from the last index down, so AppsInfo holds the entries in reverse order. If the
	 * array fails to parse, the observer still gets called, with an empty list.
	 */
	final void disposeAllManifestInfo(String manifestInfo) {
		LOG.d("MC", "manifestInfo" + manifestInfo);
		ArrayList<ManifestInfo> AppsInfo = new ArrayList<ManifestInfo>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(manifestInfo);
			for (int i = jsonArray.length() - 1; i >= 0; i--) {
				AppsInfo.add(new ManifestInfo(jsonArray.optJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mManifestObserver.appsInfoReady(AppsInfo);
	}

	protected static String getLastManifestUrl(HybridAppInfo appinfo) {
		return OverController.getInstace(null).getConfigManager().getUrlBase() + "/" + appinfo.getLastManifestUrl();
	}

	public static String getManifestLocalPath(Context mContext, HybridAppInfo netAppinfo) {
		return getDownloadPath(mContext, netAppinfo.getFileName());
	}

	private String getManifestLocalPath(Context mContext, ManifestInfo appinfo) {
		return getDownloadPath(mContext, appinfo.getFileName());
	}

	/**
	 * Resolves the directory and the target file to canonical paths. It returns null when the file
	 * would land outside the DOWNLOAD directory, for example a name containing "../", or when
	 * resolving throws. Callers treat null as a failed download.
	 */
	private static String getDownloadPath(Context mContext, String fileName) {
		String dir = String.valueOf(FileController.getLevelTowDir(mContext, LevelTwoEnum.DOWNLOAD));
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir, fileName).getCanonicalPath();
			if (!target.startsWith(base + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		// Returns the plain joined path, not the canonical one used for the check.
		return dir + "/" + fileName;
	}

	public static String getManifestUrl(HybridAppInfo appinfo) {
		return OverController.getInstace(null).getConfigManager().getUrlBase() + "/" + appinfo.getManifestUrl();
	}

	private String getManifestUrl(ManifestInfo appinfo) {
		return OverController.getInstace(null).getConfigManager().getUrlBase() + "/" + appinfo.getManifestUrl();
	}

	/** 将 下载到的所有的manifest文件转换成app信息的对应 **/
	public ArrayList<HybridAppInfo> checkNativeAppUpdateCompareWithAllApp(
			ArrayList<HybridAppInfo> nativeAppsInfo, ArrayList<HybridAppInfo> netAppsInfo) {
		//将网络manifest 和相应应用的本地manifest绑定关系
		for (HybridAppInfo oldinfo : nativeAppsInfo) {
			// The break links only the first network entry with the same AppId. A local entry with
			// no match keeps whatever NetAppInfo it already had, and the list passed in is
			// returned after being changed in place.
			for (HybridAppInfo newinfo : netAppsInfo) {
				if (oldinfo.isSameApp(newinfo)) {
					oldinfo.linkUpdateInfo(newinfo);
					break;
				}
			}
		}

		return nativeAppsInfo;
	}

	public void ckeckNativeApps(Context mContext, DownLoadManager downLoadManager) {

	}

	/**
	 * Downloads the app list into the DOWNLOAD directory and, on success, reads it back, decodes
	 * it and passes it to disposeAllManifestInfo. A failed download produces no observer callback.
	 */
	public void getAllAppInfo(DownLoadManager downLoadManager, final Context mContext) {
		LOG.d("MC", "download start");
		downLoadManager.startDownload(OverController.getInstace(mContext).getConfigManager().getAppListUrl(),
				FileController.getLevelTowDir(mContext, LevelTwoEnum.DOWNLOAD) + "/" + APPLISTFILENAME,
				new DownLoadListener() {
					@Override
					public void downloadFaile() {

					}

					@Override
					public void downloadSuccess() {
						LOG.d("MC", "download over");
						String manifestInfo = FileController.readTxtFile(FileController.getFile(mContext,
								LevelTwoEnum.DOWNLOAD, APPLISTFILENAME));
						String manifestInfoDecode = new RSAEncrypt().decodeStr(manifestInfo);
						disposeAllManifestInfo(manifestInfoDecode);
					}
				});

	}

	/** app获得第一次安装的 **/
	public void getAppInfoFirst(final Context mContext, final ManifestInfo appInfo, DownLoadManager downLoadManager, final Handler handler) {
		// A rejected path sends message 103 with the AppId, the same message that a failed
		// download sends.
		String localPath = getManifestLocalPath(mContext, appInfo);
		if (localPath == null) {
			OverController.sendMsg(handler, 103, appInfo.AppId);
			return;
		}
		downLoadManager.startDownload(getManifestUrl(appInfo), localPath,
				new DownLoadListener() {

					@Override
					public void downloadFaile() {
						OverController.sendMsg(handler, 103, appInfo.AppId);
					}

					@Override
					public void downloadSuccess() {
						// Reads back the file just saved under the unversioned name. Content that
						// fails to parse is routed to downloadFaile, so message 103 is sent.
						HybridAppInfo appinfo = HybridAppInfo.getInstance(FileController.getFile(mContext,
								LevelTwoEnum.DOWNLOAD, appInfo.getFileName()));
						if (appinfo == null) {
							downloadFaile();
						} else {
							mManifestObserver.downloadManifestFirstSuccess(appinfo, handler);
						}
					}
				});
	}

	/**
	 * Among cached entries with this AppId and RequiredFrameVersion at most 20150205, keeps the
	 * one isNew ranks highest. Because isNew returns true on equal versions, a later duplicate
	 * replaces an earlier one. For example, V1.0.2 followed by V1.1.0 returns V1.1.0, and no match
	 * returns null.
	 */
	public HybridAppInfo getNativeAppInfo(String appId) {
		HybridAppInfo tempHybridAppInfo = null;
		if (nativeAppsInfo != null && nativeAppsInfo.size() != 0) {
			for (HybridAppInfo hybridappinfo : this.nativeAppsInfo) {
				if (hybridappinfo.getAppId().equals(appId)) {

					if (hybridappinfo.RequiredFrameVersion > 20150205L) {
						continue;
					} else if (tempHybridAppInfo == null) {
						tempHybridAppInfo = hybridappinfo;
					} else {
						tempHybridAppInfo = hybridappinfo.isNew(tempHybridAppInfo) ? hybridappinfo : tempHybridAppInfo;
					}
				}
			}
		}
		return tempHybridAppInfo;
	}

	public ArrayList<HybridAppInfo> getNativeManifest(Context mContext, Boolean freshLoad) {
		// Rebuilds the cache when it is empty or freshLoad is true. Otherwise it returns the
		// existing list, so newly written files are missed until a fresh load.
		if (this.nativeAppsInfo == null || this.nativeAppsInfo.size() == 0 || freshLoad) {
			ArrayList<File> files = (ArrayList<File>) FileController.getLevelThreeFiles(mContext, LevelTwoEnum.MANIFEST);
			// The cache is replaced with a new list, and files that fail to parse are left out of
			// it.
			this.nativeAppsInfo = new ArrayList<HybridAppInfo>();
			for (File file : files) {
				HybridAppInfo appinfo = HybridAppInfo.getInstance(file);
				if (appinfo != null) {
					// Links each local manifest to the network manifest that updateAppInfo saved
					// under its versioned file name. If no such file exists, getInstance returns
					// null and NetAppInfo stays null.
					appinfo.linkUpdateInfo(HybridAppInfo.getInstance(FileController.getFile(mContext,
							LevelTwoEnum.DOWNLOAD, appinfo.getFileName())));
					LOG.d("ManifestController","app : "+appinfo.getJson().toString());
					this.nativeAppsInfo.add(appinfo);
				}
			}
			return this.nativeAppsInfo;
		} else {
			return this.nativeAppsInfo;
		}
	}

	/**
	 * Runs on a new thread. A rejected path or a failed download reports downloadManifestError,
	 * and a failed download also calls reInstallApp. A successful parse notifies
	 * nativeAppInfoUpdated, even when the AppIds differ and nothing was linked.
	 */
	public void updateAppInfo(final Context context, final HybridAppInfo info, final DownLoadManager downLoadManager) {
		new Thread() {
			public void run() {
				// The save name comes from the local info's version, which is the name
				// getNativeManifest later looks for.
				String localPath = getManifestLocalPath(context, info);
				if (localPath == null) {
					mManifestObserver.downloadManifestError(info);
					return;
				}
				downLoadManager.startDownload(getManifestUrl(info), localPath,
						new DownLoadListener() {
							private int number = 0;

							@Override
							public void downloadFaile() {
								mManifestObserver.downloadManifestError(info);
								OverController.getInstace(context).reInstallApp(info);
							}

							@Override
							public void downloadSuccess() {
								HybridAppInfo netHybridAppInfo = HybridAppInfo.getInstance(FileController.getFile(
										context, LevelTwoEnum.DOWNLOAD, info.getFileName()));
								// A manifest that fails to parse is handled as a failed download,
								// so reInstallApp also runs.
								if (netHybridAppInfo == null) {
									downloadFaile();
								} else {
									if (info.isSameApp(netHybridAppInfo))
										info.linkUpdateInfo(netHybridAppInfo);
									mManifestObserver.nativeAppInfoUpdated(info);
								}
							}
						});
			};
		}.start();
	}
}
