/*
 * Lists the user's saved addresses, filtered by a search keyword, and lets the user add, edit and
 * delete them. Every "order/address-list" request sends the token, the fixed string "1" and the
 * current keyword. The list is requested on resume, on pull-to-refresh, on the keyboard's send or
 * Enter key, and whenever an "ADDRESS_REFAHING" broadcast arrives. A code-200 reply is stored in
 * addressBean and wrapped in a new AddressListAdapter. Deleting goes through a confirm dialog and
 * a direct CallServer request; success broadcasts "ADDRESS_REFAHING", which this fragment's own
 * receiver answers by reloading the list.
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

public class MyAddressFragment extends BaseFragment {

    private String TAG = "my";
    private RefreshListView mListRv;
    private RelativeLayout mAddRl;
    private AddressListAdapter addressListAdapter;
    private AddressBean addressBean;
    private AddressBean.AddressListBean addressListBean;
    private RefreshingListBroadCastReceiver receiver;
    /**
     * Starts empty, so the first load on resume sends no filter. Refresh and search overwrite it
     * with the trimmed search text, and onResume and the receiver reuse the last value.
     */
    private String keyword = "";
    private EditText mSearchEt;

    @Override
    protected int loadLayout() {
        // The receiver is registered on the host activity and stays active until onDestroy
        // unregisters this same instance.
        receiver = new RefreshingListBroadCastReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter("ADDRESS_REFAHING"));
        return R.layout.fragment_my_address;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration made in loadLayout; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected void init() {
        F();
        mListRv.setLoading(true);
        mListRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reads the search box again, so text typed without pressing send still
                // filters the refreshed list.
                keyword = mSearchEt.getText().toString().trim();
                Post("order/address-list", new AddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1",keyword), AddressBean.class);
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null event, hence the null check. A send action or
                // a hardware Enter key returns true and consumes the event; anything else returns
                // false and keeps the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // The spinner is shown by hand because this reload does not come from a swipe;
                    // onSuccess hides it.
                    mListRv.setRefreshing(true);
                    keyword = mSearchEt.getText().toString().trim();
                    Post("order/address-list", new AddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1",keyword), AddressBean.class);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != UdFarm_AndroidApplication.getUserBean()) {
            Post("order/address-list", new AddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1",keyword), AddressBean.class);
            // Wires the add button, whose click reaches onClickSet.
            setOnClicks(mAddRl);
            mListRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes addressBean's list directly, and that address is
                    // sent to AddAddressActivity as JSON with type 3. The add button sends type 1
                    // and no data.
                    Intent intent = new Intent(mContext, AddAddressActivity.class);
                    intent.putExtra("data", GsonUtil.Bean2Str(addressBean.getAddress_list().get(position)));
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
            });
        } else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        mListRv.setRefreshing(false);
        switch (what) {
            case "order/address-list":
                AddressBean reply = (AddressBean) result;
                // Only code 200 replaces addressBean and the adapter; any other code leaves the
                // previous list on screen and shows the server's message.
                if (200 == reply.getCode()) {
                    addressBean = reply;
                    addressListAdapter = new AddressListAdapter(addressBean.getAddress_list().size(), R.layout.fragment_my_address_item, new AddressViewHolder());
                    mListRv.setAdapter(addressListAdapter);
                }else {
                    showInfoToast(reply.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ft_my_add_rl:
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                // Sets the slide animation for the activity that was just started.
                mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    /**
     * Views of one address row, including the default-address marker and the delete area.
     */
    class AddressViewHolder {
        String TAG = "mine";
        TextView mAreaTv;
        TextView mDetailsTv;
        TextView mNameTv;
        TextView mPhoneTv;
        ImageView mDefaultIv;
        RelativeLayout mDelRl;
    }

    class AddressListAdapter extends ComAdapter {

        public AddressListAdapter(int size, int layoutId, Object viewHolder) {
            super(size, layoutId, viewHolder);
        }

        @Override
        public void padData(int position, Object object) {
            // The addressListBean field is overwritten on every row draw, which is why the delete
            // handler uses the local copy below.
            addressListBean = addressBean.getAddress_list().get(position);
            // the row's own address, used by its delete button
            final AddressBean.AddressListBean rowBean = addressListBean;
            AddressViewHolder addressViewHolder = (AddressViewHolder) object;
            // Province, city and area are joined with no separator, so "P", "C" and "A" display as
            // "PCA".
            addressViewHolder.mAreaTv.setText(addressListBean.getProvince() + addressListBean.getCity() + addressListBean.getArea());
            addressViewHolder.mDetailsTv.setText(addressListBean.getDetail_address());
            addressViewHolder.mNameTv.setText(addressListBean.getName());
            addressViewHolder.mPhoneTv.setText(addressListBean.getPhone());
            // Only is_default equal to 1 shows the marker; any other value hides it with GONE, so
            // it takes no space.
            if (addressListBean.getIs_default() == 1) {
                addressViewHolder.mDefaultIv.setVisibility(View.VISIBLE);
            } else {
                addressViewHolder.mDefaultIv.setVisibility(View.GONE);
            }
            // A new listener is set on each draw and replaces whatever this view held before.
            addressViewHolder.mDelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("删除地址");
                    ibuilder.setMessage("你确定要删除吗？");
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int i) {
                            // The delete request uses CallServer with its own xCallback, so its
                            // reply is handled here; the address id is sent as a string.
                            CallServer.Post("order/del-address", "order/del-address", new DelAddress(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), String.valueOf(rowBean.getId())), BaseBean.class, new xCallback() {
                                @Override
                                public void onStart(String what) {

                                }

                                @Override
                                public void onSuccess(String what, Object result) {
                                    mListRv.setRefreshing(false);
                                    if (200 == ((BaseBean) result).getCode()) {
                                        // The list is not edited locally; this broadcast makes the
                                        // fragment's receiver fetch it again. The dialog closes
                                        // only on success and stays open after a failed delete.
                                        getActivity().sendBroadcast(new Intent("ADDRESS_REFAHING"));
                                        dialogInterface.dismiss();
                                        showInfoToast("删除成功");
                                    } else {
                                        showInfoToast("删除失败");
                                    }
                                }

                                @Override
                                public void onCancelled(String what) {

                                }

                                @Override
                                public void onError(String what) {
                                    // Error and finish both clear the spinner, so it stops whether
                                    // or not a reply was parsed.
                                    mListRv.setRefreshing(false);
                                }

                                @Override
                                public void onFinished(String what) {
                                    mListRv.setRefreshing(false);
                                }
                            });
                        }
                    });
                    // Cancel has no listener and does nothing besides closing the dialog.
                    ibuilder.setNegativeButton("取消", null);
                    ibuilder.create().show();
                }
            });
        }
    }

    class RefreshingListBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with the current keyword, so a reload after a delete keeps the search
            // filter.
            mListRv.setRefreshing(true);
            Post("order/address-list", new AddressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "1",keyword), AddressBean.class);
        }
    }
}
