/*
 * Shows a themed time picker for the delivery time, opened at the earlier choice if there is one,
 * and leaves the result to TimePickerCallback.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

import com.ixdeza.pizzatirazhe.R;
import com.rey.material.app.DialogFragment;

class TimePickClickListener implements View.OnClickListener {

    final SubmitOrderActivity activity;

    TimePickClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Theme 0 gets the light picker style; any other theme gets the default picker style.
        int themeId = com.rey.material.app.ThemeManager.getInstance().getCurrentTheme() == 0
                ? R.style.Material_App_Dialog_TimePicker_Light
                : R.style.Material_App_Dialog_TimePicker;
        // With no earlier choice the picker starts at hour 24 and minute 0; otherwise it reopens
        // at the saved hour and minute.
        com.rey.material.app.Dialog.Builder builder = new TimePickerCallback(this, themeId,
                activity.selectedTime == null ? 24 : activity.selectedTime.hour,
                activity.selectedTime == null ? 0 : activity.selectedTime.minute);
        builder.positiveAction("تایید");
        builder.negativeAction("لغو");

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(activity.getSupportFragmentManager(), null);
    }
}
