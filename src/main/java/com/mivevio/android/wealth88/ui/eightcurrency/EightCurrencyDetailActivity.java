/*
 * Shows one Currency88 record taken from the launching intent's extras under the key
 * "eightCurrency": a date line, an amount whose color depends on a minus sign, a balance line and
 * a remark. The title bar's back icon closes the screen. onCreate inflates the layout before
 * initViews, because initViews looks up views and reads the extras. If there are no extras, the
 * activity finishes before any record field is read.
 */
package com.mivevio.android.wealth88.ui.eightcurrency;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Currency88;
import com.mivevio.android.wealth88.ui.YMActivity;

/**
 * 八币明细
 */
public class EightCurrencyDetailActivity extends YMActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eight_currency_detail);
        initViews();
    }

    private void initViews() {
        ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvLeft.setImageResource(R.drawable.click_img_back_selector);
        mIvLeft.setOnClickListener(this);

        TextView mTvTitle = (TextView) findViewById(R.id.tv_center);
        mTvTitle.setText(R.string.eight_currency_detail_title);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no record to show, so the screen finishes and returns before the
        // record is dereferenced below.
        if (bundle == null || bundle.isEmpty()) {
            finish();
            return;
        }
        Currency88 item = (Currency88) bundle.getParcelable("eightCurrency");

        TextView mDateTextView = (TextView) findViewById(R.id.dateTextView);
        mDateTextView.setText(getString(R.string.date_prefix)
                + item.getDateHour());

        TextView mNumTextView = (TextView) findViewById(R.id.numTextView);

        String value = item.getPriceString();
        // A hyphen anywhere in the price text, e.g. "-20", selects blue. An empty or null value,
        // or one without a hyphen such as "20", gets orange.
        if (!TextUtils.isEmpty(value) && value.indexOf("-") != -1) {
            mNumTextView.setTextColor(getResources().getColor(
                    R.color.text_blue));
        } else {
            mNumTextView.setTextColor(getResources().getColor(
                    R.color.orange_text_color));
        }
        mNumTextView.setText(value);

        TextView mBalanceTextView = (TextView) findViewById(R.id.balanceTextView);
        mBalanceTextView.setText(getString(R.string.balance_prefix)
                + item.getBalance());

        TextView mRemarkTextView = (TextView) findViewById(R.id.remarkTextView);
        mRemarkTextView.setText(item.getDirections());
    }

    @Override
    public void onClick(View v) {
        // Both the back icon id and the title id close the screen; any other id falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.tv_center:
                finish();
                break;
            default:
                break;
        }
    }

}
