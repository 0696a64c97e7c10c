/*
 * Gives each screen a common skeleton: onCreate gathers application-wide objects, measures the
 * screen and shares its size with BaseFragment, inflates the subclass's loadLayout into mRootView,
 * wires the optional title bar and only then calls init. Subclasses supply loadLayout, init and
 * onClickSet. Clicks registered through setOnClicks reach onClick and are forwarded by view id to
 * onClickSet. Post and Get hand this activity over as the xCallback, and the finishing callbacks
 * close lodingDialog. Camera permission runs as a loop through mPermission,
 * onRequestPermissionsResult, the system settings screen and onActivityResult, tied together by
 * the what field.
 */
package com.rentania.frame.Android.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.dialog.CustomDialog;
import com.rentania.frame.Android.dialog.DialogUtil;
import com.rentania.frame.Android.dialog.LodingDialog;
import com.rentania.frame.Android.user_interface.fillFragment;
import com.rentania.frame.Glide.GlideCircleTransform;
import com.rentania.frame.Glide.GlideRoundTransform;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Internet.user_interface.xCallback;
import com.rentania.frame.Internet.user_method.CallServer;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.PhotoPicker.PhotoPickerActivity;
import com.rentania.frame.R;
import com.rentania.frame.Utils.FUtil;
import com.rentania.frame.Utils.LogCat;
import com.rentania.frame.Utils.ToastUtil;
import com.rentania.frame.Utils.UIUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.xutils.DbManager;

public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener, xCallback, IWXAPIEventHandler {

    /**
     * Request code shared by the camera permission request and the settings-screen round trip, so
     * onRequestPermissionsResult and onActivityResult both recognise it; it differs from
     * PICK_PHOTO (1), so photo results never fall into the CAMERA case.
     */
    public static final int CAMERA = 2;

    /**
     * Last request code passed to mPermission; onRequestPermissionsResult reads it to choose the
     * dialog, and the dialog reuses it as the settings-screen request code.
     */
    private int what;

    /**
     * This activity's own inflated layout, set in onCreate.
     */
    protected View mRootView;

    protected Context mAppContext;

    protected Context mContext;

    protected Activity mActivity;

    protected UdFarm_AndroidApplication udFarmAndroidApplication;

    //标题系统
    protected TextView mTitleLeftTv;

    protected ImageView mTitleLeftIv;

    protected TextView mTitleTv;

    protected TextView mTitleRightTv;

    protected ImageView mTitleRightIv;

    protected int mScreenWidth, mScreenHeight;

    private FragmentManager fragmentManager;

    private FragmentTransaction fragmentTransaction;

    protected LodingDialog lodingDialog;

    protected CustomDialog customDialog;

    /**
     * Static, so every onCreate overwrites it for all instances with the application's current
     * user bean.
     */
    protected static User userbean;

    protected DbManager dbUtils;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 获取基本的一些控件操作对象
         */
        mAppContext = UdFarm_AndroidApplication.getAppContext();
        udFarmAndroidApplication = UdFarm_AndroidApplication.getInstance();
        mContext = this;
        mActivity = this;

        //获取屏幕宽高
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Width and height are read once here; BaseFragment keeps them in static fields, so
        // fragments see 0 until some BaseActivity has run onCreate.
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();

        BaseFragment.mScreenHeight = mScreenHeight;

        BaseFragment.mScreenWidth = mScreenWidth;

        fragmentManager = getSupportFragmentManager();

        //加载layout
        mRootView = View.inflate(mContext, loadLayout(), null);

        /**
         * 加入通用对话框
         */
        lodingDialog = new LodingDialog(mContext);

        customDialog = new CustomDialog(mContext);

        // Copies the user reference at creation time, so an activity created earlier keeps
        // whatever user was current when the latest onCreate ran.
        userbean = UdFarm_AndroidApplication.getUserBean();

        /**
         * 获取数据库操作实例
         */
        dbUtils = UdFarm_AndroidApplication.getDbUtils();

        setContentView(mRootView);

        // Any exception from the title lookups or from a subclass's initTitleBar is only logged,
        // so layouts without the common title bar still reach init.
        try {
            mTitleLeftTv = FindViewById(R.id.com_title_left_tv);
            mTitleLeftIv = FindViewById(R.id.com_title_left_iv);
            mTitleTv = FindViewById(R.id.com_title);
            mTitleRightTv = FindViewById(R.id.com_title_right_tv);
            mTitleRightIv = FindViewById(R.id.com_title_right_iv);
            initTitleBar();
        } catch (Exception e) {
            LogCat.i("没有使用默认标题系统");
        }

        // Runs last, so subclasses can rely on mRootView, the dialogs, dbUtils and the title views
        // being set.
        init();
    }

    /**
     * 标题系统初始化 可以在里面初始化标题的属性以及标题的其他设置
     */
    protected void initTitleBar() {
    }

    protected void initTitle(String s) {
        // Assumes the layout has the title view; with no com_title view, mTitleTv is not set and
        // this call fails.
        mTitleTv.setText(s);
    }

    protected abstract void init();

    protected abstract int loadLayout();

    protected abstract void onClickSet(int id);

    /**
     * Opens a fresh transaction, lets the callback add or replace fragments in it, then commits;
     * the field is overwritten on every call.
     */
    protected void fillFl(fillFragment callback) {
        fragmentTransaction = fragmentManager.beginTransaction();
        callback.onFill(fragmentTransaction);
        fragmentTransaction.commit();
    }


    protected String getText(View v) {
        // EditText extends TextView, so the second test alone would suffice; a null or non-text
        // view yields "" and text results are trimmed, e.g. "  abc " becomes "abc".
        if (v instanceof EditText || v instanceof TextView) {
            return ((TextView) v).getText().toString().trim();
        } else {
            return "";
        }
    }


    /**
     * Post请求
     */
    protected void Post(String what, Object url, Class cls) {
        // The same string is passed as both of the first two arguments, and this activity as the
        // xCallback, so the callbacks below receive that string to tell requests apart.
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

    @Override
    public void onClick(View v) {
        // Every view registered through setOnClicks ends here, so subclasses switch on the id in
        // onClickSet instead of creating listeners.
        onClickSet(v.getId());
    }

    protected void F() {
        FUtil.findViewInAy(mContext);
    }

    public void showInfoToast(String info) {
        ToastUtil.showToast(info);
    }

    public void onBack(View v) {
        animFinsh();
    }

    /**
     * Registers this activity as the listener of each view given, so their clicks are routed into
     * onClickSet.
     */
    protected void setOnClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     * The data has arrived, so the loading dialog closes, as in onFinished, onError and onCancelled.
     */
    @Override
    public void onSuccess(String what, Object result) {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    @Override
    public void onStart(String what) {

    }

    @Override
    public void onFinished(String what) {
        // onFinished, onError and onCancelled each close the dialog, so a failed or cancelled
        // request does not leave it showing.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    @Override
    public void onError(String what) {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }

    }

    @Override
    public void onCancelled(String what) {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    /**
     * 检测权限
     */
    public void mPermission(int requestCode) {
        // Saved before the check, so the result callback and the settings-screen return know which
        // request started the flow.
        what = requestCode;
        switch (requestCode) {
            case CAMERA:
                //检测摄像的权限是否符合
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Asks for CAMERA and RECORD_AUDIO together under code CAMERA; the answer
                    // arrives in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                            CAMERA);

                } else {
                    // Permission already held: closes the "go to settings" dialog if it is still
                    // showing, which ends the loop begun when the user was sent to settings.
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
                break;
        }
    }

    //接收授权信息的监听
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAMERA:
                // 优先匹配第一个权限:照相
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogCat.i("已经授予了权限");

                } else {
                    switch (what) {
                        case CAMERA:
                            // Replaces customDialog with one whose button opens this app's system
                            // details page with code what, so returning from it lands in
                            // onActivityResult and rechecks the permission.
                            customDialog = DialogUtil.getDialog("提示", "请先开启照相权限", "去开启", mContext, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent localIntent = new Intent();
                                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                            startActivityForResult(localIntent, what);
                                        }
                                    }
                            );
                            customDialog.show();
                            break;
                        default:
                            return;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super passes results on to fragments. PICK_PHOTO results are handled only by subclasses
        // that override this.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA:
                // Coming back from the settings screen rechecks the camera permission: if granted,
                // the dialog closes; if not, the request is made again.
                mPermission(CAMERA);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 圆角图的Glide，跟这个路径的
     *
     * @param path
     * @param imageView
     */
    public void GlideRound(Object path, ImageView imageView) {
        // Glide is bound to the application context, so the load does not follow this activity's
        // lifecycle; the same drawable is shown while loading and on failure.
        Glide.with(mAppContext)
                .load(path)
                .asBitmap()
                .transform(new GlideRoundTransform(mContext, 5))
                .error(R.drawable.img_default_display)
                .placeholder(R.drawable.img_default_display)
                .into(imageView);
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
        // Square-cornered variant: centre-cropped with dontAnimate, so the image appears without
        // Glide's default animation.
        Glide.with(mAppContext)
                .load(path)
                .error(R.drawable.img_default_display)
                .placeholder(R.drawable.img_default_display)
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 统一的Activity跳转，可以返回跳到的Activity
     *
     * @param cla
     * @return
     */
    public Intent startActivity(Class<?> cla) {
        // Starts the target with a slide-from-right transition and returns the Intent already
        // used, so extras added afterwards are not seen by that activity.
        Intent intent = new Intent(this, cla);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        return intent;
    }

    /**
     * 选择图片的请求码
     */
    protected static final int PICK_PHOTO = 1;

    /**
     * 开启单选图片
     */
    public Intent openSinglePicture(Context context) {
        // 打开选择图片
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // 是否显示拍照
        intent.putExtra("is_show_camera", true);
        // 选择模式: 单选
        intent.putExtra("select_mode", 0);
        // 最大可选择图片数量
        intent.putExtra("max_num", 1);
        // 跳转到图片选择
        startActivityForResult(intent, PICK_PHOTO);
        // The Intent is built with the given context but started from this activity, so the result
        // returns to this activity's onActivityResult with PICK_PHOTO.
        return intent;
    }


    /**
     * 开启多选图片
     */
    public Intent openMutilPicture(Context context) {
        // 打开选择图片
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // 是否显示拍照
        intent.putExtra("is_show_camera", true);
        // 选择模式: 多选
        intent.putExtra("select_mode", 1);
        // 最大可选择图片数量
        intent.putExtra("max_num", 6);
        // 跳转到图片选择
        startActivityForResult(intent, PICK_PHOTO);
        // Same as the single-choice launcher except select_mode 1 and a maximum of 6 images.
        return intent;
    }

    /**
     * 开启多选图片
     */
    public Intent openMutilPicture(Context context, int max) {
        // 打开选择图片
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // 是否显示拍照
        intent.putExtra("is_show_camera", true);
        // 选择模式: 多选
        intent.putExtra("select_mode", 1);
        // 最大可选择图片数量
        intent.putExtra("max_num", max);
        // 跳转到图片选择
        startActivityForResult(intent, PICK_PHOTO);
        // Passes max to the picker unchecked.
        return intent;
    }

    /**
     * 清除Config里面的数据
     */
    protected void clearData() {
        // Resets the shared static Config values to an empty string and 0; every reader of Config
        // sees the change.
        Config.DATA = "";
        Config.TYPE = 0;
    }


    /**
     * Both IWXAPIEventHandler methods do nothing here; an activity that needs them overrides them.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }
}
