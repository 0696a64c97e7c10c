/*
 * Shows the signed-in user's order list, requested with the "1" status parameter, and opens order
 * details when a row is tapped. onResume checks for a logged-in user, installs the pull-to-refresh
 * and row-click listeners, and posts the "order/order-list" request. onSuccess replaces orderBean
 * and builds a new adapter sized to the returned list, so the click handler and padData both read
 * rows from that same orderBean. A receiver registered for the "ADDRESS" action in loadLayout, and
 * removed in onDestroy, triggers the same reload whenever that broadcast arrives. Without a user,
 * onResume opens LoginActivity instead.
 */
package com.rentania.frame.Android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.LoginActivity;
import com.rentania.frame.Android.activity.OrderDetailsActivity;
import com.rentania.frame.Android.base.BaseFragment;
import com.rentania.frame.Android.base.ComAdapter;
import com.rentania.frame.Net.bean.OrderBean;
import com.rentania.frame.Net.param.OrderListParam;
import com.rentania.frame.R;
import com.rentania.frame.Widget.RefreshListView;

public class OrderWaitFragment extends BaseFragment {

    private String TAG = "orders";

    /**
     * Latest accepted reply; both the row binder and the click handler index its order list by
     * position, so it must match the adapter built from it.
     */
    private OrderBean orderBean;

    /**
     * Scratch reference overwritten on every row bind, so it holds whichever row was bound last.
     */
    private OrderBean.OrderListBean orderListBean;

    private OrderListAdapter orderListAdapter;

    private RefreshListView mListRv;

    private WaitOrderBroadcastReceiver receiver;

    @Override
    protected int loadLayout() {
        receiver = new WaitOrderBroadcastReceiver();
        // Paired with the unregister in onDestroy; every "ADDRESS" broadcast received while
        // registered reloads this list.
        getActivity().registerReceiver(receiver, new IntentFilter("ADDRESS"));

        return R.layout.fragment_orders_type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected void init() {
        F();

        mListRv.onLoadComplete();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so listeners are reinstalled and the list is re-requested each
        // time the fragment comes back, for example after returning from order details or login.
        if (UdFarm_AndroidApplication.getUserBean() != null) {

            //刷新数据
            mListRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Shows the spinner, which onSuccess clears when the reply arrives.
                    mListRv.setRefreshing(true);
                    Post("order/order-list",
                            new OrderListParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1"),
                            OrderBean.class);
                }
            });

            // The token is read from the application's current user on each call, so a login made
            // since the last resume is picked up.
            Post("order/order-list",
                    new OrderListParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1"),
                    OrderBean.class);

            //条目点击事件
            mListRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, OrderDetailsActivity.class);
                    // The list position maps directly to an index in orderBean's order list; the
                    // tapped order's id is passed together with type 1.
                    intent.putExtra("id", orderBean.getOrder_list().get(position).getId());
                    intent.putExtra("type", 1);
                    startActivity(intent);

                    //动画效果
                    mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });

        } else {
            startActivity(LoginActivity.class);
        }

    }

    @Override
    public void onSuccess(String what, Object result) {
        // Cleared before the code check, so the spinner stops for both accepted and rejected
        // replies.
        mListRv.setRefreshing(false);

        switch (what) {
            // The case label matches the path given to Post, which is how this reply is told
            // apart.
            case "order/order-list":
                OrderBean reply = (OrderBean) result;
                // Only a 200 code replaces the data; otherwise the previous list stays on screen
                // and the server's message is toasted.
                if (200 == reply.getCode()) {
                    orderBean = reply;
                    // A fresh adapter is built for every reply, with its row count taken from the
                    // returned list, for example 3 orders give 3 rows.
                    orderListAdapter =
                            new OrderListAdapter(orderBean.getOrder_list().size(), R.layout.fragment_order_type_item, new OrderViewHolder());
                    mListRv.setAdapter(orderListAdapter);
                } else {
                    showInfoToast(reply.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {

    }


    //适配器
    class OrderListAdapter extends ComAdapter {
        public OrderListAdapter(int size, int acId, Object obj) {
            super(size, acId, obj);
        }

        @Override
        public void padData(int position, Object holder) {

            OrderViewHolder viewHolder = (OrderViewHolder) holder;

            // Reads from orderBean at bind time, so rows always reflect the most recently accepted
            // reply.
            orderListBean = orderBean.getOrder_list().get(position);

            viewHolder.mNameTv.setText(orderListBean.getSender_name());
            viewHolder.mCourierTv.setText(orderListBean.getExpress_name());

        }
    }

    //缓存
    class OrderViewHolder {
        String TAG = "type";

        TextView mNameTv;
        TextView mCourierTv;
    }

    //广播接收者
    class WaitOrderBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Same request as pull-to-refresh, with the spinner shown until onSuccess.
            mListRv.setRefreshing(true);
            Post("order/order-list",
                    new OrderListParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1"),
                    OrderBean.class);

        }
    }

}
