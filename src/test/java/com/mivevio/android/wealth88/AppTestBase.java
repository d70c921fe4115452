/*
 * Shared scaffolding for Robolectric tests that run the real app against a local stub backend.
 * Before each test it starts the stub on the port taken from the app's server_url resource and
 * clears the static session id, so no login carries over. Helpers drive screens by clicking views,
 * wait for background requests with settle, follow started activities with next, and read visible
 * text with texts. logIn also writes the userName preference that DBUtils reads as the current
 * user.
 */
package com.mivevio.android.wealth88;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.util.AndroidUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/** 以 Robolectric 为宿主运行 app，对着本机的后台替身。 */
public abstract class AppTestBase {
	protected StubServer server;

	/** 后台替身开在 app 的服务器地址设置所指的端口上 */
	@Before
	public void startServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Only the port is taken from the URL; the stub is listening before any screen sends a
		// request.
		server = StubServer.start(Uri.parse(context.getString(R.string.server_url)).getPort());
		// The session id is static, so without this reset a test would start logged in after an
		// earlier test logged in.
		Base.PHPSessionId = null;
	}

	/** 用 app 自己的 UserManage 以种子用户张伟登录，并像 LoginActivity 那样记下用户名 */
	protected static void logIn() {
		Context context = RuntimeEnvironment.getApplication();
		User user = new User();
		user.setUsername("zhangwei88");
		user.setPassword("zw123456");
		// The network login runs on the test thread and its Result is ignored.
		new UserManage(context).login(user);
		// Without this preference, the message inbox would be kept under the user id or the empty
		// name.
		AndroidUtils.writeSharedPreferencesString(context, "userName", "zhangwei88");
	}

	@After
	public void stopServer() {
		// Null when a test stopped the stub itself and cleared the field.
		if (server != null) {
			server.stop();
		}
	}

	/** 让主线程处理完消息，并等后台请求（AsyncTask）回来：连续几轮都空闲为止，最多 10 秒 */
	protected static void settle() throws InterruptedException {
		// AsyncTask's shared pool; its active count and queue show whether a request is still in
		// flight.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		// Needs ten quiet rounds in a row, at least 200 ms, because a finished request can post to
		// the main thread and start another; any busy round resets the count to 0. After 10 s it
		// stops without failing, and the caller's assertions decide.
		for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
		}
		// One last drain for anything posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点一下界面上的控件，等它的请求回来 */
	protected static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		settle();
	}

	/** 在输入框里填字 */
	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** 界面上的全部文字 */
	protected static String shown(Activity a) {
		return texts(a.getWindow().getDecorView()).toString();
	}

	/** 点含 text 的列表行：行自己有点击监听就点行，否则走列表的 item 点击 */
	protected static void tapRow(Activity a, String text) throws InterruptedException {
		// The search starts at the decor view, so rows in any list on screen count, and the first
		// depth-first match wins.
		View row = findRow(a.getWindow().getDecorView(), text);
		assertNotNull(text + " in " + shown(a), row);
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			// findRow returns only views whose parent is a ListView, so this cast holds.
			ListView list = (ListView) row.getParent();
			int position = list.getPositionForView(row);
			// Goes through the list's item-click listener, as a tap on a row without its own
			// listener would.
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
		settle();
	}

	/** 列表里含 text 的那一行，没有则为 null */
	protected static View findRow(View view, String text) {
		// A row matches when any visible text inside it contains the text. The check runs before
		// descending, so the row is returned, not the TextView inside it.
		if (view.getParent() instanceof ListView && texts(view).toString().contains(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findRow(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 像手机那样打开 from 刚启动的界面 */
	@SuppressWarnings("unchecked")
	protected static Activity next(Activity from) throws Exception {
		// Consumes the recorded intent, so a second call returns the next started activity, or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume with the started intent, so extras such as
		// gestureType reach the new screen.
		Activity activity = Robolectric.buildActivity(c, intent).setup().get();
		settle();
		return activity;
	}

	/** 界面上看得见的文字 */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Stops at the first view that is invisible or gone, which skips its whole subtree too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews, blank input fields included, add nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
