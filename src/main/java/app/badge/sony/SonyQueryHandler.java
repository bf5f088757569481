/*
 * An AsyncQueryHandler over the given ContentResolver for asynchronous provider calls; it
 * overrides no callbacks and keeps no other state.
 */
package app.badge.sony;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

import com.onesignal.shortcutbadger.impl.SonyHomeBadger;

public class SonyQueryHandler extends AsyncQueryHandler {
    public SonyQueryHandler(SonyHomeBadger sonyHomeBadger, ContentResolver contentResolver) {
        super(contentResolver);
    }
}
