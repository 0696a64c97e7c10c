/*
 * Shows the second address-picker screen. It reads the province id and name sent by
 * ChooseAreaActivity, requests that province's cities and lists them. A tap passes the city's id
 * and name, along with the province name, on to ChooseCountyActivity. Response codes are handled
 * as in the province screen: 200 fills the list, 2001 opens login, and any other code shows a
 * toast.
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
import com.rentania.frame.Net.bean.CityBean;
import com.rentania.frame.Net.param.AreaChooseParam;
import com.rentania.frame.R;
import com.rentania.frame.Widget.NoScrollListView;

// 第二级菜单
public class ChooseCityActivity extends BaseActivity {

    private NoScrollListView mListNv;
    private String TAG = "city";
    private CityBean cityBean;
    private AreaListAdapter areaListAdapter;
    private CityBean.CityListBean cityListBean;
    private int city_id;
    private String name;

    @Override
    protected int loadLayout() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void initTitleBar() {
        initTitle("选择城市(直辖市)");
    }

    @Override
    protected void init() {
        F();
        // When the extra is missing, the id is 0 and the request sends "0"; an id of 13 is sent as
        // "13" through city_id+"".
        city_id = getIntent().getIntExtra("id", 0);
        // This is the province name; it is only carried forward, under the "city_name" key.
        name = getIntent().getStringExtra("name");
        Post("order/select-area", new AreaChooseParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "2", city_id+""), CityBean.class);
        // The listener is registered before the reply arrives, but rows appear only after
        // onSuccess sets the adapter, so cityBean has already been assigned by the time a row can
        // be tapped.
        mListNv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ChooseCountyActivity.class);
                intent.putExtra("city_id", cityBean.getCity_list().get(position).getId());
                intent.putExtra("name", cityBean.getCity_list().get(position).getArea_name());
                // The key names shift here: "name" now holds the city and "city_name" holds the
                // province, and ChooseCountyActivity reads them back that way.
                intent.putExtra("city_name", name);
                startActivity(intent);
                animFinsh();
                mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    protected void onClickSet(int mId) {

    }


    class TwoViewHolder {
        TextView mNameTv;
        ImageView mImageIv;
        String TAG = "courier";
    }

    @Override
    public void onSuccess(String what, Object obj) {// 请求成功
        switch (what) {
            case "order/select-area":
                cityBean = (CityBean) obj;
                if (200 == cityBean.getCode()) {
                    // The row count comes from getCity_list, the same list that padData indexes.
                    areaListAdapter = new AreaListAdapter(cityBean.getCity_list().size(), R.layout.activity_courier_item, new TwoViewHolder());
                    mListNv.setAdapter(areaListAdapter);
                } else if (2001 == cityBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast(cityBean.getMsg());
                }
                break;
        }
    }

    /**
     * 城市列表适配器
     */
    class AreaListAdapter extends ComAdapter {

        public AreaListAdapter(int mSize, int mRes, Object mObj) {
            super(mSize, mRes, mObj);
        }

        @Override
        public void padData(int position, Object object) {
            TwoViewHolder holder = (TwoViewHolder) object;
            cityListBean = cityBean.getCity_list().get(position);
            holder.mNameTv.setText(cityListBean.getArea_name());
            // The shared row layout's image is hidden for city rows.
            holder.mImageIv.setVisibility(View.GONE);
        }
    }
}
