/*
 * Runs a prize wheel for an order. It fetches segments for the order price from the server, turns
 * them into a JSON options string, and drives a local HTML page in a WebView that draws and spins
 * the wheel. The wheel needs both the server reply, where WheelResponseListener fills segments and
 * wheelParams, and a focus change, which sizes the WebView and loads the page. Whichever of the
 * two comes second triggers a load whose finish injects the filled wheelParams. The outcome comes
 * back through the Android JavaScript bridge and ends in WheelCallback.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.Request;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.rey.material.app.DialogFragment;


import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WheelDialog extends Dialog {

    private int orderPrice;

    /**
     * Stay at -1 until onWindowFocusChanged measures the window. WheelResponseListener tests
     * wheelHeight against -1 to decide whether to load the page itself.
     */
    int wheelWidth = -1, wheelHeight = -1;
    boolean pageLoaded = false;
    /**
     * Nineteen fill colours, given to segments by their server position and repeated when there
     * are more segments.
     */
    String[] segmentColors = new String[]{"#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800", "#FF5722", "#795548", "#9E9E9E", "#607D8B"};

    /**
     * Filled from the reply's segments array; buildSegments adds keys to these same objects.
     */
    JSONArray segments;
    /**
     * Options injected by WheelWebViewClient; null until the server reply is processed.
     */
    String wheelParams;
    View startButton;
    WebView webView;
    BaseActivity activity;
    private View cancelButton;
    WheelCallback callback;

    public WheelDialog(Context context, int orderPrice, WheelCallback callback) {
        super(context);
        activity = (BaseActivity) context;
        this.orderPrice = orderPrice;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_wheel);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        startButton = findViewById(R.id.wheel_start);
        cancelButton = findViewById(R.id.wheel_cancel);
        cancelButton.setOnClickListener(new WheelCancelClickListener(this));
        startButton.setOnClickListener(new WheelStartListener(this));

        webView = (WebView) findViewById(R.id.wheel_webview);

        // Scale 1 together with overview mode and a wide viewport fits the page to the WebView
        // width. Caching is off so each load reads the asset page again.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // The touch listener consumes every touch, so the page is driven only from native code
        // such as the start button.
        webView.setOnTouchListener(new WheelTouchListener(this));
        webView.addJavascriptInterface(new WheelJsBridge(), "Android");
        webView.setWebViewClient(new WheelWebViewClient(this));
        webView.setWebChromeClient(new WheelChromeClient(this));

        requestSegments();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain or loss, so the size is reapplied each time, while pageLoaded
        // stops repeat loads from here. The width is used for both sides to keep the wheel square:
        // a 1080 px wide window gives a 972 by 972 WebView.
        wheelWidth = (int) (getWindow().getDecorView().getWidth() * 0.9);
        wheelHeight = (int) (getWindow().getDecorView().getWidth() * 0.9);
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = wheelWidth;
        layoutParams.height = wheelHeight;
        webView.setLayoutParams(layoutParams);
        webView.requestLayout();
        if (pageLoaded) return;
        webView.loadUrl("file:///android_asset/wheel/wheel.html");
    }

    /**
     * Returns 0 to size-1 in random order by drawing indices and skipping any already taken, for
     * example [2, 0, 1] for size 3. Size 0 gives an empty list.
     */
    private List<Integer> randomIndices(int size) {
        List<Integer> indices = new ArrayList<>();
        Random random = new Random();

        while (indices.size() < size) {
            int index = random.nextInt(size);
            if (indices.indexOf(index) >= 0) continue;
            indices.add(index);
        }
        AppLogger.info("getRandomSegmentIndex", "" + indices);
        return indices;
    }

    /**
     * Each call builds its own progress dialog and listeners, which lets RetryDialogCallback call
     * it again after a failure.
     */
    final void requestSegments() {
        JSONObject params = new JSONObject();
        try {
            params.put("orderPrice", orderPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.info("params", "" + params);
        DialogFragment dialogFragment = AppHelper.createProgressDialog(activity);
        String url = AppHelper.buildServerUrl(R.string.server_Wheel);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new WheelResponseListener(this, dialogFragment), new WheelErrorListener(this, dialogFragment));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    void notifyResult(JSONObject result) {
        callback.onResult(result);
    }

    /**
     * Registered as Android; setResult takes a JSON string carrying the outcome's type and text.
     */
    class WheelJsBridge {

        // outer dialog, used by the result callbacks
        final WheelDialog dialog = WheelDialog.this;

        @JavascriptInterface
        public void setResult(String model) {
            // A result that arrives after the dialog has closed is dropped.
            if (!WheelDialog.this.isShowing()) return;
            try {
                JSONObject jResult = new JSONObject(model);
                AppLogger.info("setResult", "" + jResult);
                String message;
                // Types 1 and 2 are prizes and get a confirm-or-decline dialog. Any other type
                // shows a one-button notice, and its dismissal reports the result.
                if (jResult.getInt("type") == 1) {
                    message = "تبریک! شما برنده یک " + jResult.getString("text") + " شدید.\n" +
                            "با تایید شما جایزه برایتان اعمال می شود";
                } else if (jResult.getInt("type") == 2) {
                    message = "تبریک! شما برنده " + jResult.getString("text") + " شدید.\n" +
                            "با تایید شما جایزه برایتان اعمال می شود";
                } else {
                    AppHelper.showCustomDialog(WheelDialog.this.activity, null, "متاسفانه شانس شما پوچ بود", "بسیار خوب", null, null, null, new ResultDismissListener(this, jResult));
                    return;
                }
                AppHelper.showCustomDialog(WheelDialog.this.activity, null, message, "تایید", "جایزه نمی خواهم", new ResultConfirmCallback(this, jResult), new ResultCancelCallback(this), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public interface WheelCallback {
        void onResult(JSONObject result);

        void onFailure(String error);
    }

    /**
     * Cycles through segmentColors by position; with 21 segments, positions 19 and 20 reuse the
     * first two colours.
     */
    private String[] buildColors(int count) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(segmentColors[i % segmentColors.length]);
        }
        return items.toArray(new String[items.size()]);
    }

    /**
     * Orders the segments randomly. Each segment keeps its server position in index, gets its
     * wheel position in rIndex, and takes a colour by server position, so colours do not follow
     * the shuffle. For a shuffle of [2, 0, 1], server segment 2 comes first with rIndex 0 and the
     * third colour. The objects are updated in place.
     */
    private JSONArray buildSegments(JSONArray segments) throws JSONException {
        String[] colors = buildColors(segments.length());
        List<Integer> indices = randomIndices(segments.length());
        JSONArray items = new JSONArray();
        int i = 0;
        for (int index : indices) {
            JSONObject jSegment = segments.getJSONObject(index);
            jSegment.put("index", index);
            jSegment.put("rIndex", i);
            jSegment.put("fillStyle", colors[index]);
            jSegment.put("text", segmentLabel(segments.getJSONObject(index)));
            items.put(jSegment);
            i++;
        }
        return items;
    }

    /**
     * Type 1 shows foodName, type 2 shows value plus a discount suffix, and any other type gets a
     * fixed no-prize label.
     */
    private String segmentLabel(JSONObject segment) throws JSONException {
        if (segment.getInt("type") == 1) {
            return segment.getString("foodName");
        } else if (segment.getInt("type") == 2) {
            return segment.getString("value") + "% تخفیف";
        }
        return "پوچ";
    }

    /**
     * textFontSize is 14 sp converted to this device's pixels. The animation spins 8 times over
     * duration 10, then runs alertEnd() in the page.
     */
    final String buildWheelParams(JSONArray segments, int size) throws JSONException {
        JSONObject option = new JSONObject();
        option.put("numSegments", segments.length());
        option.put("outerRadius", 400);
        option.put("textFontSize", com.rey.material.util.ThemeUtil.spToPx(getContext(), 14));
        option.put("drawMode", "image");
        option.put("drawText", true);
        option.put("segments", buildSegments(segments));
        JSONObject animation = new JSONObject();
        animation.put("type", "spinToStop");
        animation.put("duration", 10);
        animation.put("spins", 8);
        animation.put("callbackFinished", "alertEnd()");
        option.put("animation", animation);
        return option.toString();
    }

    /**
     * The back key cannot close the wheel, in line with the disabled outside-touch cancel.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

}
