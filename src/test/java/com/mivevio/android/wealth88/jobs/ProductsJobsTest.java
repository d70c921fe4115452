/*
 * Drives the app's product screens under Robolectric: the home page, the invest tab's lists, a
 * product's detail with its investor records and income calculator, and the newcomer trial paid
 * with 88 coins. Helpers open screens the way the app does, by building activities with the same
 * intent extras. They then read the window's texts with screen and tap views by text or by id,
 * calling the base class's settle after each action before anything is asserted. Purchases change
 * what the server reports, so a later read in the same test checks the result of the earlier
 * steps.
 */
package com.mivevio.android.wealth88.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevio.android.wealth88.AppTestBase;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.cafp.CoinsInfo;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.product.IncomeCalculatorActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeSuccActivity;
import com.mivevio.android.wealth88.ui.product.TybSubscribeActivity;
import com.mivevio.android.wealth88.ui.product.productdetail.NewProductDetailActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** 产品组：首页、理财列表、产品详情（投资记录、收益计算器）、新手体验标。 */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest extends AppTestBase {

	/**
	 * Reads only the activity window's decor view, so text inside a dialog, which has its own
	 * window, is not included; the list also serves as the assertion message.
	 */
	private static List<String> screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** 点写着 text 的那一行（文字所在的、可点的最近一层） */
	private static void tapText(Activity activity, String text) throws Exception {
		// find returns the first visible TextView whose whole text equals text, so a text that is
		// not on screen fails the test right here.
		View view = find(activity.getWindow().getDecorView(), text);
		// The matched TextView may have no listener of its own, so climb to the nearest ancestor
		// that has one, as a finger on that row would reach it.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle();
	}

	private static View find(View view, String text) {
		// A hidden or gone subtree is skipped as a whole, so rows in a tab that is not showing can
		// never match.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The match is on the full text, not a substring: a view showing the name with anything
		// added to it does not match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Used for tabs, list rows and confirm buttons; after settle it lets one more second of
	 * main-looper time pass.
	 */
	private static void clickAndWait(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		settle();
		// 列表的下拉刷新头收起有动画，动画中点标签不起作用：等它放完
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** 像 LoginActivity 那样登录 */
	private static void logInAs(String name, String password) {
		// Unlike the base class's logIn(), this takes the account to use and also stores its name
		// under the "userName" preference; the login result is not checked, so a refused login
		// shows up only in later assertions.
		User user = new User();
		user.setUsername(name);
		user.setPassword(password);
		new UserManage(RuntimeEnvironment.getApplication()).login(user);
		AndroidUtils.writeSharedPreferencesString(RuntimeEnvironment.getApplication(), "userName", name);
	}

	/** 在体验标下单页填 88 币数并确认 */
	private static void invest(Activity order, String coins) throws Exception {
		((EditText) order.findViewById(R.id.et_input_88_coins)).setText(coins);
		// Confirming goes through clickAndWait, so the toast and any next activity are in place
		// when the caller checks them.
		clickAndWait(order, R.id.btn_sub_confirm);
	}

	/** 像列表那样打开产品详情 */
	private static Activity detail(int id, String name, int tag) throws Exception {
		// Passes the same three extras the list passes; these tests use tag 10 for the newcomer
		// trial and 0 for ordinary products.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductDetailActivity.class);
		intent.putExtra("intent_product_id", id);
		intent.putExtra("intent_product_name", name);
		intent.putExtra("intent_product_tag", tag);
		// setup() runs the activity through create, start and resume, and settle is called before
		// the caller reads the screen.
		Activity activity = Robolectric.buildActivity(NewProductDetailActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	/** J6：首页显示推荐产品，点它进入它的详情 */
	@Test
	public void homeShowsTheRecommendedProductAndOpensItsDetail() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		List<String> home = screen(main);
		// The home page must show the recommended product's name and its 3-month term before the
		// tap.
		assertTrue(home.toString(), home.contains("福利宝1301期") && home.contains("3个月"));

		tapText(main, "福利宝1301期");
		// next gives the activity the main screen started; its class proves the tap opened the
		// detail.
		Activity detail = next(main);
		assertEquals(NewProductDetailActivity.class, detail.getClass());
		List<String> shown = screen(detail);
		assertTrue(shown.toString(), shown.contains("11.50") && shown.contains("100元起投")
				&& shown.contains("50万元") && shown.contains("本息保障计划全额保障"));
	}

	/** J7：理财页按标签列出产品与在售的债权转让，点一行进入该产品详情 */
	@Test
	public void investTabListsProductsByTabAndOpensOne() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		// The default list after switching to the invest tab holds the 1301 product and the trial
		// but not the 1315 product.
		clickAndWait(main, R.id.tv_tab_invest);
		List<String> fuli = screen(main);
		assertTrue(fuli.toString(), fuli.contains("福利宝1301期") && fuli.contains("新手体验标"));
		assertFalse(fuli.contains("安享收益1315期"));

		clickAndWait(main, R.id.tv_middle_tab_two);
		List<String> anxiang = screen(main);
		assertTrue(anxiang.toString(), anxiang.contains("安享收益1315期") && anxiang.contains("安享收益1316期"));
		assertFalse(anxiang.contains("福利宝1301期"));

		// The fourth middle tab lists transfers on sale; 10.80% is the rate shown for the listed
		// 1315 transfer.
		clickAndWait(main, R.id.tv_middle_tab_four);
		List<String> transfers = screen(main);
		assertTrue(transfers.toString(), transfers.contains("安享收益1315期") && transfers.contains("10.80%"));

		clickAndWait(main, R.id.tv_top_tab_two);
		List<String> plans = screen(main);
		assertTrue(plans.toString(), plans.contains("薪资宝") && plans.contains("省心宝201506期"));

		// Return to the first top tab and reselect its second middle tab before tapping, because
		// find only matches visible rows.
		clickAndWait(main, R.id.tv_top_tab_one);
		clickAndWait(main, R.id.tv_middle_tab_two);
		tapText(main, "安享收益1316期");
		Activity detail = next(main);
		List<String> shown = screen(detail);
		assertTrue(shown.toString(), shown.contains("安享收益1316期") && shown.contains("12个月")
				&& shown.contains("按季付息，到期还本"));
	}

	/** J8：详情页的投资记录与收益计算器 */
	@Test
	public void productDetailShowsInvestorRecordsAndTheIncomeCalculator() throws Exception {
		logIn();
		Activity detail = detail(1315, "安享收益1315期", 0);
		// screen is called for each check, so every check reads the views as they are at that
		// moment.
		assertTrue(screen(detail).toString(), screen(detail).contains("1000元起投") && screen(detail).contains("6个月"));

		// rl_desc_4 shows the investor records; the following back press leaves the detail usable,
		// since its calculator button is clicked next.
		clickAndWait(detail, R.id.rl_desc_4);
		List<String> records = screen(detail);
		assertTrue(records.toString(), records.contains("何**") && records.contains("38000"));

		detail.onBackPressed();
		settle();
		clickAndWait(detail, R.id.tv_calculator);
		Activity calculator = next(detail);
		assertEquals(IncomeCalculatorActivity.class, calculator.getClass());
		// 1000 元投 180 天，年化 10.80%：1000 + 1000 × 0.108 × 180 / 365
		assertEquals("1053.26元", ((TextView) calculator.findViewById(R.id.tv_result)).getText().toString());
		((EditText) calculator.findViewById(R.id.et_money)).setText("5000");
		// Editing the amount updates the result with no click: 5000 + 5000 × 0.108 × 180 / 365 =
		// 5000 + 266.30 = 5266.30.
		assertEquals("5266.30元", ((TextView) calculator.findViewById(R.id.tv_result)).getText().toString());
	}

	/** J10：新用户用注册送的 88 币投资新手体验标，成功页显示本金与收益，币扣掉，投资记录里有她 */
	@Test
	public void newcomerTrialIsPaidWithCoins() throws Exception {
		// A new account whose coins come from registration; the order page shows all 88 before
		// anything is spent.
		logInAs("wangfang2015", "wf123456");
		Activity detail = detail(1208, "新手体验标", 10);
		clickAndWait(detail, R.id.btn_sub_now);
		Activity order = next(detail);
		assertEquals(TybSubscribeActivity.class, order.getClass());
		assertEquals("88", ((TextView) order.findViewById(R.id.tv_88_conis_num)).getText().toString());

		invest(order, "50");
		Activity succ = next(order);
		assertEquals(SubscribeSuccActivity.class, succ.getClass());
		// 50 × 12% × 30 / 365 = 0.49
		assertTrue(screen(succ).toString(), screen(succ).contains("50.00元") && screen(succ).contains("0.49元"));

		// After investing 50 coins, 88 − 50 = 38 remain, read back through the app's ProductManage
		// for product 1208.
		CoinsInfo coins = (CoinsInfo) new ProductManage(RuntimeEnvironment.getApplication()).getTybProductInfo("1208").getData();
		assertEquals("38", coins.getCoinsNum());
		// The detail is opened afresh so the investor records are loaded after the purchase; the
		// buyer's name appears masked.
		Activity again = detail(1208, "新手体验标", 10);
		clickAndWait(again, R.id.rl_desc_4);
		assertTrue(screen(again).toString(), screen(again).contains("wa***") && screen(again).contains("50"));
	}

	/** 体验标：没填不发请求；少于下限、超过余额被拒；投资过的老用户被拒；都提示服务端的原因 */
	@Test
	public void newcomerTrialRefusals() throws Exception {
		logInAs("wangfang2015", "wf123456");
		Activity detail = detail(1208, "新手体验标", 10);
		clickAndWait(detail, R.id.btn_sub_now);
		Activity order = next(detail);

		// Confirming with the field empty is answered with a toast before any request is sent.
		clickAndWait(order, R.id.btn_sub_confirm);
		assertEquals("请输入投资的88币数量", ShadowToast.getTextOfLatestToast());
		invest(order, "5");
		assertEquals("最少使用10个88币", ShadowToast.getTextOfLatestToast());
		EditText coins = order.findViewById(R.id.et_input_88_coins);
		// Typing more than the balance is handled as the text changes: a toast appears and the
		// field is reset to the 88 available, with no confirm.
		coins.setText("500");
		assertEquals("本次最多可使用88个88币", ShadowToast.getTextOfLatestToast());
		assertEquals("88", coins.getText().toString());
		// None of the refusals above opened another screen.
		assertNull(next(order));

		// Switch to the base account, which has invested before; its trial order is refused with
		// the server's message.
		logIn();
		Activity old = detail(1208, "新手体验标", 10);
		clickAndWait(old, R.id.btn_sub_now);
		Activity oldOrder = next(old);
		invest(oldOrder, "20");
		assertEquals("新手体验标仅限首次投资的用户", ShadowToast.getTextOfLatestToast());
		assertNull(next(oldOrder));
	}
}
