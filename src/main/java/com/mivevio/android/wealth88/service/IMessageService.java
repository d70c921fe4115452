package com.mivevio.android.wealth88.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.MessageManager;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.IMessage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DBUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

public class IMessageService extends Service {

	private static final long IMESSAGE_REQUEST_MAX_TIME = 1000 * 60 * 60;

	private AccountManage mAccountManager;
	private MessageManager mMessageManager;

	private MyHandler mHandler;

	private static final int EVENT_REQUEST_IMESSAGE = 1;
	private static final int EVENT_CHECK_MESSAGE_OVERDUE = 2;
	private static final int EVENT_REQUEST_USER_INFO = 3;

	private long lastTime;
	private static final int MAX_RETRY_NUM = 3;
	private int retryNum;

	@Override
	public void onCreate() {
		super.onCreate();
		ILog.m("IMessageService onCreate");
		registerAllReceiver();
		mAccountManager = new AccountManage(this);
		mMessageManager = new MessageManager(this);
		initHandler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sendRequestMessage();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ILog.m("IMessageService onDestroy");
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		unRegisterAllReceiver();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void registerAllReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.mivevio.android.wealth88.ACTION_IMESSAGE_READED");
		intentFilter
				.addAction("com.mivevio.android.wealth88.ACTION_IMESSAGE_ID_READED");
		intentFilter
				.addAction("com.mivevio.android.wealth88.ACTION_IMESSAGE_NOW_REFRESH");
		intentFilter
				.addAction("com.mivevio.android.wealth88.ACTION_IMESSAGE_CHANGE_STATE");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, intentFilter);
		}
	}

	private void unRegisterAllReceiver() {
		unregisterReceiver(mReceiver);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ILog.m("IMessage mReceiver ");
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				ILog.m("IMessage mReceiver CONNECTIVITY_ACTION");
				long currentTime = System.currentTimeMillis();
				if (AndroidUtils.isNetworkAvailable(IMessageService.this)) {
					if (lastTime + IMESSAGE_REQUEST_MAX_TIME >= currentTime) {
						sendRequestMessage();
					}
				}
			} else if ("com.mivevio.android.wealth88.ACTION_IMESSAGE_READED"
					.equals(intent.getAction())) {
				ILog.m("IMessage mReceiver BROADCAST_ACTION_IMESSAGE_READED");
				DBUtils db = new DBUtils(IMessageService.this);
				int iMessageSize = db.getImessageSize();
				sendImessageSizeChangeBroadcastReceiver(iMessageSize);
			} else if ("com.mivevio.android.wealth88.ACTION_IMESSAGE_ID_READED"
					.equals(intent.getAction())) {
				ILog.m("IMessage mReceiver BROADCAST_ACTION_IMESSAGE_ID_READED");
				String id = intent
						.getStringExtra("ID");
				DBUtils db = new DBUtils(IMessageService.this);
				// 将iMessage的状态设置为已读状态
				db.setIMessageReaded(id);
				// 获取还未读的iMessage个数
				int iMessageSize = db.getImessageSize();
				// 重新更新待办事项个数，发广播
				sendImessageSizeChangeBroadcastReceiver(iMessageSize);
			} else if ("com.mivevio.android.wealth88.ACTION_IMESSAGE_CHANGE_STATE"
					.equals(intent.getAction())) {
				ILog.m("IMessage mReceiver BROADCAST_ACTION_IMESSAGE_CHANGE_STATE");
				String id = intent
						.getStringExtra("ID");
				String state = intent
						.getStringExtra("state");
				String time = intent
						.getStringExtra("updatetime");
				DBUtils db = new DBUtils(IMessageService.this);
				db.setIMessageState(id, state);
				db.setIMessageType(id);
				db.setIMessageTime(id, time);
				if (mHandler != null) {
					ILog.m("mHandler  != null");
					if (mHandler.hasMessages(EVENT_REQUEST_IMESSAGE)) {
						mHandler.removeMessages(EVENT_REQUEST_IMESSAGE);
					}
					mHandler.sendEmptyMessage(EVENT_REQUEST_IMESSAGE);
				}
			} else if("com.mivevio.android.wealth88.ACTION_IMESSAGE_NOW_REFRESH"
					.equals(intent.getAction())) {
				ILog.m("IMessage mReceiver BROADCAST_ACTION_IMESSAGE_NOW_REFRESH");
				if (mHandler != null) {
					ILog.m("mHandler  != null");
					if (mHandler.hasMessages(EVENT_REQUEST_IMESSAGE)) {
						mHandler.removeMessages(EVENT_REQUEST_IMESSAGE);
					}
					mHandler.sendEmptyMessage(EVENT_REQUEST_IMESSAGE);
				}
			}
		}
	};

	private void initHandler() {
		HandlerThread mHandlerThread = new HandlerThread("");
		mHandlerThread.start();
		mHandler = new MyHandler(mHandlerThread.getLooper());
		sendMessage(EVENT_CHECK_MESSAGE_OVERDUE);
		boolean isLogin = UserManage.isLogin();
		if (isLogin) {
			sendMessage(EVENT_REQUEST_IMESSAGE);
		}
	}

	private void requestMessageList() {
		ILog.m("IMessageService requestMessageList");
		Result result = mMessageManager.getMessageList();
		if (result != null && result.isSucc()) {
			@SuppressWarnings("unchecked")
			List<IMessage> messageList = (List<IMessage>) result.getData();
			DBUtils db = new DBUtils(this);
			if (messageList != null && !messageList.isEmpty()) {
				ILog.m("IMessageService requestMessageList messageList.size="
						+ messageList.size());
				db.addMessageList(messageList);
			}
			int imessageSize = db.getImessageSize();
			sendImessageSizeChangeBroadcastReceiver(imessageSize);
			lastTime = System.currentTimeMillis();
			retryNum = 0;
			mHandler.sendEmptyMessageDelayed(EVENT_REQUEST_IMESSAGE,
					IMESSAGE_REQUEST_MAX_TIME);
		} else {
		    if(retryNum<MAX_RETRY_NUM){
				retryNum++;
				mHandler.sendEmptyMessage(EVENT_REQUEST_IMESSAGE);
		    }
		}
	}
	
	private void requestUserInfo(){
		Result result = mAccountManager.getUserInfo(null);
		if(result!=null){
			User user = (User)result.getData();
			if(user!=null){
				String userId = Commom.MD5(user.getUserId());
				AndroidUtils.writeSharedPreferencesString(IMessageService.this, "userId", userId);
				if (mHandler.hasMessages(EVENT_REQUEST_IMESSAGE)) {
					mHandler.removeMessages(EVENT_REQUEST_IMESSAGE);
				}
				mHandler.sendEmptyMessage(EVENT_REQUEST_IMESSAGE);
			}
		}
	}

	private void sendRequestMessage() {
		boolean isLogin = UserManage.isLogin();
		if (isLogin) {
			String userName = AndroidUtils.getSharedPreferencesString(this,"userName");
			if (TextUtils.isEmpty(userName)) {
				if (!mHandler.hasMessages(EVENT_REQUEST_USER_INFO)) {
					mHandler.sendEmptyMessage(EVENT_REQUEST_USER_INFO);
				}
			}else{
				if (!mHandler.hasMessages(EVENT_REQUEST_IMESSAGE)) {
					mHandler.sendEmptyMessage(EVENT_REQUEST_IMESSAGE);
				}
			}
		}
	}

	private class MyHandler extends Handler {
		MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EVENT_REQUEST_IMESSAGE:
				ILog.m("handleMessage EVENT_REQUEST_IMESSAGE");
				requestMessageList();
				break;
			case EVENT_CHECK_MESSAGE_OVERDUE:
				clearOverdueMessage();
				break;
			case EVENT_REQUEST_USER_INFO:
				requestUserInfo();
				break;
			default:
				break;
			}
		}
	}

	private void sendImessageSizeChangeBroadcastReceiver(int imessageSize) {
		Intent intent = new Intent(
				"com.mivevio.android.wealth88.ACTION_IMESSAGE_SIZE_CHANGE");
		Bundle bundle = new Bundle();
		bundle.putInt("imessageSize",
				imessageSize);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	private void clearOverdueMessage() {
		DBUtils db = new DBUtils(this);
		db.clearOverdueMessage();
	}

	private void sendMessage(int what) {
		if (mHandler != null && !mHandler.hasMessages(what)) {
			mHandler.sendEmptyMessage(what);
		}
	}

}
