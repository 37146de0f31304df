/*
 * Click handler for the slider's close label; it dismisses the image slider dialog it was built
 * with.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ImageSliderDialog dialog;

    DismissClickListener(ImageSliderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
