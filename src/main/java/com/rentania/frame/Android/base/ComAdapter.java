/*
 * List adapter base with a fixed row count that reuses one holder object for every row. getView
 * takes the recycled row or inflates the layout, has FUtil.findViewInItem fill the holder from
 * that row, then calls the subclass's padData.
 */
package com.rentania.frame.Android.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentania.frame.Utils.FUtil;

/**
 * 通用列表适配器：每行由 FUtil.findViewInItem 把控件填进同一个 holder，再由 padData 填数据。
 */
public abstract class ComAdapter extends BaseAdapter {

    private final int size;
    private final int layoutRes;
    private final Object holder;

    public ComAdapter(int size, int layoutRes, Object holder) {
        this.size = size;
        this.layoutRes = layoutRes;
        this.holder = holder;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Item and id are both just the position; subclasses look up their data by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        // The holder is shared by all rows, so it refers to this row's views only until the next
        // getView call. padData must finish its work within this call.
        FUtil.findViewInItem(holder, row);
        padData(position, holder);
        return row;
    }

    public abstract void padData(int position, Object holder);
}
