/*
 * A manual launcher rather than an assertion. It opens the splash screen against the stub backend
 * and advances the main looper's clock two seconds so the splash's delayed hand-off runs. It then
 * waits for requests and prints the class of the next started screen and each visible text, or a
 * placeholder line when there is none.
 */
package com.mivevio.android.wealth88;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mivevio.android.wealth88.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * 启动 app（README 的启动命令）：后台替身在本机启动，Robolectric 打开 SplashActivity，过 2 秒，
 * 打印落到的界面和它看得见的文字。不在 mvn test 之内：mvn test -Dtest=StartApp 运行它。
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// idleFor moves Robolectric's clock instead of sleeping, so delayed posts on the main
		// looper run at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
		Activity screen = next(splash);
		System.out.println("Screen: " + screen.getClass().getName());
		List<String> texts = texts(screen.getWindow().getDecorView());
		for (String text : texts) {
			System.out.println("  " + text);
		}
		if (texts.isEmpty()) {
			System.out.println("  (no visible text)");
		}
	}
}
