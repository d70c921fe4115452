/*
 * Walks through the app's security flows under Robolectric: real-name verification, setting,
 * recovering and changing the trade password, and binding a new phone. Accounts are logged in or
 * registered through the app's own UserManage, and SMS codes are taken from the base class's
 * server field. The screens are driven with the base class's type, click and next. Outcomes are
 * checked on screen (toasts, dialogs, the next activity) and, where state must change, by asking
 * the app's API directly, as payPasswordIs does for the trade password.
 */
package com.mivevio.android.wealth88.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mivevio.android.wealth88.AppTestBase;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.PasswordManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.account.AccountTakeCashSuccActivity;
import com.mivevio.android.wealth88.ui.account.NewAccountTakeCashActivity;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.BindPhoneNumber2Activity;
import com.mivevio.android.wealth88.ui.member.ChangeTradePasswordActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword3Activity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthSuccessActivity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.ui.member.SecuritySettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 安全：实名认证，交易密码的设置、找回、修改，换绑手机。 */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest extends AppTestBase {

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** 用 app 的 UserManage 登录 */
	private static void logIn(String name, String password) {
		User user = new User();
		user.setUsername(name);
		user.setPassword(password);
		// Unlike the product tests' login, this one asserts success, so a wrong password stops the
		// test at this line.
		assertTrue(new UserManage(context()).login(user).isSucc());
	}

	/** 用 app 的 UserManage 注册一个新手机号并登录（未实名、无交易密码） */
	private void registerAndLogIn(String mobile) {
		User user = new User();
		user.setPhone(mobile);
		// The code has to be requested first, because register carries the code the server sent to
		// this number, read back through lastSmsCode.
		new UserManage(context()).sendCode(user);
		user.setPassword("abc12345");
		user.setCode(server.lastSmsCode());
		assertTrue(new UserManage(context()).register(user).isSucc());
		// The fresh account has neither a real name nor a trade password, which the real-name
		// tests rely on.
		logIn(mobile, "abc12345");
	}

	/** 交易密码是否为 pw：以同一密码“修改”，服务器答 -5（与原密码相同）即是，不改变状态 */
	private static boolean payPasswordIs(String pw) {
		// Only result code -5 counts as a match; any other answer, including a failed request,
		// reads as false.
		return new PasswordManage(context()).modifyPayPassword(pw, pw).getResultCode() == -5;
	}

	/** 收到的短信验证码（后台忙时请求回来得慢，多等一会） */
	private String smsCode() throws InterruptedException {
		// Calls settle up to 10 times while no code has arrived; after that it returns whatever
		// lastSmsCode holds, which may still be null.
		for (int i = 0; i < 10 && server.lastSmsCode() == null; i++) {
			settle();
		}
		return server.lastSmsCode();
	}

	private static Activity securitySettings() throws InterruptedException {
		// Built with no extras, and settle is called before the caller checks which rows are
		// visible.
		Activity security = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
		settle();
		return security;
	}

	@Test
	public void realNameThenGoesOnToSetTheTradePassword() throws Exception {
		registerAndLogIn("13700001111");
		// 如 WebActivity 的 gotoAuth：不带附加参数
		Activity auth = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
		type(auth, R.id.userNameEditText, "王芳");
		type(auth, R.id.idcardEditText, "320106199208150622");
		// nextButton submits the name and ID number together.
		click(auth, R.id.nextButton);

		Activity success = next(auth);
		assertEquals(RealNameAuthSuccessActivity.class, success.getClass());
		String shown = texts(success.getWindow().getDecorView()).toString();
		// The success page masks the 18-digit ID number, keeping the first 4 and last 4 digits
		// with 10 asterisks between them.
		assertTrue(shown, shown.contains("真实姓名：王芳") && shown.contains("身份证号：3201**********0622"));
		// Verification is confirmed through SafetyManage as well, not only on screen.
		assertTrue(new SafetyManage(context()).getAuthentication(null).isSucc());

		// From the success page, OK leads straight on to setting the trade password.
		click(success, R.id.okButton);
		assertEquals(AuthenticationConfirmTradePwdActivity.class, next(success).getClass());
	}

	@Test
	public void realNameRefusesABadNumberAndAnIdCardAlreadyUsed() throws Exception {
		registerAndLogIn("13700002222");
		Activity auth = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
		type(auth, R.id.userNameEditText, "王芳");
		// This number differs from the accepted one only in its last digit and is refused with a
		// format toast.
		type(auth, R.id.idcardEditText, "320106199208150623");
		click(auth, R.id.nextButton);
		assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());

		// 陈静的身份证号
		type(auth, R.id.idcardEditText, "330102199507041529");
		click(auth, R.id.nextButton);
		// An ID number already used by another account is answered with a dialog rather than a
		// toast, and no next screen opens.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(next(auth));
		// The account stays unverified after the refusal.
		assertFalse(new SafetyManage(context()).getAuthentication(null).isSucc());
	}

	@Test
	public void setTradePasswordFromSecuritySettings() throws Exception {
		logIn("lina_1990", "ln654321");
		Activity security = securitySettings();
		// With no trade password the change row is hidden, so the add row is the way in.
		assertEquals(View.GONE, security.findViewById(R.id.rl_change_trade_password).getVisibility());
		click(security, R.id.rl_add_trade_password);

		Activity setPwd = next(security);
		type(setPwd, R.id.et_trade_password_new, "258369");
		// The second entry differs (258369 vs 258396), so the mismatch toast appears and nothing
		// is saved.
		type(setPwd, R.id.et_trade_password_new2, "258396");
		click(setPwd, R.id.okButton);
		assertEquals("交易密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(setPwd, R.id.et_trade_password_new2, "258369");
		click(setPwd, R.id.okButton);

		// Saving returns to a SecuritySettingsActivity that shows a success alert and now shows
		// the change row.
		Activity back = next(setPwd);
		assertEquals(SecuritySettingsActivity.class, back.getClass());
		assertEquals("交易密码设置成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, back.findViewById(R.id.rl_change_trade_password).getVisibility());
		assertTrue(payPasswordIs("258369"));
	}

	/** 提现的关口：李娜还没有交易密码，先去设置，设好后到提现页 */
	@Test
	public void withdrawWithoutATradePasswordSetsItFirstThenWithdraws() throws Exception {
		logIn("lina_1990", "ln654321");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		// With no trade password set, the assets tab's withdraw button opens the set-password
		// screen instead of the withdraw page.
		click(main, R.id.tv_tab_assets);
		click(main, R.id.withdrawButton);
		Activity setPwd = next(main);
		assertEquals(AuthenticationConfirmTradePwdActivity.class, setPwd.getClass());
		type(setPwd, R.id.et_trade_password_new, "258369");
		type(setPwd, R.id.et_trade_password_new2, "258369");
		click(setPwd, R.id.okButton);
		// Saving the password continues straight to the withdraw page.
		Activity withdraw = next(setPwd);
		assertEquals(NewAccountTakeCashActivity.class, withdraw.getClass());
		type(withdraw, R.id.et_account_now_take_cash, "100");
		type(withdraw, R.id.et_take_cash_pwd, "258369");
		// Withdrawing 100 with the password just set reaches the success page.
		click(withdraw, R.id.btn_confirm_take_cash);
		assertEquals(AccountTakeCashSuccActivity.class, next(withdraw).getClass());
	}

	@Test
	public void recoverTradePasswordWithSmsCodeAndIdCard() throws Exception {
		logIn("chenjing_sz", "cj246810");
		Activity security = securitySettings();
		click(security, R.id.rl_find_trade_password);

		Activity find2 = next(security);
		type(find2, R.id.et_find_trade_password_phone, "13760001234");
		// btn_send asks for a code, and smsCode waits for it before it is typed.
		click(find2, R.id.btn_send);
		type(find2, R.id.et_code, smsCode());
		type(find2, R.id.et_id, "330102199507041529");
		// The phone number, the code and the matching ID number together move the user to the step
		// where the new password is entered.
		click(find2, R.id.nextButton);

		Activity find3 = next(find2);
		assertEquals(FindTradePassword3Activity.class, find3.getClass());
		type(find3, R.id.et_trade_password_new, "147258");
		type(find3, R.id.et_trade_password_confirm, "147258");
		click(find3, R.id.okButton);
		assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(SecuritySettingsActivity.class, next(find3).getClass());
		// The recovered password is now the account's trade password.
		assertTrue(payPasswordIs("147258"));
	}

	@Test
	public void recoverRefusesAWrongIdCardAndAWrongCode() throws Exception {
		logIn("chenjing_sz", "cj246810");
		Activity find2 = Robolectric.buildActivity(FindTradePassword2Activity.class).setup().get();
		type(find2, R.id.et_find_trade_password_phone, "13760001234");
		click(find2, R.id.btn_send);
		String code = smsCode();
		type(find2, R.id.et_code, code);
		type(find2, R.id.et_id, "320106199208150622");
		click(find2, R.id.nextButton);
		assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());

		// Pick a code that surely differs from the one sent: 0000, or 1111 when 0000 was the real
		// code.
		type(find2, R.id.et_code, code.equals("0000") ? "1111" : "0000");
		type(find2, R.id.et_id, "330102199507041529");
		click(find2, R.id.nextButton);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(next(find2));
		// Neither refusal changed anything; the account still has its existing password 135790.
		assertTrue(payPasswordIs("135790"));
	}

	@Test
	public void changeTradePasswordFromSecuritySettings() throws Exception {
		// Uses the base account, whose current trade password is 123456, as the second attempt
		// shows.
		logIn();
		Activity security = securitySettings();
		click(security, R.id.rl_change_trade_password);

		Activity change = next(security);
		assertEquals(ChangeTradePasswordActivity.class, change.getClass());
		type(change, R.id.et_trade_password_old, "111111");
		type(change, R.id.et_trade_password_new, "654321");
		type(change, R.id.et_trade_password_confirm, "654321");
		click(change, R.id.okButton);
		// A wrong old password is refused with a toast, and the screen stays open for another try.
		assertEquals("原交易密码错误", ShadowToast.getTextOfLatestToast());

		type(change, R.id.et_trade_password_old, "123456");
		click(change, R.id.okButton);
		assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
		// On success the screen finishes itself.
		assertTrue(change.isFinishing());
		assertTrue(payPasswordIs("654321"));
	}

	@Test
	public void bindANewPhoneWithSmsCodeAndTradePassword() throws Exception {
		logIn();
		// 如账户信息的“绑定手机”：不带附加参数
		Activity bind = Robolectric.buildActivity(BindPhoneNumber2Activity.class).setup().get();
		type(bind, R.id.et_phone, "13957321468");
		// Lets 600 ms of main-looper time pass between typing the number and pressing send; both
		// binding tests wait the same way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		click(bind, R.id.btn_send);
		type(bind, R.id.et_code, smsCode());
		type(bind, R.id.et_pay_password, "123456");
		click(bind, R.id.submitButton);
		assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bind.isFinishing());
		// Logging in with the new number and the account's password, which logIn asserts, proves
		// the binding took effect.
		logIn("13957321468", "zw123456");
	}

	@Test
	public void bindingAPhoneNeedsATradePassword() throws Exception {
		logIn("lina_1990", "ln654321");
		Activity bind = Robolectric.buildActivity(BindPhoneNumber2Activity.class).setup().get();
		type(bind, R.id.et_phone, "13957321468");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		click(bind, R.id.btn_send);
		// Without a trade password the send is refused at once and no SMS code is issued at all.
		assertEquals("请先设置交易密码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.smsCodes().size());
	}
}
