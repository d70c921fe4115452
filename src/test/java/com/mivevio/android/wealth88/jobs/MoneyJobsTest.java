/*
 * Robolectric scenarios for the money features: the assets tab, fund details, withdrawals, bank
 * cards, held investments with transfer and auto-reinvest, and recharges. Each test starts from
 * assetsTab, which logs in and opens the main screen's assets tab, then follows started activities
 * with next(), fills fields with type and presses buttons with click. Assertions read the whole
 * window's text through screen or one list row through texts, plus the latest toast and started
 * intents. Recharge tests use the base class's server to confirm card payments. Two static
 * paidForTest flags on the payment classes make a payment report success; each test clears its
 * flag in a finally block so later tests see it unset.
 */
package com.mivevio.android.wealth88.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.AppTestBase;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.account.AccountDebtTransferApply;
import com.mivevio.android.wealth88.ui.account.AccountProductsDetailActivity;
import com.mivevio.android.wealth88.ui.account.AccountRechargeSuccActivity;
import com.mivevio.android.wealth88.ui.account.MyAccountInvestmentManagerActivity;
import com.mivevio.android.wealth88.ui.account.NewAccountRechargeMoneyActivity;
import com.mivevio.android.wealth88.util.MobileSecurePayer;
import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.mivevio.android.wealth88.ui.account.AccountMoneyDetailActivity;
import com.mivevio.android.wealth88.ui.account.AccountAddRechargeBankCardActivity;
import com.mivevio.android.wealth88.ui.account.AccountTakeCashCardSettingActivity;
import com.mivevio.android.wealth88.ui.account.AccountTakeCashSuccActivity;
import com.mivevio.android.wealth88.ui.account.AddTakeCashBankCardActivity;
import com.mivevio.android.wealth88.ui.account.NewAccountTakeCashActivity;
import com.mivevio.android.wealth88.ui.bank.MyBankCardActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 资金组：我的投资、资产与资金明细、充值、提现、银行卡。屏幕调高，让列表的行都排得下。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MoneyJobsTest extends AppTestBase {

	/**
	 * Sets the text directly without key events. setText still fires the field's text watchers,
	 * which the card-number recognition in later tests relies on.
	 */
	private static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/**
	 * Each click is followed by settle(), so callers can assert right after it with no extra step.
	 */
	private static void click(View root, int id) throws InterruptedException {
		root.findViewById(id).performClick();
		settle();
	}

	/**
	 * Collects the text of every view in the window, so assertions check substrings such as
	 * amounts without knowing view ids.
	 */
	private static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView()).toString();
	}

	/**
	 * Returns only the most recent toast, so a check after an action that showed no toast sees an
	 * earlier one.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 投资列表中产品名为 name 的一行 */
	private static View row(Activity invest, String name) {
		// Only rows currently laid out as ListView children are searched, which is why the class
		// makes the screen tall. A row that is not laid out is reported missing, with the whole
		// screen's text in the error.
		ListView list = (ListView) invest.findViewById(R.id.lv_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
			if (title != null && name.equals(title.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name + " in " + screen(invest));
	}

	/** 张伟登录后打开主界面的“资产”标签 */
	private static FragmentActivity assetsTab() throws Exception {
		// Every test starts here: log in, build the main activity, then switch to the assets tab.
		logIn();
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		click(main, R.id.tv_tab_assets);
		return main;
	}

	/** 资产页显示余额；资金明细列出流水，筛选“提现”只剩提现记录 */
	@Test
	public void assetsShowTheBalanceAndFundDetailsFilterTheLedger() throws Exception {
		FragmentActivity main = assetsTab();
		// 12,580.50 is the starting balance that the withdraw and recharge tests compare against
		// afterwards.
		assertTrue(screen(main), screen(main).contains("12,580.50"));

		click(main, R.id.fundDetailLayout);
		Activity details = next(main);
		assertEquals(AccountMoneyDetailActivity.class, details.getClass());
		String all = screen(details);
		assertTrue(all, all.contains("-2000.00") && all.contains("+266.30") && all.contains("未审核"));

		// The filter popup opens from the title bar's right button. Choosing withdrawals keeps the
		// -2000.00 and -3000.00 entries and drops the +266.30 credit.
		click(details, R.id.tv_right);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(pop, R.id.withdraw_button);
		String withdrawals = screen(details);
		assertTrue(withdrawals, withdrawals.contains("-2000.00") && withdrawals.contains("-3000.00"));
		assertTrue(withdrawals, !withdrawals.contains("+266.30"));
	}

	/** 提现：输入金额与交易密码 → 提交成功页显示到账金额；余额减少，资金明细多一条待审核的提现 */
	@Test
	public void withdrawMovesMoneyOutOfTheBalance() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.withdrawButton);
		Activity withdraw = next(main);
		assertEquals(NewAccountTakeCashActivity.class, withdraw.getClass());
		assertTrue(screen(withdraw), screen(withdraw).contains("招商银行"));

		type(withdraw, R.id.et_account_now_take_cash, "1000");
		type(withdraw, R.id.et_take_cash_pwd, "123456");
		click(withdraw, R.id.btn_confirm_take_cash);
		Activity done = next(withdraw);
		assertEquals(AccountTakeCashSuccActivity.class, done.getClass());
		// Withdrawing 1000 shows 998.00 on the success page, 2.00 less than the amount entered.
		assertTrue(screen(done), screen(done).contains("998.00元"));

		click(done, R.id.btn_take_cash_record);
		Activity records = next(done);
		String rows = screen(records);
		assertTrue(rows, rows.contains("-1000.00") && !rows.contains("+266.30"));
		// A new main activity reloads the assets: 12,580.50 - 1,000 = 11,580.50.
		FragmentActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		click(again, R.id.tv_tab_assets);
		assertTrue(screen(again), screen(again).contains("11,580.50"));
	}

	/** 提现的拒绝：超过可提现余额在本地拦下；交易密码错由服务器拒绝，余额不变 */
	@Test
	public void withdrawRefusesTooMuchAndAWrongTradePassword() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.withdrawButton);
		Activity withdraw = next(main);

		type(withdraw, R.id.et_account_now_take_cash, "20000");
		type(withdraw, R.id.et_take_cash_pwd, "123456");
		click(withdraw, R.id.btn_confirm_take_cash);
		// 20000 is more than the available balance, so the screen stops it before any request,
		// with a toast.
		assertEquals("提现金额不能大于可提现余额", toast());

		type(withdraw, R.id.et_account_now_take_cash, "100");
		type(withdraw, R.id.et_take_cash_pwd, "654321");
		click(withdraw, R.id.btn_confirm_take_cash);
		// 100 with a wrong password reaches the server, which refuses it; no activity is started
		// and the screen stays.
		assertEquals("交易密码错误", toast());
		assertEquals(null, shadowOf(withdraw).getNextStartedActivity());
	}

	/** 提现时取消等待框再点确认：取消前发出的那次不再去提现，只提现一次 */
	@Test
	public void withdrawAgainAfterCancellingTheWaitWithdrawsOnce() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.withdrawButton);
		Activity withdraw = next(main);
		type(withdraw, R.id.et_account_now_take_cash, "1000");
		type(withdraw, R.id.et_take_cash_pwd, "123456");
		// 先占住请求队列，让第一次的请求在取消之后才回来
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		withdraw.findViewById(R.id.btn_confirm_take_cash).performClick();
		// The waiting dialog is cancelled and the main looper idled while the first request is
		// still held; the second click then queues another request behind it.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		withdraw.findViewById(R.id.btn_confirm_take_cash).performClick();
		// Releasing the latch lets both queued requests run. The balance must drop by 1000 only
		// once, to 11,580.50, so the request sent before cancelling must not withdraw.
		hold.countDown();
		settle();
		assertEquals(AccountTakeCashSuccActivity.class, next(withdraw).getClass());

		FragmentActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		click(again, R.id.tv_tab_assets);
		assertTrue(screen(again), screen(again).contains("11,580.50"));
	}

	/** 提现到还没填开户行的快捷卡：先转去补全开户省市与支行，回来再提现成功 */
	@Test
	public void withdrawToACardWithoutBranchAsksForTheBranchFirst() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.withdrawButton);
		Activity withdraw = next(main);
		click(withdraw, R.id.rl_select_bank_card);
		// Peeking leaves the intent queued so next() can still open the picker, and keeps it for
		// receiveResult.
		Intent pick = shadowOf(withdraw).peekNextStartedActivity();
		Activity picker = next(withdraw);
		((ListView) picker.findViewById(R.id.listview)).getChildAt(1).performClick();
		// The picker's second card is chosen, and its result is handed to the withdraw screen by
		// hand, because Robolectric does not deliver activity results on its own.
		shadowOf(withdraw).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(screen(withdraw), screen(withdraw).contains("中国建设银行"));

		type(withdraw, R.id.et_account_now_take_cash, "500");
		type(withdraw, R.id.et_take_cash_pwd, "123456");
		click(withdraw, R.id.btn_confirm_take_cash);
		// That card has no branch yet, so confirming opens the card-setting screen instead of
		// withdrawing.
		Activity setting = next(withdraw);
		assertEquals(AccountTakeCashCardSettingActivity.class, setting.getClass());
		click(setting, R.id.tv_province);
		// The province dialog is confirmed without changing its selection.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_province_ok);
		type(setting, R.id.et_take_cash_place, "中国建设银行广州天河支行");
		click(setting, R.id.btn_take_cash_setting_next);
		// Saving the branch leads to a new withdraw screen. Withdrawing 500 there shows 498.00,
		// again 2.00 less than entered.
		Activity again = next(setting);
		assertEquals(NewAccountTakeCashActivity.class, again.getClass());

		type(again, R.id.et_account_now_take_cash, "500");
		type(again, R.id.et_take_cash_pwd, "123456");
		click(again, R.id.btn_confirm_take_cash);
		Activity done = next(again);
		assertEquals(AccountTakeCashSuccActivity.class, done.getClass());
		assertTrue(screen(done), screen(done).contains("498.00元"));
	}

	/** 银行卡：列出已绑的卡；管理 → 添加提现卡（按卡号认出银行、选省市、填支行）→ 列表多一张；再输交易密码删掉它 */
	@Test
	public void bankCardsAddAWithdrawalCardAndDeleteIt() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.bankcardLayout);
		Activity cards = next(main);
		assertEquals(MyBankCardActivity.class, cards.getClass());
		assertTrue(screen(cards), screen(cards).contains("招商银行") && screen(cards).contains("尾号 5678"));

		click(cards, R.id.tv_right);
		click(cards, R.id.rl_add_take_cash_bank_card);
		Activity add = next(cards);
		assertEquals(AddTakeCashBankCardActivity.class, add.getClass());
		// Setting the number fires the screen's text watcher. After settling, the bank recognised
		// from the number must be shown.
		type(add, R.id.et_bank_card_num, "6222021234567890123");
		settle();
		assertTrue(screen(add), screen(add).contains("中国工商银行"));
		click(add, R.id.tv_province);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_province_ok);
		type(add, R.id.et_account_bank, "中国工商银行广州天河支行");
		click(add, R.id.btn_take_cash_add_bank_next);
		assertEquals("提现银行卡添加成功", toast());
		assertTrue(add.isFinishing());

		((MyBankCardActivity) cards).onRestart();
		// onRestart is called by hand so the card list reloads as it would on returning from the
		// add screen.
		settle();
		assertTrue(screen(cards), screen(cards).contains("尾号 0123"));

		// Management mode is switched on again, and the delete icon is clicked on every row whose
		// text holds the new card's tail number.
		ListView list = (ListView) cards.findViewById(R.id.lv_take_cash_card);
		click(cards, R.id.tv_right);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains("尾号 0123")) {
				list.getChildAt(i).findViewById(R.id.bank_iv_delete).performClick();
			}
		}
		// Deleting asks for the trade password in a dialog. After confirming, the new card's tail
		// number must be gone from the screen.
		Dialog confirm = ShadowDialog.getLatestDialog();
		type(confirm.getWindow().getDecorView(), R.id.et_bank_pwd, "123456");
		click(confirm.getWindow().getDecorView(), R.id.btn_dialog_confirm);
		assertEquals("银行卡删除成功", toast());
		assertTrue(screen(cards), !screen(cards).contains("尾号 0123"));
	}
	/** 我的投资：列出持有的投资；申请转让（输交易密码）后该笔显示“转让中”，撤销后回到“收益中” */
	@Test
	public void myInvestmentsListAHoldingForTransferAndRevokeIt() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.investmentLayout);
		Activity invest = next(main);
		assertEquals(MyAccountInvestmentManagerActivity.class, invest.getClass());
		String list = screen(invest);
		assertTrue(list, list.contains("福利宝1301期") && list.contains("复投中") && list.contains("新手体验标")
				&& list.contains("已完成") && list.contains("1,236.85"));

		// The state button inside this holding's row opens the transfer application screen.
		click(row(invest, "安享收益1315期"), R.id.bt_invest_manage_item_state);
		Activity apply = next(invest);
		assertEquals(AccountDebtTransferApply.class, apply.getClass());
		// 转让价：本金加本期（第 60 天起）15 天的利息 1597.81 × 15 / 180 = 133.15
		assertTrue(screen(apply), screen(apply).contains("4/6") && screen(apply).contains("30000.0元")
				&& screen(apply).contains("30133.15"));
		type(apply, R.id.tradepwdEditText, "123456");
		click(apply, R.id.bt_next);
		// After the password is confirmed, a result dialog appears; its back button must finish
		// the application screen.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.backButton);
		assertTrue(apply.isFinishing());

		((MyAccountInvestmentManagerActivity) invest).pullData(true);
		// pullData(true) reloads the list so the holding's new state is visible. Its row then
		// shows the transfer state and a revoke button.
		settle();
		View listed = row(invest, "安享收益1315期");
		assertTrue(texts(listed).toString(), texts(listed).contains("转让中") && texts(listed).contains("撤销"));
		click(listed, R.id.bt_invest_manage_item_chexiao);
		// Revoking asks for confirmation. After OK and another reload, the holding reads as
		// earning again.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.okButton);
		assertEquals("撤销转让成功", toast());
		((MyAccountInvestmentManagerActivity) invest).pullData(true);
		settle();
		assertTrue(texts(row(invest, "安享收益1315期")).toString(),
				texts(row(invest, "安享收益1315期")).contains("收益中"));
	}

	/** 转让的交易密码错了，服务器拒绝，停在申请页 */
	@Test
	public void transferWithAWrongTradePasswordIsRefused() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.investmentLayout);
		Activity invest = next(main);
		click(row(invest, "安享收益1315期"), R.id.bt_invest_manage_item_state);
		Activity apply = next(invest);
		// With this wrong password the server refuses the transfer, and the application screen
		// must not finish.
		type(apply, R.id.tradepwdEditText, "111111");
		click(apply, R.id.bt_next);
		assertEquals("交易密码错误", toast());
		assertTrue(!apply.isFinishing());
	}

	/** 点一笔投资看回款计划：已过的期已还款，之后的未还款；复投类产品可停止复投 */
	@Test
	public void repaymentPlanAndStoppingAutoReinvest() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.investmentLayout);
		Activity invest = next(main);
		ListView list = (ListView) invest.findViewById(R.id.lv_listview);
		View holding = row(invest, "安享收益1315期");
		// performItemClick is used because tapping the row itself opens the repayment plan, unlike
		// the state button inside it. The position comes from getPositionForView.
		list.performItemClick(holding, list.getPositionForView(holding), 0);
		settle();
		Activity plan = next(invest);
		assertEquals(AccountProductsDetailActivity.class, plan.getClass());
		String rows = screen(plan);
		assertTrue(rows, rows.contains("第1期") && rows.contains("已还款") && rows.contains("未还款"));

		// On the reinvesting product the state button opens a dialog with a stop button. After
		// stopping and a reload, the row shows redeemed and an option to turn reinvest back on.
		click(row(invest, "福利宝1301期"), R.id.bt_invest_manage_item_state);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_stop_invest);
		assertTrue(toast(), toast().startsWith("已停止复投"));
		((MyAccountInvestmentManagerActivity) invest).pullData(true);
		settle();
		assertTrue(texts(row(invest, "福利宝1301期")).toString(),
				texts(row(invest, "福利宝1301期")).contains("已赎回")
						&& texts(row(invest, "福利宝1301期")).contains("开启复投"));
	}

	/** 充值：默认卡走连连支付，支付插件答“未付款”时提示，服务器不入账 */
	@Test
	public void rechargeThatThePayPluginLeavesUnpaidIsNotCredited() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.rechargeButton);
		Activity recharge = next(main);
		assertEquals(NewAccountRechargeMoneyActivity.class, recharge.getClass());
		// The default card's channel is shown, and the balance appears here without a thousands
		// separator.
		assertTrue(screen(recharge), screen(recharge).contains("连连支付") && screen(recharge).contains("12580.50"));

		type(recharge, R.id.et_second_recharge_money, "500");
		type(recharge, R.id.et_second_recharge_pwd, "123456");
		click(recharge, R.id.btn_confirm_recharge);
		// The plugin reports unpaid, so only a toast appears and no screen is started.
		assertEquals("当前版本暂不支持连连支付，本次未付款", toast());
		assertEquals(null, shadowOf(recharge).getNextStartedActivity());
		// notifyCardPayments(false) is asserted to return 1 here, against 0 in the last test,
		// where no order is placed.
		assertEquals(1, server.notifyCardPayments(false));
	}

	/** 充值：在卡列表里换成易联支付，插件答付款成功 → 充值成功页；通道通知到账后资金明细里有这笔充值 */
	@Test
	public void paidRechargeByYiLianIsCreditedWhenTheChannelConfirms() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.rechargeButton);
		Activity recharge = next(main);
		click(recharge, R.id.rl_bank_info_item);
		// Same peek-then-receiveResult pattern as the withdraw card picker; picking the second
		// card switches the channel.
		Intent pick = shadowOf(recharge).peekNextStartedActivity();
		Activity picker = next(recharge);
		ListView cards = (ListView) picker.findViewById(R.id.listview);
		cards.getChildAt(1).performClick();
		shadowOf(recharge).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(screen(recharge), screen(recharge).contains("易联支付"));

		type(recharge, R.id.et_second_recharge_money, "500");
		type(recharge, R.id.et_second_recharge_pwd, "123456");
		// The flag makes the plugin activity answer paid. It is cleared in finally, so a failed
		// assertion cannot leave it set for later tests.
		BrinetecPluginLoadingActivity.paidForTest = true;
		try {
			click(recharge, R.id.btn_confirm_recharge);
			assertEquals(BrinetecPluginLoadingActivity.class, next(recharge).getClass());
		} finally {
			BrinetecPluginLoadingActivity.paidForTest = false;
		}
		// The success screen is the next activity started after the plugin's.
		Activity done = next(recharge);
		assertEquals(AccountRechargeSuccActivity.class, done.getClass());
		assertTrue(screen(done), screen(done).contains("500.00"));

		// Once the channel confirms, the recharge record lists +500.00 but no withdrawal, and the
		// balance reads 12,580.50 + 500 = 13,080.50.
		assertEquals(1, server.notifyCardPayments(true));
		click(done, R.id.btn_account_recharge_record);
		String rows = screen(next(done));
		assertTrue(rows, rows.contains("+500.00") && !rows.contains("-2000.00"));
		FragmentActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		click(again, R.id.tv_tab_assets);
		assertTrue(screen(again), screen(again).contains("13,080.50"));
	}

	/** 用一张新卡充值（右上角“+”）：按卡号认出银行与通道，连连付款成功后通道通知到账，这张卡也绑上了 */
	@Test
	public void rechargeWithANewCardBindsTheCardOnceTheChannelConfirms() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.rechargeButton);
		Activity recharge = next(main);
		click(recharge, R.id.tv_right);
		Activity add = next(recharge);
		assertEquals(AccountAddRechargeBankCardActivity.class, add.getClass());
		type(add, R.id.et_recharge_bank_card_num, "6222081234567890");
		// After settling, the number has let the screen pick both bank and channel. The protocol
		// box is checked before pressing next.
		settle();
		assertTrue(screen(add), screen(add).contains("中国工商银行") && screen(add).contains("连连支付"));
		type(add, R.id.et_recharge_money, "800");
		type(add, R.id.et_second_recharge_pwd, "123456");
		((android.widget.CheckBox) add.findViewById(R.id.cb_recharge_protocol)).setChecked(true);
		// Here the payer class's flag gives the paid answer, cleared in finally like the plugin
		// flag above.
		MobileSecurePayer.paidForTest = true;
		try {
			click(add, R.id.btn_account_recharge_next);
		} finally {
			MobileSecurePayer.paidForTest = false;
		}
		Activity done = next(add);
		assertEquals(AccountRechargeSuccActivity.class, done.getClass());
		assertTrue(screen(done), screen(done).contains("800.00"));

		// After confirmation the balance reads 12,580.50 + 800 = 13,380.50, and the card list
		// gains the new card's tail number.
		assertEquals(1, server.notifyCardPayments(true));
		FragmentActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		click(again, R.id.tv_tab_assets);
		assertTrue(screen(again), screen(again).contains("13,380.50"));
		click(again, R.id.bankcardLayout);
		Activity cards = next(again);
		assertTrue(screen(cards), screen(cards).contains("尾号 7890"));
	}

	/** 充值的本地校验：金额为空、交易密码不是 6 位数字都不下单 */
	@Test
	public void rechargeChecksTheAmountAndTradePasswordFirst() throws Exception {
		FragmentActivity main = assetsTab();
		click(main, R.id.rechargeButton);
		Activity recharge = next(main);
		// The first try has a password but no amount, the second a five-digit password. Neither
		// places an order, so notifyCardPayments(true) returns 0.
		type(recharge, R.id.et_second_recharge_pwd, "123456");
		click(recharge, R.id.btn_confirm_recharge);
		assertEquals("充值金额不能为空", toast());
		type(recharge, R.id.et_second_recharge_money, "500");
		type(recharge, R.id.et_second_recharge_pwd, "12345");
		click(recharge, R.id.btn_confirm_recharge);
		assertEquals("交易密码必须为6位数字", toast());
		assertEquals(0, server.notifyCardPayments(true));
	}
}
