/*
 * Home screen variant that shows the user's subscription code in the title, an auto-cycling image
 * slider, a comments list and tiles leading to ordering, orders, offs, messages and the off list.
 * Pager images come from a POST whose response listener calls back into initPager through a static
 * bridge, and a retry click handler can call loadPagerImages again. callAnimateView exposes the
 * private animation helper to other classes. On resume the slider starts cycling and a one-time
 * drawer hint may be posted. On create, when a newer version exists, an active download is rebound
 * or the update dialog is shown.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.Request.Method;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.CommentAdapter;
import com.ixdeza.pizzatirazhe.classes.AnimationListenerStub;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.classes.DownloadServiceConnection;
import com.ixdeza.pizzatirazhe.classes.SpacingItemDecoration;
import com.ixdeza.pizzatirazhe.download.Download;
import com.ixdeza.pizzatirazhe.download.DownloadService;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonArrayRequest;

import java.util.List;

import org.json.JSONObject;

public class SliderActivity2 extends BaseActivity {

   private RecyclerView commentsList;
   private SliderLayout slider;
   private CommentAdapter commentsAdapter;
   View addOrderLayout, myOrdersLayout, myMessagesLayout, offListLayout, myOffsLayout;
   /**
    * DrawerHintRunnable sets this after opening the drawer. Together with the firstOpenDrawer
    * preference, it stops the hint from being scheduled again.
    */
   boolean hintShown = false;

   private void setupGlobalLayoutListener() {
      // The layout listener is registered on the view tree observer reached through
      // addOrderLayout, which is shared by the whole view tree.
      addOrderLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
   }

   private void setupCommentsList() {
      // Builds the adapter from comments held by the application object, with dates hidden.
      commentsAdapter = new CommentAdapter(this, MyApplication.getInstance().getComments());
      commentsAdapter.setShowDate(false);
      commentsList.addItemDecoration(new SpacingItemDecoration(30, 0));
      // A fixed size lets the list skip re-measuring itself when the adapter changes, and nested
      // scrolling is turned off for this list.
      commentsList.setHasFixedSize(true);
      commentsList.setNestedScrollingEnabled(false);
      commentsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
          false));
      commentsList.setAdapter(commentsAdapter);
   }

   @Override
   public void onNetworkAvailable() {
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
      if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
         drawerLayout.closeDrawer(Gravity.RIGHT);
      else
         super.onBackPressed();
   }

   @SuppressLint({"NewApi", "SetTextI18n"})
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Reads the current user before the layout is set, so a signed-in user is required;
      // getMobile is called on the result directly.
      String mobile = MyApplication.getInstance().getCurrentUser().getMobile();
      MyApplication.getInstance().getAnalytics().setUserProperty("mobile", mobile);
      AppHelper.applyStatusBarColor(this);
      setContentView(R.layout.activity_slider2);
      // The title is formatted with the subscription code, its digits are converted by
      // toPersianDigits, and it is shown at text size 17.
      setTitleAndTextSize(AppHelper.toPersianDigits(
          String.format("رستوران نمونه (اشتراک شما: %s)",
              MyApplication.getInstance().getCurrentUser().getSubscriptionCode())), 17);
      slider = (SliderLayout) findViewById(R.id.slider);
      commentsList = (RecyclerView) findViewById(R.id.list_comments);
      addOrderLayout = findViewById(R.id.add_order_layout);
      myOrdersLayout = findViewById(R.id.my_orders_layout);
      myOffsLayout = findViewById(R.id.my_offs_layout);
      myMessagesLayout = findViewById(R.id.my_messages_layout);
      offListLayout = findViewById(R.id.off_list_layout);
      addOrderLayout.setOnClickListener(new OpenMainClickListener2(this));
      myOrdersLayout.setOnClickListener(new OpenMyOrdersClickListener2(this));
      myOffsLayout.setOnClickListener(new OpenMyOffsClickListener2(this));
      myMessagesLayout.setOnClickListener(new OpenMyMessagesClickListener(this));
      offListLayout.setOnClickListener(new OpenOffListClickListener(this));
      // This only queues the request; slides are added later in initPager when the response
      // arrives.
      loadPagerImages();
      setupGlobalLayoutListener();
      setupCommentsList();
      boolean hasNewVersion = MyApplication.getInstance().hasNewVersion();
      if (hasNewVersion) {
         DownloadService downloadService = DownloadServiceConnection.downloadService;
         // An existing download service that is downloading is bound again; otherwise the update
         // dialog is shown.
         if (downloadService == null || downloadService.getStatus() != Download.DOWNLOADING)
            AppHelper.showUpdateDialog(this, false);
         else
            MyApplication.getInstance().bindDownloadService(this);
      }
      AppHelper.showChangelogIfNeeded(this);
      AppLogger.info("OnCreate", "Download Service binded");
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Auto-cycling runs only between onResume and onStop, so it is paused while the screen is
      // stopped.
      slider.startAutoCycle();
      final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
      // On first launch both guards are false, so the hint is posted. After DrawerHintRunnable
      // runs, both are true and later resumes post nothing.
      if (!hintShown && !preferences.getBoolean("firstOpenDrawer", false)) {
         Handler handler = new Handler(Looper.getMainLooper());
         handler.postDelayed(new DrawerHintRunnable(this, preferences), 1000);
      }
   }

   @Override
   protected void onStop() {
      slider.stopAutoCycle();
      super.onStop();
   }

   /**
    * Each call queues a new POST with an empty JSON body; success goes to
    * PagerImagesResponseListener and failure to ImageLoadErrorListener.
    */
   public void loadPagerImages() {
      JSONObject params = new JSONObject();
      String url = AppHelper.buildServerUrl(R.string.server_PagerImages);
      JsonArrayRequest request = new JsonArrayRequest(Method.POST, url, params,
          new PagerImagesResponseListener(this), new ImageLoadErrorListener(this));
      MyApplication.getInstance().addToRequestQueue(request);
   }

   // Let the separate listener classes reach the private helpers below.
   static void callAnimateView(SliderActivity2 activity, View view, int anim) {
      activity.animateView(view, anim);
   }

   static void callAnimateView(SliderActivity2 activity, View view, int anim,
                               AnimationListenerStub listener) {
      activity.animateView(view, anim, listener);
   }

   static void callInitPager(SliderActivity2 activity, List list) {
      activity.initPager(list);
   }

   private void animateView(View view, int anim) {
      animateView(view, anim, null);
   }

   private void animateView(final View view, int anim,
                            final AnimationListenerStub listener) {
      // Loads the animation resource, starts it on the view, then attaches a listener that
      // receives this activity, the optional callback and the view.
      Animation animation = AnimationUtils.loadAnimation(this, anim);
      view.startAnimation(animation);
      animation.setAnimationListener(new ViewRevealAnimationListener(this, listener, view));
   }

   private void initPager(List<String> images) {
      // Adds one DefaultSliderView per image string, in list order, so three URLs give three
      // slides. An empty list adds no slides, but the transformer is still set.
      for (String image : images) {
         BaseSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(this);
         sliderView.image(image);
         slider.addSlider(sliderView);
      }
      // Slides change with a foreground-to-background transform that lasts 1000 ms on a
      // fast-out-slow-in curve.
      slider.setPagerTransformer(false, new com.daimajia.slider.library.Transformers.ForegroundToBackgroundTransformer());
      slider.setSliderTransformDuration(1000, new android.support.v4.view.animation.FastOutSlowInInterpolator());
      AppLogger.info("initPager", "OK");
   }
}
