/*
 * Mutable static settings shared across screens: whether banner ads load, which topic category is
 * selected, the target store, and the ad unit ids.
 */
package in.ralsarel.sqlreference;

public class AddViewInterface {

	public static String testingDeviceId = "0123456789ABCDEF";
    
	public static boolean addFlag = true;
    public static String global = "basic";
    public static String deploymarket = "google";
    public static String publisheridForBanner = "ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID";
    public static String publisheridForInter = "ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID";
    
}
