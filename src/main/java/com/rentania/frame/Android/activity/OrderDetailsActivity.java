/*
 * Shows one order fetched from the server and lets the user cancel it or go on to pay. The order
 * id and a type flag arrive as intent extras in loadLayout, and the type then decides in
 * initTitleBar and init whether the cancel title button and the pay button appear. init posts the
 * detail request; its reply comes back through onSuccess under the key "order/order-detail" and
 * fills the text views and orderDetailsBean. The pay click reads that bean, so it does nothing
 * until the reply has arrived. Cancelling goes through a confirm dialog with its own callback and
 * closes the screen on success.
 */
package com.rentania.frame.Android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.dialog.CustomDialog;
import com.rentania.frame.Internet.user_interface.xCallback;
import com.rentania.frame.Internet.user_method.CallServer;
import com.rentania.frame.Net.bean.BaseBean;
import com.rentania.frame.Net.bean.OrderDetailsBean;
import com.rentania.frame.Net.param.OrderDetailsParam;
import com.rentania.frame.R;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
    private String TAG = "details";
    private int type;
    private int id;
    private OrderDetailsBean orderDetailsBean;
    private TextView mAddressTv;
    private TextView mSenderTv;
    private TextView mGoodsTv;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private TextView mNumTv;
    private TextView mTimeTv;
    private TextView mUdTv;
    private TextView mRemakeTv;
    private TextView mPayTv;
    private TextView mRaddressTv;
    private CustomDialog.Builder ibuilder;

    @Override
    protected int loadLayout() {
        // Extras are read here because loadLayout runs before initTitleBar and init, which both
        // branch on type; a missing type gives 0 and a missing id gives 1.
        type = getIntent().getIntExtra("type",0);
        id = getIntent().getIntExtra("id",1);
        return R.layout.activity_order_details;
    }

    @Override
    protected void initTitleBar() {
        initTitle("下单详情");
        // Type 1 offers cancelling and type 2 hides the title button; any other value, including
        // the default 0, leaves the button as the base class set it.
        switch (type){
            case 1:
                mTitleRightTv.setVisibility(View.VISIBLE);
                mTitleRightTv.setText("取消订单");
                break;
            case 2:
                mTitleRightTv.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void init() {
        F();
        // Only type 1 shows and wires the pay button; for other types it keeps the visibility
        // given by the layout.
        if(type == 1){
            mPayTv.setVisibility(View.VISIBLE);
            setOnClicks(mPayTv);
        }
        // The reply is delivered to onSuccess with "order/order-detail" as its key, and the same
        // token and id pair is sent again by the cancel request below.
        Post("order/order-detail",new OrderDetailsParam( UdFarm_AndroidApplication.getUserBean().getUser().getToken(),String.valueOf(id)), OrderDetailsBean.class);
        mTitleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                ibuilder.setTitle("取消订单");
                ibuilder.setMessage("你确定要取消订单吗？");
                ibuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                                // The cancel request carries its own xCallback, so its reply is
                                // handled here and never reaches the activity's onSuccess.
                                CallServer.Post("order/cancel-order", "order/cancel-order",
                                        new OrderDetailsParam( UdFarm_AndroidApplication.getUserBean().getUser().getToken(),String.valueOf(id)),
                                        BaseBean.class, new xCallback() {
                                            @Override
                                            public void onSuccess(String what, Object result) {
                                                BaseBean baseBean = (BaseBean)result;
                                                // Code 200 is success, 2001 sends the user to log in
                                                // again, and any other code shows the server's
                                                // message while the dialog stays open.
                                                if(200 == baseBean.getCode()){
                                                    showInfoToast("取消成功");
                                                    // The CANCEL broadcast lets registered receivers
                                                    // react to the cancelled order before this screen
                                                    // finishes.
                                                    sendBroadcast(new Intent("CANCEL"));
                                                    dialog.dismiss();
                                                    animFinsh();
                                                }else if(2001 == baseBean.getCode()){
                                                    showInfoToast("请登录");
                                                    startActivity(LoginActivity.class);
                                                }else {
                                                    showInfoToast(baseBean.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onError(String what) {
                                                showInfoToast("取消失败");
                                            }

                                            @Override
                                            public void onStart(String what) {

                                            }

                                            @Override
                                            public void onCancelled(String what) {

                                            }

                                            @Override
                                            public void onFinished(String what) {

                                            }
                                        });
                    }
                });
                ibuilder.setNegativeButton("取消",null);
                ibuilder.create().show();
            }
        });
    }

    @Override
    protected void onClickSet(int id) {
        // Here id is the clicked view's id, which shadows the order id field.
        switch (id){
            case R.id.ay_details_pay_tv:
                // The bean is null until the detail reply arrives, so an early tap does nothing
                // instead of failing.
                if (orderDetailsBean == null || orderDetailsBean.getOrder_detail() == null) {
                    break;
                }
                Intent intent = new Intent(mContext,OrderPayActivity.class);
                // OrderPayActivity reads the price and order_num extras and falls back to its
                // static values when they are missing.
                intent.putExtra("price",orderDetailsBean.getOrder_detail().getOrder_price());
                intent.putExtra("order_num",orderDetailsBean.getOrder_detail().getOrder_number());
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "order/order-detail":
                // The bean is stored even when the code is not 200; the pay click then only checks
                // that its detail object exists.
                orderDetailsBean = (OrderDetailsBean)result;
                if(200 == orderDetailsBean.getCode()){
                    // mAddressTv gets the receiver address while mRaddressTv gets the sender
                    // address.
                    mAddressTv.setText(orderDetailsBean.getOrder_detail().getReceiver_address());
                    mSenderTv.setText(orderDetailsBean.getOrder_detail().getSender_name());
                    mGoodsTv.setText(orderDetailsBean.getOrder_detail().getOrder_content());
                    mNameTv.setText(orderDetailsBean.getOrder_detail().getReceiver_name());
                    mPhoneTv.setText(orderDetailsBean.getOrder_detail().getReceiver_phone());
                    mNumTv.setText(orderDetailsBean.getOrder_detail().getOrder_number());
                    mRaddressTv.setText(orderDetailsBean.getOrder_detail().getSender_address());
                    mRemakeTv.setText(orderDetailsBean.getOrder_detail().getOrder_remark());
                    mTimeTv.setText(orderDetailsBean.getOrder_detail().getOrder_time());
                    mUdTv.setText(orderDetailsBean.getOrder_detail().getOrder_resource());
                }else if(2001 == orderDetailsBean.getCode()){
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                }else {
                    showInfoToast(orderDetailsBean.getMsg());
                }
                break;
        }
    }
}
