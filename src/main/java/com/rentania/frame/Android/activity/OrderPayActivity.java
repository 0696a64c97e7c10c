/*
 * Pays for one order by WeChat, Alipay or the account balance. The price and order number come
 * from intent extras, or from static fields kept from an earlier launch when the extras are
 * missing. Tapping a payment row sets type (1 Alipay, 2 WeChat, 3 balance) and moves the selected
 * mark, and the pay row posts "order/pay-order" with that type and a matching reply class.
 * onSuccess picks the branch from the reply's class. Alipay runs the SDK on a background thread
 * and reports through mHandler, WeChat hands a PayReq to the WeChat app, and a balance reply
 * updates the stored money and opens OrderFinishActivity.
 */
package com.rentania.frame.Android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.alipy.PayResult;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Net.bean.AlipayBean;
import com.rentania.frame.Net.bean.RemainBean;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.Net.bean.WXPayBean;
import com.rentania.frame.Net.param.BaseParam;
import com.rentania.frame.Net.param.Pay;
import com.rentania.frame.R;
import com.rentania.frame.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 订单支付
 */
public class OrderPayActivity extends BaseActivity {
    private String TAG = "order";
    private RelativeLayout mWeixinRl;
    private ImageView mWeiIv;
    private RelativeLayout mAlipayRl;
    private ImageView mAlipayIv;
    private RelativeLayout mPayRl;
    private TextView mFeeTv;
    private TextView mNumTv;
    private TextView mPriceTv;
    private TextView mPackTv;
    private TextView mYuTv;
    private RelativeLayout mPackRl;
    private ImageView mPackIv;
    /**
     * Set from the WeChat prepay reply and kept public and static so code outside this activity
     * can read it.
     */
    public static String appId;

    /**
     * Message codes for mHandler; SDK_PAY_FLAG carries the Alipay result string back from the pay
     * thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Points at the live instance; onDestroy clears it only while it still refers to that same
     * instance.
     */
    public static Activity activity;
    /**
     * Static so that a later launch without price or order_num extras still shows and pays the
     * last order seen.
     */
    private static String price;
    private static String orderNumber;
    /**
     * Chosen payment method, 1 Alipay, 2 WeChat or 3 balance; it starts at 2 to match the WeChat
     * mark set in init.
     */
    int type=2;

    @Override
    protected int loadLayout() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initTitleBar() {
        initTitle("订单支付");
    }

    @Override
    protected void init() {
        F();
        activity = this;
        // Created here because both the WeChat branch of onSuccess and onNewIntent call into it.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        if(getIntent().getStringExtra("price") != null){
            price = getIntent().getStringExtra("price");
            mFeeTv.setText("￥"+getIntent().getStringExtra("price"));
            mPriceTv.setText("￥"+getIntent().getStringExtra("price"));
        }else {
            mFeeTv.setText("￥"+price);
            mPriceTv.setText("￥"+price);
        }
        if(getIntent().getStringExtra("order_num") != null){
            orderNumber = getIntent().getStringExtra("order_num");
            mNumTv.setText(getIntent().getStringExtra("order_num"));
        }else {
            mNumTv.setText(orderNumber);
        }
        if(UdFarm_AndroidApplication.getUserBean() == null){
            showInfoToast("请登录");
            startActivity(LoginActivity.class);
        }else {
            mYuTv.setText(UdFarm_AndroidApplication.getUserBean().getUser().getMoney());
            // The check is an exact string match: a balance of "0" shows the text and hides the
            // balance check icon, while "0.00" would show the icon.
            if(UdFarm_AndroidApplication.getUserBean().getUser().getMoney().equals("0")){
                mPackTv.setVisibility(View.VISIBLE);
                mPackIv.setVisibility(View.GONE);
            }else {
                mPackIv.setVisibility(View.VISIBLE);
                mPackTv.setVisibility(View.GONE);
            }
            // Only the WeChat mark is set at start, in line with type starting at 2.
            mWeiIv.setBackgroundResource(R.mipmap.reselected);
        }
        setOnClicks(mWeixinRl,mAlipayRl,mPackRl,mPayRl);
    }

    @Override
    protected void onClickSet(int id) {
        // The three method rows each set type and move the selected mark; only the pay row sends a
        // request.
        switch (id){
            case R.id.ay_order_weixin_rl:
                type=2;
                mWeiIv.setBackgroundResource(R.mipmap.reselected);
                mAlipayIv.setBackgroundResource(R.mipmap.reunchecked);
                mPackIv.setBackgroundResource(R.mipmap.reunchecked);
                break;
            case R.id.ay_order_alipay_rl:
                type=1;
                mWeiIv.setBackgroundResource(R.mipmap.reunchecked);
                mAlipayIv.setBackgroundResource(R.mipmap.reselected);
                mPackIv.setBackgroundResource(R.mipmap.reunchecked);
                break;
            case R.id.ay_order_pack_rl:
                type=3;
                mWeiIv.setBackgroundResource(R.mipmap.reunchecked);
                mAlipayIv.setBackgroundResource(R.mipmap.reunchecked);
                mPackIv.setBackgroundResource(R.mipmap.reselected);
                break;
            case R.id.ay_order_pay_rl:
                payData();
                break;
        }
    }
    private void payData(){
        // Without a user bean the token lookup below cannot run, so the user is sent to log in
        // first.
        if(UdFarm_AndroidApplication.getUserBean() == null){
            showInfoToast("请登录");
            startActivity(LoginActivity.class);
            return;
        }
        // All three cases post the same action with the type as a string; only the reply class
        // differs, and onSuccess relies on that class to choose its branch.
        switch (type) {
            case 1:
                Post("order/pay-order",new Pay( UdFarm_AndroidApplication.getUserBean().getUser().getToken(),orderNumber,""+type), AlipayBean.class);
                break;
            case 2:
                Post("order/pay-order",new Pay(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),orderNumber,""+type), WXPayBean.class);
                break;
            case 3:
                Post("order/pay-order",new Pay(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),orderNumber,""+type), RemainBean.class);

        }
    }



    private IWXAPI msgApi;

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "user/user-info":
                // This reply follows a 9000 Alipay status and copies the refreshed fields into the
                // shared user bean before telling receivers through MEMBERS_BUY.
                User bean = (User)result;
                if(200 == bean.getCode()){
                    UdFarm_AndroidApplication.getUserBean().getUser().setInvite_code(bean.getUser().getInvite_code());
                    UdFarm_AndroidApplication.getUserBean().getUser().setParent_invite_code(bean.getUser().getParent_invite_code());
                    UdFarm_AndroidApplication.getUserBean().getUser().setMoney(bean.getUser().getMoney());
                    UdFarm_AndroidApplication.getUserBean().getUser().setIs_vip(bean.getUser().getIs_vip());
                    UdFarm_AndroidApplication.getUserBean().getUser().setShare_url(bean.getUser().getShare_url());
                    sendBroadcast(new Intent("MEMBERS_BUY"));
                }else if(2001 == bean.getCode()){
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                }else {
                    showInfoToast("获取个人信息失败");
                }
                break;
            case "order/pay-order":
                // Read by the class the reply was requested as: a tap on another payment row may
                // have changed type since payData.
                switch (result instanceof AlipayBean ? 1 : result instanceof WXPayBean ? 2 : 3) {
                    case 1:
                        final AlipayBean alipayBean = (AlipayBean) result;
                        if (200 != alipayBean.getCode()) {
                            showInfoToast(alipayBean.getMsg());
                            break;
                        }
                        // The Alipay order string is the server's order_info with the signature
                        // appended in quoted form, e.g. order_info&sign="abc"&sign_type="RSA".
                        final String payInfo = alipayBean.getResult().getOrder_info()+"&sign=\""+alipayBean.getResult().getSign()+"\"&sign_type=\"RSA\"";
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(mActivity);
                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(payInfo, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // PayTask.pay blocks while the Alipay flow runs, so it gets its own
                        // thread, and the result returns to the main thread through mHandler.
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        break;
                    case 2:
                        WXPayEntryActivity.flag = 1;

                        final WXPayBean wxPayBean = (WXPayBean) result;
                        if (200 != wxPayBean.getCode()) {
                            showInfoToast(wxPayBean.getMsg());
                            break;
                        }
                        // The current intent is passed to the WeChat API, with this activity as
                        // handler, before the request is sent.
                        msgApi.handleIntent(getIntent(), this);

                        msgApi.registerApp(wxPayBean.getData().getAppid());
                        // Kept in the static field as well as in the request, so readers outside
                        // this activity get the app id used for this payment.
                        appId = wxPayBean.getData().getAppid();

                        sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
                        PayReq req = new PayReq();
                        req.appId = wxPayBean.getData().getAppid();
                        req.partnerId = wxPayBean.getData().getPartnerid();
                        req.prepayId = wxPayBean.getData().getPrepayid();
                        req.packageValue = wxPayBean.getData().getPackageX();
                        req.nonceStr = wxPayBean.getData().getNoncestr();
                        // The timestamp is turned into a string because PayReq.timeStamp is a
                        // String field.
                        req.timeStamp = wxPayBean.getData().getTimestamp() + "";
                        req.sign = wxPayBean.getData().getSign();
                        showInfoToast("获取订单中...");
                        msgApi.sendReq(req);
                        break;
                    case 3:
                        RemainBean remainBean = (RemainBean)result;
                        if(remainBean.getCode() == 200){
                            showInfoToast(remainBean.getMsg());
                            // The balance reply carries the new balance, so it is stored directly
                            // without the user-info request that the Alipay path makes.
                            UdFarm_AndroidApplication.getUserBean().getUser().setMoney(remainBean.getUser_info().getMoney()+"");
                            sendBroadcast(new Intent("PACKAGE"));
                            // The finish screen opens and this one finishes, so the paid order is
                            // not left open behind it.
                            startActivity(OrderFinishActivity.class);
                            animFinsh();
                        }else if(2001 == remainBean.getCode()){
                            showInfoToast("请登录");
                            startActivity(LoginActivity.class);
                        }
                }
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask, and only resultStatus
                    // decides which toast and follow-up run.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //更新分享信息和会员信息
                        Post("user/user-info",new BaseParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()), User.class);
                        // The broadcast is sent at once, and again from onSuccess once the
                        // user-info reply has refreshed the bean.
                        sendBroadcast(new Intent("MEMBERS_BUY"));
                        startActivity(OrderFinishActivity.class);
                        animFinsh();
                        Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // "8000"代表支付结果还在确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows the object carried in msg.obj as text after a fixed prefix.
                    Toast.makeText(OrderPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Compared with this so that a newer instance, which has already replaced the static
        // reference, keeps it.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in the WeChat branch of
        // onSuccess, return this newest intent.
        setIntent(intent);
        // Passes the new intent to the WeChat API, which reports results to this activity as the
        // handler.
        msgApi.handleIntent(intent, this);
    }
}
