/*
 * Fragment that shows fixed text in its text view; tapping the text hands the view, mContext and
 * mActivity to DialogUtil.DateDilog.
 */
package com.rentania.frame;

import android.widget.TextView;

import com.rentania.frame.Android.base.BaseFragment;
import com.rentania.frame.Utils.DialogUtil;

public class InfoFragment extends BaseFragment {

    private String TAG = "info";
    private TextView mTextTv;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_intfo;

    }

    @Override
    protected void init() {
        F();
        mTextTv.setText("这个是信息页面");
        setOnClicks(mTextTv);
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ft_info_text_tv:
                DialogUtil.DateDilog(mTextTv, mContext, mActivity);
                break;
        }
    }
}
