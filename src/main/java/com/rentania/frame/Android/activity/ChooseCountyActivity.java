/*
 * Shows the last address-picker screen. It lists the districts or counties of the city chosen in
 * ChooseCityActivity. A tap does not open another screen; it broadcasts the province, city and
 * county names together under the action "PROVINCECITY". The request and response handling follow
 * the same pattern as the two earlier screens.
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
import com.rentania.frame.Net.bean.AreaBean;
import com.rentania.frame.Net.param.AreaChooseParam;
import com.rentania.frame.R;
import com.rentania.frame.Widget.NoScrollListView;

// 第三级菜单
public class ChooseCountyActivity extends BaseActivity {
    private NoScrollListView mListNv;
    private String TAG = "city";
    private AreaListAdapter areaListAdapter;
    private AreaBean areaBean;
    private int city_id;
    private String name,city_name;
    private AreaBean.AreaListBean areaListBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void initTitleBar() {
        initTitle("选择区(县)");
    }

    @Override
    protected void init() {
        F();
        // As ChooseCityActivity puts them, city_name holds the province name and name holds the
        // city name.
        city_name = getIntent().getStringExtra("city_name");
        name = getIntent().getStringExtra("name");
        city_id=getIntent().getIntExtra("city_id",0);
        // The level is "3", and the city id is sent as the parent; a missing extra sends "0".
        Post("order/select-area", new AreaChooseParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(), "3", city_id+""), AreaBean.class);
        mListNv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Receivers for the "PROVINCECITY" action get three strings: "province" (the
                // province), "city_name" (the city) and "name" (the tapped county). Each is read
                // from the stored values or from areaBean by position.
                Intent intent=new Intent("PROVINCECITY");
                intent.putExtra("province",city_name);
                intent.putExtra("city_name",name);
                intent.putExtra("name",areaBean.getArea_list().get(position).getArea_name());
                sendBroadcast(intent);
                animFinsh();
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
                areaBean = (AreaBean) obj;
                if (200 == areaBean.getCode()) {
                    // There is one row per entry of getArea_list, the same list that padData
                    // reads.
                    areaListAdapter = new AreaListAdapter(areaBean.getArea_list().size(), R.layout.activity_courier_item, new TwoViewHolder());
                    mListNv.setAdapter(areaListAdapter);
                } else if (2001 ==areaBean.getCode()) {
                    showInfoToast("请登录");
                    // Unlike the province and city screens, this screen opens login through
                    // startAnimActivity.
                    startAnimActivity(LoginActivity.class);
                } else {
                    showInfoToast(areaBean.getMsg());
                }
                break;
        }
    }

    /*
    * 区(县)列表适配器
    */
    class AreaListAdapter extends ComAdapter {

        public AreaListAdapter(int mSize, int mRes, Object mObj) {
            super(mSize, mRes, mObj);
        }

        @Override
        public void padData(int position, Object object) {
            TwoViewHolder holder = (TwoViewHolder) object;
            areaListBean =areaBean.getArea_list().get(position);
            holder.mNameTv.setText(areaListBean.getArea_name());
            // The image in the shared row layout is hidden for county rows.
            holder.mImageIv.setVisibility(View.GONE);
        }
    }


}
