/*
 * Wraps a ListView it creates itself inside a swipe-to-refresh layout and adds a load-more trigger
 * on top. The loading flag is shared by the scroll listener and the public setters. It lets only
 * one onLoad run until the caller clears it with onLoadComplete, setLoading(false) or setAdapter.
 */
package com.rentania.frame.Widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的列表。用户把列表滚到最后一行且没有加载在进行时回调 OnLoadData.onLoad()；
 * setLoading(true) 表示正在加载（此时不再回调），onLoadComplete() 或新的 setAdapter 结束加载。
 */
public class RefreshListView extends SwipeRefreshLayout {

    public interface OnLoadData {
        void onLoad();
    }

    /**
     * Created here rather than inflated, so callers reach it only through setAdapter and
     * setOnItemClickListener.
     */
    private final ListView listView;
    private OnLoadData loadData;
    private boolean loading;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        // The list is the layout's only child, which is the view SwipeRefreshLayout watches for
        // the pull gesture.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                int count = view.getCount();
                // Checked only when a scroll comes to rest. With 20 rows, onLoad fires when row 19
                // is the last visible one, provided a listener is set and no load is pending.
                if (state == SCROLL_STATE_IDLE && loadData != null && !loading && count > 0
                        && view.getLastVisiblePosition() == count - 1) {
                    // Set before the callback, so a listener that finishes synchronously and calls
                    // onLoadComplete leaves the flag cleared.
                    loading = true;
                    loadData.onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        // A new adapter ends any pending load, so the next scroll to the end can trigger onLoad
        // again.
        loading = false;
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setLoadData(OnLoadData loadData) {
        this.loadData = loadData;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void onLoadComplete() {
        loading = false;
    }
}
