/*
 * Base fragment activity that adds Umeng session and event tracking, a gesture-password check on
 * returning to the foreground, and a receiver that finishes the activity on a finish-all
 * broadcast. onUserLeaveHint stamps a background start time on the application. The next onResume
 * launches GesturesPwdActivity if at least ten minutes have passed, a user is logged in and the
 * gesture setting is on. It then clears the stamp. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivevio.android.wealth88.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.MyApplication;
import com.mivevio.android.wealth88.util.DBUtils;

import java.util.HashMap;

/**
 * @Class: BaseFragmentActivity
 * @Description: FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerAllReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        verifyGesture();
    }

    /**
     * 验证手势密码
     */
    private void verifyGesture() {
        //回到前台时判断后台停留是否在十分钟以内，如果在十分钟以内不需要验证手势密码
        boolean gsForApp = new DBUtils(this).getSettingByKey("gesture");
        // The stamp lives on the application object, so it is shared by every activity that
        // extends this class.
        MyApplication application = (MyApplication) getApplication();
        long backgroundStartTime = application.getBackgroundStartTime();
        // Zero means no leave hint has been recorded since the last reset, so no check is due.
        if (backgroundStartTime != 0 && UserManage.isLogin() && gsForApp) {
            long currentTime = System.currentTimeMillis();
            //十分钟限制
            long limitTime = 1000 * 60 * 10;
            // Example: leaving at time t and resuming at t + 600000 ms gives a difference equal to
            // the limit, so verification starts. At t + 599999 it is skipped.
            if (currentTime - backgroundStartTime >= limitTime) {
                startVerifyGestureActivity();
            }
        }
        // Reset on every resume, whether or not verification started, so one stay in the
        // background leads to at most one check.
        application.setBackgroundStartTime(0);
    }

    /**
     * 启动手势密码验证Activity
     */
    private void startVerifyGestureActivity() {
        Intent mIntent = new Intent(this, GesturesPwdActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("gestureType", 6);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /** 离开应用（如按 Home）时记下进入后台的时间，回到前台时据此判断是否验证手势密码 */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ((MyApplication) getApplication()).setBackgroundStartTime(System.currentTimeMillis());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Each instance registers and unregisters its own
        // receiver.
        unregisterReceiver(mReceiver);
    }

    /**
     *    统计点击行为
     *    @param eventId 事件ID
     */
    public void onEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }

    /**
     *    统计点击行为，该统计带有该事件的属性
     *    @param eventId 事件ID
     *    @param map 该事件的属性和取值（键值对）
     */
    public void onEvent(String eventId,HashMap<String, String> map) {
        MobclickAgent.onEvent(this, eventId, map);
    }

    public void onEventBegin(String key) {
        MobclickAgent.onEventBegin(this, key);
    }

    public void onEventEnd(String key) {
        MobclickAgent.onEventEnd(this, key);
    }

    /**
     *    统计一个计算型并可设置该事件的属性
     *    @param eventId 事件ID
     *    @param map 该事件的属性和取值（键值对）
     *    @param value 统计数值
     */
    public void onEvent(String eventId, HashMap<String, String> map, long value)
    {
        // Writes value into the caller's map under __ct__ before sending, so the map passed in
        // keeps that entry.
        map.put("__ct__", String.valueOf(value));
        MobclickAgent.onEvent(this, eventId, map);
    }

    /**
     * Every live activity that extends this class finishes on this action, which lets a single
     * broadcast close all of them.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if("com.mivevio.android.wealth88.ACTION_FINISH_ALL_ACTIVITY".equals(action)) {
                finish();
            }
        }
    };

    private void registerAllReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.mivevio.android.wealth88.ACTION_FINISH_ALL_ACTIVITY");
        registerReceiver(mReceiver, mIntentFilter);
    }
}
