/*
 * Shows the layout_tmpfragmentactivity layout inside a BaseFragmentActivity.
 */
package com.mivevio.android.wealth88.zzz;

import android.os.Bundle;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;

public class TmpFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tmpfragmentactivity);
    }
}
