/*
 * Shows the current user's stored messages from DBUtils in a list and keeps it current while the
 * screen is open. onCreate registers a receiver for the message-size-change action, builds the
 * list or a no-data label, and then broadcasts a refresh request. When a size-change broadcast
 * reports a positive count, the list is reloaded from the database. Tapping a row opens
 * MessageDetailActivity with that message as the "iMessage" parcelable extra. The receiver stays
 * registered from onCreate to onDestroy.
 */
package com.mivevio.android.wealth88.ui.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.IMessage;
import com.mivevio.android.wealth88.ui.YMActivity;
import com.mivevio.android.wealth88.ui.adapter.MessageAdapter;
import com.mivevio.android.wealth88.util.DBUtils;

import java.util.List;

/**
 * 消息中心更多
 */
public class MessageListActivity extends YMActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView mNotDataTextView;
    private ListView mListView;
    private MessageAdapter mAdapter;

    /**
     * Reloads the list only when the announced size is positive; a missing "imessageSize" extra
     * reads as 0 and is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.mivevio.android.wealth88.ACTION_IMESSAGE_SIZE_CHANGE".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int messageSize = bundle.getInt("imessageSize");
                    if (messageSize > 0) {
                        addImessageData();
                    }
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        // Registered before the refresh request is broadcast, so a size-change broadcast that
        // follows the request can be received.
        registerAllReceiver();

        initUI();

        sendRequestImessageBroadcast();
    }

    private void registerAllReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivevio.android.wealth88.ACTION_IMESSAGE_SIZE_CHANGE");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerAllReceiver in onCreate; without it the receiver would leak past the
        // activity.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left:
            this.finish();
            break;

        default:
            break;
        }

    }

    private void initUI() {
        View mBackView = findViewById(R.id.iv_left);
        mBackView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.imessage);

        mNotDataTextView = (TextView) findViewById(R.id.notDataTextView);

        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);

        DBUtils db = new DBUtils(this);
        // 根据用户获取数据
        List<IMessage> messageList = db.getAllMessageByUser();
        // A null or empty list swaps the ListView for the no-data text, and mAdapter stays null
        // until addImessageData creates it.
        if (null != messageList && !messageList.isEmpty()) {
            mAdapter = new MessageAdapter(this, messageList);
            mListView.setAdapter(mAdapter);
        } else {
            mNotDataTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }

    /**
     * 发送广播请求刷新消息
     */
    private void sendRequestImessageBroadcast() {
        Intent intent = new Intent("com.mivevio.android.wealth88.ACTION_IMESSAGE_NOW_REFRESH");
        sendBroadcast(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mAdapter is non-null here because rows exist only once an adapter has been set.
        Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
        Bundle bundle = new Bundle();
        IMessage iMessage = (IMessage) mAdapter.getItem(position);
        bundle.putParcelable("iMessage", iMessage);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 消息中心新增数据
     */
    private void addImessageData() {
        // Re-reads every message for the user, not just new ones, and hands the whole list to the
        // adapter.
        DBUtils db = new DBUtils(this);
        // 根据用户获取数据
        List<IMessage> messageList = db.getAllMessageByUser();
        if (null != messageList && !messageList.isEmpty()) {
            // Creates the adapter on the first data when the screen opened empty, and the lines
            // below undo the no-data view state.
            if (mAdapter == null) {
                mAdapter = new MessageAdapter(this, messageList);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.addNewList(messageList);
            }
            mNotDataTextView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

    }
}
