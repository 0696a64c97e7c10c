/*
 * Hosts the home screen: it requests the index data, fills a banner carousel half the screen width
 * in height with one indicator bar per item, and routes taps on the header, message, query,
 * booking and promotion views to other screens. A left sliding menu is built in init and opened by
 * the header tap. A receiver registered in loadLayout for the CLOSE_SLIDING_MENU action closes
 * that menu when it is showing, and onDestroy unregisters it. The carousel adapter and the
 * indicator loop both read the bean that onSuccess stores, so showData runs only after a reply
 * with code 200. Back presses use a two-slot timestamp window to tell a lone press from a quick
 * double press, which ends the process.
 */
package com.rentania.frame.Android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.fragment.SlidingMenuLeftFragment;
import com.rentania.frame.Net.bean.IndexBean;
import com.rentania.frame.R;
import com.rentania.frame.Utils.PixelUtil;
import com.rentania.frame.Widget._2_ImageView;
import com.rentania.frame.wxapi.WXPayEntryActivity;
import com.side.menu.SlidingMenu;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    private String TAG="main";
    private ImageView mHeardIv;
    private ImageView mMessageIv;
    private RelativeLayout mRelayoutRl;
    private LinearLayout mLinearLl;
    private Button mButtonBt;
    private ViewPager mViewpagerVp;
    private RelativeLayout mImageRl;
    private CloseSlidingMenuBroadCastReceiver closeSlidingMenuBroadCastReceiver;
    private ArrayList<String> images=new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Indicator views in carousel order. onPageSelected indexes this list by page position, so it
     * has to hold exactly one view per carousel item.
     */
    private ArrayList<View> pointsView=new ArrayList<>();
    /**
     * Index of the selected carousel page, used for the first page shown and the first dot marked.
     */
    private int currentIndex=0;
    private IndexBean bean;
    /**
     * Uptimes of the last two back presses, oldest first; both slots start at zero.
     */
    private long[] mHits = new long[2];
    private Toast toast = null;
    private TextView textView;
    private SlidingMenu menu;
    @Override
    protected int loadLayout() {
        // Registered here and unregistered in onDestroy, so every close broadcast received while
        // the activity exists folds the menu.
        closeSlidingMenuBroadCastReceiver = new CloseSlidingMenuBroadCastReceiver();
        registerReceiver(closeSlidingMenuBroadCastReceiver, new IntentFilter("CLOSE_SLIDING_MENU"));
        NoSlide();
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        F();
        initSlidingMenu();

        // The views passed here are the ones whose ids onClickSet handles.
        setOnClicks(mHeardIv,mMessageIv,mRelayoutRl,mButtonBt,mImageRl);

        getData();

        mPermission(CAMERA);
    }

    private void getData() {
        // Posts with an empty parameter string; onSuccess matches the reply by the same key,
        // site/index.
        Post("site/index","",IndexBean.class);

    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "site/index":
                bean= (IndexBean) result;
                // Only code 200 fills the carousel; any other code shows the server's message and
                // leaves the banner empty.
                if (200==bean.getCode()){
                    showData();
                }else {
                    showInfoToast(bean.getMsg());
                }
                break;
        }
    }

    private void showData() {
        // Pager height is half the screen width, a 2:1 banner; a 1080 px wide screen gets a 540 px
        // tall pager.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                mScreenWidth/2);
        mViewpagerVp.setLayoutParams(params);
        // The adapter reads its count and images from bean, which onSuccess set just before this
        // call.
        mViewpagerVp.setAdapter(new ViewPagerAdapter());
        mViewpagerVp.setCurrentItem(currentIndex);
        mViewpagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex=position;
                // Every dot is reset to white before the selected one is recoloured, so exactly
                // one dot is highlighted after any page change.
                for ( View pointView:pointsView
                      ) {
                    pointView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                  pointsView.get(position).setBackgroundColor(Color.parseColor("#2c9d67"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One LayoutParams object is shared by every dot, so the margins set inside the loop are
        // the same for all: 25 by 4 dp bars, 6 dp apart and 8 dp above the bottom.
        LinearLayout.LayoutParams layout=new LinearLayout.LayoutParams(PixelUtil.dp2px(25),
                PixelUtil.dp2px(4));
        for (int i=0;i<bean.getCarsouel_list().size();i++){
            ImageView iv=new ImageView(mContext);
            layout.rightMargin=PixelUtil.dp2px(6);
            layout.bottomMargin=PixelUtil.dp2px(8);
            iv.setLayoutParams(layout);
            // The dot at currentIndex starts grey; after the first page change the selected dot
            // turns green instead.
            if (i==currentIndex){
                iv.setBackgroundColor(Color.parseColor("#888888"));
            }else{
                iv.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            pointsView.add(iv);
            mLinearLl.addView(iv);

        }
    }

    private void initSlidingMenu() {
        SlidingMenuLeftFragment mSlidingMenuLeftFragment = new SlidingMenuLeftFragment();
        // The fragment is committed into id_left_menu_frame. The menu is kept in a field because
        // both the header click and the close receiver act on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_frame, mSlidingMenuLeftFragment).commit();

        menu = new SlidingMenu(this);
        menu.setMode(0);
        menu.setTouchModeAbove(0);
        // 设置滑动菜单视图的宽度
        menu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
        // 设置渐入渐出效果的值
        menu.setFadeEnabled(true);
        // The menu is attached to this activity's window before its layout is set.
        menu.attachToActivity(this, 0);
        menu.setMenu(R.layout.left_menu_fragment);
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_main_heard_iv:
                menu.showMenu();
                break;
            case R.id.ay_main_message_iv:
                startAnimActivity(MessageActivity.class);
                break;
            case R.id.ay_main_relayout_rl://预约查询入口
                startActivity(OrderManagerActivity.class);
                break;
            case R.id.ay_main_button_bt://预约入口
                startActivity(WriteOrderActivity.class);
                break;
            case R.id.ay_main_image_rl://会员推广
                // Routing: with no user, go to login; a logged-in user whose is_vip value is 0
                // goes to the payment screen, any other value to the share screen.
                if (UdFarm_AndroidApplication.getUserBean()!=null){//已经登录，是否是会员
                    if (Integer.valueOf(UdFarm_AndroidApplication.getUserBean().getUser().getIs_vip())==0){
                        startActivity(WXPayEntryActivity.class);
                    }else {
                        startActivity(ShareActivity.class);
                    }
                }else{
                    startActivity(LoginActivity.class);
                }

                break;

        }

    }

    class ViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // The count follows the carousel list, so bean has to be set before the adapter is
            // attached, as showData ensures.
            return bean.getCarsouel_list().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as returned by instantiateItem.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
           // Each page is a new image view, full width and half the screen width tall to match the
           // pager, with its image loaded from the item's image value through the Glide helper.
           _2_ImageView  iv=new _2_ImageView(mContext);
            LinearLayout.LayoutParams layPas=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    mScreenWidth/2);
            iv.setLayoutParams(layPas);
            Glide(bean.getCarsouel_list().get(position).getImage(),iv);
            container.addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    class CloseSlidingMenuBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Toggles only when the menu is showing, so a close broadcast never opens it.
            if (menu.isMenuShowing()) {
                menu.toggle();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing the registration in loadLayout.
        unregisterReceiver(closeSlidingMenuBroadCastReceiver);
        super.onDestroy();

    }


    /**
     * Each call builds a new Toast with a styled TextView. It is kept in a field so onBackPressed
     * can cancel it.
     */
    public void showToast(String str) {
        toast = new Toast(MainActivity.this);
        textView = new TextView(MainActivity.this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setBackgroundResource(R.drawable.toast_bg);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setPadding(PixelUtil.dp2px(10.0f), PixelUtil.dp2px(10.0f), PixelUtil.dp2px(10.0f), PixelUtil.dp2px(10.0f));//设置文字的内边距
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(textView);
        textView.setText(str);
        toast.show();
        isShowToast = true;
    }

    /**
     * Set after the first toast and never cleared, so every later back press cancels the most
     * recent toast. Earlier toasts are no longer referenced.
     */
    private boolean isShowToast = false;

    /**
     * Created without a Looper argument, so messages are handled on the thread that builds the
     * activity, its main thread.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            animFinsh();
            System.exit(0);
        }
    };

    @Override
    public void onBackPressed() {
        // Cancels the hint so it does not stay on screen while the app exits.
        if (isShowToast) {
            toast.cancel();
        }
        // src 源数组
        // srcPos 源数组要复制的起始位置
        // dest 目的数组
        // destPos 目的数组的起始位置
        // length 要复制的长度
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // The window shifts left by one and appends now. With presses at 5000 and 5600 ms, mHits
        // becomes [5000, 5600]; 5000 is not below 5600 minus 1000, so the process exits. A lone
        // press leaves the older slot at 0 or more than a second old and shows the hint instead.
        if (mHits[0] >= (SystemClock.uptimeMillis() - 1000)) {
            // Exit goes through exitHandler, which runs animFinsh and then System.exit(0) to end the
            // process.
            exitHandler.sendEmptyMessage(0);
        } else {
            // The hint says press again to exit; another back press within one second of this one
            // exits.
            showToast("再按一次退出");
        }
    }

}
