package com.ixdeza.pizzatirazhe.adapter;

import android.view.View;

import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Message;

/**
 * On tap, shows the message title and body in a custom dialog with the other options left null. It
 * attaches a dismiss listener that drops the message from the list, then sends the seen request
 * right away.
 */
class MessageClickListener implements View.OnClickListener {

    final MessageAdapter adapter;
    final Message message;

    MessageClickListener(MessageAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        AppHelper.showCustomDialog(adapter.activity, message.getTitle(),
                message.getMessage(), null, null, null, null, new MessageDismissListener(this));
        adapter.markAsSeen(message);
    }
}
