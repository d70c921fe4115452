/*
 * Robolectric scenarios that drive the app's real activities through the messages, notices, about
 * page, web bridge and push features, clicking the same views a user would. Most tests log in,
 * open the main screen on its "more" tab and reach a feature from there, then follow each started
 * activity with next() and assert on shown text, toasts, the unread badge and started intents. The
 * web tests call the page's JavaScript object directly instead of running script. The push tests
 * skip the SDK's delivery: jpush resolves the manifest receiver for each broadcast and calls its
 * onReceive itself.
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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivevio.android.wealth88.AppTestBase;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.js.JSInterface;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.service.IMessageService;
import com.mivevio.android.wealth88.task.VersionUpdateService;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.NewMyOrderActivity;
import com.mivevio.android.wealth88.ui.NewInvestmentFragment;
import com.mivevio.android.wealth88.ui.WebActivity;
import com.mivevio.android.wealth88.ui.account.ApplyRecommandDetailActivity;
import com.mivevio.android.wealth88.ui.account.MessageDetailActivity;
import com.mivevio.android.wealth88.ui.account.MyAccountInvestmentManagerActivity;
import com.mivevio.android.wealth88.ui.account.NewMessageListActivity;
import com.mivevio.android.wealth88.ui.market.OtherPrivatePlacementDetailActivity;
import com.mivevio.android.wealth88.ui.market.PlacementListActivity;
import com.mivevio.android.wealth88.ui.market.SunPrivatePlacementDetailActivity;
import com.mivevio.android.wealth88.ui.center.ActivityAboutEightWealth;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 其他：站内信与推荐申请、平台公告、关于与版本更新、网页及其 JS 接口、推送。 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest extends AppTestBase {

	/**
	 * Robolectric's application instance. It serves as the context for intents, string resources,
	 * shared preferences and the package manager in these tests.
	 */
	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** 主界面，打开“更多”标签 */
	private static FragmentActivity mainOnMe() throws InterruptedException {
		// setup() takes the activity through create, start and resume, so its tab views exist
		// before the "more" tab is clicked.
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		main.findViewById(R.id.tv_tab_more).performClick();
		settle();
		return main;
	}

	/** 像 LoginActivity 登录成功后那样启动消息服务 */
	private static void startMessageService() throws InterruptedException {
		// Creating the service and sending it one start command stands where login would start it;
		// the unread counts asserted later rely on the messages it fetches.
		Robolectric.buildService(IMessageService.class, new Intent(context(), IMessageService.class)).create()
				.startCommand(0, 1);
		settle();
	}

	/** 张伟登录，消息服务取回站内信，从“更多”的“我的消息”进入消息列表 */
	private static Activity messagesFromMe(FragmentActivity main) throws Exception {
		// The service is started before the list opens so the fetched messages can reach both the
		// list and the main screen's badge.
		startMessageService();
		main.findViewById(R.id.rl_my_msg).performClick();
		Activity list = next(main);
		assertEquals(NewMessageListActivity.class, list.getClass());
		return list;
	}

	/**
	 * An empty string stands for a hidden badge, so a test compares one string whether or not any
	 * messages are unread.
	 */
	private static String badge(Activity main) {
		TextView badge = (TextView) main.findViewById(R.id.tv_msg_num);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	// ------------------------------------------------------------------ J24 站内信

	@Test
	public void messagesCountOnMeAndAReferralApplicationIsAgreed() throws Exception {
		logIn();
		FragmentActivity main = mainOnMe();
		Activity list = messagesFromMe(main);
		// 张伟的 4 条，未读；李娜的那条不在其中
		assertEquals("4", badge(main));
		String rows = shown(list);
		assertTrue(rows, rows.contains("回款通知") && rows.contains("已过期"));
		assertFalse(rows, rows.contains("佣金到账"));

		// Opening one unread message from the list must lower the main screen's badge from 4 to 3.
		tapRow(list, "回款通知");
		Activity detail = next(list);
		assertEquals(MessageDetailActivity.class, detail.getClass());
		assertTrue(shown(detail), shown(detail).contains("您投资的福利宝1288期已到期，本金10000.00元及收益123.29元已返还至您的88财富账户。"));
		assertEquals("3", badge(main));

		// The referral application row is found by part of its text. Agreeing must finish the
		// detail screen, show a toast, drop the badge from 3 to 2 and relabel the row in the list
		// that stayed open.
		tapRow(list, "同意后她将");
		Activity apply = next(list);
		assertEquals(ApplyRecommandDetailActivity.class, apply.getClass());
		assertTrue(shown(apply), shown(apply).contains("理财师李娜（159****4567）申请成为您的推荐人"));
		apply.findViewById(R.id.agree).performClick();
		settle();

		assertEquals("您已同意该推荐申请", ShadowToast.getTextOfLatestToast());
		assertTrue(apply.isFinishing());
		assertEquals("2", badge(main));
		// The list activity is not rebuilt, so the agreed label has to reach the existing list.
		assertTrue(shown(list), shown(list).contains(context().getString(R.string.had_agreed)));
	}

	@Test
	public void anExpiredReferralApplicationIsRefusedWithTheServersMessage() throws Exception {
		logIn();
		FragmentActivity main = mainOnMe();
		Activity list = messagesFromMe(main);
		// The row is picked by its expiry text. Refusing that application shows the server's own
		// refusal text as a toast, and the detail screen stays open instead of finishing.
		tapRow(list, "已于2015-03-15过期");
		Activity apply = next(list);
		apply.findViewById(R.id.refuse).performClick();
		settle();

		assertEquals("该推荐申请已过期", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.isFinishing());
	}

	// ------------------------------------------------------------------ J25 平台公告

	@Test
	public void noticesListNewestFirstAndOpenInTheWebPage() throws Exception {
		logIn();
		FragmentActivity main = mainOnMe();
		Activity list = messagesFromMe(main);
		// Switching to the notices tab loads them. The index comparison requires the maintenance
		// notice to come before the holiday notice in the window text, which is how newest-first
		// is checked.
		list.findViewById(R.id.rb_notice).performClick();
		settle();
		String rows = shown(list);
		assertTrue(rows, rows.indexOf("平台系统升级维护公告") < rows.indexOf("关于春节期间提现到账时间的公告"));
		// 上拉加载更多：只有一页，列表仍是 3 条
		ListView notices = (ListView) findRow(list.getWindow().getDecorView(), "平台系统升级维护公告").getParent();
		// A drag from y=300 up to y=50 simulates pulling up to load more. Since only one page
		// exists, the adapter count minus header and footer views must still be 3.
		notices.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		notices.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 50, 0));
		settle();
		assertEquals(3, notices.getCount() - notices.getHeaderViewsCount() - notices.getFooterViewsCount());

		// A notice opens the web activity titled with the notice, and the WebView shadow's last
		// loaded URL must end with that notice's page path.
		tapRow(list, "福利宝1301期上线公告");
		Activity web = next(list);
		assertEquals(WebActivity.class, web.getClass());
		assertTrue(shown(web), shown(web).contains("福利宝1301期上线公告"));
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/notice/102.html"));
	}

	// ------------------------------------------------------------------ J38 关于 / 版本更新

	/** 关于页（ActivityAboutEightWealth，目前没有入口）：进入即检查版本，点“检查更新”弹出更新说明，立即更新则下载服务取服务器给的地址 */
	@Test
	public void aboutPageFindsTheNewVersionAndUpdateStartsTheDownload() throws Exception {
		// Built directly, because the page has no entry in the UI. Its version check runs on
		// creation, so after settling the label already reports a new version.
		Activity about = Robolectric.buildActivity(ActivityAboutEightWealth.class).setup().get();
		settle();
		assertEquals("发现新版本", ((TextView) about.findViewById(R.id.tv_update_text)).getText().toString());

		about.findViewById(R.id.rl_check_update).performClick();
		settle();
		// The latest alert dialog holds the release notes; clicking its positive button starts the
		// download.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("1. 新增工资宝自动投资"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// getNextStartedService returns the intent the activity passed to startService. Its
		// APK_URL extra must be the download address ending in the expected file name.
		Intent download = shadowOf(about).getNextStartedService();
		assertEquals(VersionUpdateService.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getStringExtra(VersionUpdateService.APK_URL).endsWith("/download/88Wealth.apk"));
	}

	// ------------------------------------------------------------------ J39 网页与 JS 接口

	private static JSInterface bridge(Activity web) {
		// Returns the object the web activity registered with its WebView under the script name
		// babaFortuneApp. Tests call bridge methods on it as page script would.
		return (JSInterface) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("babaFortuneApp");
	}

	@Test
	public void aPagesSubscriptionCallTakesTheUserToTheInvestTab() throws Exception {
		// An intro image on the main screen opens the newbie-benefits web page as a new activity.
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		main.findViewById(R.id.iv_introduce_3).performClick();
		Activity web = next(main);
		assertEquals(WebActivity.class, web.getClass());
		assertTrue(shown(web), shown(web).contains("新手福利"));

		// Calling subscription() as the page would must finish the web page and leave the main
		// screen showing its investment fragment.
		bridge(web).subscription();
		settle();
		assertTrue(web.isFinishing());
		// Null entries from getFragments are skipped, and the last visible fragment wins. If none
		// is visible, shown stays null and the assertion below throws.
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible()) {
				shown = f;
			}
		}
		assertEquals(NewInvestmentFragment.class, shown.getClass());
	}

	@Test
	public void aPagesGotoAuthAsksToLogInThenFindsTheUserVerified() throws Exception {
		// Built straight from an intent carrying the URL and TITLE extras that the web activity
		// reads.
		Intent intent = new Intent(context(), WebActivity.class).putExtra("URL", "http://127.0.0.1/activity/newbie.html")
				.putExtra("TITLE", "新手福利");
		Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		// Before login, gotoAuth must start LoginActivity. After logIn the same call shows the
		// already-verified toast, so the bridge reads the login and verification state each time
		// it is called.
		bridge(web).gotoAuth("", "");
		settle();
		assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

		logIn();
		bridge(web).gotoAuth("", "");
		settle();
		assertEquals("您已通过实名认证", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ J40 推送

	/**
	 * 极光 SDK 发出的广播（带应用包名的 category）：交给清单中为该 action 登记的接收器，如系统那样。
	 * 宿主不会自行登记清单中的接收器，所以这里查清单、建接收器、调用 onReceive。
	 */
	private static void jpush(Intent intent) throws Exception {
		// The broadcast gets the app's package name as a category before its receiver is resolved
		// from the manifest.
		intent.addCategory(context().getPackageName());
		List<ResolveInfo> receivers = context().getPackageManager().queryBroadcastReceivers(intent, 0);
		// Exactly one receiver must match. The action is the assertion message, so a missing or
		// duplicate manifest entry names the action that failed.
		assertEquals(intent.getAction(), 1, receivers.size());
		// The receiver is created by reflection from its manifest class name, so it needs a public
		// no-argument constructor. onReceive is then called synchronously with the application
		// context.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
		receiver.onReceive(context(), intent);
		settle();
	}

	/**
	 * Builds a tapped-notification broadcast with a fixed notification id; the JSON extra decides
	 * which screen opens.
	 */
	private static Intent opened(String extraJson) {
		return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
				.putExtra(JPushInterface.EXTRA_EXTRA, extraJson);
	}

	@Test
	public void theRegistrationIdIsKeptAndSentWithTheNextLogin() throws Exception {
		// A registration broadcast must store its id in shared preferences under registration_id.
		jpush(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID,
				"120c83f7602b4d2a"));
		assertEquals("120c83f7602b4d2a", AndroidUtils.getSharedPreferencesString(context(), "registration_id"));

		logIn();
		// After the next login, the user info read back must carry the stored id as its terminal
		// value.
		User user = (User) new AccountManage(context()).getUserInfo(null).getData();
		assertEquals("120c83f7602b4d2a", user.getTerminal());
	}

	@Test
	public void anOpenedActivityNotificationShowsItsPage() throws Exception {
		jpush(opened("{\"type\":\"2\",\"url\":\"m.sample.example/activity/618.html\"}"));
		// The receiver starts its screen from the application context, so the intent is read from
		// the application's shadow.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
		assertTrue(shown(web), shown(web).contains("精彩活动"));
		assertEquals("http://m.sample.example/activity/618.html", started.getStringExtra("URL"));
	}

	@Test
	public void anOpenedSystemNotificationNeedsALoginForInvestments() throws Exception {
		// 资金变动（ftype 1）：未登录时不打开任何界面
		jpush(opened("{\"type\":\"0\",\"ftype\":\"1\"}"));
		// With no user logged in, nothing is started, so the queue of started activities is empty.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// 投资到期（ftype 3）：先登录，登录后去“我的投资”
		jpush(opened("{\"type\":\"0\",\"ftype\":\"3\"}"));
		// Here the started intent is LoginActivity, carrying the investment screen's class in
		// forwardActivity.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(MyAccountInvestmentManagerActivity.class, started.getSerializableExtra("forwardActivity"));
	}

	/** 专题推送（ztype 8）打开私募列表：阳光私募一页，点一行看详情；在“产业并购”页预约一只，它出现在我的预约 */
	@Test
	public void aTopicPushOpensThePrivatePlacementsWhereOneIsReserved() throws Exception {
		logIn();
		// Logged in first; type 5 with ztype 8 starts the private placement list, which is then
		// built from that intent.
		jpush(opened("{\"type\":\"5\",\"ztype\":\"8\"}"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(PlacementListActivity.class, started).setup().get();
		settle();
		assertTrue(shown(list), shown(list).contains("阳光私募") && shown(list).contains("淡水泉成长一期"));
		tapRow(list, "淡水泉成长一期");
		Activity sun = next(list);
		assertEquals(SunPrivatePlacementDetailActivity.class, sun.getClass());
		assertTrue(shown(sun), shown(sun).contains("北京淡水泉投资管理有限公司"));

		((ViewPager) list.findViewById(R.id.viewpager_desc_info)).setCurrentItem(1);
		// The second page of the view pager shows the merger placements, and tapping one opens the
		// other-placement detail screen.
		settle();
		tapRow(list, "中信并购二期");
		Activity desc = next(list);
		assertEquals(OtherPrivatePlacementDetailActivity.class, desc.getClass());
		// Reserving goes from detail to form to a following screen. The form is filled with name,
		// phone and amount, and submitting must start a next activity.
		click(desc, R.id.btn_sub_now);
		Activity form = next(desc);
		type(form, R.id.nameEditText, "张伟");
		type(form, R.id.contactEditText, "13812345678");
		type(form, R.id.moneyEditText, "300");
		click(form, R.id.subscribeButton);
		assertNotNull(next(form));

		// A fresh orders screen is filtered to the merger type through its popup. The new
		// reservation must appear and the insurance order must not.
		Activity orders = Robolectric.buildActivity(NewMyOrderActivity.class).setup().get();
		settle();
		click(orders, R.id.tv_right);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_merger_type).performClick();
		settle();
		assertTrue(shown(orders), shown(orders).contains("中信产业并购基金二期") && !shown(orders).contains("国寿鑫享年金保险"));
	}
}
