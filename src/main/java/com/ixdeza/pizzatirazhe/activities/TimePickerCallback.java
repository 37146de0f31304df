package com.ixdeza.pizzatirazhe.activities;

import com.rey.material.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

class TimePickerCallback extends com.rey.material.app.l.a_2 {
    final TimePickClickListener owner;

    TimePickerCallback(TimePickClickListener owner, int theme, int hour, int minute) {
        super(theme, hour, minute);
        this.owner = owner;
    }

    @Override
    public void a(DialogFragment dialogFragment) {

        super.a(dialogFragment);
    }

    @Override
    public void c(DialogFragment dialogFragment) {
        com.rey.material.app.l p = (com.rey.material.app.l) dialogFragment.ea();
        owner.activity.selectedTime = owner.activity.new Span(p.d(), p.e());
        owner.activity.deliveryTimeView.setText(p.a(new SimpleDateFormat("HH:mm", Locale.getDefault())));
        super.c(dialogFragment);
    }
}
