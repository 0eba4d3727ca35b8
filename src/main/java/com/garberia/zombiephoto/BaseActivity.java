/*
 * Asks for one runtime permission per call: either straight away, or after a dialog whose OK
 * button makes the request. Cancel closes the dialog without asking, so no result arrives in that
 * case.
 */
package com.garberia.zombiephoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * Base of the app's screens; asks for runtime permissions, showing the rationale first when
 * Android says one is due. The answer reaches onRequestPermissionsResult.
 */
public class BaseActivity extends Activity {

    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // Android returns false here on the first request, so the system prompt shows directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // BaseActivity.this is needed because plain this inside the listener
                            // is the listener itself.
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }
}
