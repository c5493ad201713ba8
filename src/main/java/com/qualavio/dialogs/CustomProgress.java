package com.qualavio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One progress spinner shared by all screens. Showing it again replaces the one shown; hiding it
 * when nothing is shown does nothing.
 */
public class CustomProgress {
    private static CustomProgress instance;
    private Dialog dialog;

    public static synchronized CustomProgress getInstance() {
        if (instance == null) {
            instance = new CustomProgress();
        }
        return instance;
    }

    /**
     * Shows a spinner over the given activity that the user cannot cancel.
     */
    public void showProgress(Context context) {
        hideProgress();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideProgress() {
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            // the activity it was shown over is already gone
            e.printStackTrace();
        }
        dialog = null;
    }

    public void dismiss() {
        hideProgress();
    }
}
