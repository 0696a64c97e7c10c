/*
 * Shows the signed-in user's income records. onResume posts "account/income-list" with the user's
 * token, or opens LoginActivity when the application holds no user bean. onSuccess turns a
 * code-200 reply into a new IncomeListAdapter built over the stored IncomeBean. Pull-to-refresh
 * repeats the income request and also posts "user/user-info"; a 200 reply to that replaces the
 * application's user bean and sends a "PACKAGE" broadcast. The adapter reads rows from the
 * incomeBean field when it draws them, so onSuccess assigns that field before attaching the
 * adapter.
 */
package com.rentania.frame.Android.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.LoginActivity;
import com.rentania.frame.Android.base.BaseFragment;
import com.rentania.frame.Android.base.ComAdapter;
import com.rentania.frame.Net.bean.IncomeBean;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.Net.param.InComeParam;
import com.rentania.frame.Net.param.BaseParam;
import com.rentania.frame.R;
import com.rentania.frame.Widget.RefreshListView;

public class MineIncomeFragment extends BaseFragment {

    private String TAG = "income";
    private RefreshListView mInlistRv;
    private IncomeListAdapter incomeListAdapter;
    private IncomeBean incomeBean;
    private User userBean;

    public MineIncomeFragment() {
        // Read once at construction; onResume and the refresh listener fetch the user bean from
        // the application again instead of using this field.
        userBean = UdFarm_AndroidApplication.getUserBean();
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_income;
    }

    @Override
    protected void init() {
        F();
        mInlistRv.onLoadComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back from LoginActivity without a user bean
        // opens it again.
        if (null != UdFarm_AndroidApplication.getUserBean()) {
            Post("account/income-list", new InComeParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()), IncomeBean.class);
            // The listener is set again on each resume and sends two requests per swipe; whichever
            // reply reaches onSuccess first hides the spinner.
            mInlistRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mInlistRv.setRefreshing(true);
                    Post("account/income-list", new InComeParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()), IncomeBean.class);
                    Post("user/user-info", new BaseParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()), User.class);
                }
            });
        } else
        {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        // Cleared before the switch, so every successful reply stops the spinner, including one
        // whose key has no case below.
        mInlistRv.setRefreshing(false);
        switch (what) {
            case "account/income-list":
                IncomeBean reply = (IncomeBean) result;
                // Code 200 keeps the reply and rebuilds the list, 2001 opens LoginActivity, and
                // any other code shows the server's message.
                if (200 == reply.getCode()) {
                    incomeBean = reply;
                    // A fresh adapter is built for each reply and sized to the list, so a reply
                    // with four income records gives size 4.
                    incomeListAdapter = new IncomeListAdapter(incomeBean.getIncome_list().size(), R.layout.fragment_income_item, new IncomeViewHolder());
                    mInlistRv.setAdapter(incomeListAdapter);
                } else if (2001 == reply.getCode()) {
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast(reply.getMsg());
                }
                break;
            case "user/user-info":
                User bean = (User) result;
                // Only a 200 reply replaces the stored user; 2001 asks the user to log in, and any
                // other code is ignored without a message.
                if (200 == bean.getCode()) {
                    udFarmAndroidApplication.setUserBean(bean);
                    // The "PACKAGE" broadcast tells any receiver registered for that action that
                    // the user bean was replaced.
                    mActivity.sendBroadcast(new Intent("PACKAGE"));
                } else if (2001 == bean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {

    }


    /**
     * Holds the four text views of one income row, which padData fills.
     */
    class IncomeViewHolder {
        String TAG = "incomes";
        TextView mBeinvitedTv;
        TextView mIntegerTv;
        TextView mTimeTv;
        TextView mInviteTv;
    }

    class IncomeListAdapter extends ComAdapter {

        public IncomeListAdapter(int size, int layoutId, Object viewHolder) {
            super(size, layoutId, viewHolder);
        }

        @Override
        public void padData(int position, Object object) {
            // Each row reads the record at its position from incomeBean, so incomeBean must
            // already hold the list this adapter was sized from.
            IncomeViewHolder incomeViewHolder = (IncomeViewHolder) object;
            incomeViewHolder.mBeinvitedTv.setText(incomeBean.getIncome_list().get(position).getInvite_name());
            // The money value gets a leading "+", so a record with money 12 shows as "+12".
            incomeViewHolder.mIntegerTv.setText("+" + incomeBean.getIncome_list().get(position).getMoney());
            incomeViewHolder.mTimeTv.setText(incomeBean.getIncome_list().get(position).getCreated_time());
            incomeViewHolder.mInviteTv.setText(incomeBean.getIncome_list().get(position).getParent_invite_name());
        }
    }
}
