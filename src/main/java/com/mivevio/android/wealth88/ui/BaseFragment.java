/*
 * Base fragment that reports page views and custom events to Umeng analytics through
 * MobclickAgent. onResume opens a page named by getTAG and onPause closes it. The event helpers
 * forward to MobclickAgent with the host activity as the context.
 */
package com.mivevio.android.wealth88.ui;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment{

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getTAG());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getTAG());
    }

    /**
     * The same value is passed to onPageStart and onPageEnd, so it should stay constant for the
     * fragment.
     */
    public abstract String getTAG();

    /**
     *    统计点击行为
     *    @param eventId 事件ID
     */
    public void onEvent(String eventId) {
        MobclickAgent.onEvent(getActivity(), eventId);
    }

    /**
     * 统计点击行为，该统计带有该事件的属性
     * @param eventId 事件ID
     * @param map 该事件的属性和取值（键值对）
     */
    public void onEvent(String eventId,HashMap<String, String> map) {
        MobclickAgent.onEvent(getActivity(), eventId, map);
    }

    public void onEventBegin(String key) {
        MobclickAgent.onEventBegin(getActivity(), key);
    }

    public void onEventEnd(String key) {
        MobclickAgent.onEventEnd(getActivity(), key);
    }


    /**
     *    统计一个计算型并可设置该事件的属性
     *    @param eventId 事件ID
     *    @param map 该事件的属性和取值（键值对）
     *    @param value 统计数值
     */
    public void onEvent(String eventId, HashMap<String, String> map, long value)
    {
        // Writes value into the caller's map under __ct__, so the map passed in is modified and
        // keeps that entry afterwards.
        map.put("__ct__", String.valueOf(value));
        MobclickAgent.onEvent(getActivity(), eventId, map);
    }
}
