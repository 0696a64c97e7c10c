/*
 * Lists express couriers in groups and returns the one the user picks to the caller. When the
 * express-list reply has code 200, OneListViewAdapter binds one header row per group, and each
 * header row holds a nested TwoListAdapter showing each courier's name and image. A tap converts
 * the chosen courier to a string with GsonUtil.Bean2Str, puts it in the "courier" extra and sets
 * result code 1001. A caller that started this screen for a result can then read the courier in
 * onActivityResult. A code of 2001 opens login, and any other code shows a toast.
 */
package com.rentania.frame.Android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.base.ComAdapter;
import com.rentania.frame.Net.bean.ExpressBean;
import com.rentania.frame.Net.param.ExpressParam;
import com.rentania.frame.R;
import com.rentania.frame.Utils.GsonUtil;
import com.rentania.frame.Widget.NoScrollListView;

import java.util.ArrayList;

public class ChooseCourierActivity extends BaseActivity {

    private NoScrollListView mListNv;
    private String TAG = "choose";
    private OneListViewAdapter oneListViewadapter;//一级列表适配器
    private int isCheck=0;
    private ExpressBean expressBean;
    /**
     * A scratch field that each inner bind overwrites, so it holds the last courier bound, not the
     * selected one.
     */
    private ExpressBean.ExpressListBean.ChildExpressBean childExpressBean;
    @Override
    protected int loadLayout() {
        return R.layout.activity_choose_courier;
    }

    @Override
    protected void initTitleBar() {
        initTitle("选择快递公司");
    }

    @Override
    protected void init() {
        F();
        // Only the login token is sent; the reply is handled in onSuccess under the same path
        // string.
        Post("order/express-list",new ExpressParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken()),ExpressBean.class);
    }

    @Override
    protected void onClickSet(int mId) {

    }

    class OneViewHolder {
        NoScrollListView mListsNv;
        TextView mATv;
        String TAG="chooses";
    }

    class TwoViewHolder {
        TextView mNameTv;
        ImageView mImageIv;
        String TAG = "courier";
    }

    @Override
    public void onSuccess(String what, Object obj) {// 请求成功
        switch (what) {
            case "order/express-list":
                expressBean =(ExpressBean)obj;
                if (200 == expressBean.getCode()) {
                    // The outer list has one row per group in getExpress_list, each using the
                    // header-plus-nested-list layout.
                    oneListViewadapter=new OneListViewAdapter(expressBean.getExpress_list().size(),R.layout.activity_choose_courier_item,new OneViewHolder());
                    mListNv.setAdapter(oneListViewadapter);
                } else if (2001 == expressBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast(expressBean.getMsg());
                }
                break;
        }
    }
    /*
    * 快递列表适配器
    */
    class OneListViewAdapter extends ComAdapter {

        public OneListViewAdapter(int mSize, int mRes, Object mObj) {
            super(mSize, mRes, mObj);
        }

        @Override
        public void padData(final int position, Object object) {
            OneViewHolder holder = (OneViewHolder) object;
            ExpressBean.ExpressListBean expressListBean = expressBean.getExpress_list().get(position);
            holder.mATv.setText(expressListBean.getCaptial());
            // A new inner adapter is made each time a group row is bound; its count and data both
            // come from getChild_express, which keeps padData's positions in range.
            TwoListAdapter twoListAdapter = new TwoListAdapter(expressListBean.getChild_express().size(),(ArrayList)expressListBean.getChild_express(), R.layout.activity_courier_item, new TwoViewHolder());
            holder.mListsNv.setAdapter(twoListAdapter);
            holder.mListsNv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent=new Intent();
                    // Looks up the courier through the captured group position and the inner pos
                    // instead of childExpressBean, which may belong to a different row. The caller
                    // gets a string and must turn it back into a ChildExpressBean itself.
                    intent.putExtra("courier", GsonUtil.Bean2Str(expressBean.getExpress_list().get(position).getChild_express().get(pos)));
                    // The caller tells this result apart by the code 1001; the selection is only
                    // delivered through this result.
                    setResult(1001,intent);
                    animFinsh();
                }
            });
        }
    }



    /*
     * 快递列表适配器
     */
    class TwoListAdapter extends ComAdapter {
        private ArrayList<ExpressBean.ExpressListBean.ChildExpressBean> childExpressBeen = new ArrayList<ExpressBean.ExpressListBean.ChildExpressBean>();

        public TwoListAdapter(int mSize, int mRes, Object mObj) {
            super(mSize, mRes, mObj);
        }

        /**
         * The list is copied into childExpressBeen, and padData indexes it by position, so mSize
         * must not exceed datas.size().
         */
        public TwoListAdapter(int mSize, ArrayList<?> datas, int mRes, Object mObj) {
            super(mSize, mRes, mObj);
            childExpressBeen.addAll((ArrayList<ExpressBean.ExpressListBean.ChildExpressBean>)
                    datas);
        }

        @Override
        public void padData(int position, Object object) {
            TwoViewHolder holder = (TwoViewHolder) object;
            childExpressBean=childExpressBeen.get(position);
            holder.mNameTv.setText(childExpressBean.getName());
            // Unlike the area screens, courier rows keep the shared layout's image and fill it
            // from getImage().
            Glide(childExpressBean.getImage(), holder.mImageIv);
        }
    }
}
