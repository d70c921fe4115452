/*
 * Routes the shared async callbacks to pull-down or pull-up hooks by the request type carried in
 * the Result. pullDownData and pullUpData call the matching onPull hook and then doConnection with
 * type 1 or 2. The fetch, process and error callbacks then switch on result.getType() to reach the
 * subclass. Process and error both pass on to the parent afterward, and the parent clears the
 * request flag.
 */
package com.mivevio.android.wealth88.ui.abstractfragment;

import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.ILog;

public abstract class PullActionFragment extends LoadingTookitFragment {

    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    public abstract Result onFetchPullDownData();

    public abstract Result onFetchPullUpData();

    //显示弹出框
    public abstract void onPullDownData(boolean showLoading);

    public abstract void onPullUpData(boolean showLoading);

    public abstract void onProcessPullDownData(Result result);

    public abstract void onProcessPullUpData(Result result);

    public abstract void onErrorPullDownData(Result result);

    public abstract void onErrorPullUpData(Result result);

    /**
     * Any type other than 1 or 2 matches no case and returns null.
     */
    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result fetchData = null;
        Result result = (Result) obj;

        switch (result.getType()) {
            case PULL_DOWN:
                fetchData = onFetchPullDownData();
                break;
            case PULL_UP:
                fetchData = onFetchPullUpData();
                break;
        }
        return fetchData;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;

        switch (result.getType()) {
            case PULL_DOWN:
                onProcessPullDownData(result);
                break;
            case PULL_UP:
                onProcessPullUpData(result);
                break;
        }

        // Runs after the subclass hook, so the request flag is still set while the hook runs.
        super.doProcessData(obj);
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;

        switch (result.getType()) {
            case PULL_DOWN:
                onErrorPullDownData(result);
                break;
            case PULL_UP:
                onErrorPullUpData(result);
                break;
        }

        super.doErrorData(obj);
    }

    public void pullDownData(boolean showLoading) {
        ILog.m("pullDownData isRequesting=" + isRequesting());
        // While a request is running the whole call is skipped, hook included, so no loading panel
        // appears for a dropped pull.
        if (!isRequesting()) {
            onPullDownData(showLoading);
            doConnection(PULL_DOWN);
        }
    }

    public void pullUpData(boolean showLoading) {
        if (!isRequesting()) {
            onPullUpData(showLoading);
            doConnection(PULL_UP);
        }
    }

}
