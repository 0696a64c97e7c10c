/*
 * Shows the logged-in user's spending records from "account/expend-list", requesting them on every
 * resume and again on pull-to-refresh. If no user bean is stored, resume opens the login screen
 * instead. Each reply with code 200 replaces expendBean and installs a new adapter; rows show the
 * amount with a leading minus, the time and the remark.
 */
package com.rentania.frame.Android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.LoginActivity;
import com.rentania.frame.Android.base.BaseFragment;
import com.rentania.frame.Android.base.ComAdapter;
import com.rentania.frame.Net.bean.ExpendBean;
import com.rentania.frame.Net.param.InComeParam;
import com.rentania.frame.R;
import com.rentania.frame.Widget.RefreshListView;

public class MineExpendFragment extends BaseFragment {

    private String TAG = "express";
    private RefreshListView mListsRv;
    private ExpendBean expendBean;
    private ExpendListAdapter expendListAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_express;
    }

    @Override
    protected void init() {
        F();
        mListsRv.onLoadComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning from login triggers the load; the refresh listener
        // is set again each time, replacing the previous one.
        if (UdFarm_AndroidApplication.getUserBean() != null) {
            Post("account/expend-list", new InComeParam(
                            UdFarm_AndroidApplication.getUserBean().getUser().getToken()),
                    ExpendBean.class);
            mListsRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is turned on explicitly before the refresh request.
                    mListsRv.setRefreshing(true);
                    Post("account/expend-list", new InComeParam(
                                    UdFarm_AndroidApplication.getUserBean().getUser().getToken()),
                            ExpendBean.class);
                }
            });
        } else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        // The spinner is cleared before the reply code is checked.
        mListsRv.setRefreshing(false);
        switch (what){
            case "account/expend-list":
                ExpendBean reply = (ExpendBean) result;
                // Non-200 replies keep the previous list and show the server message.
                if (200 == reply.getCode()) {
                    expendBean = reply;
                    // expendBean is set before the adapter because padData reads rows from it by
                    // position.
                    expendListAdapter = new ExpendListAdapter(expendBean.getExpend_list().size(),
                            R.layout.fragment_express_item, new ExpendViewHolder());
                    mListsRv.setAdapter(expendListAdapter);
                } else {
                    showInfoToast(reply.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
    }


    class ExpendListAdapter extends ComAdapter {

        public ExpendListAdapter(int size, int layoutId, Object object) {
            super(size, layoutId, object);
        }

        @Override
        public void padData(final int position, Object mHolder) {
            ExpendViewHolder holder = (ExpendViewHolder) mHolder;
            // A minus is prepended, so a money value of 12.5 shows as "-12.5".
            holder.mIntegerTv.setText("-"+expendBean.getExpend_list().get(position).getMoney());
            holder.mTimeTv.setText(expendBean.getExpend_list().get(position).getCreated_time());
            holder.mRemarkTv.setText(expendBean.getExpend_list().get(position).getRemark());
        }
    }

    class ExpendViewHolder {
        String TAG = "expreses";
        TextView mIntegerTv,  mRemarkTv,  mTimeTv;
    }
}
