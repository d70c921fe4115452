/*
 * Lets only one request run at a time: doConnection sets isRequesting and passes the call on only
 * when no request is running, and doProcessData or doErrorData clears the flag. Calls made in the
 * meantime are dropped, not queued.
 */
package com.mivevio.android.wealth88.ui.abstractfragment;

public abstract class SingleTaskFragment extends TaskFragment {

    private boolean isRequesting = false;

    public boolean isRequesting() {
        return isRequesting;
    }

    @Override
    protected void doConnection(int type) {
        if (!isRequesting) {
            isRequesting = true;
            super.doConnection(type);
        }
    }

    @Override
    protected void doConnection(int type, Object... params) {
        if (!isRequesting) {
            isRequesting = true;
            super.doConnection(type, params);
        }
    }

    /**
     * Only clears the flag; the call is not passed on to TaskFragment.
     */
    @Override
    public void doProcessData(Object obj) throws Exception {
        isRequesting = false;
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        isRequesting = false;
    }

}
