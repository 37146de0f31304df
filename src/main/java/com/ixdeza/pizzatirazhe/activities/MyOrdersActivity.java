/*
 * Shows the current user's orders in a paged list. Orders load from the server in POST requests
 * that carry an offset and the user's mobile number. A first load resets the offset to zero, while
 * scroll-driven loads keep it. Response and error handling live in separate listener classes built
 * with this activity. A broadcast receiver for the add-order action is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.View;

import com.android.volley.Request.Method;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.OrdersAdapter;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.classes.EndlessScrollListener;
import com.ixdeza.pizzatirazhe.classes.SpacingItemDecoration;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonArrayRequest;
import com.ixdeza.pizzatirazhe.widget.RecyclerView;
import com.rey.material.widget.ProgressView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersActivity extends BaseActivity {

   OrdersAdapter ordersAdapter;
   EndlessScrollListener scrollListener;
   int offset = 0;
   RecyclerView ordersList;
   private BroadcastReceiver refreshReceiver = new OrderAddedReceiver(MyOrdersActivity.this);

   // Lets the separate listener classes reach the private loader.
   static void callLoadOrders(MyOrdersActivity activity, boolean more) {
      activity.loadOrders(more);
   }

   /**
    * Stops and hides the progress view, swallowing any exception so callers need no guard of their
    * own.
    */
   final void hideProgress() {
      try {
         progressView.stop();
         progressView.setVisibility(View.GONE);
      } catch (Exception exc) {
      }
   }

   private void showListProgress() {
      try {
         progressView.setVisibility(View.VISIBLE);
         progressView.start();
      } catch (Exception exc) {
      }
   }

   @Override
   public void onNetworkAvailable() {
      // Each time the network becomes available the list reloads from the first page, not from the
      // current offset.
      loadOrders(false);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_my_orders);
      com.rey.material.util.ViewUtil.setBackground(toolbar, new com.rey.material.drawable.ThemeDrawable(R.array.bg_toolbar));
      AppHelper.applyStatusBarColor(this);
      setTitle("سفارش های من");
      ordersList = (RecyclerView) findViewById(R.id.list_my_orders);
      ordersList.setEmptyView(findViewById(R.id.empty_view));
      ordersAdapter = new OrdersAdapter(this);
      ordersList.addItemDecoration(new SpacingItemDecoration(30, 0));
      LinearLayoutManager layoutManager = new LinearLayoutManager(this,
          LinearLayoutManager.VERTICAL, false);
      ordersList.setLayoutManager(layoutManager);
      ordersList.setAdapter(ordersAdapter);
      // The load-more listener is given the same layout manager the list uses, and it is set
      // before the listener is attached to the list.
      scrollListener = new MyOrdersLoadMoreListener(this);
      scrollListener.setLayoutManager(layoutManager);
      ordersList.addOnScrollListener(scrollListener);
      progressView = (ProgressView) findViewById(R.id.list_progress);
      // registerReceiver here and unregisterReceiver in onDestroy must stay paired, or the
      // receiver outlives the activity.
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.example.shop.ADD_ORDER_ACTION");
      registerReceiver(refreshReceiver, filter);
      // This must run after ordersAdapter is created, because onThemeChanged calls
      // notifyDataSetChanged on it.
      onThemeChanged(com.rey.material.app.ThemeManager.getInstance().getCurrentTheme());
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      toolbarController.createMenu(R.menu.menu_main);
      return true;
   }

   @Override
   protected void onDestroy() {
      unregisterReceiver(refreshReceiver);
      super.onDestroy();
   }

   @Override
   protected void onThemeChanged(int themeId) {
      ordersAdapter.notifyDataSetChanged();
   }

   private void loadOrders(boolean more) {
      // A fresh load (more == false) starts at offset 0; a load-more call sends whatever offset
      // the field holds at that moment.
      if (!more) offset = 0;
      JSONObject params = new JSONObject();
      try {
         params.put("offset", offset);
         // This needs a signed-in user, since getMobile is called directly on the result of
         // getCurrentUser().
         params.put("userMobile", MyApplication.getInstance().getCurrentUser().getMobile());
      } catch (JSONException e) {
         e.printStackTrace();
      }
      AppLogger.info("params", params + "");
      String url = AppHelper.buildServerUrl(R.string.server_MyOrders);
      JsonArrayRequest request = new JsonArrayRequest(Method.POST, url, params,
          new MyOrdersResponseListener(this, more), new OrdersErrorListener(this));
      // Progress is shown before the request is queued, so it stays visible for the whole round
      // trip.
      showListProgress();
      MyApplication.getInstance().addToRequestQueue(request);
   }
}
