/*
 * Cancel listener for the download progress dialog that does no work on cancel; unbinding the
 * download service is done by CancelDownloadClickListener.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final DownloadProgressDialog dialog;

    CancelListener(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // do nothing on cancel
    }

}
