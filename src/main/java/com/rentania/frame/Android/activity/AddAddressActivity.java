/*
 * Form screen for creating or editing an address, driven by the integer "type" extra: 1 and 2
 * create an address, and 3 edits the one passed as JSON in the "data" extra. The area is picked in
 * ChooseAreaActivity and comes back through a PROVINCECITY broadcast that fills province, city and
 * area. The rest comes from the text fields and the default switch. Saving posts to
 * order/add-address or order/update-address with the user's token, and onSuccess matches that same
 * key, toasts the result and, on code 200, broadcasts a refresh action before closing.
 */
package com.rentania.frame.Android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Net.bean.AddAddressBean;
import com.rentania.frame.Net.bean.AddressBean;
import com.rentania.frame.Net.bean.BaseBean;
import com.rentania.frame.Net.param.AddAddressParam;
import com.rentania.frame.Net.param.ChangeAddressParam;
import com.rentania.frame.R;
import com.rentania.frame.Utils.GsonUtil;

public class AddAddressActivity extends BaseActivity {
    private String TAG = "add";
    /**
     * 1 or 2 creates an address and 3 edits addressListBean; a missing extra gives 0, which no
     * branch handles.
     */
    private int type;
    private TextView mAreaTv;
    private EditText mDetailsEt;
    private EditText mPhoneEt;
    private EditText mNameEt;
    private SwitchButton mDefaultSb;
    private RelativeLayout mSaveRl;
    /**
     * Set only when a "data" extra is present; type 3 reads it without a null check, so editing
     * needs that extra.
     */
    private AddressBean.AddressListBean addressListBean;
    /**
     * province, city_name and area_name stay null until the edit prefill or a PROVINCECITY
     * broadcast sets them.
     */
    private String province;
    private String city_name;
    private String area_name;
    /**
     * 1 when the address should become the default, 0 otherwise; it follows the switch.
     */
    private int default_add;
    private IntentBroadCastRecevier recevier;


    @Override
    protected int loadLayout() {
        type = getIntent().getIntExtra("type", 0);
        if (getIntent().getStringExtra("data") != null) {
            addressListBean = GsonUtil.Str2Bean(getIntent().getStringExtra("data"), AddressBean.AddressListBean.class);
        }
        recevier = new IntentBroadCastRecevier();
        // Registered here and unregistered in onDestroy, so area choices made while this screen
        // exists reach the receiver.
        registerReceiver(recevier, new IntentFilter("PROVINCECITY"));
        return R.layout.activity_add_address;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(recevier);
    }

    /**
     * 初始化标题
     */
    protected void initBar() {
        switch (type) {
            case 1:
                initTitle("添加地址");
                break;
            case 2:
                initTitle("添加地址");
                break;
            case 3:
                initTitle("修改地址");
                // The prefill runs before init attaches the switch listener, so setChecked does
                // not trigger it and default_add is set by hand below.
                mAreaTv.setText(addressListBean.getProvince() + addressListBean.getCity() + addressListBean.getArea());
                province = addressListBean.getProvince();
                city_name = addressListBean.getCity();
                area_name = addressListBean.getArea();
                mDetailsEt.setText(addressListBean.getDetail_address());
                mPhoneEt.setText(addressListBean.getPhone());
                mNameEt.setText(addressListBean.getName());
                if (addressListBean.getIs_default() == 1) {
                    mDefaultSb.setChecked(true);
                    default_add = 1;
                } else {
                    mDefaultSb.setChecked(false);
                    default_add = 0;
                }
                break;
        }
    }

    @Override
    protected void init() {
        F();
        initBar();
        mDefaultSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    default_add = 1;
                } else {
                    default_add = 0;
                }
            }
        });
        setOnClicks(mSaveRl, mAreaTv);
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            // The key equals the one passed to Post in submitData; code 200 means success and 2001
            // sends the user to log in.
            case "order/add-address":
                switch (type) {
                    case 1:
                        AddAddressBean addAddressBean = (AddAddressBean) result;
                        if (200 == addAddressBean.getCode()) {
                            showInfoToast("新建成功");
                            // Types 1 and 2 announce success with different broadcast actions,
                            // ADDRESS_REFAHING and ADDRESS, and only type 1 shows the server's
                            // message on failure.
                            sendBroadcast(new Intent("ADDRESS_REFAHING"));
                            animFinsh();
                        } else if (2001 == addAddressBean.getCode()) {
                            showInfoToast("请登录");
                            startActivity(LoginActivity.class);
                        } else {
                            showInfoToast(addAddressBean.getMsg());
                        }
                        break;
                    case 2:
                        //新建地址
                        AddAddressBean addAddressBean2 = (AddAddressBean) result;
                        if (200 == addAddressBean2.getCode()) {
                            showInfoToast("新建成功");
                            sendBroadcast(new Intent("ADDRESS"));
                            animFinsh();
                        } else if (2001 == addAddressBean2.getCode()) {
                            showInfoToast("请登录");
                            startActivity(LoginActivity.class);
                        } else {
                            showInfoToast("新建失败");
                        }
                        break;
                }
                break;
            case "order/update-address":
                //修改地址
                BaseBean baseBean = (BaseBean) result;
                if (200 == baseBean.getCode()) {
                    showInfoToast("修改成功");
                    sendBroadcast(new Intent("ADDRESS_REFAHING"));
                    animFinsh();
                } else if (2001 == baseBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast("修改失败");
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            // The picker's choice does not come back here directly; it arrives through the
            // PROVINCECITY broadcast.
            case R.id.ay_add_area_tv:
                //选择地区
                startActivity(ChooseAreaActivity.class);
                break;
            case R.id.ay_add_save_rl:
                //保存
                submitData();
                break;
        }
    }

    private void submitData() {
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String details = mDetailsEt.getText().toString().trim();

        switch (type) {
            case 1:
                //新建地址
                Post("order/add-address", new AddAddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), name, phone, province, city_name, area_name, details, String.valueOf(default_add), "1"), AddAddressBean.class);
                break;
            case 2:
                //新建地址
                Post("order/add-address", new AddAddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), name, phone, province, city_name, area_name, details, String.valueOf(default_add), "2"), AddAddressBean.class);
                break;
            case 3:
                //地址修改的方法
                Post("order/update-address", new ChangeAddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), String.valueOf(addressListBean.getId()), name, phone, province, city_name, area_name, details, String.valueOf(default_add)), AddAddressBean.class);
                break;

        }
    }

    class IntentBroadCastRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras province, city_name and name come from the area picker; the label shows
            // the three joined with no separator and its colour is set to #333333.
            province = intent.getStringExtra("province");
            city_name = intent.getStringExtra("city_name");
            area_name = intent.getStringExtra("name");
            mAreaTv.setText(province + city_name + area_name);
            mAreaTv.setTextColor(Color.parseColor("#333333"));


        }
    }
}
