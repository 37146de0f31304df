/*
 * Home screen with an image pager, the user's subscription code, and tiles leading to ordering,
 * orders, my-offs, messages and the off list. On create it wires each tile to its listener and
 * requests pager images. The response listener feeds the list back through callInitPager. On
 * resume it may post a drawer hint after one second, guarded by hintShown and the firstOpenDrawer
 * preference.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;

import com.android.volley.Request.Method;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.SliderAdapter;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonArrayRequest;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.ixdeza.pizzatirazhe.widget.ViewPagerCustomDuration;

import java.util.List;

import org.json.JSONObject;

public class SliderActivity extends BaseActivity {

   private ViewPagerCustomDuration pager;
   private TextView subscriptionCodeView;
   private View addOrderLayout, myOrdersLayout, myMessagesLayout, offListLayout, myOffsLayout;
   boolean hintShown = false;

   // Lets the separate listener classes reach the private pager setup.
   static void callInitPager(SliderActivity activity, List list) {
      activity.initPager(list);
   }

   @Override
   public void onNetworkAvailable() {
      // Network availability only triggers showContent; it does not reload pager images.
      showContent();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == 1000 && resultCode == RESULT_OK) {
         data.getStringExtra("result");
      }
   }

   @Override
   public void onBackPressed() {
      // Back first closes an open right drawer; only a press made while the drawer is closed
      // leaves the screen.
      if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
         drawerLayout.closeDrawer(Gravity.RIGHT);
      else
         super.onBackPressed();
   }

   @SuppressLint("NewApi")
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_slider);
      AppHelper.applyStatusBarColor(this);
      pager = (ViewPagerCustomDuration) findViewById(R.id.pager);
      subscriptionCodeView = (TextView) findViewById(R.id.tv_subscriptionCode_slider);
      // Requires a logged-in user; getCurrentUser() returning null would crash here.
      subscriptionCodeView.setText(
          "شماره اشتراک شما" + "\n" + MyApplication.getInstance().getCurrentUser()
              .getSubscriptionCode());
      addOrderLayout = findViewById(R.id.add_order_layout);
      myOrdersLayout = findViewById(R.id.my_orders_layout);
      myOffsLayout = findViewById(R.id.my_offs_layout);
      myMessagesLayout = findViewById(R.id.my_messages_layout);
      offListLayout = findViewById(R.id.off_list_layout);
      addOrderLayout.setOnClickListener(new OpenMainClickListener(this));
      myOrdersLayout.setOnClickListener(new OpenMyOrdersClickListener(this));
      myOffsLayout.setOnClickListener(new OpenMyOffsClickListener(this));
      myMessagesLayout.setOnClickListener(new MessagesClickListener(this));
      offListLayout.setOnClickListener(new OffListClickListener(this));
      // Images load asynchronously, and initPager makes the pager visible only once they arrive.
      loadPagerImages();
      MyApplication.getInstance().hasNewVersion();
      AppHelper.showChangelogIfNeeded(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
      // The field and the stored flag must both be unset before the hint is posted to the main
      // looper with a 1000 ms delay.
      if (!hintShown && !preferences.getBoolean("firstOpenDrawer", false)) {
         Handler handler = new Handler(Looper.getMainLooper());
         handler.postDelayed(new DrawerOpenRunnable(this, preferences), 1000);
      }
   }

   /**
    * Each call queues a new POST with an empty JSON body; success goes to SliderResponseListener
    * and failure to SliderErrorListener.
    */
   public void loadPagerImages() {
      JSONObject params = new JSONObject();
      String url = AppHelper.buildServerUrl(R.string.server_PagerImages);
      JsonArrayRequest request = new JsonArrayRequest(Method.POST, url, params,
          new SliderResponseListener(this), new SliderErrorListener(this));
      MyApplication.getInstance().addToRequestQueue(request);
   }

   private void initPager(List<String> images) {
      // Replaces the pager's adapter with one built from the given image list, then shows the
      // pager.
      pager.setAdapter(new SliderAdapter(this, images, pager));
      pager.setVisibility(View.VISIBLE);
      AppLogger.info("initPager", "OK");
   }
}
