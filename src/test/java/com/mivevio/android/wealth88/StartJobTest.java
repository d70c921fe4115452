/*
 * Checks the launch path: splash, then the welcome screen on a first run and the main screen after
 * it, with a recommended product shown on home. It also checks that each bottom tab shows its own
 * fragment. Both tests build activities directly and follow what the app starts through
 * AppTestBase's settle and next.
 */
package com.mivevio.android.wealth88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.MoreFragment;
import com.mivevio.android.wealth88.ui.MyAssetsFragment;
import com.mivevio.android.wealth88.ui.NewHomeFragment;
import com.mivevio.android.wealth88.ui.NewInvestmentFragment;
import com.mivevio.android.wealth88.ui.SplashActivity;
import com.mivevio.android.wealth88.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 启动：闪屏 → 首次运行的欢迎页 → 主界面；再次运行直接到主界面，首页显示推荐产品，四个标签都能打开。 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends AppTestBase {

	/**
	 * Advances the clock two seconds so the splash's timed hand-off fires, then returns whatever
	 * it started.
	 */
	private static Activity splashThenNext() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(splash);
	}

	@Test
	public void firstRunShowsWelcomeThenMainAndLaterRunsGoStraightToMain() throws Exception {
		Activity welcome = splashThenNext();
		assertEquals(WelcomeActivity.class, welcome.getClass());
		welcome.findViewById(R.id.btn_start).performClick();
		assertEquals(MainActivity.class, next(welcome).getClass());

		// A second launch inside the same test, so whatever the first pass recorded through the
		// welcome button is still present; Robolectric resets app state between tests.
		Activity main = splashThenNext();
		assertEquals(MainActivity.class, main.getClass());
		// On failure, the message lists every visible text.
		assertTrue(texts(main.getWindow().getDecorView()).toString(),
				texts(main.getWindow().getDecorView()).contains("福利宝1301期"));
	}

	@Test
	public void eachOfTheFourTabsOpens() throws Exception {
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		int[] tabs = { R.id.tv_tab_home, R.id.tv_tab_invest, R.id.tv_tab_assets, R.id.tv_tab_more };
		Class<?>[] fragments = { NewHomeFragment.class, NewInvestmentFragment.class, MyAssetsFragment.class,
				MoreFragment.class };
		// Walks from the last tab back to home. Home is the default screen, so clicking it last
		// shows the click switched away from another tab rather than leaving the first screen as
		// it was.
		for (int i = 3; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			settle();
			Fragment shown = null;
			// Keeps the last visible fragment in the manager's list; null entries are skipped.
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f != null && f.isVisible()) {
					shown = f;
				}
			}
			// A NullPointerException here means no fragment was visible after the click.
			assertEquals(fragments[i], shown.getClass());
		}
	}
}
