/*
 * Gives fragments the same skeleton as BaseActivity: onCreateView collects application-wide
 * objects, inflates loadLayout into mRootView, wires the optional title bar with its left icon
 * hidden, calls init and returns mRootView as the fragment's view. Clicks registered through
 * setOnClicks are forwarded by view id to onClickSet, and Post and Get hand this fragment over as
 * the xCallback. Unlike the activity, every callback here is empty, so subclasses decide what a
 * response does. Screen size is not measured here: BaseActivity.onCreate writes it into the static
 * fields.
 */
package com.rentania.frame.Android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Glide.GlideCircleTransform;
import com.rentania.frame.Glide.GlideRoundTransform;
import com.rentania.frame.Internet.user_interface.xCallback;
import com.rentania.frame.Internet.user_method.CallServer;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.R;
import com.rentania.frame.Utils.FUtil;
import com.rentania.frame.Utils.LogCat;
import com.rentania.frame.Utils.ToastUtil;
import com.rentania.frame.Utils.UIUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, xCallback {

    protected View mRootView;

    protected Context mContext;

    protected UdFarm_AndroidApplication udFarmAndroidApplication;

    protected Context mAppContext;

    protected Activity mActivity;

    //标题系统
    protected TextView mTitleLeftTv;

    protected ImageView mTitleLeftIv;

    protected TextView mTitleTv;

    protected TextView mTitleRightTv;

    protected ImageView mTitleRightIv;

    /**
     * Public and static because BaseActivity.onCreate fills them; they stay 0 until a BaseActivity
     * has been created, and they hold the size measured by the latest one.
     */
    public static int mScreenWidth, mScreenHeight;

    /**
     * Static and shared by all fragments; each onCreateView overwrites it with the application's
     * current user.
     */
    protected static User userbean;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * 获取全局上下文
         */
        mAppContext = UdFarm_AndroidApplication.getAppContext();
        udFarmAndroidApplication = UdFarm_AndroidApplication.getInstance();
        // Taken when the view is created, so mContext and mActivity are only set once onCreateView
        // has run; methods using them must not be called earlier.
        mContext = getContext();

        mActivity = getActivity();

        userbean = udFarmAndroidApplication.getUserBean();

        // Inflated without a parent, so the root layout's own layout parameters from XML are not
        // applied when the fragment's container adds it.
        mRootView = View.inflate(mContext, loadLayout(), null);

        try {
            mTitleLeftTv = FindViewById(R.id.com_title_left_tv);
            mTitleLeftIv = FindViewById(R.id.com_title_left_iv);
            mTitleTv = FindViewById(R.id.com_title);
            mTitleRightTv = FindViewById(R.id.com_title_right_tv);
            mTitleRightIv = FindViewById(R.id.com_title_right_iv);
            // Fragments hide the left title icon by default; if the layout has no title bar, the
            // resulting exception is only logged and init still runs.
            mTitleLeftIv.setVisibility(View.GONE);
            initTitleBar();
        } catch (Exception e) {
            LogCat.i("没有使用默认标题系统");
        }

        // Called before the view is returned, so init may use mRootView and the title views but
        // the view is not yet attached.
        init();

        return mRootView;
    }

    protected abstract void init();

    protected abstract int loadLayout();

    protected abstract void onClickSet(int id);

    /**
     * 标题系统初始化 可以在里面初始化标题的属性以及标题的其他设置
     */
    protected void initTitleBar() {
    }

    protected void initTitle(String s) {
        mTitleTv.setText(s);
    }

    protected String getText(View v) {
        if (v instanceof EditText || v instanceof TextView) {
            // A null or non-text view yields ""; text from TextView or EditText is returned
            // trimmed.
            return ((TextView) v).getText().toString().trim();
        } else {
            return "";
        }
    }


    /**
     * Post请求
     */
    protected void Post(String what, Object url, Class cls) {
        // This fragment is handed over as the xCallback, and the same string fills both of the
        // first two arguments so the callbacks can tell requests apart.
        CallServer.Post(what, what, url, cls, this);
    }

    /**
     * Get请求
     */
    protected void Get(String what, Class cls) {
        CallServer.Get(what, what, cls, this);
    }

    /**
     * 找到控件
     */
    protected <T extends View> T FindViewById(int resId) {
        return UIUtil.findViewById(mRootView, resId);
    }

    protected void F() {
        FUtil.findViewInFt(this, mRootView);
    }

    @Override
    public void onClick(View v) {
        onClickSet(v.getId());
    }

    protected void setOnClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    public void showInfoToast(String info) {
        ToastUtil.showToast(info);
    }

    /**
     * All callbacks are empty here, so unlike BaseActivity no loading dialog is closed; subclasses
     * override what they need.
     */
    @Override
    public void onSuccess(String what, Object result) {

    }

    @Override
    public void onStart(String what) {

    }

    @Override
    public void onFinished(String what) {

    }

    @Override
    public void onError(String what) {

    }

    @Override
    public void onCancelled(String what) {

    }

    /**
     * 统一的Activity跳转，可以返回跳到的Activity
     *
     * @param cla
     * @return
     */
    public Intent startActivity(Class<?> cla) {
        Intent intent = new Intent(mContext, cla);
        startActivity(intent);
        // The transition is applied through the hosting activity, so this needs mActivity set by
        // onCreateView.
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        return intent;
    }

    /**
     * 圆角
     * @param path
     * @param imageView
     */
    public void GlideRound(Object path, ImageView imageView) {
        Glide.with(mAppContext).load(path).asBitmap().transform(new GlideRoundTransform(mContext, 5)).error(R.drawable.img_default_display).placeholder(R.drawable.img_default_display).into(imageView);
    }

    /**
     * 圆形图片画框
     *
     * @param path
     * @param imageView
     */
    public void GlideCircle(Object path, ImageView imageView) {
        Glide.with(mAppContext).load(path).asBitmap().transform(new GlideCircleTransform(mContext)).error(R.drawable.img_default_display).placeholder(R.drawable.img_default_display).into(imageView);
    }

    /**
     * 直角图片加载框架Glide封装
     *
     * @param path      图片路径
     * @param imageView 显示图片控件
     */
    public void Glide(Object path, ImageView imageView) {
        // Same as BaseActivity.Glide but without dontAnimate, so Glide's default animation applies
        // here.
        Glide.with(mAppContext).load(path).error(R.drawable.img_default_display).placeholder(R.drawable.img_default_display).centerCrop().into(imageView);
    }

}
