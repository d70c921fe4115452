/*
 * Displays one site message supplied by the caller. initUI sets the fixed title and looks up the
 * three text views before reading the extras, then copies the title, date string and content into
 * them. No request is made, so doFetchData returns null.
 */
package com.mivevio.android.wealth88.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.IMessage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

/**
 * 站内信详情：extras 中的 Parcelable "iMessage"，显示标题、日期和内容（已读由调用方标记）
 */
public class MessageDetailActivity extends BaseActivity {

    private TextView mTitleTextView;// 消息标题
    private TextView mDateTextView;// 日期
    private TextView mContentTextView;// 内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initUI();
    }

    @Override
    protected void initUI() {
        setCommonTitle(R.string.imessage);
        mTitleTextView = (TextView) findViewById(R.id.titleTextView);
        mDateTextView = (TextView) findViewById(R.id.dateTextView);
        mContentTextView = (TextView) findViewById(R.id.contentTextView);

        // When no extras are passed, the three text views keep whatever the layout defines.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Callers that pass any extras must include "iMessage", because the lines below use it
            // without a null check.
            IMessage iMessage = bundle.getParcelable("iMessage");// 获取消息
            mTitleTextView.setText(iMessage.getTitle());
            mDateTextView.setText(iMessage.getDateStr());// 显示日期
            mContentTextView.setText(iMessage.getContent());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        // 只显示传入的消息，没有接口请求
        return null;
    }

}
