/*
 * Shows the first of three address-picker screens. It requests the province list, shows each group
 * as a header with a nested list of provinces, and sends the tapped province's id and name on to
 * ChooseCityActivity. The reply to Post is handled in onSuccess under the same path string: code
 * 200 builds the outer adapter, 2001 opens the login screen, and any other code shows the server's
 * message as a toast. The outer LitAdapter builds a new AreaListAdapter for a group row each time
 * it binds that row.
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
import com.rentania.frame.Net.bean.ProvinceAreaBean;
import com.rentania.frame.Net.param.AreaChooseParam;
import com.rentania.frame.R;
import com.rentania.frame.Widget.NoScrollListView;

import java.util.ArrayList;

// 第一级菜单
public class ChooseAreaActivity extends BaseActivity {

    private NoScrollListView mListNv;
    private String TAG="area";
    private ProvinceAreaBean provinceAreaBean;
    private LitAdapter listAdapter;
    private AreaListAdapter areaListAdapter;
    /**
     * Shared scratch fields that are overwritten on every bind, so they hold whichever group or
     * province was bound last, not the one the user picked.
     */
    private ProvinceAreaBean.ProvinceListBean provinceListBean;
    private ProvinceAreaBean.ProvinceListBean.ProvinceBean provinceBean;
    private int ischeck=0;
    @Override
    protected int loadLayout() {
        return R.layout.activity_choose_area;
    }

    @Override
    protected void initTitleBar() {
        initTitle("选择省份");
    }

    @Override
    protected void init() {
        F();
        // The dialog stays up until onSuccess dismisses it.
        lodingDialog.show();
        // The level argument is "1" with an empty parent id here; the city and county screens send
        // "2" and "3" with the parent's id.
        Post("order/select-area",new AreaChooseParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),"1",""),ProvinceAreaBean.class);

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
        lodingDialog.dismiss();
        switch (what) {
            case "order/select-area":
                provinceAreaBean =(ProvinceAreaBean)obj;
                if (200 == provinceAreaBean.getCode()) {
                    // The outer list gets one row per entry of getProvince_list, and each row uses
                    // the header-plus-nested-list layout bound through OneViewHolder.
                    listAdapter=new LitAdapter(provinceAreaBean.getProvince_list().size(),R.layout.activity_choose_courier_item,new OneViewHolder());
                    mListNv.setAdapter(listAdapter);
                } else if (2001 == provinceAreaBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast(provinceAreaBean.getMsg());
                }
                break;
        }
    }
    /*
    * 省份分组列表适配器
    */
    class LitAdapter extends ComAdapter {

        public LitAdapter(int mSize, int mRes, Object mObj) {
            super(mSize, mRes, mObj);
        }

        @Override
        public void padData(final int position, Object object) {
            OneViewHolder holder = (OneViewHolder) object;
            provinceListBean=provinceAreaBean.getProvince_list().get(position);
            holder.mATv.setText(provinceListBean.getCaptial());
            // The count and the list both come from the same getProvince() call, so the positions
            // passed to the inner padData stay within the copied list.
            AreaListAdapter twoListAdapter = new AreaListAdapter(provinceListBean.getProvince().size(),(ArrayList)provinceListBean.getProvince(), R.layout.activity_courier_item, new TwoViewHolder());
            holder.mListsNv.setAdapter(twoListAdapter);
            holder.mListsNv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent = new Intent(ChooseAreaActivity.this, ChooseCityActivity.class);
                    // Reads the group again from provinceAreaBean through the captured position
                    // instead of using provinceListBean. That field is reassigned whenever a later
                    // group row is bound, so once group 3 has been bound after group 0, a tap in
                    // group 0 would otherwise send a province from group 3.
                    intent.putExtra("id", provinceAreaBean.getProvince_list().get(position).getProvince().get(pos).getId());
                    // This name travels on: ChooseCityActivity passes it forward as "city_name",
                    // and ChooseCountyActivity broadcasts it as "province".
                    intent.putExtra("name",provinceAreaBean.getProvince_list().get(position).getProvince().get(pos).getArea_name());
                    startActivity(intent);
                    animFinsh();
                    mActivity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                }
            });
        }
    }

    /*
    * 省份列表适配器
    */
    class AreaListAdapter extends ComAdapter {
        private ArrayList<ProvinceAreaBean.ProvinceListBean.ProvinceBean> provinceBeens = new ArrayList<ProvinceAreaBean.ProvinceListBean.ProvinceBean>();

        public AreaListAdapter(int mSize, int mRes, Object mObj) {
            super(mSize, mRes, mObj);
        }

        public AreaListAdapter(int mSize, ArrayList<?> datas, int mRes, Object mObj) {
            super(mSize, mRes, mObj);
            // Copies the given list into this adapter's own list, and padData indexes that list by
            // position, so mSize must not exceed datas.size().
            provinceBeens.addAll((ArrayList<ProvinceAreaBean.ProvinceListBean.ProvinceBean>)
                    datas);
        }

        @Override
        public void padData(int position, Object object) {
            TwoViewHolder holder = (TwoViewHolder) object;
            provinceBean=provinceBeens.get(position);
            holder.mNameTv.setText(provinceBean.getArea_name());
            // The row layout is shared with the courier list, which fills this image; province
            // rows hide it.
            holder.mImageIv.setVisibility(View.GONE);
        }
    }
}
