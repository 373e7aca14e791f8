/*
 * Shows the splash layout without a title bar, then after SPLASH_TIME milliseconds starts
 * ContentsSqlActivity and finishes itself.
 */
package in.ralsarel.sqlreference;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * Launcher screen: shows the splash for a moment, then opens the topic list and finishes.
 */
public class SplashscreenActivity extends Activity {

	private static final int SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which is called next; after content is set,
		// requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splashscreen);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashscreenActivity.this, ContentsSqlActivity.class));
				// Finishing removes the splash from the back stack, so back from the list does not
				// return here.
				finish();
			}
		}, SPLASH_TIME);
	}
}
