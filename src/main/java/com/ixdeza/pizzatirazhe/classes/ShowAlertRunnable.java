/*
 * Captures an alert's text, icon, buttons and listeners at construction, and builds and shows the
 * AlertDialog only when run() executes. When negative text is given, the negative button goes
 * through AlertCancelClickListener to the same cancel listener used when the dialog is cancelled,
 * so both paths share one handler.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.util.Linkify;
import android.widget.TextView;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

final class ShowAlertRunnable implements Runnable {
    final Context context;
    final String title, message, positiveText, negativeText;
    final Drawable icon;
    final DialogInterface.OnClickListener positiveListener;

    final DialogInterface.OnCancelListener cancelListener;
    final boolean cancelable;

    ShowAlertRunnable(Context context, String title, Drawable icon, String message, boolean cancelable, String positiveText, DialogInterface.OnClickListener positiveClickListener, String negativeText, DialogInterface.OnCancelListener cancelListener) {
        this.context = context;
        this.title = title;
        this.icon = icon;
        this.message = message;
        this.cancelable = cancelable;
        this.positiveText = positiveText;
        this.positiveListener = positiveClickListener;
        this.negativeText = negativeText;
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {
        int themeId = R.style.Base_Theme_AppCompat_Light_Dialog_Alert;
        try {
            // any theme other than 0 uses the dark alert style
            if (com.rey.material.app.ThemeManager.getInstance().getCurrentTheme() != 0)
                themeId = R.style.Base_Theme_AppCompat_Dialog_Alert;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, themeId);
            if (title != null)
                builder.setTitle(title);
            if (icon != null)
                builder.setIcon(icon);
            builder.setMessage(message);
            builder.setCancelable(cancelable);
            // Without custom text the positive button gets a fixed default label, and a null
            // listener leaves the button to simply close the dialog.
            builder.setPositiveButton(positiveText != null ? positiveText : "بسیار خوب", positiveListener);
            if (negativeText != null)
                builder.setNegativeButton(negativeText, new AlertCancelClickListener(this));
            builder.setOnCancelListener(this.cancelListener);
            AppLogger.debug("alert", "Showing alert dialog: " + message);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Links are added after show() because the message view is only reachable once the
            // dialog's content exists; web, email, phone and map patterns become clickable.
            Linkify.addLinks((TextView) dialog.findViewById(android.R.id.message), Linkify.ALL);
        } catch (Exception ex) {
            // Any failure in the theme lookup, building or showing ends the run quietly, so no
            // dialog appears and nothing is logged after the earlier debug line.
            return;
        }
    }


}
