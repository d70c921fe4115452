/*
 * Base activity for screens that load data through CommonAsyncTask. doConnection builds a new task
 * with this activity as its OnDataListener. The default doProcessData and doErrorData hide the
 * shared loading dialog, and doErrorData also shows a toast with the Result message or a generic
 * server error. setCommonTitle wires the title bar: the back image finishes the activity, and
 * tapping the optional root container hides the soft keyboard.
 */
package com.mivevio.android.wealth88.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

/**
 * @Class: BaseActivity
 * @Description: Activity基类
 */
public abstract class BaseActivity extends YMActivity implements View.OnClickListener,
        OnDataListener{

    /**
     * Holds the most recent task. Each doConnection replaces it, and the loading dialog's cancel
     * listener disconnects whichever task is stored here when the cancel happens.
     */
    private CommonAsyncTask task;
    /**
     * Set by setCommonTitle. Its window token is used to hide the soft keyboard.
     */
    private View container;
    /**
     * Created on the first showLoading call and reused by later calls.
     */
    protected ProgressDialog mDialog;
    protected TextView mTvTitle;
    protected ImageView mIvBack;

    @Override
    public abstract void onClick(View mView);

    @Override
    public abstract Result doFetchData(Object o) throws Exception;

    protected abstract void initUI();

    protected View.OnClickListener goBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Attached only when setCommonTitle finds a container, so container is set whenever this
     * listener runs.
     */
    protected View.OnClickListener hideKeyboard = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AndroidUtils.hideKeyboard(getApplicationContext(), container.getWindowToken());
        }
    };

    @Override
    public void doProcessData(Object o) throws Exception {
        hideLoading();
    }

    @Override
    public void doErrorData(Object errMsg) throws Exception {
        hideLoading();
        // The error object is cast to Result. A null value falls back to the common_server_error
        // string resource.
        Result result = (Result) errMsg;
        if(result != null) {
            Commom.pubUpToastTip(result.getMsg(), this);
        }else {
            Commom.pubUpToastTip(R.string.common_server_error, this);
        }
    }

    /**
     * @fn 显示Loading框
     * @return void
     */
    protected void showLoading() {
        // By default the dialog can be cancelled with back or by tapping outside it, and
        // cancelling disconnects the current task.
        showLoading(true);
    }

    /**
     * The dialog is created once and reused, so repeated calls show it again if it was hidden and
     * update its cancel flags.
     * Nothing is shown once the activity is finishing.
     */
    protected void showLoading(boolean canTouchCancel) {
        ILog.m("showLoading canTouchCancel=" + canTouchCancel);
        // Both branches show the same dialog, or reuse it if it already exists. Only the
        // cancellable branch installs the cancel listener. A listener left over from an earlier
        // cancellable call stays attached, but it cannot fire while the dialog is not cancellable.
        if (canTouchCancel) {
            if (!isFinishing()) {
                if (mDialog == null) {
                    mDialog = AndroidUtils.showDialog(this,
                            getString(R.string.common_loading));
                } else if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                mDialog.setCancelable(canTouchCancel);
                mDialog.setCanceledOnTouchOutside(canTouchCancel);
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Reads the field at cancel time, so the task started by the newest
                        // doConnection is the one stopped.
                        task.disConnection();
                    }
                });
            }
        } else {
            if (!isFinishing()) {
                if (mDialog == null) {
                    mDialog = AndroidUtils.showDialog(this,
                            getString(R.string.common_loading));
                } else if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                mDialog.setCancelable(canTouchCancel);
                mDialog.setCanceledOnTouchOutside(canTouchCancel);
            }
        }
    }

    /**
     * @fn 隐藏Loading框
     * @return void
     */
    protected void hideLoading() {
        // Skipped once the activity is finishing.
        if (!isFinishing()) {
            AndroidUtils.hideDialog(this, mDialog);
        }
    }

    /**
     * @fn 进行异步访问
     * @param type 事件ID
     * @param datas 请求参数
     * @return void
     */
    protected void doConnection(int type, Object... datas) {
        // Each request gets a fresh task. The previous task is only dropped from the field here,
        // not disconnected.
        task = new CommonAsyncTask(this);
        task.doConnection(type, datas);
    }

    /**
     * @fn 进行异步访问
     * @param type 事件ID
     * @return void
     */
    protected void doConnection(int type) {
        task = new CommonAsyncTask(this);
        task.doConnection(type);
    }

    /**
     * @fn 设置标题
     * @param resId
     * @return void
     */
    protected void setCommonTitle(int resId) {
        String strTitle = getString(resId);
        setCommonTitle(strTitle);
    }

    /**
     * @fn 设置公共标题信息
     * @param strCenterValue 中间显示的标题信息
     * @return void
     */
    protected void setCommonTitle(String strCenterValue) {
        // v_container is optional in the layout. iv_left and tv_center are used without null
        // checks, so every layout that calls this must contain both.
        container = findViewById(R.id.v_container);
        if(container != null){
            container.setOnClickListener(hideKeyboard);
        }
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mIvBack.setImageResource(R.drawable.click_img_back_selector);
        // 标题居中
        mTvTitle = (TextView) findViewById(R.id.tv_center);
        mTvTitle.setText(strCenterValue);
        // 左侧后退按钮
        mIvBack.setOnClickListener(this.goBackListener);
    }

    /**
     * @fn 设置标题
     * @return void
     */
    protected void initTitle() {
        CharSequence title = this.getTitle();
        this.setCommonTitle(title.toString());
    }

    /**
     * @fn 设置Bottom Bar Left
     * @param nResId 資源ID
     * @return void
     */
    protected void setBottomBarLeft(int nResId) {
        // Clicks go to the activity's abstract onClick, so subclasses tell the bottom buttons
        // apart by view id.
        Button leftButton = (Button) findViewById(R.id.btn_bottom_bar_left);
        leftButton.setText(nResId);
        leftButton.setOnClickListener(this);
    }

    /**
     * @fn 设置Bottom Bar Left
     * @param strValue 按钮文字
     * @return void
     */
    protected void setBottomBarLeft(String strValue) {
        Button leftButton = (Button) findViewById(R.id.btn_bottom_bar_left);
        leftButton.setText(strValue);
        leftButton.setOnClickListener(this);
    }

    /**
     * @fn 设置Bottom Bar Right
     * @param nResId 資源ID
     * @return void
     */
    protected void setBottomBarRight(int nResId) {
        // Same wiring as setBottomBarLeft, but for btn_bottom_bar_right.
        Button leftButton = (Button) findViewById(R.id.btn_bottom_bar_right);
        leftButton.setText(nResId);
        leftButton.setOnClickListener(this);
    }
}
