/*
 * Builds the product detail screen from an intent carrying a product id, name and tag. It requests
 * the detail (type 10003 for tag 11, otherwise 10004) and the user info (10016). When the detail
 * arrives, it adds ContentFragment and sets the header and the special-product code that
 * DescFragment reads. It also runs a chain from request 10008 to 10009 that ends on the subscribe,
 * real-name or trade-password screen. It shares the product through a dialog whose link depends on
 * login state. A login broadcast asks the content fragment to reload with request 10105. In every
 * callback the request type on the Result selects the branch.
 */
package com.mivevio.android.wealth88.ui.product.productdetail;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.abstractactivity.CommomFragmentActivity;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.ui.product.NewSubscribeMoneyActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.HashMap;

/**
 * 产品详情
 */
public class NewProductDetailActivity extends CommomFragmentActivity {

    @ViewInject(R.id.tv_center)
    private TextView mTvCenter;//产品名称
    @ViewInject(R.id.iv_left)
    private ImageView mIvLeft;//返回
    @ViewInject(R.id.iv_right)
    private ImageView mIvRight;//分享按钮
    @ViewInject(R.id.tv_icon)
    private TextView mTvIcon;//“n个币”/"转"
    @ViewInject(R.id.tv_icon_fuli)
    private TextView mTvFuliIcon;//福利宝专用icon
    @ViewInject(R.id.viewfilpper)
    private ViewFlipper mViewFlipper;//ViewFlipper是可以定时切换图片的View

    private Product mProduct;
    private ContentFragment mContentFragment;//产品详情的公共ui部分
    /**
     * Set only in updateUI from the loaded product: 1 when pType exceeds 20, 2 or 3 by name match,
     * otherwise 0; it stays -1 until the detail has loaded.
     */
    private int isSpecialProduct = -1;//是否是特殊（福利宝/薪活宝/省心宝）
    private Dialog shareDlg;
    private View shareDlgView;

    private ProductManage mProductManage;
    private ProgressDialog mDialogOne;
    private DialogManage mShareDlgManager;
    private User mUser;//用户信息

    /**
     * Defaults used when the intent lacks the extras: id -1 and name null. The tag default applied
     * in initData is 0 rather than -1.
     */
    private int mProductId = -1;
    private int mProductTag = -1;
    /**
     * doFetchData and updateUI call contains() on this name, so the intent must carry one.
     */
    private String mProductName = null;

    private boolean isDaE;//是否是大额产品
    private static final String TAG = "NewProductDetailActivity";

    @Override
    protected boolean initData() {
        ILog.a(this, "initData");
        mContentFragment = new ContentFragment();//加载中间公共内容Fragment

        mProductManage = new ProductManage(this);

        Intent intent = getIntent();
        if (intent != null) {
            mProductId = intent.getIntExtra("intent_product_id", -1);
            mProductName = intent.getStringExtra("intent_product_name");
            mProductTag = intent.getIntExtra("intent_product_tag", 0);

            // A stub holding only id and tag, sent with the detail request and replaced by the
            // product that request returns.
            mProduct = new Product();
            mProduct.setId(mProductId + "");
            mProduct.setTag(mProductTag);
            isDaE = mProductTag == 11 ? true : false;
        }

        ILog.x("mProductId:" + mProductId);
        ILog.x("mProductName:" + mProductName);
        ILog.x("mProductTag:" + mProductTag);
        return true;
    }

    @Override
    protected void initUI() {
        ILog.a(this, "initUI");

        mShareDlgManager = new DialogManage();

        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentview = LayoutInflater.from(this).inflate(R.layout.activity_product_detail_new, null);
        setContentView(contentview);
        // Fills the @ViewInject fields from the inflated layout, so the click listeners below can
        // be attached only after this call.
        ViewInjectUtils.injectViews(NewProductDetailActivity.class, this, contentview);

        //加载产品详情  true 大额融资  false 产品数据
        if (isDaE)
            doConnection(10003);
        else
            doConnection(10004);

        //加载用户信息
        doConnection(10016);
        //注册广播
        registerAllReceiver();

        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvRight.setImageResource(R.drawable.click_img_share_selector);

        // The loading dialog is hidden when the detail arrives or on any request error.
        mDialog = AndroidUtils.showDialog(this, getString(R.string.common_loading));
    }

    @Override
    protected void endOnCreate() {

    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        ILog.a(this, "doFetchData");

        Result result = (Result) obj;
        switch (result.getType()) {
            //大额融资详情
            case 10003:
                ILog.x("进入大额产品详情");
                result = mProductManage.getDaEProductDetail(mProductId);
                break;
            case 10004://产品详情
                ILog.a(this, "doFetchData PRODUCT_DETAIL_INFO");
                // The trimmed sxbao string resource in the product name selects its own detail
                // query; every other non-tag-11 product uses the general one.
                if (mProductName.contains(this.getString(R.string.sxbao).trim())) {
                    ILog.x("进入省心宝产品详情");
                    result = mProductManage.getShengxinbaoDetail(mProduct);
                } else {
                    ILog.x("进入其他产品详情");
                    result = mProductManage.getFuliAndOtherDetailNew(mProduct);
                }
                break;
            case 10016://用户信息
                AccountManage mn = new AccountManage(this);
                // The null argument is passed straight to AccountManage.getUserInfo.
                result = mn.getUserInfo(null);
                break;
        }

        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 10003:
            case 10004://产品详情
                ILog.a(this, "xxxxx");
                mProduct = (Product) result.getData();
                // The fetched product replaces the stub, so the tag from the intent is set on it
                // again.
                mProduct.setTag(mProductTag);
                // This runs before updateUI, so the bundle gets the isSpecialProduct value held
                // before reclassification (-1 on the first load). DescFragment reads the current
                // value through getIsSpecialProduct instead.
                loadContentFragment();
                updateUI(mProduct);
                AndroidUtils.hideDialog(this, mDialog);
                break;

            case 10016://用户详情
                mUser = (User) result.getData();
                break;
            case 10008://实名认证
                ILog.a(this, "doFetchData NAME_CERTIFICATE_TASK_TYPE");
                User user1 = (User) result.getData();
                boolean bAuth = user1.isAuthentication();

                ILog.i(TAG, "bAuth=" + bAuth);
                // A verified user moves on to the trade-password check; otherwise the progress
                // dialog closes and the real-name screen opens with this class as forwardClass.
                if (bAuth) {
                    doConnection(10009);//交易密码验证
                } else {
                    AndroidUtils.hideDialog(this, mDialogOne);

                    /**跳转到实名认证页面*/
                    Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
                    intent.putExtra("forwardClass", NewProductDetailActivity.class);
                    startActivity(intent);
                }
                break;
            case 10009://交易密码验证
                ILog.a(this, "doFetchData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
                User user2 = (User) result.getData();

                boolean bPwd = user2.isPayPasswordExist();
                ILog.i(TAG, "bPwd=" + bPwd);
                AndroidUtils.hideDialog(this, mDialogOne);

                // The trade-password check ends the chain either way: the subscribe screen gets
                // the loaded product, or the trade-password screen opens. The returned user then
                // replaces mUser.
                if (bPwd) {//已存在
                    /**跳转到认购页面*/
                    Intent intent = new Intent(this, NewSubscribeMoneyActivity.class);
                    intent.putExtra("product", mProduct);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
                    intent.putExtra("forwardClass", NewProductDetailActivity.class);
                    startActivity(intent);
                }
                mUser = user2;
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        ILog.a(this, "doErrorData ");
        // Dialogs are dismissed only while the activity is not finishing.
        if (!isFinishing()) {
            AndroidUtils.hideDialog(this, mDialog);
            AndroidUtils.hideDialog(this, mDialogOne);
        }

        Result result = (Result) obj;
        switch (result.getType()) {

            case 10004:
                ILog.a(this, "doErrorData PRODUCT_DETAIL_INFO");
                Commom.pubUpToastTip(result.getMsg(), this);
                break;
            case 10008://实名认证
                ILog.a(this, "doErrorData NAME_CERTIFICATE_TASK_TYPE");
                // Codes above -101 open the real-name screen, for example -100; codes of -101 or
                // lower show the server message as a toast instead.
                if (result.getResultCode() > -101) {
                    /**跳转到实名认证页面*/
                    Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
                    intent.putExtra("forwardClass", NewProductDetailActivity.class);
                    startActivity(intent);
                } else {
                    Commom.pubUpToastTip(result.getMsg(), this);
                }
                break;
            case 10009://交易密码验证
                ILog.a(this, "doErrorData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
                if (result.getResultCode() > -101) {
                    /**跳转到交易密码页面*/
                    Intent intent = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
                    intent.putExtra("forwardClass", NewProductDetailActivity.class);
                    startActivity(intent);
                } else {
                    Commom.pubUpToastTip(result.getMsg(), this);
                }
                break;
            // A failed 10003 detail or 10016 user request only closes the dialogs, with no toast.
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        // The login receiver is unregistered before the base class tears down.
        unRegisterAllReceiver();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right://分享
                showShareDialog(mProduct);
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    /**
     * 动态加载中间部分ui
     */
    public void loadContentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("isSpecialProduct", isSpecialProduct);
        bundle.putSerializable("product", mProduct);
        mContentFragment.setArguments(bundle);

        // The fragment is added once; later calls only reset its arguments and show it again.
        if (!mContentFragment.isAdded()) {
            ft.add(R.id.ll_desc_content, mContentFragment);
        }
        ft.show(mContentFragment);
        ft.commit();
    }

    private void initShareDialog() {
        shareDlgView = mShareDlgManager.getShareDialog(this);
        shareDlg = (Dialog) shareDlgView.getTag();
    }

    /**
     * 弹出分享dialog
     */
    private void showShareDialog(Product product) {
        // The dialog is created on first use. A null product also triggers creation and then the
        // return below, so nothing is shown.
        if (shareDlg == null || product == null) {
            initShareDialog();
        }
        if (product == null) {
            return;
        }

        String strYearIncome = product.getHopeRate();
        String text = this.getResources().getString(R.string.sms_content_product_new);
        String url = null;

        // The login link needs both a logged-in session and loaded user info, and is formatted
        // with the recommend code and product id. Otherwise the logged-out link takes only the
        // product id.
        if (UserManage.isLogin() && mUser != null) {
            String tmp = this.getResources().getString(R.string.url_share_product_login);
            url = String.format(tmp, mUser.getRecommentCode(), product.getId());
            ILog.x("用户推荐码：" + mUser.getRecommentCode());
        } else {
            url = this.getResources().getString(R.string.url_share_product_unlogin, product.getId());
        }
        // The share text resource is formatted with the intent's product name and the product's
        // expected rate.
        text = String.format(text, new Object[]{mProductName, strYearIncome});

        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("description", text);
        hash.put("webUrl", url);
        ILog.x("产品分享：" + url);

        mShareDlgManager.showShareUrlDlg(this, shareDlg, shareDlgView, hash);
    }

    /**
     * 控制头部icon
     */
    private void updateUI(Product product) {
        ILog.a(this, "updateUI ");
        if (mProduct.getpType() > 20) {//福利宝
            mTvFuliIcon.setVisibility(View.GONE);
            mTvFuliIcon.setBackgroundResource(R.drawable.icon_fuli);
            mTvIcon.setText("");
        }
        if (mProduct.isUseCoins()) {
            mTvIcon.setVisibility(View.GONE);
            mTvIcon.setBackgroundResource(R.drawable.eight_coin_background);//奖励个币
            mTvIcon.setText("");
        } else if (mProduct.isTransfer()) {//转
            mTvIcon.setVisibility(View.GONE);
            mTvIcon.setBackgroundResource(R.drawable.blue_background);
            mTvIcon.setText(R.string.zhuan);
        } else {
            mTvIcon.setVisibility(View.GONE);
        }

        mTvCenter.setText(product.getName());

        String hopeRate = product.getHopeRate();

        hopeRate = CharSequenceFormatUtils.percentageFormatToDigital(hopeRate);
        // The order decides the code. For example, pType 25 gives 1 whatever the name is.
        // Otherwise a name containing the salarybao string gives 2, and one containing sxbao gives
        // 3 and hides the share button.
        if (product.getpType() > 20) {//福利宝
            isSpecialProduct = 1;
        } else if (mProductName.contains(this.getString(R.string.salarybao))) {//薪活宝
            isSpecialProduct = 2;
        } else if (mProductName.contains(this.getString(R.string.sxbao))) {//省心宝
            isSpecialProduct = 3;
            mIvRight.setVisibility(View.GONE);
        } else {
            isSpecialProduct = 0;
        }

    }

    public Product getProduct() {
        return this.mProduct;
    }

    /**
     * DescFragment reads this once in its initData.
     */
    public int getIsSpecialProduct() {
        return this.isSpecialProduct;
    }

    /**
     * Tracks registration so onDestroy unregisters only a registered receiver; unregistering one
     * that was never registered throws IllegalArgumentException.
     */
    private boolean isRegistReceiver = false;

    private void registerAllReceiver() {
        ILog.a(this, "registerAllReceiver ");
        isRegistReceiver = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");
        registerReceiver(mLoginCallbackReceiver, intentFilter);
    }

    private void unRegisterAllReceiver() {
        ILog.a(this, "unRegisterAllReceiver ");
        if (isRegistReceiver) {
            unregisterReceiver(mLoginCallbackReceiver);
            isRegistReceiver = false;
        }
    }

    //登录成功后
    private BroadcastReceiver mLoginCallbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ILog.a(NewProductDetailActivity.this, "onReceive  ");
            String action = intent.getAction();
            if ("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int callbackId = bundle.getInt("loginCallbackId");
                    // Callback id 4 shows the broadcast's message when it is non-empty.
                    if (4 == callbackId) {
                        String message = bundle.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            Commom.pubUpToastTip(message, NewProductDetailActivity.this);
                        }
                    }
                }

                // Runs for every login broadcast, extras or not, whenever the user is logged in or
                // the product code is 2.
                if (UserManage.isLogin() || isSpecialProduct == 2) {
                    mContentFragment.doConnection(10105);
                }
            }
        }
    };


}
