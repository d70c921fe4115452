/*
 * Base for fragments that run background requests, with each result routed back through the
 * OnDataListener methods. Subclasses must implement doFetchData, while doProcessData and
 * doErrorData default to doing nothing.
 */
package com.mivevio.android.wealth88.ui.abstractfragment;

import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragment;

/**
 * 发起请求的Fragment基类：doConnection 通过 CommonAsyncTask 在后台调用 doFetchData，
 * 结果回到 doProcessData / doErrorData。
 */
public abstract class TaskFragment extends BaseFragment implements OnDataListener {

    /**
     * A new CommonAsyncTask is created for each call, so requests do not share a task object.
     */
    protected void doConnection(int type) {
        new CommonAsyncTask(this).doConnection(type);
    }

    protected void doConnection(int type, Object... params) {
        new CommonAsyncTask(this).doConnection(type, params);
    }

    @Override
    public abstract Result doFetchData(Object obj) throws Exception;

    /**
     * Results and errors are silently dropped unless a subclass overrides these two methods.
     */
    @Override
    public void doProcessData(Object obj) throws Exception {
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
    }

}
