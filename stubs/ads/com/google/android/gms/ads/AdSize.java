/*
 * Stand-in for the Google Mobile Ads SDK's AdSize, which no registry here serves.
 * SMART_BANNER: full width, height chosen by the screen.
 */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
