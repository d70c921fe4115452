/*
 * Centralizes screen navigation for the app. Each goto method builds an explicit Intent for one
 * target activity and packs its arguments as extras or as a Parcelable model. It then lets an
 * optional OnInitIntent callback adjust the intent and calls startActivity on the given Context.
 * Callers reach it through the lazily created singleton from getInstance, and every call builds a
 * fresh intent. Some methods branch on UserManage login state and fall back to gotoLogin,
 * dispatchers turn numeric module and category codes into specific detail screens, and the
 * main-category methods broadcast tab indices before starting MainActivity.
 */
package com.mivevio.android.wealth88.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.IMessage;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.save.FuliProductDetailActivity;
import com.mivevio.android.wealth88.save.SalaryBaoProductDetailActivity;
import com.mivevio.android.wealth88.save.ShengxinBaoProductDetailActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.WebActivity;
import com.mivevio.android.wealth88.ui.account.ApplyRecommandDetailActivity;
import com.mivevio.android.wealth88.ui.account.MessageDetailActivity;
import com.mivevio.android.wealth88.ui.account.MyAccountInvestmentManagerActivity;
import com.mivevio.android.wealth88.ui.account.NewMessageListActivity;
import com.mivevio.android.wealth88.ui.center.ActivitySecurityProtect;
import com.mivevio.android.wealth88.ui.eightcurrency.EightCurrencyProductListActivity;
import com.mivevio.android.wealth88.ui.financialplanner.BusinessPartnerActivity;
import com.mivevio.android.wealth88.ui.financialplanner.CAFPOrderListActivity;
import com.mivevio.android.wealth88.ui.financialplanner.CommissionListActivity;
import com.mivevio.android.wealth88.ui.financialplanner.FinancialCenterActivity;
import com.mivevio.android.wealth88.ui.financialplanner.MyClientDetailActivity;
import com.mivevio.android.wealth88.ui.financialplanner.MyCommissionDetailActivity;
import com.mivevio.android.wealth88.ui.financialplanner.MyRankActivity;
import com.mivevio.android.wealth88.ui.integral.IntegralActivity;
import com.mivevio.android.wealth88.ui.integral.ShippingAddressManagerActivity;
import com.mivevio.android.wealth88.ui.market.InfoManagementDescActivity;
import com.mivevio.android.wealth88.ui.market.InsuranceFinancingDescActivity;
import com.mivevio.android.wealth88.ui.market.OtherPrivatePlacementDetailActivity;
import com.mivevio.android.wealth88.ui.market.PlacementListActivity;
import com.mivevio.android.wealth88.ui.market.TrustDescActivity;
import com.mivevio.android.wealth88.ui.member.InvestmentOneVOneActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.member.ModifyUserNameActivity;
import com.mivevio.android.wealth88.ui.member.RegisterActivityOne;
import com.mivevio.android.wealth88.ui.member.RiskTestActivity;
import com.mivevio.android.wealth88.ui.product.GotoProductListActivity;
import com.mivevio.android.wealth88.ui.product.InvestDescTransferActivity;
import com.mivevio.android.wealth88.ui.product.productdetail.NewProductDetailActivity;
import com.mivevio.android.wealth88.ui.product.salarybao.SalaryInvestRecordDetailActivity;
import com.mivevio.android.wealth88.ui.product.salarybao.SalarySubscribNewPlanActivity;
import com.mivevio.android.wealth88.ui.product.salarybao.SalarySubscribStepOneActivity;
import com.mivevio.android.wealth88.ui.product.salarybao.SalarySubscribSuccessActivity;
import com.mivevio.android.wealth88.ui.product.shengxinbao.NewShengxinBaoOrderActivity;
import com.mivevio.android.wealth88.ui.product.shengxinbao.ShengxinInvestRecordDetailActiviy;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;
import com.mivevio.android.wealth88.util.RechargeWithdrawUtils;
import com.mivevio.android.wealth88.zzz.TestLayoutActivity;
import com.mivevio.android.wealth88.zzz.TmpActivity;
import com.mivevio.android.wealth88.zzz.TmpFragmentActivity;

public class ActivitySwitcher {
	/**
	 * Holds the single instance; it stays null until the first getInstance call creates it.
	 */
	private static ActivitySwitcher INSTANCE = null;
	private RechargeWithdrawUtils mRechargeWithdrawUtils;

	/**
	 * Most goto methods call this hook after putting their own extras and just before
	 * startActivity, so a caller can add flags or extras or overwrite keys the method set; passing
	 * null skips it. Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
	 * non-Activity Context, and this hook is where such a caller can add it.
	 */
	public interface OnInitIntent{ void onInitIntent(Intent intent); }

	/**
	 * Private so that instances come only from getInstance.
	 */
	private ActivitySwitcher()
	{
	}

	/**
	 * Creates the switcher on first use; every later call returns that same object.
	 */
	public static ActivitySwitcher getInstance()
	{
	    if (INSTANCE == null)
	      INSTANCE = new ActivitySwitcher();
	    return INSTANCE;
	}

	/**
	 * Starts MainActivity with no extras of its own, so any data for it must come from the
	 * callback or, as in gotoMainCategory, from a broadcast.
	 */
	public void gotoMain(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, MainActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * The category travels only in the broadcast, under "category_type", and MainActivity is then
	 * started with a bare intent. The category therefore reaches only receivers registered for
	 * that action string, not the started activity's own intent.
	 */
	public void gotoMainCategory(Context context, int category)
	{
	    Intent intent = new Intent("com.mivevio.android.wealth88.ACTION_REDIRECT_MAIN_CATEGORY");
	    Bundle bundle = new Bundle();
	    bundle.putInt("category_type", category);
	    intent.putExtras(bundle);
	    // sendBroadcast returns before the broadcast is delivered, so this code does not order
	    // delivery against the activity start that follows.
	    context.sendBroadcast(intent);

	    gotoMain(context, null);
	}

	/**
	 * Turns a category label into three tab indices for the main screen. It tests, in order,
	 * whether the label contains one of five string resources; the first match wins, and a label
	 * that matches none leaves all three at 0. For example, a label containing the
	 * R.string.tab_anxiang text gives select 1, tab 2, subtab 1, while one containing
	 * R.string.finance_plan gives select 0, tab 1, subtab 1. category must not be null, because
	 * contains is called on it.
	 */
	public void gotoNewProductList(Context context, String category)
	{
	    ILog.x("Name:" + category);
	    // Defaults that are sent when no tab string matches.
	    int current_select = 0;
	    int current_tab = 0;
	    int current_subtab = 0;

	    Intent intent = new Intent("com.mivevio.android.wealth88.ACTION_REDIRECT_MAIN_CATEGORY");
	    Bundle bundle = new Bundle();
	    // Branch order matters: a label containing two of these strings takes the earlier branch.
	    if (category.contains(context.getString(R.string.tab_fuli))){
	    	current_select = 1;
	    	current_tab = 1;
	    	current_subtab = 1;
	    }
	    else if (category.contains(context.getString(R.string.tab_anxiang))){
	    	current_select = 1;
	    	current_tab = 2;
	    	current_subtab = 1;
	    }
	    else if (category.contains(context.getString(R.string.tab_dingtou))){
	    	current_select = 1;
	    	current_tab = 3;
	    	current_subtab = 1;
	    }
	    else if (category.contains(context.getString(R.string.tab_zhaiquan))){
	    	current_select = 1;
	    	current_tab = 4;
	    	current_subtab = 1;
	    }
	    else if (category.contains(context.getString(R.string.finance_plan))){
	    	current_select = 0;
	    	current_tab = 1;
	    	current_subtab = 1;
	    }
	    
	    
	    // Logs the chosen indices so the matched branch can be traced.
	    ILog.x("select = " + current_select + ",tab = " + current_tab + ",subTab = " + current_subtab); 
	    
	    bundle.putInt("current_select", current_select);
	    bundle.putInt("current_tab", current_tab);
	    bundle.putInt("current_subtab", current_subtab);
	    // category_type is fixed at 1 here, whereas gotoMainCategory takes it from the caller.
	    bundle.putInt("category_type", 1);
	    intent.putExtras(bundle);
	    context.sendBroadcast(intent);

	    gotoMain(context, null);
	}

	/**
	 * Describes the list to open with an InvestColumn parcel under "invest". category and module
	 * pass straight through, subaccount goes into the type field, and name becomes the title.
	 */
	public void gotoProductList(Context context, int category, int subaccount, int module, String name, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, GotoProductListActivity.class);
	    Bundle bundle = new Bundle();
	    InvestColumn invest = new InvestColumn();
	    invest.setCategory(category);
	    invest.setTitle(name);
	    invest.setType(subaccount);
	    invest.setModule(module);
	    bundle.putParcelable("invest", invest);
	    intent.putExtras(bundle);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Routes to a detail screen by module code. 1 goes through gotoProductDetail and 4 goes to the
	 * transfer detail. 13 and 14 open NewProductDetailActivity with the salarybao or sxbao string
	 * as the name, and 16 opens it with the new-user string and tag 10. Any other module code
	 * starts nothing. category and subaccount matter only for modules 1 and 4; for example, module
	 * 13 with id 7 opens product 7 with tag 0.
	 */
	public void gotoAllProductDetail(Context context, int module, int category, int subaccount, int id, OnInitIntent onInitIntent){
		ILog.m("point="+module+" category="+category+" type="+subaccount+" id="+id);
		switch(module){
		case 1:
			gotoProductDetail(context, category, subaccount, id, onInitIntent);
			break;
		case 4:
			gotoDebTransferDetail(context, category,subaccount, id, onInitIntent);
			break;
		case 13:
			gotoNewProductDeatilActivity(context, onInitIntent, id, context.getString(R.string.salarybao));
			break;
		case 14:
			gotoNewProductDeatilActivity(context, onInitIntent, id, context.getString(R.string.sxbao));
			break;
		case 16:
			gotoNewProductDeatilActivity(context, onInitIntent, id, context.getString(R.string.new_user_tiyanbiao), 10);
			break;
		}
	}
	
	/**
	 * Picks the screen by category. 4 opens InvestDescTransferActivity with a Product parcel.
	 * Every value other than 3 and 4, including 1 and 2, opens NewProductDetailActivity with an
	 * empty name and tag 0.
	 */
	public void gotoProductDetail(Context context, int category, int subaccount, int id, OnInitIntent onInitIntent)
	{
		ILog.m("gotoProductDetail category="+category+" type="+subaccount+" id="+id);
	    // The Product built here is sent only on the category 4 branch; id is turned into a
	    // string, so id 42 becomes "42".
	    Product product = new Product();
	    product.setId(id + "");
	    product.setpType(subaccount);
	    product.setCategory(category);
	    if ((1 == category) || (2 == category)){
	    	gotoNewProductDeatilActivity(context, onInitIntent, id, "");
	    }
	    else if (3 == category){
	    	// category 3 opens no detail page here
      	}
	    else if (4 == category)
	    {
	      Intent intent = new Intent(context, InvestDescTransferActivity.class);
	      intent.putExtra("intent_product_instance", product);
	      if (onInitIntent != null)
	        onInitIntent.onInitIntent(intent);
	      context.startActivity(intent);
	    }else{
	    	gotoNewProductDeatilActivity(context, onInitIntent, id, "");
	    }
	}

	/**
	 * Builds the same "invest" InvestColumn for the same target as gotoProductList, so both lists
	 * open one screen and differ only in the codes the caller passes.
	 */
	public void gotoDebTransferList(Context context, int category, int subaccount, int module, String name, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, GotoProductListActivity.class);
	    Bundle bundle = new Bundle();
	    InvestColumn investColumn = new InvestColumn();
	    investColumn.setType(subaccount);
	    investColumn.setCategory(category);
	    investColumn.setModule(module);
	    investColumn.setTitle(name);
	    bundle.putParcelable("invest", investColumn);
	    intent.putExtras(bundle);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Sends a Product with only category, type and id set, under "intent_product_instance"; this
	 * uses the same key and target as the category 4 branch of gotoProductDetail.
	 */
	public void gotoDebTransferDetail(Context context, int category, int subaccount, int id, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, InvestDescTransferActivity.class);
	    Product product = new Product();
	    product.setCategory(category);
	    product.setpType(subaccount);
	    product.setId(id + "");
	    intent.putExtra("intent_product_instance", product);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Opens a fixed list for module 8 with a hard-coded title and no category or type set;
	 * gotoSeniorXinTuo and gotoSeniorZiGuan have the same shape with modules 9 and 10.
	 */
	public void gotoSeniorBaoXian(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, GotoProductListActivity.class);
	    InvestColumn invest = new InvestColumn();
	    invest.setTitle("保险");
	    invest.setModule(8);
	    Bundle bundle = new Bundle();
	    bundle.putParcelable("invest", invest);
	    intent.putExtras(bundle);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoSeniorXinTuo(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, GotoProductListActivity.class);
	    InvestColumn invest = new InvestColumn();
	    invest.setTitle("信托");
	    invest.setModule(9);
	    Bundle bundle = new Bundle();
	    bundle.putParcelable("invest", invest);
	    intent.putExtras(bundle);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Unlike the other senior lists, this one opens PlacementListActivity for module 7 and also
	 * passes a tab index.
	 */
	public void gotoSeniorShiMu(Context context, int currentTabIndex, OnInitIntent onInitIntent){
		Intent intent = new Intent(context, PlacementListActivity.class);
	    InvestColumn invest = new InvestColumn();
	    invest.setTitle("私募");
	    invest.setModule(7);
	    Bundle bundle = new Bundle();
	    bundle.putParcelable("invest", invest);
	    // The index is stored zero-based: a currentTabIndex of 1 becomes 0, and 0 would become -1,
	    // so callers pass a one-based tab number.
	    bundle.putInt("index", currentTabIndex-1);
	    intent.putExtras(bundle);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}
	
	public void gotoSeniorZiGuan(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, GotoProductListActivity.class);
	    InvestColumn invest = new InvestColumn();
	    invest.setTitle("资管");
	    invest.setModule(10);
	    Bundle bundle = new Bundle();
	    bundle.putParcelable("invest", invest);
	    intent.putExtras(bundle);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Only the id is set on the Insurance parcel; its other fields keep the values a new Insurance
	 * holds.
	 */
	public void gotoInsuranceDetail(Context context, int id, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, InsuranceFinancingDescActivity.class);
	    Bundle bundle = new Bundle();
	    Insurance insurance = new Insurance();
	    insurance.setId(id);
	    bundle.putParcelable("insurance", insurance);
	    intent.putExtras(bundle);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * The trust id travels as a plain int extra under "TRUST_ID", the same key gotoTrustDetail
	 * uses for a different target.
	 */
	public void gotoInfoManagementDetail(Context context, int trust_id, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, InfoManagementDescActivity.class);
	    intent.putExtra("TRUST_ID", trust_id);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoTrustDetail(Context context, int trust_id, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, TrustDescActivity.class);
	    intent.putExtra("TRUST_ID", trust_id);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Id and type are sent as two separate int extras, and nothing here checks their values.
	 */
	public void gotoPrivatePlacementDetail(Context context, int placement_id, int placement_type, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, OtherPrivatePlacementDetailActivity.class);
	    intent.putExtra("PLACEMENT_ID", placement_id);
	    intent.putExtra("PLACEMENT_TYPE", placement_type);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * currentIndex is passed through unchanged as the pager position.
	 */
	public void gotoNewMessageListActivity(Context activity, int currentIndex, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(activity, NewMessageListActivity.class);
	    intent.putExtra("PAGER_ITEM_INDEX", currentIndex);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    activity.startActivity(intent);
	}

	/**
	 * This method and gotoApplyDetailActivity below share the "iMessage" key and differ only in
	 * the target activity.
	 */
	public void gotoMessageDetailActivity(Context activity, IMessage message, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(activity, MessageDetailActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putParcelable("iMessage", message);
	    intent.putExtras(bundle);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    activity.startActivity(intent);
	}

	public void gotoApplyDetailActivity(Context activity, IMessage message, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(activity, ApplyRecommandDetailActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putParcelable("iMessage", message);
	    intent.putExtras(bundle);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    activity.startActivity(intent);
	}

	public void gotoEightCurrencyProductListActivity(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, EightCurrencyProductListActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Passes url, title, share flag and share title as four extras; null strings are put as they
	 * are.
	 */
	public void gotoWebActivity(Context context, String title, String url, boolean isShare, String shareTitle, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, WebActivity.class);
	    intent.putExtra("URL", url);
	    intent.putExtra("TITLE", title);
	    intent.putExtra("SHARE", isShare);
	    intent.putExtra("SHARE_TITLE", shareTitle);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Adds username and password only when they are non-empty, and TextUtils.isEmpty treats null
	 * as empty. The bundle is attached only if at least one value was added, so gotoLogin(context,
	 * null, null, null) starts LoginActivity with no extras.
	 */
	public void gotoLogin(Context context, String username, String password, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, LoginActivity.class);
	    Bundle bundle = new Bundle();
	    if (!TextUtils.isEmpty(username))
	      bundle.putString("userName", username);
	    if (!TextUtils.isEmpty(password)) {
	      bundle.putString("password", password);
	    }
	    if (!bundle.isEmpty()) {
	      intent.putExtras(bundle);
	    }
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Forwards the phone number only when it is non-empty and Commom.checkPhoneNumber accepts it;
	 * otherwise the register screen opens without it. The empty test runs first, so
	 * checkPhoneNumber never sees null or empty input.
	 */
	public void gotoRegister(Context context, String phoneNumber, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, RegisterActivityOne.class);
	    if ((!TextUtils.isEmpty(phoneNumber)) && (Commom.checkPhoneNumber(phoneNumber))) {
	      Bundle bundle = new Bundle();
	      bundle.putString("phoneNumber", phoneNumber);
	      intent.putExtras(bundle);
	    }
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Requires login: a user who is not logged in is sent to LoginActivity instead, and the
	 * callback still runs on that intent.
	 */
	public void gotoModifyUsername(Context context, String userName, OnInitIntent onInitIntent)
	{
	    if (UserManage.isLogin()) {
	      Intent intent = new Intent(context, ModifyUserNameActivity.class);
	      // With a non-empty new name, this also sends the current name read from shared
	      // preferences under "userName"; with an empty one, the screen starts with no extras.
	      if (!AndroidUtils.isTextEmpty(userName)) {
	        Bundle bundle = new Bundle();
	        bundle.putString("modifyUserName", userName);
	        String oldUserName = AndroidUtils.getSharedPreferencesString(context, "userName");
	        bundle.putString("userName", oldUserName);
	        intent.putExtras(bundle);
	      }
	      if (onInitIntent != null)
	        onInitIntent.onInitIntent(intent);
	      context.startActivity(intent);
	    }
	    else {
	      Intent intent = new Intent(context, LoginActivity.class);
	      if (onInitIntent != null)
	        onInitIntent.onInitIntent(intent);
	      context.startActivity(intent);
	    }
	}

	/**
	 * Opens the address screen with no extras of its own; the callback is the only way to pass it
	 * data.
	 */
	public void gotoShippingAddressManagerActivity(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, ShippingAddressManagerActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Opens RiskTestActivity with no extras of its own.
	 */
	public void gotoAppraisal(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, RiskTestActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Like the next three methods, this one starts a fixed activity with only the callback to add
	 * data.
	 */
	public void gotoIntegralActivity(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, IntegralActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoCAFPCommissionList(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, CommissionListActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoCAFPOrderListActivity(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, CAFPOrderListActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Returns without starting anything when orderNum is empty. Otherwise it opens
	 * MyCommissionDetailActivity with orderNum and commissionStatus in a bundle;
	 * gotoMyCommissionDetailActivity opens the same screen without the status.
	 */
	public void gotoCAFPOrderDetailActivity(Context context, String orderNum, int commissionStatus, OnInitIntent onInitIntent)
	{
	    if (!AndroidUtils.isTextEmpty(orderNum)) {
	      Intent intent = new Intent(context, MyCommissionDetailActivity.class);
	      Bundle bundle = new Bundle();
	      bundle.putString("orderNum", orderNum);
	      bundle.putInt("commissionStatus", commissionStatus);
	      intent.putExtras(bundle);
	      if (onInitIntent != null)
	        onInitIntent.onInitIntent(intent);
	      context.startActivity(intent);
	    }
	}

	public void gotoBusinessPartnerActivity(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, BusinessPartnerActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * This method and the next two start fixed activities with no extras of their own.
	 */
	public void gotoTmpActivity(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, TmpActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoTmpFragmentActivity(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, TmpFragmentActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoTestLayoutActivity(Context context, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, TestLayoutActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Generic launcher for any activity class. The raw Class parameter accepts any class at
	 * compile time, so claxx must be an Activity declared in the manifest, or Android's
	 * startActivity throws.
	 */
	public void gotoActivity(Class claxx, Context activity, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(activity, claxx);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    activity.startActivity(intent);
	}

	/**
	 * Starts claxx only when user is non-null, putting it under "user"; with a null user it
	 * returns without starting anything.
	 */
	public void gotoActivity(Class claxx, Context activity, User user, OnInitIntent onInitIntent)
	{
	    if (user != null) {
	      Intent intent = new Intent(activity, claxx);
	      Bundle bundle = new Bundle();
	      bundle.putParcelable("user", user);
	      intent.putExtras(bundle);
	      if (onInitIntent != null)
	        onInitIntent.onInitIntent(intent);
	      activity.startActivity(intent);
	    }
	}

	/**
	 * The callback runs before the "type" bundle is attached, so a "type" extra set in the
	 * callback is replaced by the putExtras that follows.
	 */
	public void gotoMyRankActivity(Context context, OnInitIntent onInitIntent, int type)
	{
	    Intent intent = new Intent(context, MyRankActivity.class);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    Bundle bundle = new Bundle();
	    bundle.putInt("type", type);
	    intent.putExtras(bundle);
	    context.startActivity(intent);
	}

	/**
	 * When the user is logged in, this starts the investment manager and, if isFinishActivity is
	 * true, finishes finishActivity, which must then be non-null. When not logged in, it opens
	 * login with no callback and leaves finishActivity running.
	 */
	public void gotoAccountInvestmentManagerActivityWithLoginState(Context context, OnInitIntent onInitIntent, Activity finishActivity, boolean isFinishActivity)
	{
	    if (UserManage.isLogin())
	    {
	      Intent intent = new Intent(context, MyAccountInvestmentManagerActivity.class);
	      if (onInitIntent != null)
	        onInitIntent.onInitIntent(intent);
	      context.startActivity(intent);
	      if (isFinishActivity)
	      	finishActivity.finish();
	    } else {
	      gotoLogin(context, null, null, null);
	    }
	}

	/**
	 * Product detail screens use the key "intent_product_id", while the subscription and order
	 * screens below use "PRODUCT_ID", so keep each spelling when changing a target. Argument order
	 * also varies: product_id is last here but second in gotoShengxinBaoProductDetailActivity.
	 */
	public void gotoSalaryBaoProductDetailActivity(Context context, OnInitIntent onInitIntent, int product_id)
	{
	    Intent intent = new Intent(context, SalaryBaoProductDetailActivity.class);
	    intent.putExtra("intent_product_id", product_id);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoShengxinBaoProductDetailActivity(Context context, int product_id, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, ShengxinBaoProductDetailActivity.class);
	    intent.putExtra("intent_product_id", product_id);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoSalarySubscribStepOneActivity(Context context, int product_id, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, SalarySubscribStepOneActivity.class);
	    intent.putExtra("PRODUCT_ID", product_id);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoFuliProductDeatilActivity(Context context, OnInitIntent onInitIntent, int product_id)
	{
	    Intent intent = new Intent(context, FuliProductDetailActivity.class);
	    intent.putExtra("intent_product_id", product_id);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Shorthand for the five-argument form with tag 0; within this class, only module 16 in
	 * gotoAllProductDetail passes a non-zero tag.
	 */
	public void gotoNewProductDeatilActivity(Context context, OnInitIntent onInitIntent, int product_id, String name)
	{
		gotoNewProductDeatilActivity(context, onInitIntent, product_id, name, 0);
	}
	
	/**
	 * Sends id, name and tag as three extras; name may be empty, as it is when called from
	 * gotoProductDetail.
	 */
	public void gotoNewProductDeatilActivity(Context context, OnInitIntent onInitIntent, int product_id, String name, int tag) {
		Intent intent = new Intent(context, NewProductDetailActivity.class);
		intent.putExtra("intent_product_id", product_id);
		intent.putExtra("intent_product_name", name);
		intent.putExtra("intent_product_tag", tag);
		if (onInitIntent != null)
			onInitIntent.onInitIntent(intent);
		context.startActivity(intent);
	}

	/**
	 * Sends only PRODUCT_ID; gotoSalarySubseribOldPlanActivity below opens this same activity and
	 * also adds PERIOD_NUMBER.
	 */
	public void gotoSalarySubscribNewPlanActivity(Context context, int product_id, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, SalarySubscribNewPlanActivity.class);
	    intent.putExtra("PRODUCT_ID", product_id);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoSalarySubseribOldPlanActivity(Context context, int product_id, int period_number, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, SalarySubscribNewPlanActivity.class);
	    intent.putExtra("PRODUCT_ID", product_id);
	    intent.putExtra("PERIOD_NUMBER", period_number);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * The success and record-detail screens take the same PRODUCT_ID and PERIOD_NUMBER pair.
	 */
	public void gotoSalarySubscribNewPlanSuccessActivity(Context context, int product_id, int period_number, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, SalarySubscribSuccessActivity.class);
	    intent.putExtra("PRODUCT_ID", product_id);
	    intent.putExtra("PERIOD_NUMBER", period_number);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}
	public void gotoSalaryInvestRecordDetailActivity(Context context, int product_id, int period_number, OnInitIntent onInitIntent){
		Intent intent = new Intent(context, SalaryInvestRecordDetailActivity.class);
		intent.putExtra("PRODUCT_ID", product_id);
		intent.putExtra("PERIOD_NUMBER", period_number);
		if (onInitIntent != null)
		      onInitIntent.onInitIntent(intent);
		    context.startActivity(intent);
	}
	/**
	 * The order screen takes only the product id.
	 */
	public void gotoShengxinBaoOrderActivity(Context context, int product_id, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, NewShengxinBaoOrderActivity.class);
	    intent.putExtra("PRODUCT_ID", product_id);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * Sends product_id, oid under "PRODUCT_OID" and name under "PRODUCT_NAME" as separate extras.
	 */
	public void gotoShengxinbaoInvestRecordDetailActivity(Context context, int product_id, int oid, String name, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, ShengxinInvestRecordDetailActiviy.class);
	    intent.putExtra("PRODUCT_ID", product_id);
	    intent.putExtra("PRODUCT_OID", oid);
	    intent.putExtra("PRODUCT_NAME", name);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * When the user is logged in, this puts user under "user" and starts FinancialCenterActivity;
	 * user is not checked for null here. Otherwise it falls back to login without extras.
	 */
	public void gotoFinancierCenter(Context context, User user, OnInitIntent onInitIntent)
	{
	    if (UserManage.isLogin()) {
	      Intent intent = new Intent(context, FinancialCenterActivity.class);
	      Bundle bundle = new Bundle();
	      bundle.putParcelable("user", user);
	      intent.putExtras(bundle);
	      context.startActivity(intent);
	    } else {
	      gotoLogin(context, null, null, null);
	    }
	}

	/**
	 * isDirect is an int, not a boolean, and it passes through unchanged along with userid and
	 * name.
	 */
	public void gotoMyClientDetailActivity(Context context, int userid, String name, int isDirect, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, MyClientDetailActivity.class);
	    intent.putExtra("userid", userid);
	    intent.putExtra("name", name);
	    intent.putExtra("isDirect", isDirect);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	public void gotoMyCommissionDetailActivity(Context context, String orderNum, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, MyCommissionDetailActivity.class);
	    intent.putExtra("orderNum", orderNum);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * index travels under the key "one_v_one".
	 */
	public void gotoInvestmentOneVOneActivity(Context context, int index, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, InvestmentOneVOneActivity.class);
	    intent.putExtra("one_v_one", index);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	}

	/**
	 * index travels under "index", the same key gotoSeniorShiMu uses, but here it is sent
	 * unchanged, without the minus one.
	 */
	public void gotoActivitySecurityProtect(Context context, int index, OnInitIntent onInitIntent)
	{
	    Intent intent = new Intent(context, ActivitySecurityProtect.class);
	    intent.putExtra("index", index);
	    if (onInitIntent != null)
	      onInitIntent.onInitIntent(intent);
	    context.startActivity(intent);
	  }
}
