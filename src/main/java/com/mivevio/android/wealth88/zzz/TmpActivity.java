/*
 * Exercises BaseActivity's loading flow. On create it shows the loading dialog and starts request
 * type 1, whose fetch sleeps five seconds and returns null. The process or error callback then
 * logs, hides the dialog and calls the base handling.
 */
package com.mivevio.android.wealth88.zzz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.ILog;

public class TmpActivity extends BaseActivity {
    private TextView mTvTmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is one plain TextView built with the application context, with no
        // layout file.
        mTvTmp = new TextView(getApplicationContext());
        setContentView(mTvTmp);
        // The dialog is shown before the request starts, so it stays up through the five-second
        // fetch.
        showLoading(true);
        doConnection(1);
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 1:
                ILog.m("doFetchData 1 ");
                Thread.sleep(5000);
                break;
        }
        return null;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result)obj;
        switch (result.getType()) {
            case 1:
                ILog.m("doProcessData 1 ");
                hideLoading();
                break;
        }
        super.doProcessData(obj);
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result)obj;
        switch (result.getType()) {
            case 1:
                ILog.m("doErrorData 1 ");
                hideLoading();
                break;
        }
        super.doErrorData(obj);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initUI() {

    }
}
