/*
 * Lists the user's saved addresses of list type "1" from "order/address-list", filtered by a
 * search keyword, and lets the user pick, add or delete an address. Picking an address writes it
 * as a JSON string to the static Config.DATA, sets Config.TYPE to 1 and finishes the host
 * activity, so the caller reads the choice from those fields. A broadcast receiver for
 * "ADDRESS_REFAHING" reloads the list, and a successful delete sends that same action. Each
 * successful list reply replaces addressBean and installs a new adapter sized to that list.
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

public class ChooseMyAddressFragment extends BaseFragment {

    private String TAG = "my";
    private RelativeLayout mAddRl;
    private EditText mSearchEt;
    private RefreshListView mListRv;
    /**
     * Last successful list reply; the adapter rows and the item-click handler both index into its
     * address list, so it must stay in step with the adapter set in onSuccess.
     */
    private AddressBean addressBean;
    private AddressListAdapter addressListAdapter;
    /**
     * Reassigned by padData for every row it binds, so it holds whichever row was bound most
     * recently, not the selected one.
     */
    private AddressBean.AddressListBean addressListBean;
    private RefreshingListBroadCastReceiver receiver;
    /**
     * Keyword sent with every list request. Pull-to-refresh and the search action re-read it from
     * the search box, but the broadcast receiver reuses the last stored value.
     */
    private String keyword = "";

    @Override
    protected int loadLayout() {
        // The action string must match the one broadcast after a delete, or the list won't reload;
        // the receiver is released in onDestroy.
        receiver = new RefreshingListBroadCastReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter("ADDRESS_REFAHING"));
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
        mListRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-reads the search box, so a pull-to-refresh honours text the user typed but
                // never submitted.
                keyword = mSearchEt.getText().toString().trim();
                Post("order/address-list", new AddressParam(
                                UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1", keyword),
                        AddressBean.class);
            }
        });
        // First load runs with keyword still "", the field's initial value.
        Post("order/address-list", new AddressParam(
                        UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1",keyword),
                AddressBean.class);
        setOnClicks(mAddRl);
        mListRv.onLoadComplete();
        mListRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes addressBean's list directly, which holds because the
                // adapter count came from that same list (position 0 is the first address).
                Config.DATA = GsonUtil.Bean2Str(addressBean.getAddress_list().get(position));
                Config.TYPE = 1;
                getActivity().finish();
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME send action or a hardware Enter key; event can be null for IME
                // actions, hence the null check before getKeyCode. Returning true consumes the
                // action.
                if(actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    // The spinner is shown by hand here because no swipe started this request.
                    mListRv.setRefreshing(true);
                    keyword = mSearchEt.getText().toString().trim();
                    Post("order/address-list", new AddressParam(
                            UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1",keyword),
                            AddressBean.class);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        // The spinner is cleared for any reply before the request key is checked.
        mListRv.setRefreshing(false);
        switch (what) {
            case "order/address-list":
                AddressBean reply = (AddressBean) result;
                // Only code 200 replaces the data; any other code leaves the previous list on
                // screen and shows the server's message.
                if (200 == reply.getCode()) {
                    addressBean = reply;
                    // addressBean is assigned first because padData reads rows from it; the count
                    // passed here is the list size.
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
                // Type 1 matches the list type this fragment requests, so the new address goes
                // into the same list.
                intent.putExtra("type",1);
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

            // Province, city and area are joined with no separator.
            holder.mAreaTv.setText(addressListBean.getProvince()+ addressListBean.getCity() + addressListBean.getArea());
            holder.mDetailsTv.setText(addressListBean.getDetail_address());
            holder.mNameTv.setText(addressListBean.getName());

            holder.mPhoneTv.setText(addressListBean.getPhone());

            // Only is_default equal to 1 shows the marker; every other value hides it, and both
            // branches set visibility explicitly.
            if(addressListBean.getIs_default() == 1){
                holder.mDefaultIv.setVisibility(View.VISIBLE);
            }else{
                holder.mDefaultIv.setVisibility(View.GONE);
            }
            holder.mDelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirms before deleting; the negative button has no listener and only
                    // closes the dialog.
                    final CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("删除地址");
                    ibuilder.setMessage("你确定要删除地址吗？");
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // The request key and the path are the same string; the row's id is
                            // sent as text.
                            CallServer.Post("order/del-address"
                                    ,"order/del-address"
                                    ,new DelAddress(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),
                                            String.valueOf(rowBean.getId())), BaseBean.class, new xCallback() {
                                        @Override
                                        public void onSuccess(String what, Object result) {
                                            mListRv.setRefreshing(false);
                                            // On code 200 the broadcast makes the receiver reload
                                            // with the stored keyword; the dialog is dismissed
                                            // only on success, so it stays open after a failed
                                            // delete.
                                            if(200 == ((BaseBean)result).getCode()){
                                                getActivity().sendBroadcast(new Intent("ADDRESS_REFAHING"));
                                                dialog.dismiss();
                                                showInfoToast("删除成功");
                                            }else{
                                                showInfoToast("删除失败");
                                            }
                                        }

                                        @Override
                                        public void onError(String what) {
                                            // Error and finish both clear the spinner, so it
                                            // doesn't stay on after a failed request.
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
     * Row view references that padData casts its holder argument to and fills.
     */
    class AddressViewHolder {
        String TAG = "mine";
        TextView mNameTv, mDetailsTv, mPhoneTv, mAreaTv;
        RelativeLayout mDelRl;
        ImageView mDefaultIv;
    }

    class RefreshingListBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads list type "1" with the last stored keyword, not the current text in the
            // search box.
            mListRv.setRefreshing(true);
            Post("order/address-list", new AddressParam(
                            UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1",keyword),
                    AddressBean.class);
        }
    }
}
