/*
 * Holds the process-wide state that screens share: the HTTP client and Volley queue, the signed-in
 * user and options, the cart, and the menu, comments and shop data. fetchData posts the user's
 * mobile to the server. DataResponseListener and DataErrorListener then write the package-private
 * fields back and call notifyUserChanged or notifyUserError, which pass the result to registered
 * listeners. Cart changes go through addToCart, removeFromCart and clearCart, and each of them
 * notifies the cart listeners. onCreate must run before anything else, because it sets the static
 * instance, the HTTP client, Gson, the listener sets and the cart. It also routes opened push
 * notifications to the message screen and starts or binds the download service.
 */
package com.ixdeza.pizzatirazhe;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.activities.MyMessageActivity;
import com.ixdeza.pizzatirazhe.date.PersianDate;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.classes.AppStorage;
import com.ixdeza.pizzatirazhe.classes.DownloadServiceConnection;
import com.ixdeza.pizzatirazhe.classes.OkHttpStack;
import com.ixdeza.pizzatirazhe.download.Download;
import com.ixdeza.pizzatirazhe.download.DownloadService;
import com.ixdeza.pizzatirazhe.entity.Comment;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.entity.FoodCategory;
import com.ixdeza.pizzatirazhe.entity.Information;
import com.ixdeza.pizzatirazhe.entity.Options;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.rey.material.app.ThemeManager;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * This is the simple name of Application itself, not of this subclass. It tags every request
     * queued through addToRequestQueue.
     */
    public static final String TAG = Application.class.getSimpleName();

    /**
     * Set in onCreate. Until then getInstance returns null, and so do the static helpers that rely
     * on it.
     */
    static MyApplication instance;
    /**
     * Built by initHttpClient in onCreate. getRequestQueue wraps it in an OkHttpStack, so it must
     * exist before the first request.
     */
    public static OkHttpClient httpClient;
    FirebaseAnalytics analytics;

    public Gson gson;
    private RequestQueue requestQueue;

    private Set<CartListener> cartListeners;
    private Set<VerificationCodeListener> verificationCodeListeners;
    private Set<UserListener> userListeners;
    private Set<MessageCountListener> messageListeners;
    /**
     * Maps each food to its quantity. Quantities stay at 1 or more, because removeFromCart drops
     * the entry instead of storing 0.
     */
    private Map<Food, Integer> cart;

    public static File storageDir = null;
    public static File tempDir = null;
    private String accessToken;
    private BaseActivity currentActivity;

    private User user;
    private Options options;
    ArrayList<FoodCategory> menu;
    List<Comment> comments;
    Information information;

    PersianDate currentDate;
    int unreadMessageCount;
    private boolean updated = false;
    private boolean firstInstall = false;

    private long lastDataRequestTime = 0L;
    private int selectedPosition = 0;
    private Food selectedFood = null;
    private boolean inForeground = false;
    boolean active = true;
    boolean closed = false;
    boolean guest = false;
    String appUrl;
    String newVersion = null;

    boolean suspended = false;
    boolean downloadRequested = false;
    DownloadServiceConnection downloadConnection = null;

    private static final Interceptor cacheInterceptor = new CacheInterceptor();

    /**
     * Needs onCreate to have run, since it reaches the system service through getInstance. A
     * network that is still connecting counts as available.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned first, so code started by the following calls can already reach it
        // through getInstance.
        instance = this;
        Fabric.with(this, new Crashlytics());
        initHttpClient(this);
        ThemeManager.init(this, 2, 0, null);

        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.setNotificationOpenedHandler(new NotificationOpenedListener());
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.init();

        accessToken = getString(R.string.accesess_token);
        ImageLoader.getInstance().init(createImageLoaderConfig());

        // Runs before the listener sets and the cart exist, so it must not touch them.
        checkVersion();

        gson = new GsonBuilder().create();

        cartListeners = new HashSet<>();
        verificationCodeListeners = new HashSet<>();
        userListeners = new HashSet<>();
        messageListeners = new HashSet<>();

        cart = new HashMap<>();
        analytics = FirebaseAnalytics.getInstance(this);
    }


    /**
     * Stores 14 as the known version. A fresh install with nothing stored sets firstInstall. An
     * updated install with a stored value below 14 sets updated; for example, a stored 12 sets
     * updated and rewrites the value to 14. A stored 14 changes nothing.
     */
    private void checkVersion() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int last = prefs.getInt("currentVersion", 0);
        if (isFirstInstall() && last == 0) {
            firstInstall = true;
            prefs.edit().putInt("currentVersion", 14).apply();
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
        } else if (isUpdated() && last < 14) {
            updated = true;
            prefs.edit().putInt("currentVersion", 14).apply();
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
            String versionChange = last + " to 14";
        }
    }

    /**
     * A package that has never been updated has equal first-install and last-update times. If the
     * package lookup fails, this returns false.
     */
    public boolean isFirstInstall() {
        try {
            long firstInstallTime = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).lastUpdateTime;
            return firstInstallTime == lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The inverse of isFirstInstall, except that both return false when the package lookup fails.
     */
    public boolean isUpdated() {
        try {
            long firstInstallTime = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).lastUpdateTime;
            return firstInstallTime != lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Runs its setup only while storageDir is null. If external storage is not mounted, both
     * directories stay null and a later call tries again.
     */
    private void createStorageDirs() {
        if (storageDir == null) {

            File externalStorage = Environment.getExternalStorageDirectory();
            String extState = Environment.getExternalStorageState();

            if (externalStorage != null && Environment.MEDIA_MOUNTED.equals(extState)) {

                storageDir = AppStorage.getAppDataDir();
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }

                tempDir = new File(storageDir, "temp");
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
            }
        }
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void initStorage() {
        createStorageDirs();
    }


    public String getAccessToken() {
        return accessToken;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public Map<Food, Integer> getCart() {
        return cart;
    }

    /**
     * Sums the quantities rather than counting distinct foods: {pizza: 2, soda: 3} gives 5.
     */
    public int getCartCount() {
        int cnt = 0;
        for (Food food : cart.keySet()) {
            cnt += cart.get(food);
        }
        return cnt;
    }

    /**
     * Needs a non-null current user, because fetchData reads its mobile number.
     */
    public void refreshData() {
        fetchData(user);
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }


    public interface CartListener {
        void onCartChanged(Map<Food, Integer> cart, int cartCount);
    }

    public interface VerificationCodeListener {
        void onCodeReceived(int code);
    }

    public interface UserListener {
        void onUserChanged(User user);

        void onUserError(Exception e);
    }

    public interface MessageCountListener {
        void onMessageCountChanged(int count);
    }

    /**
     * Iterates the HashSet directly, so a listener must not add or remove listeners from inside
     * its callback. Doing so would throw ConcurrentModificationException. Null entries are
     * skipped.
     */
    public void notifyCartChanged() {
        for (CartListener listener : cartListeners) {
            if (listener != null) {
                listener.onCartChanged(cart, getCartCount());
            }
        }
    }

    public void notifyUserChanged() {
        for (UserListener listener : userListeners) {
            if (listener != null) {
                listener.onUserChanged(user);
            }
        }
    }

    public void notifyMessageCountChanged() {
        for (MessageCountListener listener : messageListeners) {
            if (listener != null) {
                listener.onMessageCountChanged(unreadMessageCount);
            }
        }
    }

    public void notifyCodeReceived(int code) {
        for (VerificationCodeListener listener : verificationCodeListeners) {
            if (listener != null) {
                listener.onCodeReceived(code);
            }
        }
    }

    /**
     * Goes to the same user listeners as notifyUserChanged, but passes the failure instead of the
     * user.
     */
    public void notifyUserError(Exception e) {
        for (UserListener listener : userListeners) {
            if (listener != null) {
                listener.onUserError(e);
            }
        }
    }

    public synchronized Gson getGson() {
        return gson;
    }

    /**
     * Images are cached in memory and on disk and decoded as RGB_565. Built-in system drawables
     * are shown while loading, for an empty URI and on failure.
     */
    public ImageLoaderConfiguration createImageLoaderConfig() {
        DisplayImageOptions.Builder defaultOptionsBuilder = new DisplayImageOptions.Builder();
        defaultOptionsBuilder.cacheInMemory(true);
        defaultOptionsBuilder.cacheOnDisk(true);
        defaultOptionsBuilder.showImageOnLoading(android.R.drawable.stat_sys_download);
        defaultOptionsBuilder.showImageForEmptyUri(android.R.drawable.ic_dialog_alert);
        defaultOptionsBuilder.showImageOnFail(android.R.drawable.stat_notify_error);
        defaultOptionsBuilder.considerExifParams(true);
        defaultOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        defaultOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        DisplayImageOptions defaultOptions = defaultOptionsBuilder.build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        // LIFO loads the most recently requested image first, which favours what was just scrolled
        // into view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.defaultDisplayImageOptions(defaultOptions);
        return config.build();
    }

    public Information getInformation() {
        return information;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public ArrayList<FoodCategory> getMenu() {
        return menu;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public Options getOptions() {
        return options;
    }

    /**
     * Created lazily on first use over the shared OkHttp client, so all Volley traffic shares its
     * cache and timeouts.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new OkHttpStack(httpClient));
        }
        return requestQueue;
    }

    /**
     * Returns an empty string rather than null when no user is set.
     */
    public String getUserAddress() {
        if (user == null) {
            return "";
        }
        return user.getAddress();
    }

    public User getCurrentUser() {
        return user;
    }

    public boolean isGuest() {
        return guest;
    }

    public Food getSelectedFood() {
        return selectedFood;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public boolean hasNewVersion() {
        return newVersion != null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Also stores the count, so that the next data reply compares against it and does not play the
     * sound again for messages already counted.
     */
    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
        PreferenceManager.getDefaultSharedPreferences(instance).edit().putInt("lastUnReadMessage", unreadMessageCount).apply();
        notifyMessageCountChanged();
    }

    public void setSelectedFood(Food selectedFood) {
        this.selectedFood = selectedFood;
    }

    public void clearCart() {
        cart.clear();
        notifyCartChanged();
    }

    /**
     * Unbinds only when connected, but always cancels and clears the static service. A null
     * downloadService here would throw.
     */
    public void unbindDownloadService() {
        if (DownloadServiceConnection.connected) {
            unbindService(downloadConnection);
        }
        DownloadServiceConnection.downloadService.cancel();
        DownloadServiceConnection.downloadService = null;
        DownloadServiceConnection.connected = false;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    /**
     * Reuses the flag from the last explicit call, so a newly shown activity can rebind if a
     * download was requested before.
     */
    public void bindDownloadService(BaseActivity activity) {
        bindDownloadService(activity, downloadRequested);
    }

    /**
     * Passing false only records the flag; it does not stop or unbind a running service.
     */
    public void bindDownloadService(BaseActivity activity, boolean download) {
        downloadRequested = download;
        if (!download) {
            return;
        }
        Intent downloadServiceIntent = new Intent(getApplicationContext(), DownloadService.class);
        AppLogger.info("bindDownloadService", DownloadServiceConnection.downloadService + "_" + DownloadServiceConnection.connected);
        // Starts and binds again when there is no service, the service is not connected, or it is
        // not downloading.
        if (DownloadServiceConnection.downloadService == null || !DownloadServiceConnection.connected || DownloadServiceConnection.downloadService.getStatus() != Download.DOWNLOADING) {
            startService(downloadServiceIntent);
            if (DownloadServiceConnection.connected) {
                unbindService(downloadConnection);
            }
            downloadConnection = new DownloadServiceConnection(activity);
            bindService(downloadServiceIntent, downloadConnection, 0);
        }
    }

    public void setCurrentActivity(BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void addCartListener(CartListener listener) {
        cartListeners.add(listener);
    }

    public void addVerificationCodeListener(VerificationCodeListener listener) {
        verificationCodeListeners.add(listener);
    }

    public void addUserListener(UserListener listener) {
        userListeners.add(listener);
    }

    public void addMessageListener(MessageCountListener listener) {
        messageListeners.add(listener);
    }

    /**
     * A quantity of 2 becomes 1, and a quantity of 1 removes the entry. An absent food changes
     * nothing, but listeners are still notified.
     */
    public void removeFromCart(Food food) {
        if (cart.containsKey(food)) {
            if (cart.get(food) > 1) {
                cart.put(food, cart.get(food) - 1);
            } else {
                cart.remove(food);
            }
        }
        notifyCartChanged();
    }

    public void removeUserListener(UserListener listener) {

        userListeners.remove(listener);
    }

    /**
     * The first add stores 1, and each further add increases the count by one.
     */
    public void addToCart(Food food) {
        if (cart.containsKey(food)) {
            cart.put(food, cart.get(food) + 1);
        } else {
            cart.put(food, 1);
        }
        notifyCartChanged();
    }

    /**
     * The response cache lives in the external cache directory and is capped at 30 * 1024 * 1024 =
     * 31,457,280 bytes. The client retries failed connections and allows 60 seconds each to
     * connect, read and write.
     */
    public static void initHttpClient(Context context) {
        AppLogger.info("ExternalCacheDir", "" + context.getExternalCacheDir());
        Cache cache = new Cache(context.getExternalCacheDir(), 30 * 1024 * 1024);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        builder.cache(cache);
        httpClient = builder.build();
    }


    public void removeMessageListener(MessageCountListener listener) {
        messageListeners.remove(listener);
    }

    public void removeCartListener(CartListener listener) {
        cartListeners.remove(listener);
    }

    public void removeVerificationCodeListener(VerificationCodeListener listener) {
        verificationCodeListeners.remove(listener);
    }

    /**
     * Every request carries the same TAG, so all of them can be matched by that one tag.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        this.getRequestQueue().add(req);
    }

    /**
     * A null user removes the stored user and the options and sends the logged-out tag, but the
     * in-memory user field keeps its earlier value. Both branches set guest to false, so a caller
     * that wants guest mode must set it afterwards.
     */
    public void updateSession(User user, Options options) {
        if (user == null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove("user").apply();
            this.options = null;
            OneSignal.sendTag("logIn", "false");
            guest = false;
        } else {
            guest = false;
            // The user is saved as Gson JSON under the "user" preference key. It is stored before
            // the in-memory fields are replaced.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("user", MyApplication.getInstance().getGson().toJson(user)).apply();
            this.user = user;
            this.options = options;

            try {
                // The push service is tagged with the mobile number, the full name and a logged-in
                // marker, so that notifications can target this user.
                OneSignal.sendTags(new JSONObject()
                        .put("mobile", user.getMobile())
                        .put("name", user.getfName() + " " + user.getlName())
                        .put("logIn", "true"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The reply goes to DataResponseListener and a failure to DataErrorListener. Both get this
     * user, so an error keeps it as the session user.
     */
    public void fetchData(User user) {
        lastDataRequestTime = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", user.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.info("getData:params", "" + params);
        String url = AppHelper.buildServerUrl(R.string.server_Data);
        addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, params, new DataResponseListener(this, user), new DataErrorListener(this, user)));
    }

    /**
     * Opens the message screen when a push notification is tapped. When the extra data has a
     * "fromAPI" key, the title and launch URL come from that data; otherwise they come from the
     * notification itself.
     */
    class NotificationOpenedListener implements OneSignal.NotificationOpenedHandler {

        private NotificationOpenedListener() {
        }

        MyApplication getApplication() {
            return MyApplication.this;
        }

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            AppLogger.info("notificationOpened", gson.toJson(result));
            Intent intent = new Intent(instance, MyMessageActivity.class);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (result.notification.payload.additionalData != null && result.notification.payload.additionalData.has("fromAPI")) {
                    intent.putExtra("title", result.notification.payload.additionalData.getString("title"));
                } else {
                    intent.putExtra("title", result.notification.payload.title);
                }
            } catch (JSONException e) {
                // Reached when "fromAPI" is present but "title" is missing, since getString throws
                // in that case; the app name is used instead.
                intent.putExtra("title", getString(R.string.app_name));
            }
            intent.putExtra("message", result.notification.payload.body);
            startActivity(intent);
            AppLogger.info("additionalData", "" + result.notification.payload.additionalData);
            try {
                String url;
                if (result.notification.payload.additionalData != null && result.notification.payload.additionalData.has("fromAPI")) {
                    url = result.notification.payload.additionalData.getString("launchURL");
                } else {
                    url = result.notification.payload.launchURL;
                }

                if (!TextUtils.isEmpty(url)) {
                    // The URL is opened 500 ms later on the main thread, after the message screen
                    // has been started.
                    new Handler(Looper.getMainLooper()).postDelayed(new UrlOpenRunnable(this, url), 500);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
