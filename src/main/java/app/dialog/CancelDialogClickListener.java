/*
 * Cancels the dialog whose button was pressed. The activity argument is not kept.
 */
package app.dialog;

import android.content.DialogInterface;

import com.syrovo.vidplayer.activities.ImageSlidePagerActivity;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public CancelDialogClickListener(ImageSlidePagerActivity imageSlidePagerActivity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike dismiss, cancel also runs the dialog's cancel listener, if one is set.
        dialog.cancel();
    }
}
