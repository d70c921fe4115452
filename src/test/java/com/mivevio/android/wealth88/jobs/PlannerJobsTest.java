/*
 * Robolectric tests that drive the planner and high-end investing screens end to end. Each test
 * logs in as one of two seed users and opens MainActivity, either through the "more" tab or with
 * intent extras that pick a tab and sub-tab. It then clicks through screens and fills forms with
 * helpers inherited from AppTestBase, checking toasts, dialogs, shown text and the class of each
 * next activity. Some tests then query ProductManage or FinanceManage directly to confirm the
 * server recorded a reservation. The class keeps no fields, so tests share only the login state
 * each one sets at its start.
 */
package com.mivevio.android.wealth88.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivevio.android.wealth88.AppTestBase;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.cafp.Commission;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.NewMyOrderActivity;
import com.mivevio.android.wealth88.ui.WebActivity;
import com.mivevio.android.wealth88.ui.financialplanner.FinancialAssetActivity;
import com.mivevio.android.wealth88.ui.financialplanner.FinancialCenterActivity;
import com.mivevio.android.wealth88.ui.financialplanner.FinancialLongHuBangActivity;
import com.mivevio.android.wealth88.ui.financialplanner.MyClientActivity;
import com.mivevio.android.wealth88.ui.financialplanner.MyClientDetailActivity;
import com.mivevio.android.wealth88.ui.financialplanner.MyCommissionActivity;
import com.mivevio.android.wealth88.ui.financialplanner.MyCommissionDetailActivity;
import com.mivevio.android.wealth88.ui.financialplanner.QrCodeMyRecommandActivity;
import com.mivevio.android.wealth88.ui.financialplanner.SubmitAdviceActivity;
import com.mivevio.android.wealth88.ui.market.InsuranceFinancingDescActivity;
import com.mivevio.android.wealth88.ui.market.InsuranceFinancingSuccActivity;
import com.mivevio.android.wealth88.ui.market.OtherPrivatePlacementDetailActivity;
import com.mivevio.android.wealth88.ui.member.DaEOrderProductActivity;
import com.mivevio.android.wealth88.ui.member.InvestmentOneVOneActivity;
import com.mivevio.android.wealth88.ui.member.SelectFinancialAdvisorActivity;
import com.mivevio.android.wealth88.ui.product.ManagerOrderSuccActivity;
import com.mivevio.android.wealth88.ui.product.OrderManagerDescActivity;
import com.mivevio.android.wealth88.ui.product.SettingActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeInvestmentManagerActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeInvestmentManagerProductActivity;
import com.mivevio.android.wealth88.ui.product.productdetail.NewProductDetailActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** 理财师与高端理财：保险/信托/资管/私募预约、一对一投资经理与大额产品、我的预约、理财师中心与龙虎榜、佣金、我的客户、推荐、意见反馈。 */
@RunWith(RobolectricTestRunner.class)
public class PlannerJobsTest extends AppTestBase {

	/**
	 * Robolectric's application context, used for string resources, the API managers and shared
	 * preferences.
	 */
	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** 以理财师李娜登录（同 logIn，换一个种子用户） */
	private static void logInAsLina() {
		// Logs in through UserManage with the second seed account, then stores its username under
		// "userName" in shared preferences so screens that read that key see this user rather than
		// the one logIn sets.
		User user = new User();
		user.setUsername("lina_1990");
		user.setPassword("ln654321");
		new UserManage(context()).login(user);
		AndroidUtils.writeSharedPreferencesString(context(), "userName", "lina_1990");
	}

	/** 主界面，打开“更多”标签，点 rowId 那一行，进入它打开的界面 */
	private static Activity fromMe(int rowId) throws Exception {
		// Builds a fresh MainActivity each call and settles after every click, so async loads
		// finish before the next tap. It opens tv_tab_more, taps the given row and returns
		// whatever next yields for main.
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		main.findViewById(R.id.tv_tab_more).performClick();
		settle();
		main.findViewById(rowId).performClick();
		settle();
		return next(main);
	}

	/** 投资标签的高端理财（Main 带 current_select 0 打开），tab 1 保险、2 信托、3 资管、4 私募（subTab 1..4） */
	private static FragmentActivity highEnd(int tab, int subTab) throws InterruptedException {
		// current_select 0 selects the investing tab, and current_tab and current_subtab choose
		// the category; for example, highEnd(1, 1) reaches the insurance list and highEnd(4, 4)
		// the institutional placements. The activity is settled before it is returned, so its list
		// is already loaded.
		Intent intent = new Intent(context(), MainActivity.class);
		intent.putExtra("category_type", 1);
		intent.putExtra("current_select", 0);
		intent.putExtra("current_tab", tab);
		intent.putExtra("current_subtab", subTab);
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		settle();
		return main;
	}

	// ------------------------------------------------------------------ J15 高端理财预约

	@Test
	public void anInsuranceIsReservedFromTheHighEndListAndThenShowsAsReserved() throws Exception {
		// The detail shows two existing subscribers before booking. One rejected amount and one
		// accepted amount follow, and the product is then re-read to see the count rise to three.
		logIn();
		FragmentActivity main = highEnd(1, 1);
		assertTrue(shown(main), shown(main).contains("国寿鑫享年金保险"));
		tapRow(main, "平安福");
		Activity desc = next(main);
		assertEquals(InsuranceFinancingDescActivity.class, desc.getClass());
		assertTrue(shown(desc), shown(desc).contains("2人") && shown(desc).contains("10万-100万"));

		click(desc, R.id.btn_sub_now);
		Activity form = next(desc);
		assertEquals(SubscribeInvestmentManagerProductActivity.class, form.getClass());
		type(form, R.id.nameEditText, "张伟");
		type(form, R.id.contactEditText, "13812345678");
		type(form, R.id.moneyEditText, "4000");
		click(form, R.id.subscribeButton);
		// An amount of 4000 is under the 5000 minimum formatted into input_money_greater. The null
		// next-started activity shows that the check stops the submission before any navigation.
		assertEquals(context().getString(R.string.input_money_greater, 5000), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		type(form, R.id.moneyEditText, "8000");
		click(form, R.id.subscribeButton);
		assertEquals(InsuranceFinancingSuccActivity.class, next(form).getClass());

		// Reads product 2101 straight from ProductManage, so the check covers the stored
		// reservation and not just the success screen.
		Insurance insurance = (Insurance) new ProductManage(context()).getInsuranceDetail(2101).getData();
		assertTrue(insurance.isSubscribe());
		assertEquals(3, insurance.getSubscribeCount());
	}

	/** 私募“另类投资”为机构专享：要填公司名，服务器按产品的 ytype 记预约 */
	@Test
	public void anInstitutionalPlacementAsksForTheCompanyName() throws Exception {
		// A blank name with a valid phone and amount must fail on the company-name check. After
		// the company name is filled in, reopening the same row from the list must show
		// already_subscribe.
		logIn();
		FragmentActivity main = highEnd(4, 4);
		tapRow(main, "波尔多名庄红酒投资专享计划");
		Activity desc = next(main);
		assertEquals(OtherPrivatePlacementDetailActivity.class, desc.getClass());
		click(desc, R.id.btn_sub_now);
		Activity form = next(desc);
		// The name field is left empty so that the company-name check is the only thing that can
		// reject this submission.
		type(form, R.id.nameEditText, "");
		type(form, R.id.contactEditText, "010-65881234");
		type(form, R.id.moneyEditText, "300");
		click(form, R.id.subscribeButton);
		assertEquals(context().getString(R.string.please_input_company_name), ShadowToast.getTextOfLatestToast());

		type(form, R.id.nameEditText, "北京远航投资有限公司");
		click(form, R.id.subscribeButton);
		// Only asserts that some screen opened. The reserved state is checked by returning to
		// main, which still holds the placement list.
		assertNotNull(next(form));
		tapRow(main, "波尔多名庄红酒投资专享计划");
		Activity again = next(main);
		assertTrue(shown(again), shown(again).contains(context().getString(R.string.already_subscribe)));
	}

	// ------------------------------------------------------------------ J16 一对一投资经理、大额产品

	@Test
	public void aManagerIsBookedFromOneToOneInvesting() throws Exception {
		// The one-to-one list must show one seeded manager and leave out another. Booking a third
		// manager leads to a success page that names them, and a second booking by the same member
		// is refused.
		logIn();
		Activity oneVOne = fromMe(R.id.ll_invest_one);
		assertEquals(InvestmentOneVOneActivity.class, oneVOne.getClass());
		assertTrue(shown(oneVOne), shown(oneVOne).contains("王静") && !shown(oneVOne).contains("林涛"));
		tapRow(oneVOne, "陈立");
		Activity desc = next(oneVOne);
		assertEquals(OrderManagerDescActivity.class, desc.getClass());

		click(desc, R.id.btn_sub_now);
		Activity form = next(desc);
		assertEquals(SubscribeInvestmentManagerActivity.class, form.getClass());
		type(form, R.id.nameEditText, "张伟");
		type(form, R.id.contactEditText, "13812345678");
		click(form, R.id.subscribeButton);
		Activity done = next(form);
		assertEquals(ManagerOrderSuccActivity.class, done.getClass());
		assertTrue(shown(done), shown(done).contains("陈立"));

		// 一位会员同时只约一位经理：再约被拒
		click(desc, R.id.btn_sub_now);
		// Reuses the same description activity, still alive behind the finished form, to attempt a
		// second booking.
		Activity again = next(desc);
		type(again, R.id.nameEditText, "张伟");
		type(again, R.id.contactEditText, "13812345678");
		click(again, R.id.subscribeButton);
		assertEquals("您已预约投资经理陈立，请等待其与您联系", ShadowToast.getTextOfLatestToast());
	}

	/** 大额产品：从一对一页的“大额”列表到详情、预约；超出剩余额度时服务器拒绝，额度内预约成功 */
	@Test
	public void aLargeAmountProductIsReservedWithinWhatIsLeft() throws Exception {
		// tv_top_tab_two switches the one-to-one page to its large-amount list. From there the
		// test goes through the detail page to the order form.
		logIn();
		Activity oneVOne = fromMe(R.id.ll_invest_one);
		click(oneVOne, R.id.tv_top_tab_two);
		tapRow(oneVOne, "优选大额·稳健12月");
		Activity detail = next(oneVOne);
		assertEquals(NewProductDetailActivity.class, detail.getClass());
		click(detail, R.id.btn_confirm);
		Activity order = next(detail);
		assertEquals(DaEOrderProductActivity.class, order.getClass());

		type(order, R.id.et_order_money, "4000");
		((CheckBox) order.findViewById(R.id.cb_order_protocol)).setChecked(true);
		// The protocol box is ticked first so the refusal comes from the amount check: 4000
		// exceeds the 3300 remaining that the toast reports.
		click(order, R.id.btn_confirm_order);
		assertEquals("预约金额超过剩余额度3300万", ShadowToast.getTextOfLatestToast());

		// 选理财师孙浩（选择页以 resultCode 102 带回）
		click(order, R.id.rl_select_financial);
		// Peeks rather than pops the picker intent, because receiveResult later needs that same
		// request intent to route the result back to order.
		Intent pick = shadowOf(order).peekNextStartedActivity();
		Activity planners = next(order);
		assertEquals(SelectFinancialAdvisorActivity.class, planners.getClass());
		tapRow(planners, "孙浩");
		// Robolectric does not return the picker's result by itself. This forwards the picker's
		// result code and intent to order, which then shows the chosen planner in
		// tv_financial_name.
		shadowOf(order).receiveResult(pick, shadowOf(planners).getResultCode(), shadowOf(planners).getResultIntent());
		assertEquals("孙浩", ((TextView) order.findViewById(R.id.tv_financial_name)).getText().toString());

		type(order, R.id.et_order_money, "500");
		click(order, R.id.btn_confirm_order);
		// A successful large-amount reservation is confirmed with an AlertDialog rather than a
		// toast, so its message is read through the dialog shadow.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("预约成功，理财师将尽快与您联系", shadowOf(dialog).getMessage().toString());
		// Re-reads product 2401 to check that the subscribed flag and the invested total the
		// server reports changed.
		Product reserved = (Product) new ProductManage(context()).getDaEProductDetail(2401).getData();
		assertTrue(reserved.isSubscribe());
		assertEquals("2200万", reserved.getInvestMoney());
	}

	// ------------------------------------------------------------------ J17 我的预约

	@Test
	public void myAppointmentsShowTheManagerAndTheReservedProducts() throws Exception {
		// The appointments page must list the booked manager with order_ok. The tv_right filter
		// then limits it to insurance reservations.
		logIn();
		Activity orders = fromMe(R.id.rl_my_order);
		assertEquals(NewMyOrderActivity.class, orders.getClass());
		assertTrue(shown(orders), shown(orders).contains("陈立") && shown(orders).contains(context().getString(R.string.order_ok)));

		// 筛选“保险”：只有我预约的保险
		click(orders, R.id.tv_right);
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// 先点“信托”，它那一页已取回、还没显示时换成“保险”：迟到的信托页不混进来
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Snapshots the executor's completed count so the loop below can wait until the trust
		// page's background fetch has run. Its result is then only queued for the main thread,
		// because nothing is settled until the insurance filter has been chosen.
		long done = pool.getCompletedTaskCount();
		filter.getContentView().findViewById(R.id.btn_trust).performClick();
		// Precondition: the trust click must start a task on AsyncTask's thread pool, or this loop
		// never ends.
		while (pool.getCompletedTaskCount() == done) {
			Thread.sleep(20);
		}
		filter.getContentView().findViewById(R.id.btn_insurance).performClick();
		settle();
		String list = shown(orders);
		assertTrue(list, list.contains("国寿鑫享年金保险") && list.contains("20000元") && list.contains("王静"));
		assertFalse(list, list.contains("中融-盐城城投债权投资集合资金信托计划") || list.contains("优选大额·尊享24月"));
	}

	// ------------------------------------------------------------------ J30 理财师中心、龙虎榜

	@Test
	public void thePlannerCentreLeadsToTheLeaderBoard() throws Exception {
		// The centre shows the second user's balance and level name. Its avatar row leads to the
		// asset page, and from there to the leaderboard.
		logInAsLina();
		Activity centre = fromMe(R.id.rl_cafp);
		assertEquals(FinancialCenterActivity.class, centre.getClass());
		assertTrue(shown(centre), shown(centre).contains("1,644.30") && shown(centre).contains(context().getString(R.string.financial_level_name2)));

		click(centre, R.id.rl_touxiang2);
		Activity asset = next(centre);
		assertEquals(FinancialAssetActivity.class, asset.getClass());
		click(asset, R.id.rl_longhu_rank);
		Activity board = next(asset);
		assertEquals(FinancialLongHuBangActivity.class, board.getClass());
		String week = shown(board);
		// Ordering is checked by text position, so the higher-ranked planner must appear earlier
		// in the shown text.
		assertTrue(week, week.indexOf("孙浩(v3)") < week.indexOf("吴婷(v2)") && week.contains("1,800.00"));
		click(board, R.id.tv_ji);
		// After tapping tv_ji, the board must show a different total.
		assertTrue(shown(board), shown(board).contains("2,760.00"));
	}

	/** 升级：不足 5 位客户且佣金不足 200 元时只提示；李娜佣金已够，进入在线测试 */
	@Test
	public void upgradingNeedsFiveClientsOrTwoHundredCommission() throws Exception {
		// The default user is refused with a toast and no navigation. The second user is sent on
		// to the online test.
		logIn();
		Activity centre = fromMe(R.id.rl_cafp);
		click(centre, R.id.btn_upgrade);
		assertEquals(context().getString(R.string.financial_level_update_notice), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(centre).getNextStartedActivity());

		logInAsLina();
		centre = fromMe(R.id.rl_cafp);
		click(centre, R.id.btn_upgrade);
		// Compares the started intent's component name, because the web screen itself is never
		// built.
		assertEquals(WebActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ J31 佣金

	@Test
	public void commissionsShowTotalsAndTheStagesOfAnInvestment() throws Exception {
		// The commission list must show the overall totals and a client row. After filtering, one
		// row is opened to inspect its stages.
		logInAsLina();
		Activity centre = fromMe(R.id.rl_cafp);
		click(centre, R.id.rl_my_commission);
		Activity list = next(centre);
		assertEquals(MyCommissionActivity.class, list.getClass());
		String all = shown(list);
		assertTrue(all, all.contains("1,287.50") && all.contains("356.80") && all.contains("赵磊"));

		// 筛选“待收”：还有未发放的期数的两笔
		click(list, R.id.ll_center);
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		filter.getContentView().findViewById(R.id.tv_pop_three).performClick();
		settle();
		// The pending filter must drop a client whose stages have all been paid.
		assertFalse(shown(list), shown(list).contains("刘洋"));
		tapRow(list, "王芳");
		Activity detail = next(list);
		assertEquals(MyCommissionDetailActivity.class, detail.getClass());
		String stages = shown(detail);
		// The detail lists the invested amount, the per-stage commission and each stage's state,
		// with stage one already received.
		assertTrue(stages, stages.contains("200,000.00") && stages.contains("1,000.00") && stages.contains("第1期, 已收"));

		// 到期时间 10 到 60 天后：只有王芳那笔 6 期的还有一期在其间到期（投资日都在此前）
		LocalDate today = LocalDate.now();
		// The window runs from today plus 10 to today plus 60 days, passed as ISO date strings
		// from LocalDate.toString, so the expected single order holds on any run day.
		List<?> due = (List<?>) new FinanceManage(context()).getCommissionList(10, 1, today.plusDays(10).toString(),
				today.plusDays(60).toString(), null, 0).getData();
		assertEquals(1, due.size());
		assertEquals("2015022110060102", ((Commission) due.get(0)).getOrderNum());
	}

	// ------------------------------------------------------------------ J32 我的客户

	@Test
	public void myClientsListsDirectAndIndirectClientsAndTheirInvestments() throws Exception {
		// The exact prefix check covers header counts (4 clients, 3 subscribed, 1 not, so 3 + 1 =
		// 4), then the first row with its masked phone.
		logInAsLina();
		Activity centre = fromMe(R.id.rl_cafp);
		click(centre, R.id.rl_my_client);
		Activity clients = next(centre);
		assertEquals(MyClientActivity.class, clients.getClass());
		String rows = shown(clients);
		assertTrue(rows, rows.startsWith("[我的客户, 下拉刷新, 4, 客户总数(人), 3, 已认购(人), 1, 未认购(人), 马丽, 137****4444"));

		tapRow(clients, "赵磊");
		Activity detail = next(clients);
		assertEquals(MyClientDetailActivity.class, detail.getClass());
		assertTrue(shown(detail), shown(detail).contains("安享收益1315期") && shown(detail).contains("福利宝1301期"));

		// 没带客户打开明细页：页面关掉，不再转圈请求
		Activity bare = Robolectric.buildActivity(MyClientDetailActivity.class).setup().get();
		// MyClientDetailActivity is opened with no extras. It must finish, and no loading dialog
		// may remain; the check accepts either no dialog at all or one already dismissed.
		settle();
		assertTrue(bare.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	// ------------------------------------------------------------------ J33 推荐好友

	@Test
	public void aReferralApplicationGoesToTheFriend() throws Exception {
		// The referral count starts at 2. A short number is rejected locally, a friend who already
		// has a referrer is refused, and a valid application raises the count to 3.
		logInAsLina();
		Activity qr = fromMe(R.id.rl_my_recommend);
		assertEquals(QrCodeMyRecommandActivity.class, qr.getClass());
		assertEquals("2", ((TextView) qr.findViewById(R.id.tv_apply_total)).getText().toString());

		// This phone number has 10 digits, one short of the 11 in the valid number used later, so
		// the length toast appears and the form stays open.
		Dialog form = apply(qr, "周敏", "1886666777");
		assertEquals(context().getString(R.string.phone_number_changdu), ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());

		apply(qr, "王芳", "13911112222");
		assertEquals("该用户已有推荐人", stateMessage());

		apply(qr, "周敏", "18866667777");
		assertEquals("申请已发送，请等待周敏确认", stateMessage());
		assertEquals("3", ((TextView) qr.findViewById(R.id.tv_apply_total)).getText().toString());
	}

	/** 打开申请框，填好友姓名与手机号，点“申请” */
	private static Dialog apply(Activity qr, String name, String phone) throws InterruptedException {
		// Opens the application dialog, fills both fields, submits and settles. It returns the
		// form so callers can check whether it stayed open.
		click(qr, R.id.rl_add_recommand);
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.ed_client_name)).setText(name);
		((EditText) form.findViewById(R.id.ed_client_phone)).setText(phone);
		form.findViewById(R.id.bt_apply).performClick();
		settle();
		return form;
	}

	/**
	 * Reads tv_msg from the most recent dialog, which after a server reply is expected to be the
	 * app's result dialog rather than the application form.
	 */
	private static String stateMessage() {
		Dialog state = ShadowDialog.getLatestDialog();
		return ((TextView) state.findViewById(R.id.tv_msg)).getText().toString();
	}

	// ------------------------------------------------------------------ J37 意见反馈

	@Test
	public void feedbackNeedsACategoryOrATextAndIsSubmitted() throws Exception {
		// From settings to the feedback page, which must list its categories. Submitting with
		// nothing chosen gives advice_select_one.
		logIn();
		Activity settings = fromMe(R.id.rl_setting);
		assertEquals(SettingActivity.class, settings.getClass());
		click(settings, R.id.rl_submit_advice);
		Activity advice = next(settings);
		assertEquals(SubmitAdviceActivity.class, advice.getClass());
		assertTrue(shown(advice), shown(advice).contains("界面体验"));

		click(advice, R.id.btn_submit);
		assertEquals(context().getString(R.string.advice_select_one), ShadowToast.getTextOfLatestToast());

		((CheckBox) advice.findViewById(2)).setChecked(true);
		// With a category ticked and text entered, submission must show advice_submit_succ and
		// close the page.
		type(advice, R.id.et_other_advice, "希望增加夜间模式");
		click(advice, R.id.btn_submit);
		assertEquals(context().getString(R.string.advice_submit_succ), ShadowToast.getTextOfLatestToast());
		assertTrue(advice.isFinishing());
	}
}
