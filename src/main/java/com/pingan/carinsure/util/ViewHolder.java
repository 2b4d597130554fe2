/*
 * Inflates one list row and tags the root view with this holder, so an adapter can get the holder
 * back from a recycled view with getTag. Child views are looked up once by id and cached in a
 * SparseArray for later calls.
 */
package com.pingan.carinsure.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/*** 行布局加载的帮助类
 */
public final class ViewHolder {

    View rootView;
    private SparseArray<View> viewCache;
    int position;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        viewCache = new SparseArray<View>();
        this.position = position;
        // attachToRoot is false: the parent supplies layout params, but the adapter itself returns
        // rootView.
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    /***
     * 映射Widget
     * 
     * @param id
     * @return 对应的Widget
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            // A null lookup result is cached as well, so a missing id keeps returning null. A
            // wrong T throws ClassCastException at the caller.
            viewCache.put(id, view);
        }
        return (T) view;
    }

    /***
     * 设置TextView的内容
     * 
     * @param id
     *            TextView的Id
     * @param text
     *            文本内容
     * @return 本身
     */
    public final ViewHolder setText2(int id, String text) {
        TextView tv = findView(id);
        tv.setText(text);
        // Returns this so that several setText2 calls can be chained.
        return this;
    }
}
