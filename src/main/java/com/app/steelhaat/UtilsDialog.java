package com.app.steelhaat;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The message box the screens show for network and server errors.
 */
public class UtilsDialog {

    public void dialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
