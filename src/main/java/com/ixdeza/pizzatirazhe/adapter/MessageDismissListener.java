package com.ixdeza.pizzatirazhe.adapter;

import android.content.DialogInterface;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

/**
 * Runs when the message dialog closes and drops that message from the list.
 */
class MessageDismissListener implements AppHelper.OnDismissCallback {

    final MessageClickListener click;

    MessageDismissListener(MessageClickListener click) {
        this.click = click;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removal is by object, so it still finds the message if the list has shifted since
        // binding.
        click.adapter.messages.remove(click.message);
        click.adapter.notifyItemRemoved(click.position);
    }
}
