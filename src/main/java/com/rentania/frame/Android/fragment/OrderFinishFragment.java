/*
 * Shows the orders returned for status "3". onResume posts "order/order-list" with the token and
 * "3", or opens LoginActivity when the application holds no user bean. A code-200 reply is kept in
 * orderBean and wrapped in a new OrderListAdapter, which reads each row's sender and courier names
 * from it; other codes show the server's message. Tapping a row opens OrderDetailsActivity with
 * that order's id and type 2.
 */
package com.rentania.frame.Android.fragment;

import android.content.Intent;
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

public class OrderFinishFragment extends BaseFragment {

    private String TAG = "orders";
    private RefreshListView mListRv;
    private OrderListAdapter orderListAdapter;
    private OrderBean orderBean;
    private OrderBean.OrderListBean orderListBean;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_orders_type;
    }

    @Override
    protected void init() {
        F();
        mListRv.setLoading(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != UdFarm_AndroidApplication.getUserBean()){
            // Refresh resends the same request without setting the spinner itself; the swipe
            // gesture shows it, and onSuccess hides it.
            mListRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Post("order/order-list",new OrderListParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),"3"),OrderBean.class);
                }
            });
            Post("order/order-list",new OrderListParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),"3"),OrderBean.class);
            mListRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, OrderDetailsActivity.class);
                    // The position indexes orderBean's list directly, so a loaded reply is needed;
                    // type 2 differs from the 1 that OrderPayFragment sends.
                    intent.putExtra("id",orderBean.getOrder_list().get(position).getId());
                    intent.putExtra("type",2);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        } else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        // Any successful reply stops the spinner before its code is checked.
        mListRv.setRefreshing(false);
        switch (what){
            case "order/order-list":
                OrderBean reply = (OrderBean) result;
                // Only code 200 replaces orderBean and the adapter; other codes keep the old list
                // and show the server's message.
                if (200 == reply.getCode()){
                    orderBean = reply;
                    orderListAdapter = new OrderListAdapter(orderBean.getOrder_list().size(),R.layout.fragment_order_type_item,new OrderViewHolder());
                    mListRv.setAdapter(orderListAdapter);
                }else {
                    showInfoToast(reply.getMsg());
                }

                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {

    }

    class OrderViewHolder{
        String TAG = "type";
        TextView mNameTv;
        TextView mCourierTv;
    }

    class OrderListAdapter extends ComAdapter{

        public OrderListAdapter(int size, int layoutId, Object viewHolder) {
            super(size, layoutId, viewHolder);
        }

        @Override
        public void padData(int position, Object object) {
            OrderViewHolder orderViewHolder = (OrderViewHolder) object;
            // orderListBean is a scratch field, overwritten on every row draw.
            orderListBean = orderBean.getOrder_list().get(position);
            orderViewHolder.mNameTv.setText(orderListBean.getSender_name());
            orderViewHolder.mCourierTv.setText(orderListBean.getExpress_name());
        }
    }
}
