/*
 * Answers device questions through reflection on hidden or newer framework APIs. getMiuiVersion
 * and isMiui run the same android.os.SystemProperties lookup of ro.miui.ui.version.name and treat
 * any non-empty value as present, returning the value or true. Every reflection failure is printed
 * and falls back to "" or false. isOpAllowed calls AppOpsManager.checkOp reflectively and reports
 * whether the result equals MODE_ALLOWED.
 */
package com.pingan.carinsure.util.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Description: ROM工具类
 *
 */
public final class RomUtils {
    
    /**
     * Description: 获取MIUI版本号
     * 
     */
    public static String getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        String version = "";
        try {
            Class<?> clsObj = Class.forName("android.os.SystemProperties");
            // get is static, so the created instance is only a receiver, which Method.invoke
            // ignores.
            Object obj = clsObj.newInstance();
            Method method = clsObj.getDeclaredMethod("get", new Class[] {String.class});
            version = (String) method.invoke(obj, propName);
            // A null or empty property counts as absent and falls through to the empty return.
            if (version != null && !"".equals(version)) {
                Log.d("RomUtils", propName + "=" + version);
                return version;
                
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        
        return "";
    }

    public static boolean isOpAllowed(Context context, String op) {
        boolean res = false;
        // AppOpsManager exists only from API 19, so older devices log an error and return false.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class clazz = Class.forName("android.app.AppOpsManager");
                // Looked up by the signature checkOp(int, int, String). The call passes op 24, the
                // calling uid from Binder and the op argument as the string.
                Method method = clazz.getMethod("checkOp", new Class[] {int.class, int.class, String.class});
                method.setAccessible(true);
                Object property = method
                        .invoke(manager, new Object[] {24, Binder.getCallingUid(), new String(op)});
                Log.d("RomUtils", "result = " + property);
                // The boxed result is turned into text and parsed back before the comparison, so a
                // non-numeric result throws, is logged, and leaves res false.
                res = Integer.parseInt(property + "") == AppOpsManager.MODE_ALLOWED ? true : false;
            } catch (Exception e) {
                Log.e("RomUtils", String.valueOf(e.getMessage()), e);
            }
        } else {
            Log.e("RomUtils", "Below API 19 cannot invoke!");
        }
        return res;
    }

    public static boolean isMiui() {
        String propName = "ro.miui.ui.version.name";
        String version = "";
        try {
            Class<?> clsObj = Class.forName("android.os.SystemProperties");
            Object obj = clsObj.newInstance();
            Method method = clsObj.getDeclaredMethod("get", new Class[] {String.class});
            version = (String) method.invoke(obj, propName);
            // Same lookup as getMiuiVersion, but it only reports whether the value was found.
            if (version != null && !"".equals(version)) {
                Log.d("RomUtils", propName + "=" + version);
                return true;

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return false;
    }
}
