/*
 * Lists the signed-in user's messages in a recycler view that has an empty-state text. When the
 * network is available, it posts the current user's mobile number to the messages endpoint. The
 * array reply and any error go to dedicated listeners that receive this activity. With no user, it
 * only shows the content. onResume shows a title and message passed in the intent once, and
 * onThemeChanged refreshes the rows.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.MessageAdapter;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.classes.SpacingItemDecoration;
import com.ixdeza.pizzatirazhe.network.JsonArrayRequest;
import com.ixdeza.pizzatirazhe.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity {
    private RecyclerView messageList;
    MessageAdapter adapter;

    @Override
    protected void onThemeChanged(int pre) {
        // Requires adapter to exist; onCreate calls this only after creating it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNetworkAvailable() {
        JSONObject params = new JSONObject();

        // Without a signed-in user there is no mobile number to query, so no request is sent and
        // the list stays empty.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            showContent();
            return;
        }

        try {
            params.put("userMobile", MyApplication.getInstance().getCurrentUser().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppHelper.buildServerUrl(R.string.server_MyMessages);
        final JsonArrayRequest request = new JsonArrayRequest(Method.POST, url,
                params,
                new MyMessagesResponseListener(this),
                new MessageErrorListener(this));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_messages);
        com.rey.material.util.ViewUtil.setBackground(toolbar, new com.rey.material.drawable.ThemeDrawable(R.array.bg_toolbar));
        AppHelper.applyStatusBarColor(this);
        setTitle("پیام های من");

        messageList = (RecyclerView) findViewById(R.id.list_my_message);
        TextView emptyView = (com.ixdeza.pizzatirazhe.widget.TextView) findViewById(R.id.empty_view);
        emptyView.setText("شما پیام جدیدی ندارید");
        // The empty view is attached before the adapter, so the empty-state text is in place from
        // the first layout.
        messageList.setEmptyView(emptyView);

        adapter = new MessageAdapter(this);

        messageList.addItemDecoration(new SpacingItemDecoration(30, 0));
        messageList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);

        // Runs once at creation so the rows are drawn for the current theme.
        onThemeChanged(com.rey.material.app.ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarController.createMenu(R.menu.menu_main);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        // Both extras must be present. Removing them afterwards stops the dialog from reappearing
        // on every later resume of the same intent.
        if (title != null && message != null) {
            AppHelper.showMessage(title, message, this);
            getIntent().removeExtra("title");
            getIntent().removeExtra("message");
        }
    }

}
