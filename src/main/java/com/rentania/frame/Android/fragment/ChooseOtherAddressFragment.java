/*
 * Same address-picking screen as the type-"1" variant, but for list type "2": every list request,
 * the add screen's "type" extra and Config.TYPE all use 2. Choosing a row writes it as JSON to
 * Config.DATA and finishes the host activity. Reloads are driven by the "ADDRESS" broadcast, which
 * this fragment both listens for and sends after a successful delete. The keyword field carries
 * the last search text into refreshes and broadcast reloads.
 */
package com.rentania.frame.Android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.AddAddressActivity;
import com.rentania.frame.Android.base.BaseFragment;
import com.rentania.frame.Android.base.ComAdapter;
import com.rentania.frame.Android.dialog.CustomDialog;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Internet.user_interface.xCallback;
import com.rentania.frame.Internet.user_method.CallServer;
import com.rentania.frame.Net.bean.AddressBean;
import com.rentania.frame.Net.bean.BaseBean;
import com.rentania.frame.Net.param.AddressParam;
import com.rentania.frame.Net.param.DelAddress;
import com.rentania.frame.R;
import com.rentania.frame.Utils.GsonUtil;
import com.rentania.frame.Widget.RefreshListView;

public class ChooseOtherAddressFragment extends BaseFragment {

    private String TAG = "my";
    private RelativeLayout mAddRl;
    private EditText mSearchEt;
    private RefreshListView mListRv;
    /**
     * Holds the last reply with code 200; rows and clicks index its address list by position.
     */
    private AddressBean addressBean;
    private AddressListAdapter addressListAdapter;
    /**
     * Overwritten on each padData call, so after binding it refers to the last row drawn.
     */
    private AddressBean.AddressListBean addressListBean;
    private RecipientsListBroadCastReceiver receiver;
    /**
     * Empty until the user refreshes or submits a search; the receiver reuses whatever was stored
     * last.
     */
    private String keyword = "";

    @Override
    protected int loadLayout() {
        receiver = new RecipientsListBroadCastReceiver();
        // Listens for "ADDRESS", the same action a successful delete broadcasts; unregistered in
        // onDestroy.
        getActivity().registerReceiver(receiver,new IntentFilter("ADDRESS"));
        return R.layout.fragment_my_address;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected void init() {
        F();
        // Initial request with type "2" and the still-empty keyword.
        Post("order/address-list", new AddressParam(
                        UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "2",keyword),
                AddressBean.class);
        setOnClicks(mAddRl);
        mListRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Picks up the current search text before reloading.
                keyword = mSearchEt.getText().toString().trim();
                Post("order/address-list", new AddressParam(
                                UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "2",keyword),
                        AddressBean.class);
            }
        });
        mListRv.onLoadComplete();
        mListRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into addressBean's list because the adapter was sized
                // from it.
                Config.DATA = GsonUtil.Bean2Str(addressBean.getAddress_list().get(position));
                // Type 2 tells the reader of Config.DATA which list the address came from.
                Config.TYPE = 2;
                getActivity().finish();
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send action or an Enter key event; the null check covers IME
                // callbacks that have no KeyEvent.
                if(actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    // Turns the spinner on by hand, since a search isn't a swipe gesture.
                    mListRv.setRefreshing(true);
                    keyword = mSearchEt.getText().toString().trim();
                    Post("order/address-list", new AddressParam(
                            UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "2",keyword),
                            AddressBean.class);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        // The spinner stops on every reply, whatever the key.
        mListRv.setRefreshing(false);
        switch (what) {
            case "order/address-list":
                AddressBean reply = (AddressBean) result;
                // A code other than 200 keeps the old list and shows the server message.
                if (200 == reply.getCode()) {
                    addressBean = reply;
                    // Rebuilt on every successful reply; addressBean must be set first because
                    // padData reads from it.
                    addressListAdapter = new AddressListAdapter(addressBean.getAddress_list().size(),
                            R.layout.fragment_my_address_item, new AddressViewHolder());
                    mListRv.setAdapter(addressListAdapter);
                } else {
                    showInfoToast(reply.getMsg());
                }
                break;
        }

    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ft_my_add_rl:
                Intent intent = new Intent(mContext,AddAddressActivity.class);
                // Passes type 2 so the added address belongs to the list this fragment shows.
                intent.putExtra("type",2);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }


    class AddressListAdapter extends ComAdapter {

        public AddressListAdapter(int size, int layoutId, Object object) {
            super(size, layoutId, object);
        }

        @Override
        public void padData(final int position, Object mHolder) {
            addressListBean = addressBean.getAddress_list().get(position);
            // Keep the bound row's address; the shared field is overwritten by later rows
            final AddressBean.AddressListBean rowBean = addressListBean;
            final AddressViewHolder holder = (AddressViewHolder) mHolder;

            // The area text is province, city and area concatenated directly.
            holder.mAreaTv.setText(addressListBean.getProvince()+ addressListBean.getCity() + addressListBean.getArea());
            holder.mDetailsTv.setText(addressListBean.getDetail_address());
            holder.mNameTv.setText(addressListBean.getName());

            holder.mPhoneTv.setText(addressListBean.getPhone());

            // The marker is visible only when is_default is 1 and hidden otherwise.
            if(addressListBean.getIs_default() == 1){
                holder.mDefaultIv.setVisibility(View.VISIBLE);
            }else{
                holder.mDefaultIv.setVisibility(View.GONE);
            }
            holder.mDelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first; "取消" has a null listener and just closes the
                    // dialog.
                    final CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("删除地址");
                    ibuilder.setMessage("你确定要删除地址吗？");
                    ibuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        final DialogInterface dialog,
                                        int which) {
                                    // Sends the row's id, captured in rowBean, so the delete
                                    // targets the row whose button was tapped.
                                    CallServer.Post("order/del-address"
                                            ,"order/del-address"
                                            ,new DelAddress(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),
                                                    String.valueOf(rowBean.getId())), BaseBean.class, new xCallback() {
                                                @Override
                                                public void onSuccess(String what, Object result) {
                                                    mListRv.setRefreshing(false);
                                                    // A 200 reply broadcasts "ADDRESS" to trigger a
                                                    // reload; the dialog closes only on success.
                                                    if(200 == ((BaseBean)result).getCode()){
                                                        getActivity().sendBroadcast(new Intent("ADDRESS"));
                                                        dialog.dismiss();
                                                        showInfoToast("删除成功");
                                                    }else{
                                                        showInfoToast("删除失败");
                                                    }
                                                }

                                                @Override
                                                public void onError(String what) {
                                                    // Clears the spinner on error, as onFinished also
                                                    // does.
                                                    mListRv.setRefreshing(false);
                                                }

                                                @Override
                                                public void onCancelled(String what) {

                                                }

                                                @Override
                                                public void onFinished(String what) {
                                                    mListRv.setRefreshing(false);
                                                }

                                                @Override
                                                public void onStart(String what) {

                                                }
                                            });
                                }
                            });

                    ibuilder.setNegativeButton("取消",
                            null);

                    ibuilder.create().show();
                }
            });
        }
    }

    /**
     * View references for one row; padData casts its holder argument to this type.
     */
    class AddressViewHolder {
        String TAG = "mine";
        TextView mNameTv, mDetailsTv, mPhoneTv, mAreaTv;
        RelativeLayout mDelRl;
        ImageView mDefaultIv;
    }

    class RecipientsListBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads type "2" with the stored keyword and shows the spinner during the request.
            mListRv.setRefreshing(true);
            Post("order/address-list", new AddressParam(
                            UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "2",keyword),
                    AddressBean.class);
        }
    }
}
