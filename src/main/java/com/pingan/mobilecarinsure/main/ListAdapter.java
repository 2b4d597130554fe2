/*
 * Supplies city rows to the selector list and groups them into sections by the first character of
 * each city's pinyin alias. The constructor works out where each section starts and stores this in
 * the activity's alphaIndexer and sections. getView repeats the same comparison with the previous
 * row to decide which rows show a header.
 */
package com.pingan.mobilecarinsure.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.bean.City;

import java.util.HashMap;
import java.util.List;

/**
 * POP窗口 城市显示ListAdapter
 */
class ListAdapter extends BaseAdapter {

    final CitySelectorActivity activity;

    private LayoutInflater inflater; // 动态布局映射

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int id) {

        return id;
    }

    private List<City> list;

    /**
     * 构造器
     * 
     * @param cityActivity
     * @param context
     * @param list
     */
    public ListAdapter(CitySelectorActivity cityActivity, Context context,
            List<City> list) {

        this.activity = cityActivity;
        inflater = LayoutInflater.from(context);
        this.list = list;
        activity.alphaIndexer = new HashMap<String, Integer>();
        activity.sections = new String[list.size()];

        // A row starts a section when its first alias character differs from the previous row's,
        // and row 0 is compared with a space. Example: aliases #, #, B, B, C give alphaIndexer
        // {#:0, B:2, C:4} and sections [#, null, B, null, C]. If a letter appears again after
        // another letter, its entry is overwritten with the later position. Every alias must be
        // non-empty for substring.
        for (int index = 0; index < list.size(); index++) {
            // 当前汉语拼音首字母
            String currentStr = list.get(index).getCityPinyinAlias()
                    .substring(0, 1);
            // 前一个汉语拼音首字母
            String previewStr = (index - 1) >= 0 ? list.get(index - 1)
                    .getCityPinyinAlias().substring(0, 1) : " ";
            if (!previewStr.equals(currentStr)) {
                String name = list.get(index).getCityPinyinAlias()
                        .substring(0, 1);
                activity.alphaIndexer.put(name, index);
                activity.sections[index] = name;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = inflater.inflate(R.layout.city_list_item, null);

            holder = new ViewHolder(this);

            // 获取控件对象
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            // 设置控件集到convertView
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        City city = list.get(position);
        holder.name.setText(city.getCityName());
        // 当前汉语拼音首字母
        String currentStr = list.get(position).getCityPinyinAlias()
                .substring(0, 1);
        // 前一个汉语拼音首字母
        String previewStr = (position - 1) >= 0 ? list.get(position - 1)
                .getCityPinyinAlias().substring(0, 1) : " ";

        if (!previewStr.equals(currentStr)) {
            // The section at position 0 is the "#" group of popular or department cities, so its
            // title depends on isExistDepartCode rather than on the letter.
            if (position == 0) {
                if (!activity.isExistDepartCode) {
                    holder.alpha.setText(activity.POPULAR_TITLE);// 热门
                } else {
                    holder.alpha.setText(activity.belong_department);// 所属
                }
            } else {
                holder.alpha.setText(currentStr);// 按照拼音首字母标识
            }
            holder.alpha.setVisibility(View.VISIBLE);
        } else {
            // A recycled view must hide any header left over from the row it showed before.
            holder.alpha.setVisibility(View.GONE);
        }
        return convertView;
    }
}
