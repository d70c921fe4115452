/*
 * Robolectric tests that drive the app's points shop, shipping addresses, vouchers and interest
 * coupons, and coin red packets through the real screens as a logged-in user would. Each test logs
 * in, opens a screen with open, then moves through it with the inherited click, type, next and
 * settle helpers, reading text off the window or list rows. Many checks confirm the result twice:
 * once on screen and once in the server-side account that account() fetches. Toasts show refusals,
 * and a null from next shows that no further screen was started.
 */
package com.mivevio.android.wealth88.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.AppTestBase;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.eightcurrency.EightCurrencyActivity;
import com.mivevio.android.wealth88.ui.eightcurrency.PresentEightCoinsActivity;
import com.mivevio.android.wealth88.ui.eightcurrency.ReceiveCurrencyDetailActivity;
import com.mivevio.android.wealth88.ui.integral.ConfirmOrder;
import com.mivevio.android.wealth88.ui.integral.GoodsDesc;
import com.mivevio.android.wealth88.ui.integral.IntegralActivity;
import com.mivevio.android.wealth88.ui.integral.IntegralSucc;
import com.mivevio.android.wealth88.ui.integral.SecurityValidate;
import com.mivevio.android.wealth88.ui.integral.ShippingAddressDeleteActivity;
import com.mivevio.android.wealth88.ui.integral.ShippingAddressDetailActivity;
import com.mivevio.android.wealth88.ui.integral.ShippingAddressManagerActivity;
import com.mivevio.android.wealth88.ui.member.UsePresentActivity;
import com.mivevio.android.wealth88.ui.score.MyScoreActivity;
import com.mivevio.android.wealth88.ui.score.ScoreListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 卡券组：积分与积分商城、收货地址、红包与加息券、88 币。 */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobsTest extends AppTestBase {

	/**
	 * Robolectric's setup() takes the activity through create, start and resume, so its views
	 * exist before settle runs the work the screen queued while opening.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		settle();
		return activity;
	}

	private static <T extends Activity> T open(Class<T> c) throws Exception {
		// Uses an intent that names the activity's own class and carries no extras, for screens
		// that need no input.
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/**
	 * Reads the decor view, so text in the title bar and any part of the window is included, not
	 * only the content area.
	 */
	private static List<String> screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** 点列表中显示 text 的那一行 */
	private static void tapRow(Activity activity, int listId, String text) throws Exception {
		// Each row is built fresh through getView with a null recycled view, so rows that are
		// scrolled off screen are still found. The item click uses position i and id 0, and settle
		// lets the screen that opens finish starting before the caller reads it.
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, 0);
				settle();
				return;
			}
		}
		// The failing assertion names the missing text, so a changed list fails with a clear
		// message instead of clicking a wrong row.
		throw new AssertionError("no row " + text);
	}

	/** 翻页控件里第 index 页的列表 */
	private static ListView pagerList(Activity activity, int index) {
		// Takes the pager's child at the given position as that page's list, so index 0 is the
		// first tab's list only while children stay in tab order.
		return (ListView) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(index);
	}

	/** 列表全部行（含表头）的文字，像用户滚动着看 */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.addAll(texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	/** 列表中显示 text 的那一行 */
	private static View row(ListView list, String text) {
		// Returns the first matching row only, so a text that occurs in two rows always picks the
		// upper one.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** 点“激活卡券”，在弹框里输入激活码并激活 */
	private static void activate(Activity present, String code) throws Exception {
		click(present, R.id.jihuoma);
		// The code entry is a popup window, not a dialog, so it is taken from the application's
		// latest popup. That popup is the one the click on R.id.jihuoma just opened.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.voucher_code)).setText(code);
		pop.findViewById(R.id.voucher_code_button).performClick();
		settle();
	}

	/** 在分享框里点“微信好友” */
	private static void shareToWeChatFriend() throws Exception {
		// Relies on the share dialog being the latest one shown. Clicking the WeChat-friend entry
		// then triggers whatever the send or share step does next.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixinhaoyou).performClick();
		settle();
	}

	/** 张伟此刻在服务端的账户（经 app 自己的 AccountManage 取） */
	private static User account() {
		Context context = RuntimeEnvironment.getApplication();
		// Passes null to getUserInfo and casts the data to User, so each call reads the current
		// server state instead of anything the screens cached.
		return (User) new AccountManage(context).getUserInfo(null).getData();
	}

	@Test
	public void exchangeGoodsInThePointsShopThenSeeTheRecordAndThePointsSpent() throws Exception {
		logIn();
		Activity shop = open(IntegralActivity.class);
		tapRow(shop, R.id.lv_goods_exchange, "八八财富定制保温杯");
		Activity desc = next(shop);
		assertEquals(GoodsDesc.class, desc.getClass());
		type(desc, R.id.et_exchange_mount, "2");
		click(desc, R.id.btn_bottom_bar_right);
		Activity confirm = next(desc);
		assertEquals(ConfirmOrder.class, confirm.getClass());
		// The confirm screen must already show the user's default shipping address without any
		// selection.
		assertTrue(screen(confirm).toString(), screen(confirm).contains("上海上海徐汇区漕溪北路398号汇智大厦1203室"));
		click(confirm, R.id.btn_bottom_bar_right);
		Activity validate = next(confirm);
		assertEquals(SecurityValidate.class, validate.getClass());
		type(validate, R.id.et_integral_pwd, "123456");
		click(validate, R.id.btn_confirm_exchange);
		Activity succ = next(validate);
		assertEquals(IntegralSucc.class, succ.getClass());
		// Two units at 600 points each give the 1200 points in the success message.
		assertTrue(screen(succ).toString(), screen(succ).contains("兑换成功，本次使用1200积分"));

		click(succ, R.id.btn_lookup_exchange_record);
		Activity records = next(succ);
		assertEquals(ScoreListActivity.class, records.getClass());
		assertTrue(screen(records).toString(), screen(records).contains("600*2"));
		// The balance drops from 1360 to 160, since 1360 − 1200 = 160. The failure test below
		// confirms the 1360 start.
		assertEquals(160, account().getPoint());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class);
		// MyScoreActivity gets the balance through the "score" extra, so the fresh account value
		// is passed in.
		intent.putExtra("score", account().getPoint());
		List<String> trades = screen(open(MyScoreActivity.class, intent));
		assertTrue(trades.toString(), trades.contains("160分") && trades.contains("兑换八八财富定制保温杯")
				&& trades.contains("-1200"));
	}

	@Test
	public void theShopRefusesWrongPayPasswordAndBlocksTooManyOrSoldOutGoods() throws Exception {
		logIn();
		Activity shop = open(IntegralActivity.class);
		tapRow(shop, R.id.lv_goods_exchange, "小米移动电源10000mAh");
		Activity desc = next(shop);
		type(desc, R.id.et_exchange_mount, "2");
		click(desc, R.id.btn_bottom_bar_right);
		// Two of this item cost more points than the 1360 balance, so the detail screen refuses
		// the order and stays in front.
		assertEquals("所需积分不够", ShadowToast.getTextOfLatestToast());
		assertNull(next(desc));

		tapRow(shop, R.id.lv_goods_exchange, "罗技无线鼠标M185");
		Activity soldOut = next(shop);
		// This item is out of stock, so even the default amount is refused.
		click(soldOut, R.id.btn_bottom_bar_right);
		assertEquals("库存数量不够", ShadowToast.getTextOfLatestToast());

		// The first detail screen is still open, so it is reused with one unit to reach the
		// password step.
		type(desc, R.id.et_exchange_mount, "1");
		click(desc, R.id.btn_bottom_bar_right);
		Activity confirm = next(desc);
		click(confirm, R.id.btn_bottom_bar_right);
		Activity validate = next(confirm);
		type(validate, R.id.et_integral_pwd, "654321");
		click(validate, R.id.btn_confirm_exchange);
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(next(validate));
		// None of the refused attempts spent points, so the balance is still the starting 1360.
		assertEquals(1360, account().getPoint());
	}

	@Test
	public void addANewDefaultShippingAddress() throws Exception {
		logIn();
		Activity manager = open(ShippingAddressManagerActivity.class);
		click(manager, R.id.btn_add_address);
		Activity detail = next(manager);
		assertEquals(ShippingAddressDetailActivity.class, detail.getClass());
		click(detail, R.id.selectCityLayout);
		// The item index picks a province in the first dialog, and the second dialog then lists
		// that province's cities.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10); // 浙江
		settle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 杭州
		settle();
		type(detail, R.id.nameEditText, "赵敏");
		type(detail, R.id.addressEditText, "西湖区文三路259号昌地火炬大厦");
		type(detail, R.id.phoneEditText, "13588123456");
		click(detail, R.id.defaultSetTextView);
		click(detail, R.id.saveButton);
		// A successful save shows the toast and closes the form.
		assertEquals(detail.getString(R.string.add_shipping_address_success), ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());

		ListView list = (ListView) open(ShippingAddressManagerActivity.class).findViewById(R.id.addressListView);
		List<String> added = texts(row(list, "赵敏"));
		assertTrue(added.toString(), added.contains("收货地址：浙江杭州西湖区文三路259号昌地火炬大厦")
				&& added.contains("默认地址"));
		// Making the new address the default takes the default flag off the older one, whose row
		// now offers to set it again.
		assertTrue(texts(row(list, "张伟")).contains("设为默认"));
	}

	@Test
	public void addressFormBlocksBadInputAndMultiDeleteRemovesOnlyTheChecked() throws Exception {
		logIn();
		Activity detail = open(ShippingAddressDetailActivity.class);
		click(detail, R.id.selectCityLayout);
		// Picking the first item in both dialogs only fills the region, so the later errors come
		// from the address and phone fields.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		type(detail, R.id.nameEditText, "赵敏");
		type(detail, R.id.addressEditText, "朝阳区");
		type(detail, R.id.phoneEditText, "13588123456");
		click(detail, R.id.saveButton);
		// The short street text is refused on length before the phone is checked.
		assertEquals(detail.getString(R.string.shipping_address_length_error), ShadowToast.getTextOfLatestToast());
		type(detail, R.id.addressEditText, "朝阳区建国路88号");
		type(detail, R.id.phoneEditText, "1358812");
		click(detail, R.id.saveButton);
		assertEquals(detail.getString(R.string.reg_phone_malformed), ShadowToast.getTextOfLatestToast());
		// Each failed save keeps the form open.
		assertTrue(!detail.isFinishing());

		Activity delete = open(ShippingAddressDeleteActivity.class);
		click(delete, R.id.btn_delete_address);
		// Pressing delete with no box checked shows only a hint and opens no confirmation.
		assertEquals(delete.getString(R.string.delete_shipping_address_message_tip), ShadowToast.getTextOfLatestToast());
		row((ListView) delete.findViewById(R.id.lv_address_info), "王芳").findViewById(R.id.cb_delete_logo).performClick();
		click(delete, R.id.btn_delete_address);
		// Deletion waits for the positive button of the confirmation dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(delete.getString(R.string.delete_shipping_address_success), ShadowToast.getTextOfLatestToast());
		List<String> left = rows((ListView) delete.findViewById(R.id.lv_address_info));
		// Only the checked row is gone, and the unchecked one remains.
		assertTrue(left.toString(), left.contains("张伟") && !left.contains("王芳"));
	}

	@Test
	public void activateAVoucherByCode() throws Exception {
		logIn();
		Activity present = open(UsePresentActivity.class);
		// The list is read before activation, so the later check sees the added voucher.
		assertTrue(rows(pagerList(present, 0)).toString(), rows(pagerList(present, 0)).contains("新手注册红包"));
		activate(present, "6218803517");
		assertEquals(present.getString(R.string.voucher_activation_success), ShadowToast.getTextOfLatestToast());
		List<String> vouchers = rows(pagerList(present, 0));
		// The activated voucher appears in the first tab together with its amount.
		assertTrue(vouchers.toString(), vouchers.contains("八八财富合作红包") && vouchers.contains("88"));
	}

	@Test
	public void activationRefusesUsedOrUnknownCodesAndBlocksBadFormats() throws Exception {
		logIn();
		Activity present = open(UsePresentActivity.class);
		activate(present, "3907716245");
		// The three codes fail in three different ways: one already used, one unknown, and one
		// shorter than a valid code, which is caught as a format error.
		assertEquals(present.getString(R.string.voucher_error_activated), ShadowToast.getTextOfLatestToast());
		activate(present, "1234567890");
		assertEquals(present.getString(R.string.voucher_error), ShadowToast.getTextOfLatestToast());
		activate(present, "62188035");
		assertEquals(present.getString(R.string.voucher_activation_format_error), ShadowToast.getTextOfLatestToast());

		// The interest-coupon tab has its own format rules and messages, so it must be selected
		// before these codes are tried.
		click(present, R.id.rb_jiaxiquan_button);
		activate(present, "BBCFJXQAU1");
		assertEquals(present.getString(R.string.interest_activation_format_error), ShadowToast.getTextOfLatestToast());
		activate(present, "bbcfjxqaug");
		assertEquals(present.getString(R.string.interest_activation_success), ShadowToast.getTextOfLatestToast());
		// The coupon that was accepted is listed on the second page.
		assertTrue(rows(pagerList(present, 1)).toString(), rows(pagerList(present, 1)).contains("合作伙伴加息券"));
	}

	@Test
	public void aSharedVoucherLeavesTheListAndShowsAsPresentedUntilClaimed() throws Exception {
		logIn();
		Activity present = open(UsePresentActivity.class);
		ListView list = pagerList(present, 0);
		row(list, "新手注册红包").findViewById(R.id.tv_share_voucher).performClick();
		settle();
		shareToWeChatFriend();
		// A shared voucher disappears from the user's list right after sharing, before anyone
		// claims it.
		assertTrue(rows(pagerList(present, 0)).toString(), !rows(pagerList(present, 0)).contains("新手注册红包"));

		click(present, R.id.tv_right);
		Activity log = next(present);
		// R.id.present_card_button switches the log to the presented page, which is the pager's
		// second child.
		click(log, R.id.present_card_button);
		List<String> presented = rows(pagerList(log, 1));
		// The presented entry shows its amount, rate and pending state, and the receiver's phone
		// number is masked.
		assertTrue(presented.toString(), presented.contains("50元") && presented.contains("待领取")
				&& presented.contains("0.5%") && presented.contains("159****4567"));
	}

	@Test
	public void give88CoinsAsARedPacketAndSeeTheGift() throws Exception {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EightCurrencyActivity.class);
		// The coin screen takes its balance from the "coinsNum" extra.
		intent.putExtra("coinsNum", 188);
		Activity coins = open(EightCurrencyActivity.class, intent);
		assertTrue(screen(coins).toString(), screen(coins).contains("188"));
		click(coins, R.id.tv_present_eight_currency);
		Activity give = next(coins);
		assertEquals(PresentEightCoinsActivity.class, give.getClass());
		type(give, R.id.et_present_number, "4");
		type(give, R.id.et_88_coins_number, "40");
		click(give, R.id.logoutButton);
		shareToWeChatFriend();
		// Four packets holding 40 coins in total take 40 from 188, leaving 148.
		assertEquals(148, account().getCoinsNum());

		coins = open(EightCurrencyActivity.class, intent);
		// The screen is reopened with the same intent, still carrying 188, yet it shows 148 and a
		// -40 record, so the page reflects the server after giving.
		assertTrue(screen(coins).toString(), screen(coins).contains("148") && screen(coins).contains("-40个"));
		// Clicking the item layout inside the row, not the row itself, opens the receivers of that
		// earlier packet.
		row((ListView) coins.findViewById(R.id.lv_listview), "-60个").findViewById(R.id.rl_88_conins_item).performClick();
		Activity receivers = next(coins);
		assertEquals(ReceiveCurrencyDetailActivity.class, receivers.getClass());
		assertTrue(screen(receivers).toString(), screen(receivers).contains("李娜") && screen(receivers).contains("25个"));
	}

	@Test
	public void aFailedShareCancelsTheRedPacketAndReturnsTheCoins() throws Exception {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresentEightCoinsActivity.class);
		intent.putExtra("eightCurrencyNum", 188);
		Activity give = open(PresentEightCoinsActivity.class, intent);
		type(give, R.id.et_present_number, "3");
		type(give, R.id.et_88_coins_number, "200");
		// 200 is more than the 188 available, so the send button stays disabled.
		assertTrue(!give.findViewById(R.id.logoutButton).isEnabled());
		type(give, R.id.et_88_coins_number, "30");
		click(give, R.id.logoutButton);
		shareToWeChatFriend();
		// Sending 30 leaves 158, because 188 − 30 = 158.
		assertEquals(158, account().getCoinsNum());
		// 再送一次时按剩下的 158 个算
		type(give, R.id.et_present_number, "1");
		type(give, R.id.et_88_coins_number, "170");
		// 170 exceeds the remaining 158, so the limit follows the new balance and not the 188 from
		// the intent.
		assertTrue(!give.findViewById(R.id.logoutButton).isEnabled());

		// The callback broadcast with result -2 marks the share as failed, which cancels the
		// packet.
		give.sendBroadcast(new Intent("com.mivevio.android.wealth88.ACTION_CURRENCY_CALLBACK").putExtra("result", -2));
		settle();
		// Cancelling returns the 30 coins, so both the account and the on-screen count go back to
		// 188.
		assertEquals(188, account().getCoinsNum());
		assertEquals("188", ((TextView) give.findViewById(R.id.tv_88_coins_number)).getText().toString());
		Intent list = new Intent(RuntimeEnvironment.getApplication(), EightCurrencyActivity.class);
		list.putExtra("coinsNum", 188);
		List<String> records = screen(open(EightCurrencyActivity.class, list));
		// The refund appears in the record list as a return entry of +30.
		assertTrue(records.toString(), records.contains("退回") && records.contains("+30个"));
	}
}
