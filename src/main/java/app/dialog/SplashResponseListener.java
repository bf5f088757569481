package app.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.syrovo.vidplayer.activities.SplashScreenActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.DatabaseHelper;

public class SplashResponseListener implements Response.Listener<String> {
    /**
     * Keeps the activity, whose database takes the answer and whose loadAdConfig reads it back.
     */
    public final SplashScreenActivity activity;

    public SplashResponseListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * The answer is the ad settings as a JSON object keyed by the adview columns. It replaces the
     * stored row; an answer that is not such an object changes nothing.
     */
    @Override
    public void onResponse(String response) {
        ContentValues values = new ContentValues();
        try {
            JSONObject settings = new JSONObject(response);
            for (String column : DatabaseHelper.ADVIEW_COLUMNS) {
                values.put(column, settings.getString(column));
            }
        } catch (JSONException e) {
            return;
        }
        SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("adview", null, null);
            db.insert("adview", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        activity.loadAdConfig();
    }
}
