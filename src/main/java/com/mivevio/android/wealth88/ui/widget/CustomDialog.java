/*
 * Shows a one-button message dialog in the dialog_default style. The constructor inflates
 * dialog_risk_test and finds the title, message and button views, so setTitle, setMessage and
 * setNeutralButton work before show(). onCreate, which runs when the dialog is first shown,
 * installs that view and lets a touch outside cancel the dialog.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

public class CustomDialog extends Dialog {

    private TextView mTitleTextView, mContentTextView;
    private Button mOkButton;
    private View mContentView;
    private Context context;

    public CustomDialog(Context context) {
        super(context, R.style.dialog_default);
        this.context = context;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_risk_test, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The message area is fixed at 60% of the display width and 25% of its height, e.g. 648 ×
        // 480 px on a 1080 × 1920 screen.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams((int)(dm.widthPixels * 0.6), (int)(dm.heightPixels * 0.25));
        mTitleTextView = (TextView) (mContentView.findViewById(R.id.titleTextView));
        mContentTextView = (TextView) mContentView.findViewById(R.id.contentTextView);
        mContentTextView.setLayoutParams(mParams);
        mOkButton = (Button) mContentView.findViewById(R.id.okButton);
    }

    /**
     * Takes String, so it overloads Dialog.setTitle(CharSequence): a String argument fills the
     * layout's title view, while a CharSequence argument goes to the window title.
     */
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setMessage(String message) {
        mContentTextView.setText(message);
    }

    /**
     * The listener is set straight on the button and replaces any earlier one; nothing here
     * dismisses the dialog, so the listener must do that if it is needed.
     */
    public void setNeutralButton(String text, final android.view.View.OnClickListener listener) {
        mOkButton.setText(text);
        mOkButton.setOnClickListener(listener);
    }

}
