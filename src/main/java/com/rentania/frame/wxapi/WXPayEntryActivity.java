/*
 * Lets a user buy a membership by Alipay, WeChat Pay or account balance, and also serves as the
 * activity that receives the WeChat Pay result. init sets up the invite-code field and the payment
 * rows from the application's user bean. onClickSet stores the chosen method in type, and the
 * submit row posts a vip/buy-vip request whose reply class depends on that choice. onSuccess then
 * starts the Alipay task or the WeChat request, or completes a balance purchase directly; Alipay
 * results come back through mHandler and WeChat results through onResp. Every successful path
 * requests user-info, broadcasts MEMBERS_BUY and closes the screen.
 */
package com.rentania.frame.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.LoginActivity;
import com.rentania.frame.Android.activity.OrderPayActivity;
import com.rentania.frame.Android.alipy.PayResult;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Net.bean.MemberBuyBean;
import com.rentania.frame.Net.bean.NumMoneyBean;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.Net.bean.WXPayBean;
import com.rentania.frame.Net.param.BaseParam;
import com.rentania.frame.Net.param.PayInfoParam;
import com.rentania.frame.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity {
    private TextView mPackagecontentTv;
    private ImageView mPackagecheckIv, mUncheckIv, mCheckIv;
    private TextView mCodeTv;
    private EditText mCodeEt;
    private RelativeLayout mInvitecodeRl, mAlipayRl, mWechatRl, mRelayoutRl, mPackageRl;
    private String TAG = "buy";
    private Activity activity;
    /**
     * 1.alipay  2.wxpay  3.banlance
     */
    private int type = 1;
    /**
     * Set in onSuccess from an Alipay reply; Alipay() reads its order info and signature from
     * here.
     */
    private MemberBuyBean memberBuyBean;
    /**
     * Set in onSuccess from a WeChat reply; WXPay() fills every PayReq field from its data block.
     */
    private WXPayBean wxPayBean;
    private TextView mMoneyTv;
    private int num;
    /**
     * Message code that mHandler reads as an Alipay result string.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Static, so it is shared by all instances; loadLayout acts on it only when it equals 1 and
     * then resets it to 0.
     */
    public static int flag = 0;
    private IWXAPI msgApi;
    private GoogleApiClient client;
    /**
     * 邀请码
     */
    private String code;
    /**
     * Public static copy of the app id registered in WXPay, so it outlives this instance.
     */
    public static String appId;

    @Override
    protected int loadLayout() {
        // When the flag is 1 and OrderPayActivity still holds an instance, both screens close with
        // a success toast, and the flag is cleared so this happens only once.
        if (flag == 1) {
            if (OrderPayActivity.activity != null) {
                animFinsh();
                OrderPayActivity.activity.finish();
                showInfoToast("支付成功");
                flag = 0;
            }
        }
        activity = this;
        // Created without an app id; WXPay registers the id from the server reply before any
        // request is sent.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        return R.layout.activity_member_buy;
    }

    @Override
    protected void initTitleBar() {
        initTitle("购买会员");

    }

    @Override
    protected void init() {
        F();
        if (UdFarm_AndroidApplication.getUserBean().getUser().getOver_is_vip().equals("1")) {//会员
            // For an existing member, an empty parent invite code hides the row, and any other
            // value is shown in the field; in both cases the field is made unfocusable so it
            // cannot be edited. Non-members get an editable field that takes focus.
            if ("".equals(UdFarm_AndroidApplication.getUserBean().getUser().getParent_invite_code())) {//不可以填写邀请码
                mInvitecodeRl.setVisibility(View.GONE);
            } else {//可以填写邀请码
                mInvitecodeRl.setVisibility(View.VISIBLE);
                mCodeEt.setText(UdFarm_AndroidApplication.getUserBean().getUser().getParent_invite_code());
            }
            mCodeEt.clearFocus();
            mCodeEt.setFocusable(false);
        } else {//非会员
            mCodeEt.setFocusable(true);
            mCodeEt.setFocusableInTouchMode(true);
            mCodeEt.requestFocus();
        }
        // Alipay starts out selected, matching type's initial value of 1.
        mCheckIv.setBackgroundResource(R.mipmap.reselected);
        // Double.valueOf parses the balance text, so "0" and "0.00" both count as no money, and
        // text that is not a number throws NumberFormatException. The balance row gets a click
        // listener only when the balance is non-zero, so a tap can set type to 3 only then.
        if (Double.valueOf(UdFarm_AndroidApplication.getUserBean().getUser().getMoney()) != 0) {//有钱可以余额支付
            mPackagecheckIv.setVisibility(View.VISIBLE);
            mMoneyTv.setVisibility(View.GONE);
            setOnClicks(mAlipayRl, mPackageRl, mWechatRl, mRelayoutRl);

        } else {//没钱不能余额支付
            mPackagecheckIv.setVisibility(View.GONE);
            mMoneyTv.setVisibility(View.VISIBLE);
            setOnClicks(mAlipayRl, mWechatRl, mRelayoutRl);
        }
        mPackagecontentTv.setText("当前账户余额" + UdFarm_AndroidApplication.getUserBean().getUser().getMoney());
    }

    @Override
    protected void onClickSet(int viewId) {
        // Each payment row sets type and repaints the three check icons so that exactly one shows
        // as selected.
        switch (viewId) {
            case R.id.ay_buy_alipay_rl://支付宝
                type = 1;
                mCheckIv.setBackgroundResource(R.mipmap.reselected);
                mUncheckIv.setBackgroundResource(R.mipmap.reunchecked);
                mPackagecheckIv.setBackgroundResource(R.mipmap.reunchecked);
                break;
            case R.id.ay_buy_wechat_rl://微信
                type = 2;
                mCheckIv.setBackgroundResource(R.mipmap.reunchecked);
                mUncheckIv.setBackgroundResource(R.mipmap.reselected);
                mPackagecheckIv.setBackgroundResource(R.mipmap.reunchecked);
                break;
            case R.id.ay_buy_package_rl://余额
                type = 3;
                mCheckIv.setBackgroundResource(R.mipmap.reunchecked);
                mUncheckIv.setBackgroundResource(R.mipmap.reunchecked);
                mPackagecheckIv.setBackgroundResource(R.mipmap.reselected);
                break;
            // The submit row sends the order with whatever type is current at the moment of the
            // tap.
            case R.id.ay_buy_relayout_rl:
                submitData();
                break;
        }
    }

    private void submitData() {
        // The code is read before any branch rewrites the field, so the request carries the text
        // the user typed, not the text set afterwards.
        code = getText(mCodeEt);
        // The reply class tells onSuccess how to treat the answer: MemberBuyBean for Alipay,
        // WXPayBean for WeChat and NumMoneyBean for balance. Within each case, both branches post
        // the same request and differ only in the text written back to the field. A type outside 1
        // to 3 would post nothing.
        switch (type) {
            case 1://支付宝
                if (UdFarm_AndroidApplication.getUserBean().getUser().getParent_invite_code().equals("")) {
                    mCodeEt.setText(UdFarm_AndroidApplication.getUserBean().getUser().getParent_invite_code());
                    Post("vip/buy-vip", new PayInfoParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()
                            , String.valueOf(type), code)
                            , MemberBuyBean.class);
                } else {
                    mCodeEt.setText("");
                    Post("vip/buy-vip", new PayInfoParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()
                            , String.valueOf(type), code)
                            , MemberBuyBean.class);
                }

                break;
            case 2://微信
                if (UdFarm_AndroidApplication.getUserBean().getUser().getParent_invite_code().equals("")) {
                    mCodeEt.setText(UdFarm_AndroidApplication.getUserBean().getUser().getParent_invite_code());
                    Post("vip/buy-vip", new PayInfoParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()
                            , String.valueOf(type), code)
                            , WXPayBean.class);
                } else {
                    mCodeEt.setText("");
                    Post("vip/buy-vip", new PayInfoParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()
                            , String.valueOf(type), code)
                            , WXPayBean.class);
                }

                break;
            case 3://余额
                if (UdFarm_AndroidApplication.getUserBean().getUser().getParent_invite_code().equals("")) {
                    mCodeEt.setText(UdFarm_AndroidApplication.getUserBean().getUser().getParent_invite_code());
                    Post("vip/buy-vip", new PayInfoParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()
                            , String.valueOf(type), code)
                            , NumMoneyBean.class);
                } else {
                    mCodeEt.setText("");
                    Post("vip/buy-vip", new PayInfoParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()
                            , String.valueOf(type), code)
                            , NumMoneyBean.class);
                }

                break;
        }
    }

    /**
     * Created on the main thread, so messages sent from payThread are handled there, where toasts
     * can be shown and the activity can be finished.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string from PayTask into a status code and a result
                    // part.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        /**
                         * 查询登录信息
                         */
                        Post("user/user-info", new BaseParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken())
                                , User.class);
                        // The broadcast and finish run right after the user-info request is
                        // posted, without waiting for its reply.
                        sendBroadcast(new Intent("MEMBERS_BUY"));
                        animFinsh();
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WXPayEntryActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // The message object is turned into text by string concatenation.
                    Toast.makeText(WXPayEntryActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void Alipay() {
        // The signed order string is built by appending the signature and type, e.g. order info
        // a=1 with sign xyz becomes a=1&sign="xyz"&sign_type="RSA".
        final String payInfo = memberBuyBean.getResult().getOrder_info() + "&sign=\"" + memberBuyBean.getResult().getSign() + "\"&sign_type=\"RSA\"";
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread, and the
        // result string is handed back as an SDK_PAY_FLAG message.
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

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onSuccess(String what, Object result) {
        // The key is the request path that was passed to Post, so each request type has its own
        // reply handling.
        switch (what) {
            case "vip/buy-vip":
                // The reply is read by the class it was requested as, not by the current type,
                // which a tap on another payment row may have changed since submitData.
                switch (result instanceof MemberBuyBean ? 1 : result instanceof WXPayBean ? 2 : 3) {
                    case 1://支付宝
                        memberBuyBean = (MemberBuyBean) result;
                        // 200 means the server created the order; only then is the Alipay task
                        // started, and otherwise the server's message is shown.
                        if (200 == memberBuyBean.getCode()) {
                            Alipay();
                        } else {
                            showInfoToast(memberBuyBean.getMsg());
                        }
                        break;
                    case 2://微信
                        wxPayBean = (WXPayBean) result;
                        if (200 == wxPayBean.getCode()) {
                            WXPay();
                        } else {
                            showInfoToast(wxPayBean.getMsg());
                        }
                        break;
                    case 3://余额
                        // The balance path finishes here without a third-party app: on 200 it
                        // shows the new balance, refreshes user-info, broadcasts and closes.
                        NumMoneyBean numMoneyBean = (NumMoneyBean) result;
                        if (200 == numMoneyBean.getCode()) {
                            showInfoToast("购买会员成功");
                            mPackagecontentTv.setText("当前账户余额" + numMoneyBean.getUser().getMoney());
                            Post("user/user-info", new BaseParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken())
                                    , User.class);
                            sendBroadcast(new Intent("MEMBERS_BUY"));
                            animFinsh();
                        } else if (2001 == numMoneyBean.getCode()) {
                            showInfoToast("请登录");
                            startActivity(LoginActivity.class);
                        } else {
                            showInfoToast(numMoneyBean.getMsg());
                        }
                        break;
                }
                break;
            case "user/user-info":
                // On 200, five fields of the reply are copied into the application's user bean and
                // MEMBERS_BUY is broadcast again after the stored values change.
                User bean = (User) result;
                if (200 == bean.getCode()) {
                    UdFarm_AndroidApplication.getUserBean().getUser().setInvite_code(bean.getUser().getInvite_code());
                    UdFarm_AndroidApplication.getUserBean().getUser().setParent_invite_code(bean.getUser().getParent_invite_code());
                    UdFarm_AndroidApplication.getUserBean().getUser().setMoney(bean.getUser().getMoney());
                    UdFarm_AndroidApplication.getUserBean().getUser().setIs_vip(bean.getUser().getIs_vip());
                    UdFarm_AndroidApplication.getUserBean().getUser().setShare_url(bean.getUser().getShare_url());
                    sendBroadcast(new Intent("MEMBERS_BUY"));
                } else if (2001 == bean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast("获取个人信息失败");
                }
                break;
        }
    }


    private void WXPay() {
        // The app id comes from the server reply, so registration must happen here rather than
        // when msgApi is created.
        msgApi.handleIntent(getIntent(), this);
        msgApi.registerApp(wxPayBean.getData().getAppid());
        appId = wxPayBean.getData().getAppid();

        sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        PayReq req = new PayReq();
        req.appId = wxPayBean.getData().getAppid();
        req.partnerId = wxPayBean.getData().getPartnerid();
        req.prepayId = wxPayBean.getData().getPrepayid();
        req.packageValue = wxPayBean.getData().getPackageX();
        req.nonceStr = wxPayBean.getData().getNoncestr();
        // PayReq holds the timestamp as text, so the number is turned into a string by
        // concatenation, e.g. 12345 becomes "12345".
        req.timeStamp = wxPayBean.getData().getTimestamp() + "";
        req.sign = wxPayBean.getData().getSign();
        showInfoToast("获取订单中...");
        // sendReq hands the request to WeChat; the outcome arrives later through onNewIntent and
        // onResp, not as a return value.
        msgApi.sendReq(req);

    }

    /**
     * Incoming requests are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in WXPay, return this intent;
        // handleIntent then passes it on to onReq or onResp.
        this.setIntent(intent);
        msgApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: 微信支付的响应
        if (baseResp.getType() == 5) {
            // 0 is success and refreshes user-info, broadcasts and closes; -1 shows failure and -2
            // shows cancellation. Any other code shows nothing and leaves the screen open.
            if (baseResp.errCode == 0) {
                /**
                 * 查询登录信息
                 */
                Post("user/user-info", new BaseParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken())
                        , User.class);
                sendBroadcast(new Intent("MEMBERS_BUY"));
                animFinsh();
                showInfoToast("支付成功");
            } else if (baseResp.errCode == -1) {
                showInfoToast("支付失败");
            } else if (baseResp.errCode == -2) {
                showInfoToast("取消支付");
            }


        }
    }

}
