/*
 * Gathers the details of a courier order and submits it. The courier comes back from
 * ChooseCourierActivity as JSON through onActivityResult. Sender and recipient are picked in
 * ChooseAddressActivity and read in onResume from the shared Config.TYPE and Config.DATA. Item
 * type and weight come from server lists shown in the mDialogRl overlay or are typed into a
 * dialog. submitData checks the agreement box and the chosen ids before posting order/make-order,
 * and onSuccess handles each reply by its tag, opening OrderPayActivity with price and order
 * number on success.
 */
package com.rentania.frame.Android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.base.ComAdapter;
import com.rentania.frame.Android.dialog.CustomDialog;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Internet.user_method.CallServer;
import com.rentania.frame.Net.bean.AddressBean;
import com.rentania.frame.Net.bean.BaseBean;
import com.rentania.frame.Net.bean.CommitOrderBean;
import com.rentania.frame.Net.bean.ExpressBean;
import com.rentania.frame.Net.bean.OrderTypeBean;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.Net.param.OrderTypeParam;
import com.rentania.frame.Net.param.SubmitOrderParam;
import com.rentania.frame.R;
import com.rentania.frame.Utils.GsonUtil;
import com.rentania.frame.Widget.NoScrollListView;

/** 填写信息
 */
public class WriteOrderActivity extends BaseActivity {

    private String TAG = "write";
    private RelativeLayout mCourierRl;
    private TextView mCourierTv;
    private RelativeLayout mSenderRl;
    private TextView mSenderTv;
    private RelativeLayout mRecipientRl;
    private TextView mRecipientTv;
    private RelativeLayout mTypeRl;
    private TextView mTypeTv;
    private RelativeLayout mWeightRl;
    private TextView mWeightTv;
    private EditText mContentEt;
    private CheckBox mCheckCb;
    private TextView mAgreeTv;
    private RelativeLayout mRelayoutRl;
    private RelativeLayout mDialogRl;
    private ListView mTypeLv;
    private ListView mWeightLv;
    private ImageView mBgIv;
    private ImageView mCloseIv;
    private TypeListAdapter typeListAdaper;
    private WeightListAdapter weightListAdapter;
    /**
     * Request code that lets onActivityResult recognise the courier picker's reply.
     */
    private static final int COURIER_CHOOSE = 1000;
    private User userBean;
    private RelativeLayout mOtherRl;
    /**
     * Last successful replies for the type and weight lists. Adapters and item clicks read names
     * from them by position, so each stays null until its list has loaded once.
     */
    private OrderTypeBean orderType;
    private OrderTypeBean weightType;

    /**
     * Which label the free-text dialog fills: 1 for type, 2 for weight. It is set when that list
     * opens and stays 0 until one does.
     */
    private int type;

    private ExpressBean.ExpressListBean.ChildExpressBean childExpressBean;
    private AddressBean.AddressListBean addressListBean;

    /**
     * Ids of the picked addresses. An int field starts at 0, which submitData treats as not
     * chosen.
     */
    private int sender_id;
    private int receiver_id;
    private String token;

    /**
     * Reads the user once, when the activity object is made; the other methods ask
     * udFarmAndroidApplication again each time.
     */
    public WriteOrderActivity() {
        userBean = udFarmAndroidApplication.getUserBean();
    }

    @Override
    protected int loadLayout() {

        // With no user, the login screen opens but the layout is still returned, so this screen is
        // built behind it.
        if(udFarmAndroidApplication.getUserBean() == null) {
            startAnimActivity(LoginActivity.class);
        }

        return R.layout.activity_write_order;
    }

    @Override
    protected void initTitleBar() {
        initTitle("填写快件信息");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Config.TYPE picks which field the address in Config.DATA fills: 1 the sender, 2 the
        // recipient, any other value neither. The label joins province, city and area with no
        // separator, so parts A, B and C show as ABC. Only the id goes into the order.
        switch (Config.TYPE) {
            case 1:
                if (!"".equals(Config.DATA) && !Config.DATA.isEmpty()) {
                    addressListBean = GsonUtil.Str2Bean(Config.DATA,AddressBean.AddressListBean.class);
                    sender_id = addressListBean.getId();
                    mSenderTv.setText(addressListBean.getProvince() + addressListBean.getCity() + addressListBean.getArea());
                    clearData();
                }
                break;

            case 2:
                if (!"".equals(Config.DATA) && !Config.DATA.isEmpty()) {
                    addressListBean = GsonUtil.Str2Bean(Config.DATA,AddressBean.AddressListBean.class);

                    mRecipientTv.setText(addressListBean.getProvince() + addressListBean.getCity() + addressListBean.getArea());
                    receiver_id = addressListBean.getId();
                    clearData();
                }

                break;
        }
    }

    @Override
    protected void init() {
        F();

        // mBgIv and mCloseIv both close the overlay; mOtherRl opens the free-text dialog.
        setOnClicks(mCourierRl, mRecipientRl, mRelayoutRl, mSenderRl, mTypeRl, mWeightRl, mCloseIv, mAgreeTv,mBgIv, mOtherRl);

        // Each list indexes into its own reply: orderType for the type list, weightType for the
        // weight list.
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mTypeTv.setText(orderType.getConfig_list().get(position).getName());
                // Switches the label to the dark colour used for a chosen value and closes the
                // overlay.
                mTypeTv.setTextColor(Color.parseColor("#333333"));
                mDialogRl.setVisibility(View.GONE);
            }
        });

        mWeightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads weightType, not orderType, so a weight pick never takes a name from the
                // type reply.
                mWeightTv.setText(weightType.getConfig_list().get(position).getName());
                mWeightTv.setTextColor(Color.parseColor("#333333"));
                mDialogRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "user/validate-token":
                BaseBean baseBean = (BaseBean) result;
                // A valid token needs no action; any other code, 2001 or not, sends the user to
                // login.
                if (200 == baseBean.getCode()) {

                } else if (2001 == baseBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                }

                break;

            // The adapter is sized from config_list at this point. padData later reads the list's
            // own reply by position, so it must still hold this response when rows are drawn.
            case "order/express-config":
            case "order/express-config/2":
                OrderTypeBean reply = (OrderTypeBean) result;
                if (200 == reply.getCode()) {
                    // The response does not say which list it belongs to; the tag weightData sends
                    // with its request does.
                    if ("order/express-config".equals(what)) {
                        orderType = reply;
                        // A new adapter is made for every reply, so reopening the list after a
                        // changed reply shows the new row count.
                        typeListAdaper = new TypeListAdapter(orderType.getConfig_list().size(),R.layout.activity_choose_courier_item,new OneViewHolder());
                        mTypeLv.setAdapter(typeListAdaper);
                    } else {
                        weightType = reply;
                        weightListAdapter = new WeightListAdapter(weightType.getConfig_list().size(), R.layout.activity_choose_courier_item, new TwoViewHolder());
                        mWeightLv.setAdapter(weightListAdapter);
                    }

                } else if (2001 == reply.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    // Any code besides 200 and 2001 shows the server's message and leaves the list
                    // as it was.
                    showInfoToast(reply.getMsg());
                }
                break;

            case "order/make-order":
                CommitOrderBean commitOrderBean = (CommitOrderBean) result;
                if (200 == commitOrderBean.getCode()) {
                    showInfoToast("下单成功");
                    Intent intent = new Intent(mContext, OrderPayActivity.class);
                    // Appending an empty string turns the price into the String extra that
                    // OrderPayActivity receives with the order number.
                    intent.putExtra("price",commitOrderBean.getOrder_info().getPrice() + "");
                    intent.putExtra("order_num",commitOrderBean.getOrder_info().getOrder_number());
                    startActivity(intent);
                    animFinsh();
                } else if (2001 == commitOrderBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast(commitOrderBean.getMsg());
                }
                break;
        }

    }

    /**
     * Both adapters reuse the courier row layout, which holds a nested list. Their rows hide that
     * list and show the divider, and differ only in which reply they read.
     */
    class TypeListAdapter extends ComAdapter {


        public TypeListAdapter(int size, int layoutId, Object viewHolder) {
            super(size, layoutId, viewHolder);
        }

        @Override
        public void padData(int position, Object object) {
            OneViewHolder oneViewHolder = (OneViewHolder) object;

            oneViewHolder.mATv.setText(orderType.getConfig_list().get(position).getName());
            oneViewHolder.mListsNv.setVisibility(View.GONE);
            oneViewHolder.mLineV.setVisibility(View.VISIBLE);
        }
    }


    class WeightListAdapter extends ComAdapter {

        public WeightListAdapter(int size, int layoutId, Object viewHolder) {
            super(size, layoutId, viewHolder);
        }

        @Override
        public void padData(int position, Object object) {
            TwoViewHolder twoViewHolder = (TwoViewHolder) object;
            twoViewHolder.mListsNv.setVisibility(View.GONE);
            twoViewHolder.mATv.setText(weightType.getConfig_list().get(position).getName());
            twoViewHolder.mLineV.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_write_bg_iv:
                mDialogRl.setVisibility(View.GONE);
                break;
            case R.id.ay_write_close_iv:
                mDialogRl.setVisibility(View.GONE);
                break;

            // Only the courier picker is started for a result; the address pickers below report
            // back through Config, which onResume reads.
            case R.id.ay_write_courier_rl:
                Intent intent = new Intent(mContext, ChooseCourierActivity.class);

                startActivityForResult(intent, COURIER_CHOOSE);
                mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                break;
            case R.id.ay_write_sender_rl:
                Intent sender = new Intent(mContext, ChooseAddressActivity.class);
                // The extra tells ChooseAddressActivity which side is being picked; the recipient
                // picker passes 3.
                sender.putExtra("type", 2);
                startActivity(sender);
                mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                break;

            case R.id.ay_write_recipient_rl:
                Intent recipient = new Intent(mContext, ChooseAddressActivity.class);
                recipient.putExtra("type", 3);
                startActivity(recipient);
                mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                break;

            // Each opening shows only the type list, sets type to 1 for the free-text dialog and
            // sends a fresh request.
            case R.id.ay_write_type_rl:
                if (udFarmAndroidApplication.getUserBean() == null) {
                    startAnimActivity(LoginActivity.class);
                    break;
                }
                mDialogRl.setVisibility(View.VISIBLE);
                mTypeLv.setVisibility(View.VISIBLE);
                mWeightLv.setVisibility(View.GONE);

                type = 1;
                typeData();
                break;

            // Same as the type case, with the weight list shown and type set to 2.
            case R.id.ay_write_weight_rl:
                if (udFarmAndroidApplication.getUserBean() == null) {
                    startAnimActivity(LoginActivity.class);
                    break;
                }
                mDialogRl.setVisibility(View.VISIBLE);
                mTypeLv.setVisibility(View.GONE);
                mWeightLv.setVisibility(View.VISIBLE);

                type = 2;
                weightData();
                break;

            case R.id.ay_write_relayout_rl:
                // Without a user, submitting opens login instead of posting.
                if (udFarmAndroidApplication.getUserBean() != null) {
                    submitData();
                } else {
                    startAnimActivity(LoginActivity.class);
                }


                break;

            case R.id.ay_write_agree_tv:
                startActivity(OrderServiceActivity.class);
                break;

            // Closes the overlay and lets the user type a value instead of picking one. type
            // chooses the label that gets it. If neither list has been opened, type is 0 and
            // confirming changes nothing.
            case R.id.ay_write_other_rl:
                mDialogRl.setVisibility(View.GONE);
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                final EditText editText = new EditText(mContext);
                editText.setBackgroundResource(R.drawable.edittext_style);
                editText.setTextSize(12);
                editText.setHint("请输入商品重量/类别");
                builder.setTitle("商品设置");
                builder.setContentView(editText);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case 1:
                                mTypeTv.setText(editText.getText().toString().trim());
                                break;

                            case 2:
                                mWeightTv.setText(editText.getText().toString().trim());
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                //设置dialog的关闭按钮
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
        }
    }

    private void submitData() {
        // Checks run in order: agreement, courier, sender, recipient. The first failure shows its
        // message and stops. Type, weight and remark are sent as read from the views, with no
        // empty check.
        if (mCheckCb.isChecked()) {
            String type =mTypeTv.getText().toString().trim();
            String weight = mWeightTv.getText().toString().trim();
            String remark = mContentEt.getText().toString().trim();

            if (childExpressBean == null) {
                showInfoToast("快递服务商不能为空");
                return;
            }

            if (sender_id == 0) {
                showInfoToast("寄件人地址不能为空");
                return;
            }

            if (receiver_id == 0) {
                showInfoToast("收件人地址不能为空");
                return;
            }

            // The ids go as strings, with the token of the user signed in at submit time.
            Post("order/make-order", new SubmitOrderParam(udFarmAndroidApplication.getUserBean().getUser().getToken(),String.valueOf(childExpressBean.getId()), String.valueOf(sender_id), String.valueOf(receiver_id),type, weight,remark), CommitOrderBean.class);



        } else {
            showInfoToast("请同意下单协议");
        }
    }

    private void weightData() {

        // "2" requests the weight options; typeData sends "1" for the type options. The tag tells
        // onSuccess that the reply belongs to the weight list.
        CallServer.Post("order/express-config/2", "order/express-config", new OrderTypeParam(udFarmAndroidApplication.getUserBean().getUser().getToken(),"2"), OrderTypeBean.class, this);
    }

    private void typeData() {

        // Uses the URL as its own reply tag, which onSuccess maps to the type list.
        Post("order/express-config", new OrderTypeParam(udFarmAndroidApplication.getUserBean().getUser().getToken(),"1"), OrderTypeBean.class);

    }


    /**
     * Holders for the two lists, with fields matching the shared row layout.
     */
    class OneViewHolder {
        TextView mATv;
        NoScrollListView mListsNv;
        View mLineV;
        String TAG = "chooses";

    }

    class TwoViewHolder {
        TextView mATv;
        NoScrollListView mListsNv;
        View mLineV;
        String TAG = "chooses";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply with a courier extra is used, whatever resultCode says. If the picker closes
        // without an Intent, data is null and the exception is caught, so any courier chosen
        // earlier stays.
        switch (requestCode) {
            case COURIER_CHOOSE:
                try {
                    if (data.getStringExtra("courier") != null) {
                        // Parsing the JSON sets childExpressBean, which submitData requires, and
                        // its name goes on the courier label.
                        childExpressBean = GsonUtil.Str2Bean(data.getStringExtra("courier"),ExpressBean.ExpressListBean.ChildExpressBean.class);

                        mCourierTv.setText(childExpressBean.getName());
                    }
                } catch (Exception e) {

                }
                break;
        }
    }
}
