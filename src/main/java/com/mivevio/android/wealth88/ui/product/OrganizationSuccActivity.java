/*
 * Confirmation screen for an organization reservation, shown under a fixed title with two buttons.
 * Continue returns to MainActivity and closes the screen. Share formats a message from the product
 * passed in the "product" extra and shows it in a share dialog built by DialogManage.
 */
package com.mivevio.android.wealth88.ui.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.HashMap;

public class OrganizationSuccActivity extends BaseActivity {


    /** 继续预约 */
    private Button mBtnOrderContinue;

    /** 分享给好友 */
    private Button mBtnShare;

    /**
     * Source of the share text, read once from the intent in initUI.
     */
    private Product mProduct;

    private DialogManage mShareDlgManager;

    private View shareDlgView;
    private Dialog shareDlg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_organization_order_succ);
        initUI();
    }

    @Override
    protected void initUI() {
        mShareDlgManager = new DialogManage();
        setCommonTitle(R.string.order_organization_succ_title);
        mBtnOrderContinue = (Button)findViewById(R.id.btn_continue_order);
        mBtnOrderContinue.setOnClickListener(this);
        mBtnShare = (Button)findViewById(R.id.btn_order_share);
        mBtnShare.setOnClickListener(this);

        // The product may be null when the extra is missing; sharing is then skipped.
        mProduct = (Product)getIntent().getSerializableExtra("product");
    }

    @Override
    public Result doFetchData(Object ob) {
        // This screen makes no requests, so there is nothing to fetch.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_continue_order://继续预约
            Intent intentOrder = new Intent(this, MainActivity.class);
            // Opens MainActivity with a fixed productId extra and finishes, so Back does not
            // return to this screen.
            intentOrder.putExtra("productId", "1102");
            startActivity(intentOrder);
            finish();
            break;
        case R.id.btn_order_share:
            showShareDialog(mProduct);
            break;
        }
    }

    private void initShareDialog() {
        // The Dialog is taken from the tag of the view that getShareDialog returns.
        shareDlgView = mShareDlgManager.getShareDialog(this);
        shareDlg = (Dialog) shareDlgView.getTag();
    }
    private void showShareDialog(Product product) {
        // The dialog is built on the first share, and also rebuilt whenever the product is null,
        // just before that case returns.
        if (shareDlg == null || product == null) {
            initShareDialog();
        }
        if (product == null) {
            return;
        }
        
        String strProductName = product.getName();
        String strHopeRate = product.getHopeRate();
        
        String text = getResources().getString(R.string.order_content_manager_product);
        
        String url;
        // The invitation link is used only for a logged-in user who has one, otherwise the default
        // link is used.
        if (UserManage.isLogin() && Commom.invUrl != null) {
            url = Commom.invUrl;
        } else {
            url = Commom.DEFAULT_URL;
        }
        
        // The template is filled with name, rate and link in that order, matching the placeholders
        // in order_content_manager_product.
        text = String.format(text, strProductName, strHopeRate, url);
        
        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("text", text);
        mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, hash);
    }
}
