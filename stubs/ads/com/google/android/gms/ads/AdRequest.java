/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves.
 * A request carries nothing: the stand-in AdView serves no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/** Error code handed to onAdFailedToLoad when no ad is available. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
