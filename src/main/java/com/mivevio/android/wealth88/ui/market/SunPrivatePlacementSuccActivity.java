/*
 * Shows the result screen after a sun private placement subscription, with the product taken from
 * the intent extra "product". For a logged-in user, the investment manager's name comes from the
 * "investManager" extra. When that extra is absent, it comes from a getMyOrderManager request
 * handled by doFetchData and doProcessData under INVESTMENT_MANAGER. The back arrow, the continue
 * button and the system back key all go through finishThis, which opens MainActivity and closes
 * this screen. The share button formats text from the product's name and rate plus a link and
 * shows it in a dialog built by DialogManage.
 */
package com.mivevio.android.wealth88.ui.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.SunPrivatePlacement;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.HashMap;

/**
 * 阳光私募申购成功
 */

public class SunPrivatePlacementSuccActivity extends BaseActivity{

    private static final int INVESTMENT_MANAGER = 1;
    private SunPrivatePlacement mSunPrivatePlacement;
    /**
     * Set from the extra or from the request result. It may stay null, in which case updateUI
     * hides the name.
     */
    private InvestmentManager mInvestManager;
    private TextView    mTvManagerName;
    private Button      mBtnOrderContinue;
    private Button      mBtnOrderShare;

    private ProductManage mProductManager;

    // 分享所需参数
    private Dialog shareDlg;
    private View shareDlgView;
    /**
     * Builds the share dialog and later shows it with the formatted text. The dialog and its view
     * are kept in the two fields above it for reuse.
     */
    private DialogManage mShareDlgManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manager_product_order_succ);
        initUI();
    }

    @Override
    protected void initUI() {
        mShareDlgManager = new DialogManage();
        mProductManager = new ProductManage(this);

        setCommonTitle(R.string.order_status);

        mTvManagerName = (TextView)findViewById(R.id.tv_manager_name);
        mBtnOrderContinue = (Button) findViewById(R.id.btn_continue_order);
        mBtnOrderContinue.setOnClickListener(this);
        mBtnOrderShare = (Button) findViewById(R.id.btn_order_share);
        mBtnOrderShare.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        mSunPrivatePlacement = (SunPrivatePlacement) getIntent().getParcelableExtra("product");
        // 获取我的投管人信息
        if (UserManage.isLogin()) {
            // Logged-out users never see a manager name. Logged-in users see the manager passed
            // in, and a request is sent only when that extra is missing.
            mInvestManager = (InvestmentManager) getIntent().getParcelableExtra("investManager");
            if (mInvestManager == null) {
                doConnection(INVESTMENT_MANAGER);
            } else {
                mTvManagerName.setVisibility(View.VISIBLE);
                mTvManagerName.setText(mInvestManager.getName());
            }
        }
    }

    @Override
    public Result doFetchData(Object object) {
        Result mResult = (Result) object;
        switch (mResult.getType()) {
            case INVESTMENT_MANAGER:
                // Only INVESTMENT_MANAGER is replaced by a request result; other types are
                // returned exactly as passed in.
                mResult = mProductManager.getMyOrderManager();
                break;
            default:
                break;
        }
        return mResult;
    }

    @Override
    public void doProcessData(Object object) throws Exception {
        super.doProcessData(object);
        Result mResult = (Result) object;
        switch (mResult.getType()) {
            case INVESTMENT_MANAGER:
                // A null result goes through updateUI too, which hides the name view instead of
                // showing stale text.
                mInvestManager = (InvestmentManager) mResult.getData();
                updateUI(mInvestManager);
                break;
            default:
                break;
        }
    }

    private void updateUI(InvestmentManager investManager) {
        if (investManager != null) {
            mTvManagerName.setVisibility(View.VISIBLE);
            mTvManagerName.setText(investManager.getName());
        } else {
            mTvManagerName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finishThis();
                break;
            case R.id.btn_continue_order:
                finishThis();
                break;
            case R.id.btn_order_share:
                // 分享
                showShareDialog(mSunPrivatePlacement);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity first; finishThis still starts MainActivity
        // afterwards and calls finish again.
        finishThis();
    }

    private void finishThis(){
        Intent intentOrder = new Intent(this, MainActivity.class);
        // Every exit path from this screen sends MainActivity the productId "1102".
        intentOrder.putExtra("productId", "1102");
        startActivity(intentOrder);
        finish();
    }


    /**
     * 初始化分享Dialog
     */
    private void initShareDialog() {
        shareDlgView = mShareDlgManager.getShareDialog(this);
        // DialogManage returns the dialog as the tag of its view, so both are kept: the view for
        // content and the dialog for showing.
        shareDlg = (Dialog) shareDlgView.getTag();
    }

    /**
     * 显示分享Dialog
     */
    private void showShareDialog(SunPrivatePlacement sun) {
        // The dialog is built lazily on first share and then reused. Nothing is shared when sun
        // is null.
        if (shareDlg == null || sun == null) {
            initShareDialog();
        }
        if (sun == null) {
            return;
        }
        String strProduct = sun.getName();
        String strIncome = sun.getRate();
        String text = getResources().getString(R.string.order_content_manager_product);
        String url;
        // A logged-in user with a non-null Commom.invUrl shares that link; otherwise
        // Commom.DEFAULT_URL is used.
        if (UserManage.isLogin() && Commom.invUrl != null) {
            url = Commom.invUrl;
        } else {
            url = Commom.DEFAULT_URL;
        }
        // The format arguments fill the string resource in order: product name, rate, then link.
        text = String.format(text, strProduct, strIncome, url);
        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("text", text);
        mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, hash);
    }

}
