/*
 * Drives the app under Robolectric in place of a device. Unlike Android, activities, services,
 * dialog focus and page loads move only when settle(), pass() or a command runs follow(), never on
 * their own.
 */
package com.ixdeza.pizzatirazhe.stubs.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the phone, which can't be had here: runs the app under Robolectric from its
 * manifest's launcher activity, keeps the activity stack as the system would, and takes typed
 * commands on standard input (see README). Tests use its device part (launch, settle, net, sms).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    static final AtomicInteger inFlight = new AtomicInteger();
    static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    static final Set<ServiceConnection> connected = new HashSet<>();
    static final Set<Dialog> focused = new HashSet<>();
    static final Map<WebView, String> loaded = new HashMap<>();
    static RequestQueue watched;

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Phone.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShopServer.start();
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                command(line.trim());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            System.out.println(screen());
        }
    }

    /** Starts an activity as the system does, hands it the sticky connectivity broadcast, settles. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (watched != ((MyApplication) app).getRequestQueue()) {
            // a new application (a new test): a new queue to watch and an empty stack
            stack.clear();
            inFlight.set(0);
            services.clear();
            connected.clear();
            focused.clear();
            loaded.clear();
            // Robolectric leaves a bind to one of the app's services without BIND_AUTO_CREATE
            // unanswered (not answered with a null binder): follow() starts and connects it
            System.setProperty("robolectric.bindRealServices", "true");
            shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
            watched = ((MyApplication) app).getRequestQueue();
            watched.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
            });
            shadowOf(app).checkActivities(true);
            // the system's own apps: browser, dialer, mail, package installer, settings, permission dialog
            for (String[] system : new String[][]{{Intent.ACTION_VIEW, "http", null}, {Intent.ACTION_VIEW, "https", null},
                    {Intent.ACTION_VIEW, "tel", null}, {Intent.ACTION_SENDTO, "mailto", null},
                    {Intent.ACTION_VIEW, "content", "application/vnd.android.package-archive"},
                    {android.provider.Settings.ACTION_WIFI_SETTINGS, null, null}, {PackageManager.ACTION_REQUEST_PERMISSIONS, null, null}}) {
                ComponentName name = new ComponentName(system[0].equals(PackageManager.ACTION_REQUEST_PERMISSIONS)
                        ? app.getPackageManager().getPermissionControllerPackageName() : "android.system", system[0] + system[1]);
                IntentFilter filter = new IntentFilter(system[0]);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                if (system[1] != null) filter.addDataScheme(system[1]);
                if (system[2] != null) {
                    try {
                        filter.addDataType(system[2]);
                    } catch (IntentFilter.MalformedMimeTypeException e) {
                        throw new IllegalStateException(e);
                    }
                }
                shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
            }
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        // Of the intent flags, only FLAG_ACTIVITY_REORDER_TO_FRONT is honored here. Flags such as
        // FLAG_ACTIVITY_CLEAR_TOP or SINGLE_TOP, and manifest launch modes, all still push a new
        // instance, where Android would reuse or clear existing ones.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == type) {
                    if (c == top()) { // already in front: only the new intent
                        c.pause().newIntent(intent).resume();
                    } else {
                        stack.remove(c);
                        top().pause().stop();
                        stack.add(c);
                        c.newIntent(intent).restart().resume();
                    }
                    settle();
                    return (T) c.get();
                }
            }
        }
        if (!stack.isEmpty() && !top().get().isFinishing()) top().pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).create();
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if ((w.getContext() == c.get() || w.getContext() == c.get().getBaseContext()) && w.getIntentFilter().hasAction(connectivity.getAction())) {
                // Only receivers the new activity registered in onCreate get the connectivity
                // intent, and that intent carries no extras. On Android, any registration for the
                // sticky broadcast, including one made in onStart or onResume, returns the last
                // intent, with extras such as EXTRA_NO_CONNECTIVITY.
                new android.os.Handler(Looper.getMainLooper()).post(() -> w.getBroadcastReceiver().onReceive(c.get(), connectivity));
            }
        }
        c.start().postCreate(null).resume().visible();
        if (stack.size() > 0 && !top().get().isFinishing()) top().stop();
        stack.add(c);
        settle();
        return (T) c.get();
    }

    static ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public static Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs the main looper until the app is idle and every request it sent has been answered. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            if (!moved && inFlight.get() <= 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (inFlight.get() <= 0 && !follow()) return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Lets time pass on the device's clock, then settles. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        if (current() != null) {
            // the screen is drawn as time passes, so what moves on drawing (the drawer, scrollers) moves on
            frame();
        }
        settle();
    }

    /** Draws one frame of the foreground activity's window. */
    static Bitmap frame() {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Destroys finished activities, starts the activities and services the app asked for and binds them; true when any moved. */
    static boolean follow() {
        boolean moved = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                c.pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) top().restart().resume();
                moved = true;
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; moved = true) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(next);
            } else {
                // Intents for other packages are only printed, and nothing opens. On a device, the
                // matching app would come to the front and this activity would be paused and
                // stopped.
                System.out.println("system opens: " + next);
            }
        }
        // the system gives a newly shown dialog its window focus, and a WebView finishes loading its page
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && focused.add(d)) {
                // Each dialog gets true once and never gets false. Android also reports a window
                // losing focus, for example when another dialog opens over it.
                d.onWindowFocusChanged(true);
                moved = true;
            }
        }
        for (View v : views()) {
            String url = v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() : null;
            if (url != null && !url.startsWith("javascript:") && !url.equals(loaded.put((WebView) v, url))) {
                // onPageFinished is called without a preceding onPageStarted. It is not called
                // again for the same URL loaded twice, whereas a real WebView reports each load.
                shadowOf((WebView) v).getWebViewClient().onPageFinished((WebView) v, url);
                moved = true;
            }
        }
        // the services the app started (Robolectric lists a bind here too), then its new connections
        ServiceController<? extends Service> started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; moved = true) {
            started = services.get(next.getComponent());
            if (started == null) {
                try {
                    started = Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
                services.put(next.getComponent(), started);
            }
            // onStartCommand runs for bound services too, because Robolectric lists binds among
            // the started services. On Android, binding alone never calls onStartCommand.
            started.startCommand(0, 0);
        }
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            if (started != null && connected.add(c)) {
                // Each new connection is handed the most recently started service, whichever
                // service it bound. onBind also runs once per connection, while Android calls
                // onBind once per intent and gives later clients the same binder.
                c.onServiceConnected(started.getIntent().getComponent(), started.get().onBind(started.getIntent()));
                moved = true;
            }
        }
        return moved;
    }

    /** Takes the network away or gives it back, with the system's connectivity broadcast. */
    public static void net(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Like the broadcast in launch, this one carries no extras. Receivers must query
        // ConnectivityManager, unlike on Android, where the intent includes EXTRA_NO_CONNECTIVITY
        // when the network goes away.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** Delivers an SMS with this body to the app's receivers, as the system does. */
    public static void sms(String body) {
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // no SMSC, SMS-DELIVER, sender "3000" (national), protocol 0, UCS-2, a time stamp
        pdu.write(0);
        pdu.write(4);
        pdu.write(4);
        pdu.write(0x81);
        pdu.write(0x03);
        pdu.write(0x00);
        pdu.write(0);
        pdu.write(8);
        pdu.write(new byte[]{0x62, 0x21, 0x21, 0x21, 0x21, 0x21, 0x00}, 0, 7);
        // The body always goes out as a single PDU. Its length byte counts octets and keeps only
        // the low 8 bits, so a body over 127 UTF-16 units wraps around. On a network, UCS-2 text
        // over 70 characters arrives in several parts instead.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        // The broadcast reaches the app's SMS receivers whether or not RECEIVE_SMS was granted.
        // Android delivers SMS_RECEIVED only to apps that hold that permission.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    /** The visible views of the open popups and dialogs, or else of the foreground activity. */
    static List<View> views() {
        List<View> found = new ArrayList<>();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w.getClass().getName().startsWith(android.widget.PopupWindow.class.getName())) collect(w, found);
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), found);
        }
        if (found.isEmpty() && current() != null) collect(current().getWindow().getDecorView(), found);
        return found;
    }

    static void collect(View v, List<View> found) {
        if (!v.isShown()) return;
        found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
        }
    }

    static String name(View v) {
        try {
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "-";
        }
    }

    /** Finds the n-th visible view by id name, or by its text when the key is in quotes. */
    public static View find(String key, int n) {
        boolean byText = key.startsWith("\"");
        String wanted = byText ? key.substring(1, key.length() - 1) : key;
        int seen = 0;
        for (View v : views()) {
            boolean match = byText ? v instanceof TextView && ((TextView) v).getText().toString().trim().equals(wanted)
                    : name(v).equals(wanted);
            if (match && ++seen == n) return v;
        }
        throw new IllegalArgumentException("no view " + key + " " + n);
    }

    public static void tap(String key, int n) {
        View v = find(key, n);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), list.getItemIdAtPosition(list.getPositionForView(v)));
        } else v.performClick();
        settle();
    }

    public static void command(String line) throws Exception {
        String[] w = line.split(" ", 2);
        String rest = w.length > 1 ? w[1].trim() : "";
        Activity top = current();
        switch (w[0]) {
            case "show":
                break;
            case "tap": {
                int n = 1;
                if (!rest.endsWith("\"") && rest.matches(".* \\d+")) {
                    n = Integer.parseInt(rest.substring(rest.lastIndexOf(' ') + 1));
                    rest = rest.substring(0, rest.lastIndexOf(' '));
                }
                tap(rest, n);
                break;
            }
            case "type": {
                String[] p = rest.split(" ", 2);
                View v = find(p[0], 1);
                String text = p.length > 1 ? p[1] : "";
                if (v instanceof com.rey.material.widget.EditText) ((com.rey.material.widget.EditText) v).setText(text);
                else ((TextView) v).setText(text);
                settle();
                break;
            }
            case "back":
                Dialog dialog = null;
                for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) dialog = d;
                if (dialog != null) dialog.onBackPressed();
                else top.onBackPressed();
                settle();
                break;
            case "menu":
                shadowOf(top).clickMenuItem(top.getResources().getIdentifier(rest, "id", top.getPackageName()));
                settle();
                break;
            case "drawer":
                ((DrawerLayout) top.findViewById(top.getResources().getIdentifier("drawer_layout", "id", top.getPackageName()))).openDrawer(Gravity.RIGHT);
                pass(500);
                break;
            case "allow":
            case "deny": {
                org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(top).getLastRequestedPermission();
                if (r == null) throw new IllegalStateException("no permission request");
                int[] results = new int[r.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = w[0].equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                if (w[0].equals("allow")) shadowOf(top.getApplication()).grantPermissions(r.requestedPermissions);
                top.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
                settle();
                break;
            }
            case "sms":
                sms(rest);
                break;
            case "push":
                OneSignal.deliver(RuntimeEnvironment.getApplication(), new JSONObject(rest));
                settle();
                break;
            case "start":
                Intent intent = new Intent().setClassName(top.getPackageName(),
                        rest.contains(".") ? rest : top.getPackageName() + ".activities." + rest);
                top.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                settle();
                break;
            case "net":
                net(rest.equals("on"));
                break;
            case "page":
                for (View v : views()) {
                    if (v instanceof WebView) {
                        Object bridge = shadowOf((WebView) v).getJavascriptInterface("Android");
                        java.lang.reflect.Method setResult = bridge.getClass().getMethod("setResult", String.class);
                        setResult.setAccessible(true); // the WebView calls a bridge whatever its class's access
                        setResult.invoke(bridge, rest);
                    }
                }
                settle();
                break;
            case "wait":
                pass(Long.parseLong(rest));
                break;
            case "shot": {
                Bitmap bitmap = frame();
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing()) d.getWindow().getDecorView().draw(new Canvas(bitmap));
                }
                try (FileOutputStream out = new FileOutputStream(rest)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            }
            default:
                System.out.println("commands: show, tap ID [N], tap \"TEXT\", type ID TEXT, back, menu ID, drawer, allow, deny, "
                        + "sms TEXT, push JSON, start ACTIVITY, net on|off, page JSON, wait MS, shot FILE.png, quit");
        }
    }

    /** What the user would see: the foreground activity, its views, open dialogs, the last toast. */
    public static String screen() {
        StringBuilder out = new StringBuilder("== ");
        out.append(current() == null ? "(no activity)" : current().getClass().getSimpleName());
        out.append(" ").append(current() == null ? "" : current().getTitle()).append('\n');
        boolean dialog = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) dialog |= d.isShowing();
        if (dialog) out.append("[dialog]\n");
        for (View v : views()) {
            boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
            if (text || v.isClickable()) {
                out.append("  ").append(name(v)).append(" ").append(v.getClass().getSimpleName());
                if (text) out.append(" \"").append(((TextView) v).getText().toString().replace('\n', ' ')).append('"');
                out.append('\n');
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return out.toString();
    }
}
