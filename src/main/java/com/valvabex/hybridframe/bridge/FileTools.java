/*
 * Resolves hybrid-app file paths and reads files and MD5 data in one of two ways, fixed at
 * construction. MODEL_NORMAL uses the app's directory under the APPS storage area; any other model
 * reads from the APK assets under the app's directory name. Every method branches on the same
 * field, so one instance must serve one source consistently.
 */
package com.valvabex.hybridframe.bridge;

import android.content.Context;

import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.tools.MD5Tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileTools {

	/**
	 * 正常模式
	 */
	public static final int MODEL_NORMAL = 1;

	/**
	 * 安全模式(完整性校验)
	 */
	public static final int MODEL_SAFE = 2;

	/**
	 * Only MODEL_NORMAL selects storage; every other value, MODEL_SAFE included, takes the asset
	 * branch.
	 */
	private int model;

	public FileTools(int model) {
		this.model = model;
	}

	public String getFilesDir(Context context, HybridAppInfo mHybirdAppInfo) {
		return (model == MODEL_NORMAL) ? "file://"
				+ FileController.getLevelTowDir(context, LevelTwoEnum.APPS)
				+ "/" + mHybirdAppInfo.getAppDirName()
				+ "/" : "file:///android_asset/"
				+ mHybirdAppInfo.getAppDirName() + "/";

	}

	public String getFloatViewPath(Context context,
			HybridAppInfo mHybirdAppInfo, String name) {
		return (model == MODEL_NORMAL) ? "file://"
				+ FileController.getLevelTowDir(context, LevelTwoEnum.APPS)
				+ "/" + mHybirdAppInfo.getAppDirName()
				+ "/" + name : "file:///android_asset/"
				+ mHybirdAppInfo.getAppDirName() + "/" + name;

	}

	/**
	 * 获取文件的MD5值
	 * 
	 * @param activity
	 * @param fileName
	 * @param mHybirdAppInfo
	 */
	public String getMD5(PafHybridframeActivity activity, String fileName,
			HybridAppInfo mHybirdAppInfo) {
		String md5Value = "";
		if (model == MODEL_NORMAL) {
			// Normal mode uses fileName as the whole path, while the asset branch prefixes the app
			// directory name; a failed asset read returns "".
			md5Value = MD5Tools.getFileMD5(new File(fileName));
		} else {
			try {
				InputStream is = activity
						.getResources()
						.getAssets()
						.open(mHybirdAppInfo.getAppDirName()
								+ "/" + fileName);
				md5Value = MD5Tools.getFileMD5(is);
				LOG.d("MD5", fileName + ":" + md5Value);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return md5Value;
	}

	/**
	 * 获取本地所有文件列表
	 * 
	 * @param mHybirdAppInfo
	 * @return
	 */
	public ArrayList<String> getMD5List(Context context,
			HybridAppInfo mHybirdAppInfo) {
		ArrayList<String> arrayList = null;
		if (model == MODEL_NORMAL) {
			// Normal mode takes the list from OverController; asset mode reads the app's MD5 list
			// text file, and a read failure yields an empty list, never null from this branch.
			arrayList = OverController.getInstace(context).getFileList_NewVersion(
					mHybirdAppInfo);
		} else {
			try {
				InputStream mInputStream = context
						.getResources()
						.getAssets()
						.open(mHybirdAppInfo.getMd5ListPath());
				arrayList = FileController.readInList_TxtFile(mInputStream);
			} catch (IOException e) {
				e.printStackTrace();
				arrayList = new ArrayList<String>();
			}

		}

		return arrayList;
	}

	/**
	 * 是否为安全模式
	 * 
	 * @return
	 */
	public boolean isSafe() {
		return (model == MODEL_SAFE) ? true : false;
	}

	/**
	 * 获取当前模式的根目录
	 * 
	 * @param mHybirdAppInfo
	 * @return
	 */
	public String getRootDir(Context context, HybridAppInfo mHybirdAppInfo) {
		return (model == MODEL_NORMAL) ? FileController.getLevelTowDir(
				context, LevelTwoEnum.APPS)
				+ "/"
				+ mHybirdAppInfo.getAppDirName() + "/"
				: "/android_asset/"
						+ mHybirdAppInfo.getAppDirName() + "/";

	}

	/**
	 * 读取本地文本文件
	 * 
	 * @param activity
	 * @param enumTwo
	 * @param filePathName
	 *            相对路径文件名
	 * @return
	 */
	public String readTextFile(PafHybridframeActivity activity,
			LevelTwoEnum enumTwo, String filePathName) {
		String fileContent = "";
		if (model == MODEL_NORMAL) {
			
			// Normal mode resolves the name under the enumTwo directory; asset mode ignores
			// enumTwo and opens the name from the assets root, returning "" on failure.
			File file = FileController.getFile(activity, enumTwo, filePathName);
			fileContent = FileController.readTxtFile(file);
		} else {
			try {
				LOG.i("readFile", filePathName);
				InputStream mInputStream = activity.getResources().getAssets()
						.open(filePathName);
				fileContent = FileController.readTxtFile(mInputStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return fileContent;
	}
}
