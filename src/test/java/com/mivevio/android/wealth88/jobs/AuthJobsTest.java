/*
 * Drives the account screens end to end against the stub backend: login, registration, password
 * reset and change, gesture setup, change and unlock, rename, risk test and logout. It also covers
 * the form checks and server refusals of each. Tests type into fields and click views, then follow
 * each started activity with next and read toasts, dialogs and visible text. draw feeds touch
 * events to the lock-pattern view. The gestureType extra seen on started screens is 5 after a
 * first login, 2 for a change, 6 for unlock and 7 on the login after a lockout.
 */
package com.mivevio.android.wealth88.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivevio.android.wealth88.AppTestBase;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.MyApplication;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.GesturesPwdActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.member.AccountInfoActivity;
import com.mivevio.android.wealth88.ui.member.ChangeLoginPasswordActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.member.ModifyUserNameActivity;
import com.mivevio.android.wealth88.ui.member.RegisterActivityThree;
import com.mivevio.android.wealth88.ui.member.RegisterActivityTwo;
import com.mivevio.android.wealth88.ui.member.RiskTestActivity;
import com.mivevio.android.wealth88.ui.member.SecuritySettingsActivity;
import com.mivevio.android.wealth88.ui.member.ValidateCodeInfoActivity;
import com.mivevio.android.wealth88.ui.product.SettingActivity;
import com.mivevio.android.wealth88.ui.widget.LockPatternView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 账户：登录、注册、找回登录密码、手势密码、账户信息、风险测评、设置与退出。 */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest extends AppTestBase {

	/**
	 * All visible text of the screen as one string, used both as an assertion message and for
	 * contains checks.
	 */
	private static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView()).toString();
	}

	/** 在手势界面上依次划过九宫格的点（0..8，行*3+列），然后抬手 */
	private static void draw(Activity gesture, int... cells) throws InterruptedException {
		LockPatternView view = (LockPatternView) gesture.findViewById(R.id.lockpatternView);
		// Splits the area inside the padding into a 3 by 3 grid and touches the centre of each
		// cell. A 300 by 300 px view with no padding gives 100 px cells, so cell 5 (row 1, column
		// 2) is touched at (250, 150).
		float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
		float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
		long t = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < cells.length; i++) {
			x = view.getPaddingLeft() + (cells[i] % 3 + 0.5f) * w;
			y = view.getPaddingTop() + (cells[i] / 3 + 0.5f) * h;
			// The first point starts the gesture and the rest move through. The events share one
			// down time and are 50 ms apart, so they form one stroke.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
		}
		// The finger lifts on the last point, then settle lets the screen check the pattern and
		// run any request.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length * 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/**
	 * Returns whatever the login screen starts next; for a user without a gesture, that is the
	 * gesture setup screen.
	 */
	private static Activity logInOnScreen(Activity login, String name, String password) throws Exception {
		type(login, R.id.et_user_name, name);
		type(login, R.id.et_pwd, password);
		click(login, R.id.loginButton);
		return next(login);
	}

	/** 首页的登录图标 → 登录 → 首次登录的用户被引导去设置手势密码 */
	@Test
	public void logInFromTheHomeLoginIcon() throws Exception {
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		click(main, R.id.loginTextView);
		Activity login = next(main);
		assertEquals(LoginActivity.class, login.getClass());

		// The same seed credentials as AppTestBase.logIn, entered through the form instead.
		Activity gesture = logInOnScreen(login, "zhangwei88", "zw123456");
		assertTrue(login.isFinishing());
		assertTrue(UserManage.isLogin());
		assertEquals(GesturesPwdActivity.class, gesture.getClass());
		assertEquals(5, gesture.getIntent().getIntExtra("gestureType", 0));
		assertTrue(screen(gesture), screen(gesture).contains("欢迎您，zhangwei88"));
	}

	/** 登录后设置手势（画两遍）；安全设置里验证登录密码后修改手势；在后台超过 10 分钟回来，须用新手势解锁 */
	@Test
	public void gestureSetAfterLoginChangedThenUnlocksTheAppAfterTenMinutesAway() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity setup = logInOnScreen(login, "zhangwei88", "zw123456");
		TextView tip = (TextView) setup.findViewById(R.id.tipTextView);
		draw(setup, 0, 1, 2, 5, 8);
		assertEquals("请再次绘制手势密码", tip.getText().toString());
		draw(setup, 0, 1, 2, 5, 8);
		assertEquals("手势密码设置成功", tip.getText().toString());
		// The screen finishes itself after a delay; advancing one second lets that happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(setup.isFinishing());

		Activity security = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
		settle();
		click(security, R.id.modifyGestureLayout);
		// Changing the gesture first asks for the login password in a dialog.
		Dialog password = ShadowDialog.getLatestDialog();
		((TextView) password.findViewById(R.id.passwordEditText)).setText("zw123456");
		password.findViewById(R.id.okButton).performClick();
		settle();
		Activity change = next(security);
		assertEquals(2, change.getIntent().getIntExtra("gestureType", 0));
		draw(change, 6, 7, 8, 5);
		draw(change, 6, 7, 8, 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(change.isFinishing());

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		// userLeaving, pause and stop put the app in the background, so it has a background start
		// time to read.
		controller.userLeaving().pause().stop();
		MyApplication app = (MyApplication) controller.get().getApplication();
		// Moves that start time 11 minutes into the past, just past the 10-minute limit, instead
		// of waiting.
		app.setBackgroundStartTime(app.getBackgroundStartTime() - 11 * 60 * 1000L);
		controller.restart().resume();
		Activity unlock = next(controller.get());
		assertEquals(6, unlock.getIntent().getIntExtra("gestureType", 0));

		// The replaced gesture is now wrong and leaves 4 tries; the changed one unlocks the app.
		draw(unlock, 0, 1, 2, 5, 8);
		assertEquals("密码错误，还可以再输入4次", ((TextView) unlock.findViewById(R.id.tipTextView)).getText().toString());
		assertFalse(unlock.isFinishing());
		draw(unlock, 6, 7, 8, 5);
		assertTrue(unlock.isFinishing());
	}

	/** 登录页“注册”→ 填手机号、取短信验证码、设密码、同意协议 → 注册并自动登录，看到新手礼包 */
	@Test
	public void registerFromTheLoginScreen() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_right);
		Activity register = next(login);
		assertEquals(RegisterActivityTwo.class, register.getClass());

		type(register, R.id.et_phones, "13700001111");
		click(register, R.id.sendSmsButton);
		assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		// Types back the code the stub issued for this phone.
		type(register, R.id.codeEditText, server.lastSmsCode());
		type(register, R.id.passwordEditText, "abc12345");
		click(register, R.id.submitButton);

		Activity done = next(register);
		assertEquals(RegisterActivityThree.class, done.getClass());
		String shown = screen(done);
		// Texts of the new-user gift screen, each checked as part of the visible text.
		assertTrue(shown, shown.contains("88元") && shown.contains("5888元") && shown.contains("12.00%")
				&& shown.contains("30天"));
		assertTrue(UserManage.isLogin());
		// Registration leaves the user logged in, so the account call returns the new user.
		User me = (User) new AccountManage(done).getUserInfo(null).getData();
		assertEquals("13700001111", me.getUsername());
	}

	/** 登录页“忘记密码”→ 短信验证码 + 新密码 → 回到登录页，用新密码登录 */
	@Test
	public void resetTheLoginPasswordThenLogInWithTheNewOne() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_forget_password);
		Activity reset = next(login);
		assertEquals(ValidateCodeInfoActivity.class, reset.getClass());

		type(reset, R.id.et_phone, "13812345678");
		click(reset, R.id.sendSmsButton);
		type(reset, R.id.et_vetificate_code, server.lastSmsCode());
		type(reset, R.id.passwordEditText, "newpass66");
		type(reset, R.id.et_login_password_confirm, "newpass66");
		click(reset, R.id.nextButton);
		assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());

		// After a reset the app returns to a login screen, where the new password must work.
		Activity again = next(reset);
		assertEquals(LoginActivity.class, again.getClass());
		logInOnScreen(again, "13812345678", "newpass66");
		assertTrue(UserManage.isLogin());
	}

	/** 我的 → 账户信息 → 修改用户名；回到账户信息显示新用户名，之后可用新用户名登录 */
	@Test
	public void renameTheAccountFromAccountInfo() throws Exception {
		logIn();
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tv_tab_more);
		click(main, R.id.rl_account_info);
		Activity info = next(main);
		assertEquals(AccountInfoActivity.class, info.getClass());

		click(info, R.id.userNameLayout);
		Activity rename = next(info);
		type(rename, R.id.userNameEditText, "zhangwei_sh");
		click(rename, R.id.submitButton);
		assertEquals("用户名修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rename.isFinishing());

		// Hands the rename screen's result code to the account screen as though it had returned;
		// the next assertion shows it then displays the new name.
		shadowOf(info).receiveResult(rename.getIntent(), shadowOf(rename).getResultCode(), null);
		settle();
		assertEquals("zhangwei_sh", ((TextView) info.findViewById(R.id.userNameTextView)).getText().toString());
		// Drops the session so the next login is a fresh one under the new name.
		UserManage.PHPSessionId = null;
		logIn("zhangwei_sh", "zw123456");
		assertTrue(UserManage.isLogin());
	}

	/** 账户信息 → 风险测评：答完 12 题提交，弹出测评结果，账户信息上显示类型 */
	@Test
	public void takeTheRiskTest() throws Exception {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class);
		// The account screen is opened with the user record it expects as an extra, fetched from
		// the stub first.
		intent.putExtra("user", (User) new AccountManage(RuntimeEnvironment.getApplication()).getUserInfo(null).getData());
		ActivityController<AccountInfoActivity> info = Robolectric.buildActivity(AccountInfoActivity.class, intent).setup();
		settle();
		assertEquals("未测评", ((TextView) info.get().findViewById(R.id.rikeTestTextView)).getText().toString());
		click(info.get(), R.id.rikeTestLayout);
		Activity test = next(info.get());

		for (int i = 0; i < 12; i++) {
			// Option 1 on all 12 questions; these answers lead to the 稳健型 result checked below.
			answer(test, i, 1);
		}
		submitRiskTest(test);
		Dialog result = ShadowDialog.getLatestDialog();
		String shown = texts(result.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("稳健型"));
		result.findViewById(R.id.okButton).performClick();
		assertTrue(test.isFinishing());

		// Pausing and resuming makes the account screen refresh, and the new type appears.
		info.pause().resume();
		assertEquals("稳健型", ((TextView) info.get().findViewById(R.id.rikeTestTextView)).getText().toString());
	}

	/** 风险测评第 index 题所在的页面 */
	private static View page(Activity test, int index) throws InterruptedException {
		ViewPager pager = (ViewPager) test.findViewById(R.id.viewpager);
		// The pager keeps only pages near the current one as children, so it jumps to the question
		// without animation and then finds the page by its title.
		pager.setCurrentItem(index, false);
		shadowOf(Looper.getMainLooper()).idle();
		String title = test.getResources().getStringArray(R.array.risk_test_title_array)[index];
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (title.equals(((TextView) child.findViewById(R.id.titleTextView)).getText().toString())) {
				return child;
			}
		}
		// No child carried the title, so the page was not built.
		throw new AssertionError("no page " + index);
	}

	/** 在第 index 题选第 option 个选项（从 0 起） */
	private static void answer(Activity test, int index, int option) throws InterruptedException {
		RadioGroup group = (RadioGroup) page(test, index).findViewById(R.id.radiogroup);
		// The group's children are the options in order, starting at index 0.
		group.getChildAt(option).performClick();
	}

	/** 最后一题下面的“提交” */
	private static void submitRiskTest(Activity test) throws InterruptedException {
		RadioGroup last = (RadioGroup) page(test, 11).findViewById(R.id.radiogroup);
		// The submit control is the last child of the last question's group, below its options.
		last.getChildAt(last.getChildCount() - 1).performClick();
		settle();
	}

	/** 我的 → 设置 → 安全设置 → 修改登录密码；再在设置里安全退出：资产页不再是登录状态，新密码可以登录 */
	@Test
	public void changeTheLoginPasswordThenLogOutInSettings() throws Exception {
		// Logs in through the form; the gesture setup screen it starts is left alone.
		logInOnScreen(Robolectric.buildActivity(LoginActivity.class).setup().get(), "zhangwei88", "zw123456");
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tv_tab_more);
		click(main, R.id.rl_setting);
		Activity settings = next(main);
		assertEquals(SettingActivity.class, settings.getClass());

		click(settings, R.id.rl_safe_setting);
		Activity security = next(settings);
		click(security, R.id.rl_change_login_password);
		Activity change = next(security);
		type(change, R.id.et_login_password_old, "zw123456");
		type(change, R.id.et_login_password_new, "zw654321");
		type(change, R.id.et_login_password_confirm, "zw654321");
		click(change, R.id.okButton);
		assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());

		click(settings, R.id.logoutButton);
		// Confirms the logout dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		settle();
		assertTrue(settings.isFinishing());
		assertFalse(UserManage.isLogin());
		click(main, R.id.tv_tab_assets);
		assertFalse(UserManage.isLogin());
		// A logged-out assets page shows 0.00 as its total.
		assertEquals("0.00", ((TextView) main.findViewById(R.id.assetsTotalTextView)).getText().toString());

		// The changed password works for a new login.
		logIn("zhangwei88", "zw654321");
		assertTrue(UserManage.isLogin());
	}

	/** 登录：空用户名、空密码不发请求；密码错误提示并清空密码框，仍未登录 */
	@Test
	public void loginChecksTheFormAndShowsAWrongPassword() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty form: validation stops before any request, and the toast asks for a user name.
		click(login, R.id.loginButton);
		assertEquals("请输入用户名或手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_user_name, "zhangwei88");
		click(login, R.id.loginButton);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_pwd, "zw000000");
		click(login, R.id.loginButton);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password clears the password field and keeps the screen open.
		assertEquals("", ((TextView) login.findViewById(R.id.et_pwd)).getText().toString());
		assertFalse(login.isFinishing());
		assertFalse(UserManage.isLogin());
	}

	/** 注册：验证码须 4 位、须同意协议；已注册的手机号被服务器拒绝 */
	@Test
	public void registerChecksTheFormAndRefusesARegisteredPhone() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivityTwo.class).setup().get();
		type(register, R.id.et_phones, "13812345678");
		click(register, R.id.sendSmsButton);
		type(register, R.id.passwordEditText, "abc12345");
		// Three digits fail the length check before the agreement box matters.
		type(register, R.id.codeEditText, "123");
		click(register, R.id.submitButton);
		assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());

		type(register, R.id.codeEditText, server.lastSmsCode());
		// The box starts checked: this click unchecks it, and the click below checks it again.
		click(register, R.id.agreeCheckBox);
		click(register, R.id.submitButton);
		assertEquals("请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());

		click(register, R.id.agreeCheckBox);
		click(register, R.id.submitButton);
		assertEquals(register.getString(R.string.error_reg_smae_phone), ShadowToast.getTextOfLatestToast());
		// The server refused, so no next screen was started.
		assertNull(next(register));
		assertFalse(UserManage.isLogin());
	}

	/** 找回登录密码：未注册的手机号收不到验证码；验证码错误、新密码与交易密码相同都被拒绝，原密码仍有效 */
	@Test
	public void resetRefusesAnUnknownPhoneAWrongCodeAndThePayPassword() throws Exception {
		Activity reset = Robolectric.buildActivity(ValidateCodeInfoActivity.class).setup().get();
		type(reset, R.id.et_phone, "13900009999");
		click(reset, R.id.sendSmsButton);
		assertEquals("获取验证码失败，请确认手机号码是否正确", ShadowToast.getTextOfLatestToast());
		// An unknown phone gets no code from the stub at all.
		assertNull(server.lastSmsCode());

		type(reset, R.id.et_phone, "13812345678");
		click(reset, R.id.sendSmsButton);
		String code = server.lastSmsCode();
		// Picks a code that is sure to differ from the issued one.
		type(reset, R.id.et_vetificate_code, code.equals("1111") ? "2222" : "1111");
		type(reset, R.id.passwordEditText, "newpass66");
		type(reset, R.id.et_login_password_confirm, "newpass66");
		click(reset, R.id.nextButton);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(reset, R.id.et_vetificate_code, code);
		// 123456 equals the seed user's pay password, which the app refuses as a new login
		// password.
		type(reset, R.id.passwordEditText, "123456");
		type(reset, R.id.et_login_password_confirm, "123456");
		click(reset, R.id.nextButton);
		assertEquals("登录密码不能与交易密码相同", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
		// The original password still works, so none of the refused attempts changed it.
		logIn("zhangwei88", "zw123456");
		assertTrue(UserManage.isLogin());
	}

	/** 设置手势：少于 4 个点、第二遍与第一遍不同都不保存 */
	@Test
	public void gestureSetupRejectsShortAndMismatchedDrawings() throws Exception {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GesturesPwdActivity.class);
		intent.putExtra("gestureType", 5);
		Activity setup = Robolectric.buildActivity(GesturesPwdActivity.class, intent).setup().get();
		TextView tip = (TextView) setup.findViewById(R.id.tipTextView);
		// Three points fall below the four-point minimum.
		draw(setup, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", tip.getText().toString());
		draw(setup, 0, 1, 2, 5);
		// The second drawing differs in its last point, so the two do not match.
		draw(setup, 0, 1, 2, 4);
		assertEquals("与上一次绘制不一致，请重新绘制", tip.getText().toString());
		assertFalse(setup.isFinishing());
		// Nothing was stored, so the gesture table still reads "" for this user.
		assertEquals("", new DBUtils(setup).getGestureByUser("zhangwei88"));
	}

	/** 解锁：连续画错 5 次后锁住，要求重新登录，登录态被清除 */
	@Test
	public void fiveWrongUnlockDrawingsSendTheUserToLogIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity setup = logInOnScreen(login, "zhangwei88", "zw123456");
		// Sets the gesture 2, 4, 6, 7, 8 by drawing it twice.
		draw(setup, 2, 4, 6, 7, 8);
		draw(setup, 2, 4, 6, 7, 8);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GesturesPwdActivity.class);
		intent.putExtra("gestureType", 6);
		Activity unlock = Robolectric.buildActivity(GesturesPwdActivity.class, intent).setup().get();
		// Five wrong drawings use up every try.
		for (int i = 0; i < 5; i++) {
			draw(unlock, 0, 1, 2, 5);
		}
		assertEquals("手势密码错误次数过多，请重新登录",
				((TextView) unlock.findViewById(R.id.tipTextView)).getText().toString());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The lockout dialog's positive button leads to login.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity again = next(unlock);
		assertEquals(LoginActivity.class, again.getClass());
		assertEquals(7, again.getIntent().getIntExtra("gestureType", 0));
		// The session preference is removed on lockout.
		assertNull(AndroidUtils.getSharedPreferencesString(again, "session"));
	}

	/** 改用户名：太短的名字不发请求；别人已用的名字被服务器拒绝 */
	@Test
	public void renameRefusesAShortOrTakenName() throws Exception {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyUserNameActivity.class);
		intent.putExtra("userName", "zhangwei88");
		Activity rename = Robolectric.buildActivity(ModifyUserNameActivity.class, intent).setup().get();
		// Two characters fail the 4 to 30 length check before any request is sent.
		type(rename, R.id.userNameEditText, "zw");
		click(rename, R.id.submitButton);
		assertEquals("用户名长度须为4-30个字符", ShadowToast.getTextOfLatestToast());

		// A name another seed account holds is refused by the server.
		type(rename, R.id.userNameEditText, "lina_1990");
		click(rename, R.id.submitButton);
		assertEquals("该用户名已被使用", ShadowToast.getTextOfLatestToast());
		assertFalse(rename.isFinishing());
	}

	/** 风险测评：有题未答时不提交 */
	@Test
	public void riskTestNeedsEveryQuestionAnswered() throws Exception {
		logIn();
		Activity test = Robolectric.buildActivity(RiskTestActivity.class).setup().get();
		// Questions 0 to 10 are answered and the last is left blank.
		for (int i = 0; i < 11; i++) {
			answer(test, i, 0);
		}
		submitRiskTest(test);
		assertEquals("请完成所有题目后再提交", ShadowToast.getTextOfLatestToast());
		// No result dialog appeared.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(test.isFinishing());
	}

	/** 修改登录密码：原密码错误、新密码与交易密码相同都被拒绝 */
	@Test
	public void changeLoginPasswordRefusesAWrongOldPasswordAndThePayPassword() throws Exception {
		logIn();
		Activity change = Robolectric.buildActivity(ChangeLoginPasswordActivity.class).setup().get();
		type(change, R.id.et_login_password_old, "zw000000");
		type(change, R.id.et_login_password_new, "zw654321");
		type(change, R.id.et_login_password_confirm, "zw654321");
		click(change, R.id.okButton);
		assertEquals("原登录密码错误", ShadowToast.getTextOfLatestToast());

		type(change, R.id.et_login_password_old, "zw123456");
		type(change, R.id.et_login_password_new, "123456");
		type(change, R.id.et_login_password_confirm, "123456");
		click(change, R.id.okButton);
		assertEquals("登录密码不能与交易密码相同", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
	}

	/**
	 * Network login only, without the userName preference that AppTestBase.logIn also writes; used
	 * to check that a password or name still works.
	 */
	private static void logIn(String name, String password) {
		User user = new User();
		user.setUsername(name);
		user.setPassword(password);
		new UserManage(RuntimeEnvironment.getApplication()).login(user);
	}
}
