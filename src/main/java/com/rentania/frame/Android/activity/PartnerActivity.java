/*
 * Lists the users who registered with the current user's invite code. On each resume it checks for
 * a logged-in user, posts the partner-list request and sets pull-to-refresh to repeat that
 * request. With no user it opens the login screen instead. The reply arrives in onSuccess, which
 * stores it in partnerBean and builds a new PartnerAdapter whose rows read that stored list by
 * position.
 */
package com.rentania.frame.Android.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.base.ComAdapter;
import com.rentania.frame.Net.ActionKey;
import com.rentania.frame.Net.bean.PartnerBean;
import com.rentania.frame.Net.param.InComeParam;
import com.rentania.frame.R;
import com.rentania.frame.Widget.RefreshListView;

/**
 * 我的合伙人: 用我的邀请码注册的用户
 */
public class PartnerActivity extends BaseActivity {
    private String TAG = "partner";
    private RefreshListView mListRv;
    /**
     * Last successful reply. The adapter's rows index into its distribution list, and it is
     * replaced only when the code is 200.
     */
    private PartnerBean partnerBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_partner;
    }

    @Override
    protected void initTitleBar() {
        initTitle("我的合伙人");
    }

    @Override
    protected void init() {
        F();
        mListRv.onLoadComplete();
    }

    @Override
    protected void onResume() {
        // The login check runs on every resume, so coming back from the login screen loads the
        // list without reopening this page.
        super.onResume();
        if (UdFarm_AndroidApplication.getUserBean() != null) {
            getData();
            mListRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mListRv.setRefreshing(true);
                    getData();
                }
            });
        } else {
            startActivity(LoginActivity.class);
        }
    }

    private void getData() {
        // getUserBean() is dereferenced without a null check, so this must only run with a
        // logged-in user, which onResume checks first.
        Post(ActionKey.THRID_LIST, new InComeParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()), PartnerBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        // Stops the refresh spinner for every reply, before the action key is checked.
        mListRv.setRefreshing(false);
        if (ActionKey.THRID_LIST.equals(what)) {
            PartnerBean reply = (PartnerBean) result;
            if (200 == reply.getCode()) {
                partnerBean = reply;
                // The row count comes from the list size, so each position passed to padData is a
                // valid index. An empty list gives zero rows plus the toast below.
                mListRv.setAdapter(new PartnerAdapter(partnerBean.getDistribution_list().size(), R.layout.activity_partner_item, new PartnerViewHolder()));
                if (partnerBean.getDistribution_list().isEmpty()) {
                    showInfoToast("暂无合伙人");
                }
            } else if (2001 == reply.getCode()) {
                showInfoToast("请登录");
                startActivity(LoginActivity.class);
            } else {
                showInfoToast(reply.getMsg());
            }
        }
    }

    @Override
    protected void onClickSet(int viewId) {
    }

    class PartnerViewHolder {
        String TAG = "partners";
        TextView mNickNameTv;
        TextView mPhoneTv;
        TextView mTimeTv;
    }

    class PartnerAdapter extends ComAdapter {

        public PartnerAdapter(int size, int layoutId, Object viewHolder) {
            super(size, layoutId, viewHolder);
        }

        @Override
        public void padData(int position, Object object) {
            PartnerViewHolder holder = (PartnerViewHolder) object;
            PartnerBean.DistributionListBean item = partnerBean.getDistribution_list().get(position);
            holder.mNickNameTv.setText(item.getNick_name());
            holder.mPhoneTv.setText(item.getPhone());
            holder.mTimeTv.setText(item.getCreated_time());
        }
    }
}
