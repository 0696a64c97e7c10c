/*
 * Lists the signed-in user's saved addresses (request type "2") with keyword search. Tapping a row
 * opens it for editing in AddAddressActivity, the add button opens the same activity for a new
 * address, and each row's delete button removes that address after a confirm dialog. Every reload
 * goes through Post("order/address-list") with the current keyword, and onSuccess swaps in the
 * reply and a new adapter. A successful delete sends an "ADDRESS" broadcast. This fragment's own
 * receiver, registered in loadLayout and removed in onDestroy, turns that broadcast into a reload,
 * so the list refreshes without a direct call.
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
import com.rentania.frame.Android.activity.LoginActivity;
import com.rentania.frame.Android.base.BaseFragment;
import com.rentania.frame.Android.base.ComAdapter;
import com.rentania.frame.Android.dialog.CustomDialog;
import com.rentania.frame.Internet.user_interface.xCallback;
import com.rentania.frame.Internet.user_method.CallServer;
import com.rentania.frame.Net.bean.AddressBean;
import com.rentania.frame.Net.bean.BaseBean;
import com.rentania.frame.Net.param.AddressParam;
import com.rentania.frame.Net.param.DelAddress;
import com.rentania.frame.R;
import com.rentania.frame.Utils.GsonUtil;
import com.rentania.frame.Widget.RefreshListView;

public class RecipientsAddressFragment extends BaseFragment {

    private String TAG = "my";

    /**
     * Latest accepted reply; the row binder and the item click handler both index its address list
     * by position.
     */
    private AddressBean addressBean;
    private AddressBean.AddressListBean addressListBean;

    private AddressListAdapter addressListAdapter;

    private RefreshListView mListRv;

    private RelativeLayout mAddRl;

    private RecipientsListBroadCastReceiver receiver;

    private EditText mSearchEt;

    /**
     * Last submitted search text. It starts empty, so the first load sends "". Reloads triggered
     * by a broadcast reuse the last search instead of clearing it.
     */
    private String keyword = "";

    @Override
    protected int loadLayout() {
        receiver = new RecipientsListBroadCastReceiver();
        // Paired with the unregister in onDestroy; the delete callback below sends the same action
        // to refresh this list.
        getActivity().registerReceiver(receiver, new IntentFilter("ADDRESS"));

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

        mListRv.onLoadComplete();

        // Routes the add button's clicks to the ft_my_add_rl case in onClickSet.
        setOnClicks(mAddRl);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (UdFarm_AndroidApplication.getUserBean() != null) {

            // Uses the stored keyword rather than the search box's current text, so an edit that
            // was never submitted does not filter the resume reload.
            Post("order/address-list",
                    new AddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "2", keyword),
                    AddressBean.class);

            //刷新功能
            mListRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh takes whatever is typed at that moment, so a refresh also
                    // applies a new search.
                    keyword = mSearchEt.getText().toString().trim();

                    Post("order/address-list",
                            new AddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "2", keyword),
                            AddressBean.class);
                }
            });

            //点击某条信息修改
            mListRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, AddAddressActivity.class);
                    // Serializes the tapped address to JSON with GsonUtil and passes it as "data"
                    // with type 3; the position indexes addressBean directly.
                    intent.putExtra("data", GsonUtil.Bean2Str(addressBean.getAddress_list().get(position)));
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
            });

        } else {
            startActivity(LoginActivity.class);
        }

        //EditorListenner
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this reads as the send action, or a non-null event
                // whose key is Enter. The event can be null for editor actions, so it is checked
                // before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    mListRv.setRefreshing(true);
                    keyword = mSearchEt.getText().toString().trim();

                    Post("order/address-list",
                            new AddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "2", keyword),
                            AddressBean.class);
                    // Returning true consumes the action; any other action falls through to false
                    // and default handling.
                    return true;
                }

                return false;
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        // Cleared before the code check, so the spinner stops for both accepted and rejected
        // replies.
        mListRv.setRefreshing(false);

        switch (what) {
            //收货地址
            case "order/address-list":
                AddressBean reply = (AddressBean) result;
                // Only a 200 code replaces the list; otherwise the old rows stay and the server
                // message is toasted.
                if (200 == reply.getCode()) {
                    addressBean = reply;
                    // A new adapter is built per reply, sized to the returned list, so an empty
                    // result gives zero rows.
                    addressListAdapter =
                            new AddressListAdapter(addressBean.getAddress_list().size(), R.layout.fragment_my_address_item, new AddressViewHolder());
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
                //添加地址
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                // Type 2 opens AddAddressActivity for a new address, while a row tap sends type 3
                // with the address data.
                intent.putExtra("type", 2);
                startActivity(intent);

                //动画效果
                mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;

            default:
                break;
        }
    }

    //适配器
    class AddressListAdapter extends ComAdapter {

        public AddressListAdapter(int size, int addressId, Object obj) {
            super(size, addressId, obj);
        }

        @Override
        public void padData(int position, Object holder) {
            // addressListBean is overwritten on every bind.
            addressListBean = addressBean.getAddress_list().get(position);
            // the row's own address, used by its delete button
            final AddressBean.AddressListBean itemBean = addressListBean;

            AddressViewHolder viewHolder = (AddressViewHolder) holder;

            // Province, city and area are joined with no separator between them.
            viewHolder.mAreaTv.setText(addressListBean.getProvince() + addressListBean.getCity() + addressListBean.getArea());
            viewHolder.mDetailsTv.setText(addressListBean.getDetail_address());
            viewHolder.mNameTv.setText(addressListBean.getName());
            viewHolder.mPhoneTv.setText(addressListBean.getPhone());

            // A value of 1 shows the default badge; any other value hides it explicitly.
            if (addressListBean.getIs_default() == 1) {
                viewHolder.mDefaultIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mDefaultIv.setVisibility(View.GONE);
            }

            //删除地址
            viewHolder.mDelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("删除地址");
                    ibuilder.setMessage("你确定要删除吗？");
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int i) {

                            // Sends the row's id as a string. The reply goes to this inline
                            // xCallback, not to the fragment's onSuccess.
                            CallServer.Post("order/del-address", "order/del-address",
                                    new DelAddress(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), String.valueOf(itemBean.getId())),
                                    BaseBean.class, new xCallback() {
                                        @Override
                                        public void onSuccess(String what, Object result) {
                                            // Stops the list spinner once the delete reply
                                            // arrives.
                                            mListRv.setRefreshing(false);

                                            BaseBean baseBean = (BaseBean) result;
                                            if (200 == baseBean.getCode()) {
                                                // The broadcast reaches
                                                // RecipientsListBroadCastReceiver, which reloads the
                                                // list with the current keyword. dismiss is called
                                                // only on a 200 code, so after a failure the dialog
                                                // is not dismissed here.
                                                getActivity().sendBroadcast(new Intent("ADDRESS"));
                                                showInfoToast("删除成功");
                                                dialogInterface.dismiss();
                                            } else {
                                                showInfoToast("删除失败");
                                            }
                                        }

                                        @Override
                                        public void onStart(String what) {

                                        }

                                        @Override
                                        public void onCancelled(String what) {
                                        }

                                        @Override
                                        public void onError(String what) {
                                            mListRv.setRefreshing(false);

                                        }

                                        @Override
                                        public void onFinished(String what) {
                                            // Clears the spinner again on completion, covering
                                            // outcomes that did not pass through onSuccess or
                                            // onError.
                                            mListRv.setRefreshing(false);

                                        }
                                    });
                        }
                    });
                    ibuilder.setNegativeButton("取消", null);
                    ibuilder.create().show();
                }
            });

        }
    }

    //缓存
    class AddressViewHolder {
        String TAG = "mine";

        TextView mNameTv;
        TextView mPhoneTv;
        TextView mAreaTv;
        TextView mDetailsTv;

        RelativeLayout mDelRl;

        ImageView mDefaultIv;
    }

    //地址更新广播
    class RecipientsListBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Reloads with the last submitted keyword, so the deleted or edited address disappears
            // within the current search.
            mListRv.setRefreshing(true);

            Post("order/address-list",
                    new AddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "2", keyword),
                    AddressBean.class);

        }
    }


}
