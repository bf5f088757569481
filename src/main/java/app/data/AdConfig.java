package app.data;

/**
 * The ad settings, shared by every screen: the adview row the splash reads, the interval between
 * interstitials and the counts that lead up to it. Unit ids start empty, so nothing loads until
 * settings arrive.
 */
public class AdConfig {
    public static String adId = "";
    public static String adName = "";
    public static String adType = "";
    public static String facebookBannerId = "";
    public static String facebookInterstitialId = "";
    public static String admobAppId = "";
    public static String admobInterstitialId = "";
    public static String admobBannerId = "";
    public static String adSlot = "";
    public static String adSlotBackup = "";
    // Every adInterval-th action shows an interstitial; "0" shows none.
    public static String adInterval = "3";
    public static int clickCount = 0;
    public static int actionCount = 0;
}
