/*
 * Launches the package installer again for the downloaded file when the install button, shown only
 * after the download, is tapped.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.view.View;

class InstallClickListener implements View.OnClickListener {
    final DownloadProgressDialog dialog;

    InstallClickListener(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.install();
    }
}
