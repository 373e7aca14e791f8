/*
 * Tests the topic page for a topic id and header passed as extras, using the database bundled with
 * the app. The tests check which sections show, how syntax and example rows are built, where back
 * leads, and the offline dialog. They also run the menu checks shared from
 * ContentsSqlActivityTest. setUp resets AddViewInterface's static tab and market, so each test
 * starts on basic with the google market.
 */
package in.ralsarel.sqlreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SqlDescriptionActivityTest {

	@Before
	public void setUp() {
		AddViewInterface.global = "basic";
		AddViewInterface.deploymarket = "google";
	}

	/**
	 * Both extras are strings, as ContentsSqlActivity sends them. setup takes the activity through
	 * create, start and resume.
	 */
	private static ActivityController<SqlDescriptionActivity> page(String topicId, String header) {
		Intent intent = new Intent().putExtra("topicId", topicId).putExtra("topicheader", header);
		return Robolectric.buildActivity(SqlDescriptionActivity.class, intent).setup();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * getCreatedFromResId tells which drawable resource the image was loaded from.
	 */
	private static void assertShowsDrawable(View image, int drawable) {
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(drawable, shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void topicWithSyntaxAndExampleImages() {
		SqlDescriptionActivity activity = page("2", "SELECT").get();
		assertEquals("SELECT", text(activity.findViewById(R.id.header_text)));
		assertTrue(text(activity.findViewById(R.id.text_def)).startsWith("The SELECT statement"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.syntax_header).getVisibility());

		ViewGroup syntax = activity.findViewById(R.id.layout_syntaxdetails);
		// Each syntax entry is its own group. The first has a description and a statement, the
		// second only the statement. So a missing description drops its view rather than hiding
		// it.
		assertEquals(2, syntax.getChildCount());
		ViewGroup described = (ViewGroup) syntax.getChildAt(0);
		assertEquals("Read some columns", text(described.getChildAt(0)));
		assertEquals("SELECT column1, column2 FROM table_name;", text(described.getChildAt(1)));
		ViewGroup plain = (ViewGroup) syntax.getChildAt(1);
		assertEquals(1, plain.getChildCount());
		assertEquals("SELECT * FROM table_name;", text(plain.getChildAt(0)));

		ViewGroup examples = activity.findViewById(R.id.layout_example);
		assertEquals(2, examples.getChildCount());
		// The example's children come in this order: title, table image, description, query,
		// result image.
		ViewGroup withImages = (ViewGroup) examples.getChildAt(0);
		assertEquals("Customers table", text(withImages.getChildAt(0)));
		assertShowsDrawable(withImages.getChildAt(1), R.drawable.tbl_customers);
		assertEquals("Read the name and city of every customer.", text(withImages.getChildAt(2)));
		assertEquals("SELECT CustomerName, City FROM Customers;", text(withImages.getChildAt(3)));
		assertShowsDrawable(withImages.getChildAt(4), R.drawable.res_select);
		ViewGroup withoutImages = (ViewGroup) examples.getChildAt(1);
		// With no images, the table title and both images are GONE, and the query is still filled
		// in.
		assertEquals(View.GONE, withoutImages.getChildAt(0).getVisibility());
		assertEquals(View.GONE, withoutImages.getChildAt(1).getVisibility());
		assertEquals("SELECT * FROM Customers;", text(withoutImages.getChildAt(3)));
		assertEquals(View.GONE, withoutImages.getChildAt(4).getVisibility());

		assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_layout).getVisibility());
		assertEquals("Use * to read every column, or name the columns to read only those.",
				text(activity.findViewById(R.id.text_moredatails)));
	}

	@Test
	public void topicWithoutSyntaxExamplesOrMoreDetailsHidesThoseSections() {
		// Topic 1 has neither syntax nor examples, yet it still shows its more-details section.
		SqlDescriptionActivity intro = page("1", "SQL Introduction").get();
		assertEquals(View.GONE, intro.findViewById(R.id.syntax_header).getVisibility());
		assertEquals(View.GONE, intro.findViewById(R.id.example_desc_header).getVisibility());
		assertEquals(0, ((ViewGroup) intro.findViewById(R.id.layout_example)).getChildCount());
		assertEquals(View.VISIBLE, intro.findViewById(R.id.detail_layout).getVisibility());

		SqlDescriptionActivity groupBy = page("5", "GROUP BY").get();
		// Topic 5 has no more-details text, so that layout is hidden.
		assertEquals(View.GONE, groupBy.findViewById(R.id.detail_layout).getVisibility());
	}

	@Test
	public void backOpensTopicListOnLastTabAndOfflineShowsDialog() {
		// Back opens the list on the tab last stored in global, here advance. Replaying the back
		// intent into a new list screen proves this.
		AddViewInterface.global = "advance";
		SqlDescriptionActivity activity = page("4", "JOIN").get();
		activity.findViewById(R.id.header_back).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentsSqlActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		ContentsSqlActivity contents = Robolectric.buildActivity(ContentsSqlActivity.class, list).setup().get();
		assertTrue(contents.findViewById(R.id.btn_contents_advance).isSelected());

		ContentsSqlActivityTest.goOffline();
		// When offline, back shows the dialog instead and starts nothing.
		activity = page("4", "JOIN").get();
		activity.onBackPressed();
		ContentsSqlActivityTest.assertOfflineDialogClosesScreen(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void menuSharesRatesAndOpensMoreApps() {
		// The controller is passed in so the menu check can pause and resume the page.
		ContentsSqlActivityTest.assertMenuWorks(page("2", "SELECT"));
	}
}
