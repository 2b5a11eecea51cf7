/*
 * Base PagerAdapter for a looping pager. Subclasses build a page view from one data item. With two
 * or more items the adapter reports 1000 positions and maps each onto the data by modulo, so
 * swiping appears to wrap around.
 */
package com.fenbenex.xinlandelive.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Viewpager的公共Adapter
 *
 * @param <T>
 */
public abstract class AutoScrollViewPagerAdapter<T> extends PagerAdapter {
    public ArrayList<T> mData = new ArrayList<>();

    public void updateData(ArrayList<T> data) {
        // Appends rather than replaces and does not call notifyDataSetChanged; null or empty input
        // is ignored.
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
    }

    public int getRealPageCount() {
        return mData.size();
    }

    @Override
    public int getCount() {
        if (mData.size() == 0) {
            return 0;
        } else if (mData.size() == 1) {
            return 1;
        }
        //多于一页时返回较大的页数，以便循环滚动
        return 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 7 with three items shows item 1 (7 % 3). A fresh view is built on every call;
        // nothing is recycled.
        T t = mData.get(position % mData.size());
        View convertView = bindView(t);
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * 绑定视图数据
     *
     * @param data
     * @return
     */
    public abstract View bindView(T data);
}
