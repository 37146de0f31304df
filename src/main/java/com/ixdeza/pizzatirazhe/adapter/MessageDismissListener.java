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
        // Removal is by object and its position is looked up now, so both still find the message
        // if the list has shifted since binding.
        int position = click.adapter.messages.indexOf(click.message);
        click.adapter.messages.remove(click.message);
        click.adapter.notifyItemRemoved(position);
    }
}
