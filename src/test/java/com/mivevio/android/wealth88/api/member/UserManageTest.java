/*
 * Calls UserManage and AccountManage directly against the stub backend, without screens. It covers
 * registering with a code the stub issued and then logging in, and refusals for an unissued code
 * and a taken phone. It also covers a wrong password, a stale session after logout and a stopped
 * server. Each case checks the Result code and the message the app builds.
 */
package com.mivevio.android.wealth88.api.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mivevio.android.wealth88.AppTestBase;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Present;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 注册、登录、个人中心、退出：经由 UserManage 与 AccountManage，对着后台替身。 */
@RunWith(RobolectricTestRunner.class)
public class UserManageTest extends AppTestBase {
	/**
	 * JUnit creates a new instance for each test, so each test gets its own UserManage on the
	 * shared application.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final UserManage userManage = new UserManage(context);

	private static User user(String name, String password) {
		User user = new User();
		user.setUsername(name);
		user.setPassword(password);
		return user;
	}

	@Test
	public void registerThenLoginShowsTheUserInUcenter() {
		User user = new User();
		// Only the encrypted phone is set before sendCode; the plain phone, password and code are
		// added afterwards for register.
		user.setEncryptPhone("opaque-cipher-text");
		assertTrue(userManage.sendCode(user).isSucc());
		user.setPhone("13700001111");
		user.setPassword("secret77");
		// The stub records the code it issued, so the test can hand it back.
		user.setCode(server.lastSmsCode());
		Result registered = userManage.register(user);
		assertTrue(registered.getMsg(), registered.isSucc());
		// The register data carries a gift whose coin value the stub returns as 88.
		assertEquals("88", ((Present) registered.getData()).getCoinVal());

		assertTrue(userManage.login(user("13700001111", "secret77")).isSucc());
		assertTrue(UserManage.isLogin());
		Result info = new AccountManage(context).getUserInfo(null);
		assertTrue(info.isSucc());
		assertEquals("13700001111", ((User) info.getData()).getUsername());
	}

	@Test
	public void registerRefusesAnUnissuedCodeAndATakenPhone() {
		User user = new User();
		user.setPhone("13700002222");
		user.setPassword("secret77");
		// A code the stub never issued: register returns -2 with the server's message.
		user.setCode("000000");
		Result result = userManage.register(user);
		assertEquals(-2, result.getResultCode());
		assertEquals("短信验证码错误或已使用", result.getMsg());

		// A phone already held by a seed account: -5, with the app's own string resource as the
		// message.
		user.setPhone("13812345678");
		result = userManage.register(user);
		assertEquals(-5, result.getResultCode());
		assertEquals(context.getString(R.string.error_reg_smae_phone), result.getMsg());
	}

	@Test
	public void wrongPasswordGivesMinusOneWithTheAppsMessage() {
		Result result = userManage.login(user("13812345678", "not-the-password"));
		assertEquals(-1, result.getResultCode());
		assertFalse(result.isSucc());
		assertEquals(context.getString(R.string.um_password_error), result.getMsg());
		assertFalse(UserManage.isLogin());
	}

	@Test
	public void afterLogoutUcenterSaysNotLoggedIn() {
		assertTrue(userManage.login(user("zhangwei88", "zw123456")).isSucc());
		String session = UserManage.PHPSessionId;
		userManage.logout();
		assertFalse(UserManage.isLogin());

		// Puts the logged-out session id back so the next request is sent with it; the server then
		// answers code 0 and isSucc is false.
		UserManage.PHPSessionId = session;
		Result info = new AccountManage(context).getUserInfo(null);
		assertEquals(0, info.getResultCode());
		assertFalse(info.isSucc());
	}

	@Test
	public void serverDownGivesAResultOfMinus101OrBelow() {
		// Stopping the stub and nulling the field makes AppTestBase.stopServer skip it. login then
		// cannot connect, and the app reports a code of -101 or lower with its network error
		// string.
		server.stop();
		server = null;
		Result result = userManage.login(user("zhangwei88", "zw123456"));
		assertTrue(result.getResultCode() <= -101);
		assertFalse(result.isSucc());
		assertEquals(context.getString(R.string.base_net_error), result.getMsg());
	}
}
