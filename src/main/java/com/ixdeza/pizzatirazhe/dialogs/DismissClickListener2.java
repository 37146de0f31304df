package com.ixdeza.pizzatirazhe.dialogs;

import android.view.View;

import org.json.JSONObject;

class DismissClickListener2 implements View.OnClickListener {
    final WheelDialog dialog;
    DismissClickListener2(WheelDialog dialog) {
    this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onResult((JSONObject) null);
        }
    }
}
