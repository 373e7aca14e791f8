/*
 * Ad listener that keeps a context but acts on no ad event. Every callback returns without doing
 * anything, including load failures of any error code.
 */
package in.ralsarel.sqlreference;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {

    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {
       //nothing
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode) {
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {
        
      
    }

    
    @Override
    public void onAdLeftApplication() {
    	
        
    }

    @Override
    public void onAdClosed() {
        
    }
}
