package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. Its table adview holds the ad settings row, columns in the order the splash
 * reads them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "vidplayer.db";
    public static final String[] ADVIEW_COLUMNS = {"adId", "adName", "adType", "facebookBannerId", "facebookInterstitialId",
            "admobAppId", "admobInterstitialId", "admobBannerId", "adSlot", "adSlotBackup"};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table adview (" + String.join(" text, ", ADVIEW_COLUMNS) + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
