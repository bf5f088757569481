package app.messages;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base activity with shared helper functions
 */
public class MessageActivity extends AppCompatActivity {
    public ProgressDialog progressDialog; //shared loading progress dialog
    public void showMessage(String message) {

        // Without a content view the message falls back to a Toast below.
        View v = findViewById(android.R.id.content); //get content view

        if (v != null) {
            // Walk up the ancestors until we find a suitable view
            ViewGroup tempParent = null;
            View temp = v;
            // A CoordinatorLayout ends the walk at once; the last FrameLayout seen is kept as
            // fallback.
            do {
                if (temp instanceof CoordinatorLayout) {
                    // We've found a CoordinatorLayout, use it
                    tempParent = (ViewGroup) temp;
                    break;
                } else if (temp instanceof FrameLayout) {
                    // Because v was found by this id, a FrameLayout content view ends the walk on
                    // the first pass.
                    if (temp.getId() == android.R.id.content) {
                        // If we've hit the decor content view, then we didn't find a CoL in the
                        // hierarchy, so use it.
                        tempParent = (ViewGroup) temp;
                        break;
                    }

                    // It's not the content view but we'll use it as our fallback
                    tempParent = (ViewGroup) temp;
                }

                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = temp.getParent();
                temp = parent instanceof View ? (View) parent : null;
            } while (temp != null);

            // Reached only when no CoordinatorLayout or FrameLayout exists among v and its
            // ancestors.
            if (tempParent == null) {
                throw new IllegalArgumentException(
                        "No suitable parent found from the given view. "
                                + "Please provide a valid view.");
            }

            Snackbar.make(tempParent, message, Snackbar.LENGTH_SHORT).show();

        }
        else {
            Toast.makeText(MessageActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void dismissProgress() {
        // Safe to call before any dialog was created; the field is left set after dismissing.
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //make sure we check for permissions
        if(requestCode == 52 && grantResults.length > 0 && permissions.length > 0) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // Only the first permission and its result are forwarded, even if more were requested.
            onPermissionGranted(granted ,permissions[0]);
        }
    }

    //override this to implement permission requirements
    public void onPermissionGranted(boolean granted, String permission) {
    }
}
