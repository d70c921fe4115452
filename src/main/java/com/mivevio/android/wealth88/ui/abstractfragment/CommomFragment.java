/*
 * Base fragment that runs requests through a CommonAsyncTask with itself as the data listener, and
 * shows a shared modal loading dialog while they run. onCreateView calls the subclass hook
 * initData and then, only if it returns true, initUI, before handing back the view from
 * BaseFragment. doConnection starts a request, and the task's results come back through
 * doFetchData, doProcessData and doErrorData. The last two close the dialog. The task field holds
 * the newest request, and that is the one the dialog's cancel listener disconnects.
 */
package com.mivevio.android.wealth88.ui.abstractfragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragment;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

public abstract class CommomFragment extends BaseFragment implements OnDataListener, View.OnClickListener {

    private CommonAsyncTask task;
    protected ProgressDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A false return from initData skips initUI, but the view from super.onCreateView is
        // returned either way.
        if (initData()) {
            initUI();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    @Override
    public String getTAG() {
        return null;
    }

    /**
     * Each call builds a fresh task with this fragment as listener and replaces the field, so a
     * cancel from the dialog reaches only the most recent request.
     */
    protected void doConnection(int type, final Object... params) {
        task = new CommonAsyncTask(this);
        task.doConnection(type, params);
    }

    protected void doConnection(int type) {
        task = new CommonAsyncTask(this);
        task.doConnection(type);
    }

    @Override
    public abstract Result doFetchData(Object obj) throws Exception;

    @Override
    public void doProcessData(Object obj) throws Exception {
        hideLoading();
    }

    /**
     * A null obj falls back to the generic server error text; otherwise the Result's own message
     * is shown as a toast.
     */
    @Override
    public void doErrorData(Object obj) throws Exception {
        hideLoading();
        Result result = (Result) obj;
        if (result != null) {
            Commom.pubUpToastTip(result.getMsg(), getActivity());
        } else {
            Commom.pubUpToastTip(R.string.common_server_error, getActivity());
        }
    }

    protected void showLoading() {
        showLoading(true);
    }

    /**
     * The dialog is created once and then reused, so a second call shows it again if hidden and
     * updates its cancel flags.
     * The cancel listener is attached only when canTouchCancel is true.
     */
    protected void showLoading(boolean canTouchCancel) {
        ILog.m("showLoading canTouchCancel=" + canTouchCancel);
        if (canTouchCancel) {
            // Skipped while the activity is finishing, so no dialog is created or shown for a
            // closing screen.
            if (!getActivity().isFinishing()) {
                if (mDialog == null)
                    mDialog = AndroidUtils.showDialog(getActivity(), getString(R.string.common_loading));
                else if (!mDialog.isShowing())
                    mDialog.show();
                mDialog.setCancelable(canTouchCancel);
                mDialog.setCanceledOnTouchOutside(canTouchCancel);
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Reads task when the cancel happens, not when the listener is attached,
                        // so it stops whichever request doConnection started last.
                        task.disConnection();
                    }
                });
            }
        } else {
            if (!getActivity().isFinishing()) {
                if (mDialog == null)
                    mDialog = AndroidUtils.showDialog(getActivity(), getString(R.string.common_loading));
                else if (!mDialog.isShowing())
                    mDialog.show();
                mDialog.setCancelable(canTouchCancel);
                mDialog.setCanceledOnTouchOutside(canTouchCancel);
            }
        }
    }

    /**
     * Only closes the dialog; the running task is left alone.
     */
    protected void hideLoading() {
        if (!getActivity().isFinishing()) {
            AndroidUtils.hideDialog(getActivity(), mDialog);
        }
    }

    protected abstract boolean initData();

    protected abstract void initUI();

    @Override
    public abstract void onClick(View v);

    /**
     * Shared listener that subclasses can attach to a back button; it finishes the whole host
     * activity, not just this fragment.
     */
    protected View.OnClickListener goBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };
}
