/*
 * Buys products through the app's subscription screens under Robolectric: regular products paid
 * from the balance or by bank card, salary-plan subscriptions with and without auto-invest,
 * shengxinbao bought by units, and a listed debt transfer. A flow starts from a detail screen
 * opened with the list's intent extras and goes through the order page and the payment page. It
 * ends on a success or failure screen whose texts are read. Trade passwords are typed either on a
 * dialog keypad through typePayPassword or into a text field. After each purchase the balance,
 * coins, vouchers or plan state are read back through the app's AccountManage and ProductManage
 * and compared with the base account's starting balance of 12580.5.
 */
package com.mivevio.android.wealth88.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.AppTestBase;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.cafp.CoinsAndVoucherInfo;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlans;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoSubscribRecord;
import com.mivevio.android.wealth88.ui.product.InvestDescTransferActivity;
import com.mivevio.android.wealth88.ui.product.NewSubscribeMoneyActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeDescActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeFailedActivity;
import com.mivevio.android.wealth88.ui.product.SubscribePaymentActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeSuccActivity;
import com.mivevio.android.wealth88.ui.product.productdetail.NewProductDetailActivity;
import com.mivevio.android.wealth88.ui.product.salarybao.SalarySubscribNewPlanActivity;
import com.mivevio.android.wealth88.ui.product.salarybao.SalarySubscribSuccessActivity;
import com.mivevio.android.wealth88.ui.product.shengxinbao.NewShengxinBaoOrderActivity;
import com.mivevio.android.wealth88.ui.product.shengxinbao.SxbSubscribeSuccActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 认购组：定期产品认购与支付、薪资宝计划、省心宝、债权受让。 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeJobsTest extends AppTestBase {

	/**
	 * Reads only the activity window; dialog contents are read through the dialog's own window
	 * instead.
	 */
	private static List<String> screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** 像产品列表那样打开详情 */
	private static Activity detail(int id, String name) throws Exception {
		// Every product here is opened with tag 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductDetailActivity.class);
		intent.putExtra("intent_product_id", id);
		intent.putExtra("intent_product_name", name);
		intent.putExtra("intent_product_tag", 0);
		Activity activity = Robolectric.buildActivity(NewProductDetailActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	/** 在弹出的交易密码键盘上逐位输入 */
	private static void typePayPassword(String password) throws Exception {
		// The keypad lives in the latest dialog, and each digit key is found by a tag equal to
		// that digit, so "123456" clicks six keys in order; settle runs once after the last key.
		View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (char c : password.toCharArray()) {
			panel.findViewWithTag(String.valueOf(c)).performClick();
		}
		settle();
	}

	private static User account() {
		// Fetches the current user through AccountManage and casts the result's data to User, so
		// balance and coins are read fresh after each purchase.
		return (User) new AccountManage(RuntimeEnvironment.getApplication()).getUserInfo(null).getData();
	}

	/** 详情 → 立即投资 → 下单页填金额 → 确认，到支付页 */
	private static Activity orderOnScreen(int productId, String name, String money) throws Exception {
		Activity detail = detail(productId, name);
		click(detail, R.id.btn_sub_now);
		Activity order = next(detail);
		assertEquals(NewSubscribeMoneyActivity.class, order.getClass());
		type(order, R.id.et_sub_money, money);
		click(order, R.id.btn_sub_confirm);
		// Returns whatever the confirm opened; the callers go on to treat it as the payment page.
		return next(order);
	}

	/** J9：福利宝投 5000 元，用 100 个 88 币和 50 元红包，余额付清：成功页显示实付与收益，余额、88 币扣掉 */
	@Test
	public void subscribeWithCoinsAndVoucherAndPayFromBalance() throws Exception {
		logIn();
		Activity detail = detail(1301, "福利宝1301期");
		click(detail, R.id.btn_sub_now);
		Activity order = next(detail);
		// The order page shows the product's name and the account's balance of 12580.5.
		assertTrue(screen(order).toString(), screen(order).contains("福利宝1301期") && screen(order).contains("￥12580.5"));
		type(order, R.id.et_sub_money, "5000");
		type(order, R.id.et_input_88_coins, "100");
		click(order, R.id.ll_use_present);
		// The voucher list is in the dialog that ll_use_present opens; its first row is the 50
		// voucher.
		View voucher = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_present_list)).getChildAt(0);
		assertTrue(texts(voucher).toString(), texts(voucher).contains("￥50 - "));
		voucher.performClick();
		settle();
		click(order, R.id.btn_sub_confirm);

		Activity pay = next(order);
		assertEquals(SubscribePaymentActivity.class, pay.getClass());
		// Amount due: 5000 − 100 coins = 4900.00, so each coin counts as one yuan, and the 50
		// voucher is not taken off the price but added to the principal for the income below.
		assertTrue(screen(pay).toString(), screen(pay).contains("4900.00元"));
		click(pay, R.id.ll_money_remain_payment);
		// loginButton confirms the payment and brings up the keypad dialog.
		click(pay, R.id.loginButton);
		typePayPassword("123456");

		Activity succ = next(pay);
		assertEquals(SubscribeSuccActivity.class, succ.getClass());
		// 收益按本金加红包计：(5000 + 50) × 11.5% × 90 / 365 = 143.2
		assertTrue(screen(succ).toString(), screen(succ).contains("143.2元"));
		User me = account();
		// Only the 4900 actually paid leaves the balance.
		assertEquals(12580.5 - 4900, me.getMyMoney(), 0.001);
		assertEquals(88, me.getCoinsNum());
		CoinsAndVoucherInfo left = (CoinsAndVoucherInfo) new ProductManage(RuntimeEnvironment.getApplication())
				.get88CoinsAndVoucherInfo("1301").getData();
		// Of the vouchers, only the 20 one remains after the 50 one was used.
		assertEquals(1, left.getVoucherList().size());
		assertEquals("20", left.getVoucherList().get(0).getPrice());
	}

	/** 余额支付输错交易密码：提示服务端的原因并给出重试/找回，订单仍可支付，余额不变 */
	@Test
	public void wrongTradePasswordLeavesTheOrderUnpaid() throws Exception {
		logIn();
		Activity pay = orderOnScreen(1315, "安享收益1315期", "2000");
		click(pay, R.id.ll_money_remain_payment);
		click(pay, R.id.loginButton);
		typePayPassword("654321");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		// After the wrong password the latest dialog offers a retry together with a
		// forgot-password link.
		Dialog retry = ShadowDialog.getLatestDialog();
		assertTrue(retry.isShowing());
		assertTrue(texts(retry.getWindow().getDecorView()).toString(),
				texts(retry.getWindow().getDecorView()).contains("忘记密码"));
		assertNull(next(pay));
		assertEquals(12580.5, account().getMyMoney(), 0.001);
	}

	/** 银行卡（连连）支付：通道回答未付款 → 失败页显示原因，订单仍待支付，余额不变 */
	@Test
	public void cardPaymentLeftUnpaidByTheChannelShowsTheFailure() throws Exception {
		logIn();
		Activity pay = orderOnScreen(1301, "福利宝1301期", "1000");
		// The order number is read before paying so the order can be looked up afterwards.
		String ordernum = ((TextView) pay.findViewById(R.id.tv_order_number)).getText().toString();
		click(pay, R.id.ll_bankcard_payment);
		ListView cards = (ListView) pay.findViewById(R.id.my_listview);
		// Selects the first bank card by simulating an item click on row 0.
		cards.performItemClick(cards.getChildAt(0), 0, 0);
		settle();
		click(pay, R.id.rl_lianlian_two);
		click(pay, R.id.loginButton);

		Activity failed = next(pay);
		assertEquals(SubscribeFailedActivity.class, failed.getClass());
		assertTrue(screen(failed).toString(), screen(failed).toString().contains("本次未付款"));
		Result order = new ProductManage(RuntimeEnvironment.getApplication()).getOrderPay(ordernum);
		// getOrderPay still succeeds, so the order can still be paid; its message serves as the
		// assertion message.
		assertTrue(order.getMsg(), order.isSucc());
		assertEquals(12580.5, account().getMyMoney(), 0.001);
	}

	/** 下单前的金额校验（起投、递增）不发请求；超过剩余可投额由服务端拒绝 */
	@Test
	public void amountChecksBlockTheOrder() throws Exception {
		logIn();
		Activity detail = detail(1316, "安享收益1316期");
		click(detail, R.id.btn_sub_now);
		Activity order = next(detail);
		type(order, R.id.et_sub_money, "500");
		click(order, R.id.btn_sub_confirm);
		// 500 is below the starting amount and is refused before any request is sent.
		assertEquals("投资金额不能小于起投金额", ShadowToast.getTextOfLatestToast());
		type(order, R.id.et_sub_money, "1500");
		click(order, R.id.btn_sub_confirm);
		// 1500 is above the minimum but not a whole multiple of the increment.
		assertEquals("投资金额须为递增金额的整数倍", ShadowToast.getTextOfLatestToast());
		assertNull(next(order));

		type(order, R.id.et_sub_money, "60000");
		click(order, R.id.btn_sub_confirm);
		// 60000 passes both local checks, so the server is asked and refuses it for exceeding what
		// remains to be invested.
		assertEquals("剩余可投金额不足", ShadowToast.getTextOfLatestToast());
		assertNull(next(order));
	}

	/** 登录后在薪资宝开新计划：首期填 1000 元，勾上自动投资并确认 1500 元/期 */
	private Activity newSalaryPlanWithAutoInvest() throws Exception {
		logIn();
		Activity detail = detail(1401, "薪资宝");
		click(detail, R.id.btn_sub_now);
		Activity plan = next(detail);
		assertEquals(SalarySubscribNewPlanActivity.class, plan.getClass());
		type(plan, R.id.et_invest_capital, "1000");
		// Ticking cb_use opens a dialog for the per-period auto-invest amount; 1500 is entered
		// there and confirmed with tv_ok.
		click(plan, R.id.cb_use);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.et_input_money)).setText("1500");
		dialog.findViewById(R.id.tv_ok).performClick();
		settle();
		return plan;
	}

	/** J11：薪资宝开新计划，首期 1000 元并开自动投资 1500 元/期，余额付清：成功页显示投资额，计划进入“本期已投” */
	@Test
	public void salaryPlanStartsWithAutoInvest() throws Exception {
		Activity plan = newSalaryPlanWithAutoInvest();
		click(plan, R.id.tv_subscribe);

		Activity pay = next(plan);
		assertEquals(SubscribePaymentActivity.class, pay.getClass());
		click(pay, R.id.ll_money_remain_payment);
		click(pay, R.id.loginButton);
		typePayPassword("123456");
		Activity succ = next(pay);
		assertEquals(SalarySubscribSuccessActivity.class, succ.getClass());
		assertTrue(screen(succ).toString(), screen(succ).contains("1000.00元"));

		SalaryBaoPlans plans = (SalaryBaoPlans) new ProductManage(RuntimeEnvironment.getApplication())
				.getSalaryBaoProductCurrentPlan().getData();
		// The plan list now holds one appointment, whose count is 1.
		assertEquals(1, plans.getAppointmentList().size());
		assertEquals(1, plans.getAppointmentList().get(0).getCount());
		// Only the first period's 1000 left the balance.
		assertEquals(12580.5 - 1000, account().getMyMoney(), 0.001);

		// 一秒多后向这个计划（第 1 个）追加 600 元：收益仍按整年 365 天算到计划结束，600 × 10% = 60.00，计划共 160.00
		Thread.sleep(1100);
		// PERIOD_NUMBER 1 opens the screen as a top-up of the first plan rather than as a new
		// plan.
		Intent topUp = new Intent(RuntimeEnvironment.getApplication(), SalarySubscribNewPlanActivity.class)
				.putExtra("PRODUCT_ID", 1401).putExtra("PERIOD_NUMBER", 1);
		Activity more = Robolectric.buildActivity(SalarySubscribNewPlanActivity.class, topUp).setup().get();
		settle();
		type(more, R.id.et_invest_capital, "600");
		click(more, R.id.tv_subscribe);
		pay = next(more);
		click(pay, R.id.ll_money_remain_payment);
		click(pay, R.id.loginButton);
		typePayPassword("123456");
		succ = next(pay);
		assertTrue(screen(succ).toString(), screen(succ).contains("1600.00元") && screen(succ).contains("160.00元"));
	}

	/** 薪资宝开新计划：填了自动投资又取消勾选并关掉提示，下单不带自动投资额，计划不自动投资 */
	@Test
	public void salaryPlanWithAutoInvestUntickedStaysManual() throws Exception {
		Activity plan = newSalaryPlanWithAutoInvest();
		// Unticking brings up a prompt, and tv_cancel closes it with auto-invest left off.
		click(plan, R.id.cb_use);
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_cancel).performClick();
		settle();
		click(plan, R.id.tv_subscribe);

		Activity pay = next(plan);
		click(pay, R.id.ll_money_remain_payment);
		click(pay, R.id.loginButton);
		typePayPassword("123456");
		assertEquals(SalarySubscribSuccessActivity.class, next(pay).getClass());
		SalaryBaoSubscribRecord record = (SalaryBaoSubscribRecord) new ProductManage(RuntimeEnvironment.getApplication())
				.getSalaryBaoProductPlan(1, 1).getData();
		// An invstatus of 0 is read as a plan without auto-invest.
		assertEquals(0, record.getInvstatus());
	}

	/** J12：省心宝买 3 份（每份 1000 元），交易密码当场付清：成功页显示份数与金额 */
	@Test
	public void shengxinbaoBoughtByUnits() throws Exception {
		logIn();
		Activity detail = detail(1402, "省心宝201506期");
		click(detail, R.id.btn_sub_now);
		Activity order = next(detail);
		assertEquals(NewShengxinBaoOrderActivity.class, order.getClass());
		// Two taps on the up arrow take the count to 3 units, so the count starts at 1.
		click(order, R.id.sxb_tv_up);
		click(order, R.id.sxb_tv_up);
		click(order, R.id.sxb_btn_subscribe);
		// The order page brings up the keypad itself; no separate payment page is involved.
		typePayPassword("123456");

		Activity succ = next(order);
		assertEquals(SxbSubscribeSuccActivity.class, succ.getClass());
		assertTrue(screen(succ).toString(), screen(succ).contains("恭喜您成功购买3份") && screen(succ).contains("￥3000.00"));
		// 3 × 1000 = 3000 leaves the balance.
		assertEquals(12580.5 - 3000, account().getMyMoney(), 0.001);
	}

	/** J13：受让李娜挂出的债权：详情 → 立即认购 → 输交易密码 → 成功；钱转给出让人，转让单变为已转让 */
	@Test
	public void transferredDebtIsBought() throws Exception {
		logIn();
		// Only the id is set; the transfer screen loads the rest of the listing from it.
		Product listed = new Product();
		listed.setId("5001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestDescTransferActivity.class);
		intent.putExtra("intent_product_instance", listed);
		Activity transfer = Robolectric.buildActivity(InvestDescTransferActivity.class, intent).setup().get();
		settle();
		assertTrue(screen(transfer).toString(), screen(transfer).contains("安享收益1315期")
				&& screen(transfer).contains("10030") && screen(transfer).contains("折让14.38元"));
		click(transfer, R.id.btn_sub_now);
		Activity confirm = next(transfer);
		assertEquals(SubscribeDescActivity.class, confirm.getClass());
		type(confirm, R.id.et_sub_pwd, "123456");
		click(confirm, R.id.btn_confirm_desc_sub);

		Activity succ = next(confirm);
		assertEquals(SubscribeSuccActivity.class, succ.getClass());
		// 受让人得到剩余 105 天的利息：10000 × 10.8% × 105 / 365 = 310.68
		assertTrue(screen(succ).toString(), screen(succ).contains("10,030.00元") && screen(succ).contains("310.68元"));
		// The buyer pays the listed price of 10030.
		assertEquals(12580.5 - 10030, account().getMyMoney(), 0.001);
		Product after = new Product();
		after.setId("5001");
		// getTransferDetailNew fills in the Product it is given, and a status of 2 is read as
		// transferred.
		new ProductManage(RuntimeEnvironment.getApplication()).getTransferDetailNew(after);
		assertEquals(2, after.getStatus());
	}

	/** 受让：交易密码不足 6 位不发请求；输错由服务端拒绝，余额不变 */
	@Test
	public void transferPasswordChecks() throws Exception {
		logIn();
		Product listed = new Product();
		listed.setId("5001");
		Context context = RuntimeEnvironment.getApplication();
		// Here the listing is loaded first, so SubscribeDescActivity gets a filled Product, as the
		// transfer screen would pass it.
		new ProductManage(context).getTransferDetailNew(listed);
		Intent intent = new Intent(context, SubscribeDescActivity.class);
		intent.putExtra("product", listed);
		Activity confirm = Robolectric.buildActivity(SubscribeDescActivity.class, intent).setup().get();
		settle();
		type(confirm, R.id.et_sub_pwd, "1234");
		click(confirm, R.id.btn_confirm_desc_sub);
		// A 4-digit password is refused before any request is sent.
		assertEquals("交易密码必须为6位", ShadowToast.getTextOfLatestToast());
		type(confirm, R.id.et_sub_pwd, "654321");
		click(confirm, R.id.btn_confirm_desc_sub);
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(next(confirm));
		// Neither refusal touched the balance.
		assertEquals(12580.5, account().getMyMoney(), 0.001);
	}
}
