/*
 * Click handler that asks the application singleton to unbind the download service. It does not
 * dismiss or otherwise change the progress dialog itself.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.view.View;

import com.ixdeza.pizzatirazhe.MyApplication;

class CancelDownloadClickListener implements View.OnClickListener {

    final DownloadProgressDialog dialog;

    CancelDownloadClickListener(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MyApplication.getInstance().unbindDownloadService();
    }

}
