/*
 * Lists message titles as themed cards. Tapping one opens its full text in a dialog and reports it
 * as seen to the server at once. Closing that dialog removes the message from this adapter's list
 * through MessageDismissListener, which reads the package-private messages field. The seen
 * request's error listener only logs, so a failed report is not retried.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Message;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.ixdeza.pizzatirazhe.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    BaseActivity activity;
    List<Message> messages;

    public MessageAdapter(BaseActivity activity) {
        this.activity = activity;
        this.messages = new ArrayList<>();
    }

    public void setMessages(List<Message> messages) {
        // Only swaps the list reference; this method sends no change notification.
        this.messages = messages;
    }

    /**
     * Posts the message id under "messageId". It is called straight after the dialog is shown,
     * whether or not the dialog is later dismissed.
     */
    void markAsSeen(Message message) {

        JSONObject postData = new JSONObject();
        try {
            postData.put("messageId", message.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.info("params", "" + postData);

        String url = AppHelper.buildServerUrl(R.string.server_SetMessageAsSeen);
        JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.POST, url, postData, new MessageSeenResponseListener(this), new MessageSeenErrorListener(this));

        MyApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_messages_list_row, parent, false);

        return new MessageViewHolder(itemView,viewType);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The click listener keeps this message.
        Message message = messages.get(position);
        holder.text.setText(message.getTitle());

        // Only the content layout takes taps, not the whole card.
        holder.itemView.findViewById(R.id.content_layout).setOnClickListener(new MessageClickListener(this, message));

        // The row layout's root must be a CardView, or this cast throws; the theme is reapplied on
        // each bind.
        CardView parent = (CardView) holder.itemView;
        AppHelper.applyCardTheme(parent);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }



    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        public MessageViewHolder(View itemView,int ViewType) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.my_message_list_row_text);
        }

    }
}
