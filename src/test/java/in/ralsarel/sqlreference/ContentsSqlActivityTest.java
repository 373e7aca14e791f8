/*
 * Robolectric tests of the topic list screen. They cover switching tabs and keeping the choice,
 * opening a topic, the back button, the offline dialog, the overflow menu, and recovery from a
 * failed database copy. The static helpers goOffline, assertOfflineDialogClosesScreen, tapMenuItem
 * and assertMenuWorks are also called by SqlDescriptionActivityTest, so both screens must behave
 * the same there. AddViewInterface.global and deploymarket are static and outlive each activity,
 * so setUp resets them before every test.
 */
package in.ralsarel.sqlreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentsSqlActivityTest {

	@Before
	public void setUp() {
		AddViewInterface.global = "basic";
		AddViewInterface.deploymarket = "google";
	}

	/**
	 * The screen reads a null active network as offline. Robolectric builds a fresh application
	 * for each test, so this lasts only for the current test.
	 */
	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Asserts the shown dialog is the offline one, and that its Ok closes the screen. */
	static void assertOfflineDialogClosesScreen(Activity activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection !", shadowOf(dialog).getTitle().toString());
		// The screen stays open until Ok is tapped. The click only takes effect once the main
		// looper runs the work the dialog posts.
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/** Taps the menu item at pos of the popup that the title bar's more-apps button opens. */
	static void tapMenuItem(Activity activity, int pos) {
		activity.findViewById(R.id.more_apps_btn).performClick();
		// The popup is found through the application shadow, since QuickAction2 keeps its window
		// private.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		LinearLayout items = (LinearLayout) popup.getContentView();
		// The three items are Share, Rate and More Apps, in the order the screen adds them.
		assertEquals(3, items.getChildCount());
		items.getChildAt(pos).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Every item dismisses the popup after it runs, whatever the item did.
		assertFalse(popup.isShowing());
	}

	/** Share, Rate and More Apps of the menu at positions 0, 1 and 2, online and offline. */
	static void assertMenuWorks(ActivityController<? extends Activity> controller) {
		// The steps run in a fixed order. Market links come first with google, then with amazon,
		// then More Apps with its pause check. Offline comes last, because going offline is not
		// undone within the test. Each getNextStartedActivity takes the next started intent off
		// the queue, so a null means that tap started nothing.
		Activity activity = controller.get();
		tapMenuItem(activity, 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// Sharing wraps an ACTION_SEND intent, which carries the market link, inside a chooser
		// titled Share with.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=in.ralsarel.sqlreference",
				send.getStringExtra(Intent.EXTRA_TEXT));

		tapMenuItem(activity, 1);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=in.ralsarel.sqlreference", rate.getData().toString());

		// The market is changed after the screen is built, which shows that both links are chosen
		// at tap time.
		AddViewInterface.deploymarket = "amazon";
		tapMenuItem(activity, 0);
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=in.ralsarel.sqlreference",
				send.getStringExtra(Intent.EXTRA_TEXT));
		tapMenuItem(activity, 1);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=in.ralsarel.sqlreference",
				shadowOf(activity).getNextStartedActivity().getData().toString());

		tapMenuItem(activity, 2);
		// More Apps shows a progress dialog while it starts MoreAppsActivity.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Loading. Please wait...", shadowOf(loading).getMessage().toString());
		assertEquals(MoreAppsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Pausing the screen must close that dialog. Resume brings the screen back to the resumed
		// state for the offline taps.
		controller.pause();
		assertFalse(loading.isShowing());
		controller.resume();

		goOffline();
		for (int pos = 0; pos < 3; pos++) {
			// When offline, every item shows the retry message and starts nothing.
			tapMenuItem(activity, pos);
			assertEquals("Please check your internet Connection.Try Again!",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals(null, shadowOf(activity).getNextStartedActivity());
		}
	}

	/**
	 * A null convertView builds a fresh row each time, so no recycled row is involved.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void tabsSwitchListAndSelectionAndAreRestored() {
		ContentsSqlActivity activity = Robolectric.buildActivity(ContentsSqlActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list_contents);
		View basic = activity.findViewById(R.id.btn_contents_basic);
		View advance = activity.findViewById(R.id.btn_contents_advance);
		View function = activity.findViewById(R.id.btn_contents_function);

		advance.performClick();
		// On the advance tab, position 1 holds JOIN with topic id 4. The count is still the one
		// leading row plus three topics.
		assertEquals("JOIN", rowText(list, 1, R.id.text_sql));
		assertEquals("4", rowText(list, 1, R.id.topic_id));
		assertEquals(1 + 3, list.getAdapter().getCount());
		assertTrue(advance.isSelected());
		assertFalse(basic.isSelected() || function.isSelected());

		function.performClick();
		assertEquals("COUNT()", rowText(list, 1, R.id.text_sql));
		assertTrue(function.isSelected());
		assertFalse(basic.isSelected() || advance.isSelected());
		// The chosen tab is stored in the static AddViewInterface.global, which outlives the
		// activity.
		assertEquals("function", AddViewInterface.global);

		// A second start with no extras reads global and reopens on the function tab, where
		// position 2 is UPPER().
		ContentsSqlActivity reopened = Robolectric.buildActivity(ContentsSqlActivity.class).setup().get();
		assertTrue(reopened.findViewById(R.id.btn_contents_function).isSelected());
		assertEquals("UPPER()", rowText((ListView) reopened.findViewById(R.id.list_contents), 2, R.id.text_sql));

		reopened.findViewById(R.id.btn_contents_basic).performClick();
		assertEquals("SELECT", rowText((ListView) reopened.findViewById(R.id.list_contents), 2, R.id.text_sql));
		assertEquals("basic", AddViewInterface.global);
	}

	@Test
	public void rowOpensTopicPageAndBackOpensSplash() {
		ContentsSqlActivity activity = Robolectric.buildActivity(ContentsSqlActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list_contents);
		// Position 2 is SELECT, topic id 2. performItemClick needs a row view to hand to the
		// listener.
		list.performItemClick(row(list, 2), 2, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(SqlDescriptionActivity.class.getName(), page.getComponent().getClassName());
		// The id and header travel as string extras named topicId and topicheader.
		assertEquals("2", page.getStringExtra("topicId"));
		assertEquals("SELECT", page.getStringExtra("topicheader"));
		// The list finishes itself when it opens a topic.
		assertTrue(activity.isFinishing());

		ContentsSqlActivity other = Robolectric.buildActivity(ContentsSqlActivity.class).setup().get();
		// The header's back button leads to the splash screen instead of leaving the app.
		other.findViewById(R.id.header_back).performClick();
		assertEquals(SplashscreenActivity.class.getName(),
				shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertTrue(other.isFinishing());
	}

	@Test
	public void offlineTabRowAndBackShowDialogWhoseOkClosesScreen() {
		goOffline();
		ContentsSqlActivity activity = Robolectric.buildActivity(ContentsSqlActivity.class).setup().get();
		// When offline, no AdView is added to the ads container.
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adsDisplay)).getChildCount());
		activity.findViewById(R.id.btn_contents_advance).performClick();
		// The tab tap is refused offline, so the stored tab stays basic.
		assertEquals("basic", AddViewInterface.global);
		assertOfflineDialogClosesScreen(activity);

		activity = Robolectric.buildActivity(ContentsSqlActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list_contents);
		list.performItemClick(row(list, 1), 1, 0);
		assertOfflineDialogClosesScreen(activity);

		activity = Robolectric.buildActivity(ContentsSqlActivity.class).setup().get();
		// The system back key goes through the same offline check as the header button.
		activity.onBackPressed();
		assertOfflineDialogClosesScreen(activity);
		// Offline back starts nothing and leaves closing the screen to the dialog.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void menuSharesRatesAndOpensMoreApps() {
		assertMenuWorks(Robolectric.buildActivity(ContentsSqlActivity.class).setup());
	}

	@Test
	public void aFailedCopyOfTheDatabaseIsMadeAgainAtTheNextStart() {
		// Assets without the bundled file make the first copy fail.
		DataBaseHelper failing = new DataBaseHelper(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		});
		try {
			failing.openDataBase();
			fail("opened a database that was not copied");
		} catch (SQLException expected) {
		}
		// A normal start afterwards still lists topics, so the failed attempt left nothing that
		// passes for an installed copy.
		ContentsSqlActivity activity = Robolectric.buildActivity(ContentsSqlActivity.class).setup().get();
		assertEquals("SQL Introduction", rowText((ListView) activity.findViewById(R.id.list_contents), 1, R.id.text_sql));
	}
}
