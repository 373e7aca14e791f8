/*
 * Tests the More Apps screen against a local HTTP server. The server serves the app list and icons
 * from the folder named by the vendor.root system property. Loading happens on background threads,
 * so idleUntil polls and drains the main looper until the adapter or the icon has arrived.
 */
package in.ralsarel.sqlreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vendor.AppsVendorServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

	private HttpServer vendor;

	/** Starts the vendor's stand-in on a free port and points the JVM's HTTP proxy at it. */
	static HttpServer startVendorServer() throws Exception {
		// vendor.root must be set for the test JVM; if it is missing, new File(null) throws
		// NullPointerException. Port 0 takes a free port.
		HttpServer server = AppsVendorServer.start(new File(System.getProperty("vendor.root")), 0);
		// The proxy properties are JVM-wide, so any plain http URL the app opens reaches this
		// server, whatever its host. https requests ignore these properties.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	@Before
	public void setUp() throws Exception {
		AddViewInterface.deploymarket = "google";
		vendor = startVendorServer();
	}

	@After
	public void tearDown() {
		vendor.stop(0);
	}

	/** Lets background work finish and its results reach the main looper, for up to 5 s. */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The loop runs at most 200 rounds of 25 ms, about 5 s. On timeout it returns quietly, and
		// the caller's assertion reports the failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static ListView loadedList(MoreAppsActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.list_of_app);
		// The adapter is set only once the list download has finished.
		idleUntil(() -> list.getAdapter() != null);
		assertNotNull(list.getAdapter());
		return list;
	}

	@Test
	public void listsServedAppsWithMarketLinkAndOpensTappedOne() throws Exception {
		MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
		ListView list = loadedList(activity);

		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Java Reference", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
		assertEquals("Java keywords and classes with examples.",
				((TextView) row.findViewById(R.id.app_descrp)).getText().toString());
		ImageView icon = row.findViewById(R.id.app_img);
		// The row first shows a BitmapDrawable with a null bitmap. The icon task then replaces it
		// with the 48-pixel-wide icon from the server.
		idleUntil(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap() != null);
		assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("CSS Reference", ((TextView) second.findViewById(R.id.app_name)).getText().toString());

		// This taps position 1 with id 1. While deploymarket is google, the tapped app opens its
		// Google Play link with a view intent.
		list.performItemClick(second, 1, 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=example.cssreference",
				view.getData().toString());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverNotRunningLeavesListEmpty() throws Exception {
		// With nothing listening, the download fails. The screen still sets an adapter, just an
		// empty one, so loadedList returns.
		vendor.stop(0);
		MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
		assertEquals(0, loadedList(activity).getAdapter().getCount());
	}
}
