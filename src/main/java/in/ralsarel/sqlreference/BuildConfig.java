package in.ralsarel.sqlreference;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
