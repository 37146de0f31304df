/*
 * Dialog builder for the delivery-time picker whose positive action writes the chosen time back
 * into the submit activity.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.rey.material.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

class TimePickerCallback extends com.rey.material.app.TimePickerDialog.Builder {
    final TimePickClickListener owner;

    TimePickerCallback(TimePickClickListener owner, int theme, int hour, int minute) {
        super(theme, hour, minute);
        this.owner = owner;
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialogFragment) {

        super.onNegativeActionClicked(dialogFragment);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        com.rey.material.app.TimePickerDialog timePicker = (com.rey.material.app.TimePickerDialog) dialogFragment.getDialog();
        // Saves the chosen hour and minute as a Span, so the next picker opens at them.
        owner.activity.selectedTime = owner.activity.new Span(timePicker.getHour(), timePicker.getMinute());
        // The label shows the chosen time as HH:mm in the default locale.
        owner.activity.deliveryTimeView.setText(timePicker.getFormattedTime(new SimpleDateFormat("HH:mm", Locale.getDefault())));
        // The superclass handling runs only after the values have been read from the dialog.
        super.onPositiveActionClicked(dialogFragment);
    }
}
