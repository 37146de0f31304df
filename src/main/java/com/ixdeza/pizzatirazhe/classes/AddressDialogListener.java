/*
 * Builds the address-entry dialog and passes its text to a callback when the positive action is
 * clicked. onBuildDone runs first: it fixes the dialog's size and direction and caches the address
 * field that onPositiveActionClicked later reads. The dialog then dismisses itself.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.os.Build;
import android.view.View;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.widget.EditText;
import com.rey.material.app.DialogFragment;

final class AddressDialogListener extends com.rey.material.app.SimpleDialog.Builder {

    final AppHelper.OnValueSelectedListener submitCallback;
    /**
     * Set only in onBuildDone, so the positive action depends on the build having finished.
     */
    EditText addressEditText;

    AddressDialogListener(int styleId, AppHelper.OnValueSelectedListener submitCallback) {
        super(styleId);
        this.submitCallback = submitCallback;
    }

    @Override
    protected void onBuildDone(com.rey.material.app.Dialog dialog) {
        // Not cancelable, so a back press does not close it and the user has to leave through the
        // dialog's actions.
        dialog.setCancelable(false);
        dialog.layoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        // Setting the layout direction needs API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.layoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        addressEditText=((EditText) dialog.findViewById(R.id.dialog_edit_address_et_address));
        addressEditText.setLimits(5, 5, 512);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialog) {
        if (this.submitCallback != null) {
            // With no callback the typed text is dropped, but the dialog still closes below.
            this.submitCallback.onValueSelected(addressEditText.getText().toString());
        }

        dialog.dismiss();
    }
}
