/*
 * Resolves Android resource ids at runtime from a type and a name, with string constants for
 * common resource types and names.
 */
package com.nortetix.pay.union.utils;

import android.content.Context;

/**
 * 安卓资源工具类
 */
public class PAResource {

    public static final String PAF_STYLE_DIALOG = "paf_dialog";
    public static final String PAF_STYLE_TOAST = "paf_toast";
    public static final String PAF_DIALOG = "paf_dialog";
    public static final String PAF_LOADING = "paf_loading";

    public static final String PASTYLE = "style";
    public static final String PAID = "id";
    public static final String PALAYOUT = "layout";
    public static final String PADRAWABLE = "drawable";

    /**
     * 根据类型和名字获得上下文的资源
     */
    public static int getIdByName(Context context, String type, String name) {
        // Searches only the context's own package; getIdentifier returns 0 when no resource of
        // that type and name exists.
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, type, packageName);
    }

}
