package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the KProgressHUD library, which no registry here serves: a plain dialog with a
 * spinner and a label, with only the members this app calls.
 */
public class KProgressHUD {

    public enum Style {SPIN_INDETERMINATE}

    private final Dialog dialog;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setPadding(padding, 0, 0, 0);
        layout.addView(label);
        dialog.setContentView(layout);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Only the indeterminate spinner exists here.
     */
    public KProgressHUD setStyle(Style style) {
        // This stub ignores the style argument, while the library sets its indicator from it.
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    /**
     * The spinner is indeterminate, so there is no progress to bound.
     */
    public KProgressHUD setMaxProgress(int maxProgress) {
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
