/*
 * Runs the app the way a launcher would. It resolves the launch intent from the manifest, builds
 * that activity, advances the main looper past the splash delay and checks the topic list that
 * opens. AddViewInterface.global is reset so the list opens on the basic tab, and a local vendor
 * server runs for the length of each test.
 */
package in.ralsarel.sqlreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher as the manifest declares it, with the vendor's stand-in
 * server behind the proxy settings, and follows it to the topic list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

	private HttpServer vendor;

	@Before
	public void setUp() throws Exception {
		AddViewInterface.global = "basic";
		// Shared with MoreAppsActivityTest. It also points the JVM's HTTP proxy properties at the
		// server.
		vendor = MoreAppsActivityTest.startVendorServer();
	}

	@After
	public void tearDown() {
		vendor.stop(0);
	}

	@Test
	public void launcherOpensTopicListFromBundledDatabase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Resolving the class from the intent checks the manifest's launcher entry instead of
		// naming SplashscreenActivity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(SplashscreenActivity.class, splash.getClass());

		// Two seconds matches SPLASH_TIME of 2000 ms, so the delayed start has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ContentsSqlActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity contents = Robolectric.buildActivity(ContentsSqlActivity.class, next).setup().get();
		assertEquals("SQL TOPICS", ((TextView) contents.findViewById(R.id.header_text)).getText().toString());
		assertTrue(contents.findViewById(R.id.btn_contents_basic).isSelected());
		ListView list = contents.findViewById(R.id.list_contents);
		// One row comes before the three basic topics, so the first topic is at position 1.
		assertEquals(1 + 3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("SQL Introduction", ((TextView) row.findViewById(R.id.text_sql)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.topic_id)).getText().toString());
		// When online, the ads container holds an AdView as its first child.
		assertTrue(((LinearLayout) contents.findViewById(R.id.adsDisplay)).getChildAt(0) instanceof AdView);
	}
}
