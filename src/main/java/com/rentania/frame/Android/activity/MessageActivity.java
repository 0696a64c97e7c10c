/*
 * Lists the user's messages in pages. onResume loads the newest page and wires pull-to-refresh,
 * load-more and item taps on the list, all of which post news/news-list with the token and the
 * last_time cursor. onSuccess either replaces the stored MessageBean or, for a further page, puts
 * the already-loaded items in front of the new ones, then rebuilds the adapter. The adapter's rows
 * read titles and times from that bean by position, and taps open the detail screen with the
 * item's detail URL.
 */
package com.rentania.frame.Android.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.base.ComAdapter;
import com.rentania.frame.Net.bean.MessageBean;
import com.rentania.frame.Net.param.MessageParam;
import com.rentania.frame.R;
import com.rentania.frame.Widget.RefreshListView;

/**
 * 消息中心
 */

public class MessageActivity  extends BaseActivity {
    private String TAG="message";
    private RefreshListView mListRv;
    private MessageBean messageBean;
    private MessageAdapter messageAdapter;
    /**
     * Paging cursor. It is empty for the newest page (first load, resume, refresh) and holds the
     * created_time of the last loaded item while further pages load.
     */
    private String last_time="";

    @Override
    protected int loadLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void initTitleBar() {
        initTitle("消息中心");
    }

    @Override
    protected void init() {
        F();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (UdFarm_AndroidApplication.getUserBean()!=null){
            // Resetting the cursor makes this a newest-page request, so a resume drops earlier
            // pages. The listeners below are set again on each resume and replace the previous
            // ones.
            last_time="";
            //post
            Post("news/news-list",new MessageParam(
                    UdFarm_AndroidApplication.getUserBean().getUser().getToken(),last_time),MessageBean.class);
            //下拉
            mListRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Shows the spinner until onSuccess turns it off for whatever reply arrives.
                    mListRv.setRefreshing(true);
                    last_time="";
                    Post("news/news-list",new MessageParam(
                            UdFarm_AndroidApplication.getUserBean().getUser().getToken(),last_time),MessageBean.class);

                }
            });
            //加载
            mListRv.setLoadData(new RefreshListView.OnLoadData() {
                @Override
                public void onLoad() {
                    // The cursor is the created_time of the last item held: a list ending at
                    // 1500000000 sends that value as last_time. This needs messageBean from an
                    // earlier successful reply.
                    last_time= String.valueOf(messageBean.getNews_list().get(messageBean.getNews_list().size()-1).getCreated_time());
                    Post("news/news-list",new MessageParam(
                            UdFarm_AndroidApplication.getUserBean().getUser().getToken(),last_time),MessageBean.class);
                }
            });
            //打开消息详情
            mListRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent=new Intent(mContext,MessageDetailsActivity.class);
                    // The list position indexes news_list directly, the same order the adapter
                    // renders.
                    intent.putExtra("url",messageBean.getNews_list().get(position).getDetail_url());
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                }
            });

        }else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        // The refresh spinner stops for every reply, whatever its code.
        mListRv.setRefreshing(false);
        switch (what){
            case "news/news-list":
                MessageBean bean= (MessageBean) result;
                if (200==bean.getCode()){
                    // A further page (last_time set) follows the items already loaded; the newest
                    // page replaces them. An error reply leaves messageBean and the adapter as
                    // they are.
                    if (!"".equals(last_time)){
                        bean.getNews_list().addAll(0,messageBean.getNews_list());
                    }
                    messageBean=bean;
                    // A new adapter is built for every page, sized to the full combined list.
                    messageAdapter=new MessageAdapter(messageBean.getNews_list().size(),
                            R.layout.activity_message_item,new MessageViewHolder());
                    mListRv.setAdapter(messageAdapter);

                }else if (2001==bean.getCode()){
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                }else {
                    showInfoToast(bean.getMsg());
                }

                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {

    }

    class MessageAdapter extends ComAdapter{

        public MessageAdapter(int size, int layoutId, Object viewHolder) {
            super(size, layoutId, viewHolder);
        }

        @Override
        public void padData(int position, Object o) {
            // Binds a row by reading messageBean at the same position, so the adapter matches only
            // while messageBean holds the list it was sized from.
            MessageViewHolder viewHolder= (MessageViewHolder) o;
            viewHolder.mContentsTv.setText(messageBean.getNews_list().get(position).getTitle());
            viewHolder.mTimeTv.setText(messageBean.getNews_list().get(position).getFormat_time());
        }
    }
    class MessageViewHolder{
        private String TAG="messages";
        private TextView mTimeTv;
        private TextView mContentsTv;
    }
}
