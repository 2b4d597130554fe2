/*
 * WebView subclass that, below API 17, replaces the native addJavascriptInterface with a
 * prompt-based bridge. Registered objects are kept in a name map, and
 * genJavascriptInterfacesString reflects over their public methods to build a javascript: URL.
 * That URL defines one window object per name, whose functions call prompt with a JSON payload.
 * injectJavascriptInterfaces caches this script and loads it. When handleJsInterface receives such
 * a prompt, invokeJSInterfaceMethod finds and reflectively calls the matching Java method and
 * confirms the prompt with its result.
 */
package com.pingan.carinsure.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerWebview extends WebView {

    private static final boolean	DEBUG = true;

    /**
     * These names are skipped both when JS stubs are generated and when calls are dispatched, so
     * these Object methods are not exposed or invoked by name through the bridge.
     */
    private static final String[]	mFilterMethods = new String[] {
            "getClass", "hashCode", "notify", "notifyAll", "equals", "toString", "wait"
    };

    public CustomerWebview(Context ctx) {
        super(ctx);
        this.init(ctx);

    }

    public CustomerWebview(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.init(ctx);

    }

    public CustomerWebview(Context ctx, AttributeSet attrs, int params) {
        super(ctx, attrs, params);
        this.init(ctx);

    }
    Context ctx;
    /**
     * Every constructor ends here. It keeps the Context, installs this view's own WebViewClient
     * and WebChromeClient through super, and then strips the platform's built-in interfaces.
     */
    public void init(Context ctx) {
        this.ctx=ctx;
        super.setWebViewClient(new CustomerWebViewClient(this, (byte) 0));
        super.setWebChromeClient(new CustomerWebChromeClient(this, (byte) 0));
        this.removeSearchBoxImpl();
    }

    // Takes away the script interfaces that WebView itself adds on Android 3.0-4.1.
    @SuppressLint("NewApi")
    private void removeSearchBoxImpl() {
        // Only API 11 to 16 inclusive match. removeJavascriptInterface does not exist before API
        // 11, hence the NewApi suppression.
        if (hasHoneycomb() && !hasJellyBeanMR1()) {
            super.removeJavascriptInterface("searchBoxJavaBridge_");
            super.removeJavascriptInterface("accessibility");
            super.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    // Check whether platform's sdk is at least JELLY_BEAN_MR1
    public boolean hasJellyBeanMR1() {
        return	Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    // Check whether platform's sdk is at least Honeycomb
    public boolean hasHoneycomb() {
        return	Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static final String VAR_ARG_PREFIX = "arg";
    private static final String MSG_PROMPT_HEADER = "nJsInter:";
    private static final String KEY_INTERFACE_NAME = "obj";
    private static final String KEY_FUNCTION_NAME = "func";
    private static final String KEY_ARG_ARRAY = "args";

    /**
     * Interfaces registered below API 17, keyed by their JS name. Both the stub generator and the
     * call dispatcher read this map.
     */
    private HashMap<String, Object> mJsInterfaceMap = new HashMap<String, Object>();
    /**
     * Holds the generated javascript: URL. It is set to null whenever the map changes, so the next
     * injection rebuilds it.
     */
    private String mJsStringCache = null;
    @SuppressLint("NewApi")
    @Override
    public void removeJavascriptInterface(String name) {
        if (hasJellyBeanMR1()) {	// 4.2
            super.removeJavascriptInterface(name);
        } else {
            // Below API 17 the entry is dropped from the map, and the script is regenerated and
            // loaded at once.
            mJsInterfaceMap.remove(name);
            mJsStringCache = null;
            injectJavascriptInterfaces();
        }
    }
    /**
     * Returns true only after the prompt is confirmed with the call's result. An unknown
     * interface, a null or filtered function name, a missing method or any exception from the call
     * cancels the prompt and returns false.
     */
    public boolean invokeJSInterfaceMethod(JsPromptResult result, String obj,
                                           String func, Object[] args)
    {
        boolean succ = true;
        Object interfaceObj = mJsInterfaceMap.get(obj);
        if (null == interfaceObj) {
            result.cancel();
            return	false;
        }
        if (null == func || filterMethods(func)) {
            result.cancel();
            return	false;
        }

        Class<?>	cls = interfaceObj.getClass();
        Class<?>[]	clsArgs = null;

        int argsCnt =0;

        if(args!=null){
            argsCnt = args.length;
        }else{
            argsCnt = 0;
        }
        // Parameter types come from the JSON values: args [5, true, "x"] give (int, boolean,
        // String). Any other value, such as a Double or JSONObject.NULL, is typed String and
        // converted with toString, with NULL becoming null.
        if (argsCnt > 0) {
            clsArgs = new Class<?>[argsCnt];
            for (int i = 0 ; i < argsCnt ; i++) {
                clsArgs[i] = getClassFromJsonObject(args[i]);
                if (clsArgs[i] == String.class && !(args[i] instanceof String)) {
                    args[i] = JSONObject.NULL.equals(args[i]) ? null : args[i].toString();
                }
            }
        }

        try {
            // Lookup uses the exact parameter types, so a Java method declared with long or
            // Integer, or a call with another count, throws NoSuchMethodException and cancels the
            // prompt.
            Method method = cls.getMethod(func, clsArgs);
            Object methodRet = method.invoke(interfaceObj, args);
            String strRet = null;
            // Null and void results both confirm with an empty string. Any other result is
            // returned to JS through toString.
            if (null != methodRet && methodRet.getClass() != void.class) {
                strRet = methodRet.toString();
            } else {
                strRet = "";
            }
            result.confirm(strRet);
        } catch (NoSuchMethodException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            succ = false;
        }
        catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            succ = false;
        }
        if (!succ) {
            result.cancel();
        }
        return	succ;
    }
    /**
     * Maps a parsed JSON value to the parameter type used for method lookup: Integer to int,
     * Boolean to boolean, anything else to String.
     */
    public Class<?> getClassFromJsonObject(Object obj) {
        Class<?> cls = obj.getClass();
        if (cls == Integer.class) {
            return int.class;
        }
        else if (cls == Boolean.class) {
            return boolean.class;
        }
        else {
            return String.class;
        }
    }

    public void injectJavascriptInterfaces() {
        // The script is regenerated only when the cache is null or empty, and is then loaded into
        // the page.
        if (!TextUtils.isEmpty(mJsStringCache)) {
            loadJavascriptInterfaces();
        }
        else {
            mJsStringCache = genJavascriptInterfacesString();
            loadJavascriptInterfaces();
        }
    }

    public void injectJavascriptInterfaces(WebView webView) {
        // Only the type of the callback's view is checked; the script is always loaded into this
        // instance.
        if (webView instanceof CustomerWebview) {
            injectJavascriptInterfaces();
        }
    }

    public void loadJavascriptInterfaces() {
        // Loading a javascript: URL runs the script inside the current page.
        loadUrl(mJsStringCache);
    }

    public boolean handleJsInterface(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Only prompts starting with nJsInter: are bridge calls; for any other text it returns
        // false and leaves the result untouched. The rest must be JSON such as
        // {"obj":"calc","func":"add","args":[1,2]}. A parse error, a missing key or a failed call
        // cancels the result.
        if (message.startsWith(MSG_PROMPT_HEADER)) {
            String funName = message.substring(MSG_PROMPT_HEADER.length());
            try {
                JSONObject jsonObj = new JSONObject(funName);
                String	obj = jsonObj.getString(KEY_INTERFACE_NAME);
                String	func = jsonObj.getString(KEY_FUNCTION_NAME);

                Object[] arrArgs = null;
                JSONArray jsonArr = jsonObj.getJSONArray(KEY_ARG_ARRAY);

                if(jsonArr!=null){
                    int argsCnt = jsonArr.length();
                    // An empty args array leaves arrArgs null, which invokeJSInterfaceMethod
                    // treats as a zero-argument call.
                    if (argsCnt > 0) {
                        arrArgs = new Object[argsCnt];

                        for (int i = 0 ; i < argsCnt ; i++) {
                            arrArgs[i] = jsonArr.get(i);
                        }
                    }
                }

                if (invokeJSInterfaceMethod(result, obj, func, arrArgs)) {
                    return	true;
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            result.cancel();
            return	false;
        }
        return false;
    }

    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        // Empty names are ignored. Below API 17 the object is only stored, and because the cache
        // is only cleared, it reaches the page at the next injection.
        if (TextUtils.isEmpty(interfaceName)) {
            return;
        }
        if (hasJellyBeanMR1()) {	// 4.2
            super.addJavascriptInterface(obj, interfaceName);
        } else {
            mJsInterfaceMap.put(interfaceName, obj);
            mJsStringCache = null;
        }
    }

    public String genJavascriptInterfacesString() {
        // With no interfaces, both the result and the cache are null. Otherwise one self-invoking
        // function wraps every interface's stub. An exception stops the loop, keeping only the
        // interfaces already appended.
        if (mJsInterfaceMap.size() == 0) {
            mJsStringCache = null;
            return null;
        }
        Iterator<Map.Entry<String, Object>> iterator = mJsInterfaceMap.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:(function JsAddJavascriptInterface_(){");
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                createJsMethod(entry.getKey(), entry.getValue(), sb);
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        sb.append("})()");
        return sb.toString();
    }
    public boolean filterMethods(String methodName) {
        boolean	filter = false;
        for (String mthd : mFilterMethods) {
            if (mthd.equals(methodName)) {
                filter = true;
                break;
            }
        }
        return	filter;
    }
    /**
     * Appends JS that defines window.<name> unless it already exists, in which case it only logs.
     * Each public method that is not filtered gets one function. For int add(int,int) on "calc" it
     * emits add:function(arg0,arg1) { return
     * prompt('nJsInter:'+JSON.stringify({obj:'calc',func:'add',args:[arg0,arg1]})); }.
     */
    public void createJsMethod(String interfaceName, Object obj, StringBuilder sb) {
        if (TextUtils.isEmpty(interfaceName) || obj == null || sb == null) {
            return;
        }

        Class<?>	cls = obj.getClass();
        sb.append("if(typeof(window.").append(interfaceName).append(")!='undefined'){");

        sb.append("    console.log('window."+interfaceName+"_js_interface_name is exist!!');");
        sb.append("}else {");
        sb.append("    window.").append(interfaceName).append("={");

        // getMethods includes inherited public methods. Overloads produce duplicate keys, and the
        // last one in the object literal wins in JS. Java then picks the overload from the
        // argument types.
        for (Method method: cls.getMethods()) {
            if (filterMethods(method.getName())) {
                continue;
            }

            sb.append("        ").append(method.getName()).append(":function(");
            int	cntArgs = method.getParameterTypes().length;

            // Builds the list arg0 to argN-1 with commas between; a count of 0 leaves it empty.
            if(cntArgs>0){
                for (int i = 0 ; i < cntArgs-1; i++) {
                    sb.append(VAR_ARG_PREFIX).append(i).append(",");
                }
                sb.append(VAR_ARG_PREFIX).append(cntArgs-1);
            }

            sb.append(") {");

            // Void methods still call prompt, so the Java side confirms with an empty string, but
            // the JS function returns nothing.
            if (method.getReturnType() != void.class) {
                sb.append("            return prompt('").append(MSG_PROMPT_HEADER).append("'+");
            } else {
                sb.append("            prompt('").append(MSG_PROMPT_HEADER).append("'+");
            }

            sb.append("JSON.stringify({");
            sb.append(KEY_INTERFACE_NAME).append(":'").append(interfaceName).append("',");
            sb.append(KEY_FUNCTION_NAME).append(":'").append(method.getName()).append("',");
            sb.append(KEY_ARG_ARRAY).append(":[");
            if(cntArgs>0){
                for (int i = 0 ; i < cntArgs-1; i++) {
                    sb.append(VAR_ARG_PREFIX).append(i).append(",");
                }
                sb.append(VAR_ARG_PREFIX).append(cntArgs-1);
            }

            sb.append("]})");
            sb.append(");");
            sb.append("        }, ");
        }
        sb.append("    };");
        sb.append("}");
    }

}
