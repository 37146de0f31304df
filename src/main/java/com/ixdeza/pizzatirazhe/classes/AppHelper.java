/*
 * Static helpers for the Android app: they turn server JSON arrays into entity lists through the
 * application's shared Gson instance, look up foods in menu data, convert digits, prices and
 * timestamps for display, and build themed dialogs, toasts, cards and badge icons. Order parsing
 * works in two stages: Gson first reads each order, then applyOrderDetails reads the nested cart
 * JSON into foods and discounts. The plain-message and confirm helpers all end in postDialog,
 * which posts to the main looper, so they can be called from worker threads. Wherever a dialog
 * style or card color is chosen, theme 0 selects the light variant and any other theme the dark
 * one.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.date.PersianDate;
import com.ixdeza.pizzatirazhe.entity.Comment;
import com.ixdeza.pizzatirazhe.entity.District;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.entity.FoodCategory;
import com.ixdeza.pizzatirazhe.entity.Message;
import com.ixdeza.pizzatirazhe.entity.Order;
import com.ixdeza.pizzatirazhe.entity.OrderFood;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.widget.EditText;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.app.DialogFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; the menu, the Gson instance and the announced new version are all
 * read from the MyApplication singleton.
 */
public class AppHelper {

    /**
     * On Lollipop and newer, tints the status bar with colorPrimaryDark; older versions are left
     * unchanged.
     */
    @SuppressLint("NewApi")
    public static void applyStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must draw system bar backgrounds, otherwise setStatusBarColor has no
            // visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                //noinspection deprecation
                window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            else
                window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark, null));
        }

    }

    /**
     * Shows a progress dialog at once and returns its fragment, so the caller can dismiss it when
     * the work finishes.
     */
    public static DialogFragment createProgressDialog(BaseActivity activity) {
        com.rey.material.app.Dialog.Builder b = new ProgressDialogHandler(com.rey.material.app.ThemeManager.getInstance().getCurrentTheme() == 0 ? R.style.SimpleDialogLight : R.style.SimpleDialog);
        b.contentView(R.layout.dialog_progress);
        DialogFragment f = DialogFragment.newInstance(b);
        f.show(activity.getSupportFragmentManager(), null);
        return f;
    }

    public static ArrayList<Message> parseMessages(JSONArray jsonArray) {
        // Gson yields a fixed-size array view, so it is copied into a real ArrayList that callers
        // can add to.
        return new ArrayList<>(Arrays.asList(MyApplication.getInstance().getGson().fromJson(jsonArray.toString(), Message[].class)));
    }

    /**
     * Linear search of the menu cached on the application; returns the first food with a matching
     * id, or null when none matches.
     */
    public static Food findCachedFoodById(int foodId) {
        ArrayList<FoodCategory> categories = MyApplication.getInstance().getMenu();
        for (FoodCategory category : categories) {
            for (Food food : category.getFoods()) {
                if (food.getId() == foodId)
                    return food;
            }
        }
        return null;
    }

    /**
     * Context.getColor exists only from M; older versions use the deprecated Resources.getColor,
     * which ignores the theme.
     */
    @SuppressWarnings("deprecation")
    public static int getColorCompat(int resourceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return MyApplication.getInstance().getColor(resourceId);
        else
            //noinspection deprecation
            return MyApplication.getInstance().getResources().getColor(resourceId);
    }

    /**
     * Each order is parsed on its own, so an order whose cart fails with JSONException is logged
     * and left out while the remaining orders are still returned.
     */
    public static List<Order> parseOrders(JSONArray jsonArray) {
        List<Order> orders = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Order o = null;
            try {
                o = MyApplication.getInstance().getGson().fromJson(jsonArray.getJSONObject(i).toString(), Order.class);
                // The cart arrives as a JSON string inside the order and is parsed a second time
                // to fill in foods and discounts.
                JSONObject jsonObject = new JSONObject(o.getJsonCart());
                applyOrderDetails(jsonObject, o);
                orders.add(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return orders;
    }

    /**
     * Prepends a placeholder district with id 0, so the list always starts with it, even when the
     * server array is empty.
     */
    public static List<District> parseDistricts(JSONArray districArray) {
        List<District> disticts = new ArrayList<>(Arrays.asList(MyApplication.getInstance().getGson().fromJson(districArray.toString(), District[].class)));
        District defaultDistrict = new District(0, "محله - انتخاب کنید");
        AppLogger.info("makeDistrictList", "" + disticts);

        // Inserting at index 0 works only because the fixed-size array view was copied into an
        // ArrayList first.
        disticts.add(0, defaultDistrict);
        return disticts;
    }

    /**
     * Same search as findCachedFoodById, but over a caller-supplied list, so it also works before
     * any menu has been cached.
     */
    public static Food findFoodById(List<FoodCategory> categories, int foodId) {
        for (FoodCategory category : categories) {
            for (Food food : category.getFoods()) {
                if (food.getId() == foodId)
                    return food;
            }
        }
        return null;
    }

    /**
     * Requires a "foods" array whose entries each carry name, price and count; a missing key
     * throws JSONException back to parseOrders. "offs" is optional and maps a discount name to its
     * price; a repeated name keeps only the last price. When "offs" is absent, setOffs is not
     * called.
     */
    private static Order applyOrderDetails(JSONObject jsonObject, Order o) throws JSONException {
        ArrayList<OrderFood> orderFoods = new ArrayList<>();
        JSONArray foodArray = jsonObject.getJSONArray("foods");
        for (int j = 0; j < foodArray.length(); j++) {
            JSONObject food = foodArray.getJSONObject(j);
            orderFoods.add(new OrderFood(food.getString("name"),
                    food.getInt("price"), food.getInt("count")));
        }
        o.setFoods(orderFoods);
        HashMap<String, Integer> offsList = new HashMap<>();
        if (jsonObject.has("offs")) {
            JSONArray offsArray = jsonObject.getJSONArray("offs");
            for (int j = 0; j < offsArray.length(); j++) {
                JSONObject off = offsArray.getJSONObject(j);
                offsList.put(off.getString("name"), off.getInt("price"));
            }
            o.setOffs(offsList);
        }
        return o;
    }

    /**
     * Passed through createAddressDialog to AddressDialogListener, which receives the address that
     * was entered.
     */
    public interface OnValueSelectedListener {
        void onValueSelected(String address);
    }

    /**
     * Goes through makeStyledToast so the text comes out centered whenever the default toast
     * layout allows it.
     */
    public static void showToast(Context context, String text, int duration) {
        makeStyledToast(context, text, duration).show();
    }

    /**
     * The argument is a string resource id naming a server path, not an HTTP method; it is
     * appended directly to the base address resource with no separator added.
     */
    public static String buildServerUrl(int method) {
        Context context = MyApplication.getInstance();
        return context.getString(R.string.server_base_address) + context.getString(method);
    }

    /**
     * Shifts ASCII digits by the offset between U+06F0 and '0', so '5' (U+0035) becomes U+06F5,
     * the extended Arabic-Indic five. Every other character is copied unchanged, and null input
     * returns null.
     */
    public static CharSequence toPersianDigits(CharSequence string) {
        if (string == null)
            return null;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) <= '9' && string.charAt(i) >= '0')
                builder.append((char) (string.charAt(i) + ('\u06f0' - '0')));
            else
                builder.append(string.charAt(i));
        }
        return builder;
    }

    /**
     * Builds the menu: the categories in reverse server order, followed by one extra category with
     * id 0 that holds the foods listed by id in orderedFoodArray. Ids that do not resolve, and
     * entries that are not integers, are skipped. The extra category shares the same Food objects
     * as the categories they belong to.
     */
    public static ArrayList<FoodCategory> parseFoodCategories(JSONArray categoryArray, JSONArray orderedFoodArray) {

        List<FoodCategory> foodCategories = Arrays.asList(MyApplication.getInstance().getGson().fromJson(categoryArray.toString(), FoodCategory[].class));
        // Reversing is allowed on the fixed-size list because it only swaps elements in place.
        Collections.reverse(foodCategories);
        List<Food> orderedFoods = new ArrayList<>();

        for (int i = 0; i < orderedFoodArray.length(); i++) {
            try {
                Food orderedFood = AppHelper.findFoodById(foodCategories, orderedFoodArray.getInt(i));
                if (orderedFood != null)
                    orderedFoods.add(orderedFood);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Copied into an ArrayList because the Arrays.asList view would reject the add below.
        ArrayList<FoodCategory> finalCategories = new ArrayList<>(foodCategories);
        finalCategories.add(new FoodCategory(0, "پرفروش ترین ها", orderedFoods));
        return finalCategories;

    }

    public static ArrayList<Comment> parseComments(JSONArray jsonArray) {
        return new ArrayList<>(Arrays.asList(MyApplication.getInstance().getGson().fromJson(jsonArray.toString(), Comment[].class)));
    }

    /**
     * A null active network means there is no connection; otherwise the result is whether that
     * network reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Resolves the theme color once, then applies it to every card passed in; with no cards
     * nothing happens.
     */
    public static void applyCardTheme(CardView... cardViews) {
        int color;
        if (com.rey.material.app.ThemeManager.getInstance().getCurrentTheme() == 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                color = MyApplication.getInstance().getResources().getColor(R.color.cardBackgroundLight, null);
            else
                //noinspection deprecation
                color = MyApplication.getInstance().getResources().getColor(R.color.cardBackgroundLight);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            color = MyApplication.getInstance().getResources().getColor(R.color.cardBackgroundDark, null);
        else
            //noinspection deprecation
            color = MyApplication.getInstance().getResources().getColor(R.color.cardBackgroundDark);

        for (CardView cardView : cardViews) {
            cardView.setCardBackgroundColor(color);
        }
    }

    /**
     * The timestamp is in seconds: 1500000000 becomes 1500000000000 ms before the Calendar, in the
     * default time zone, is converted to the Persian calendar.
     */
    public static String formatTimestamp(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp * 1000);
        PersianDate pdate = new PersianDate(cal);
        return pdate.getDateTimeString();
    }

    /**
     * Titled message with default buttons that the user can cancel.
     */
    public static void showMessage(String title, String message, Context context) {
        postDialog(title, message, null, null, context, null, null, null, true);
    }

    public static void showSimpleMessage(String message, Context context) {
        postDialog(null, message, null, null, context, null, null, null, true);
    }

    /**
     * Uses a fixed negative label and no cancel listener; through showDialogWithCancel the dialog
     * cannot be cancelled.
     */
    public static void showConfirmDialog(Context context, String message, String positiveMessage, DialogInterface.OnClickListener positiveListener) {
        showDialogWithCancel(context, message, positiveMessage, positiveListener, "نه سپاس", null);
    }

    /**
     * Always passes cancelable as false, so the user has to pick one of the buttons.
     */
    public static void showDialogWithCancel(Context context, String message, String positiveMessage, DialogInterface.OnClickListener positiveListener, String negativeMessage, DialogInterface.OnCancelListener cancelListener) {
        postDialog(null, message, positiveMessage, negativeMessage, context, cancelListener, positiveListener, null, false);
    }

    public static void showDialogWithListeners(String message, Context context, DialogInterface.OnCancelListener onCancel, DialogInterface.OnClickListener onOk) {
        showDialogOptional(message, context, onCancel, onOk, true);
    }

    public static void showDialogOptional(String message, Context context, DialogInterface.OnCancelListener onCancel, DialogInterface.OnClickListener onOk, boolean cancelable) {
        postDialog(null, message, null, null, context, onCancel, onOk, null, cancelable);
    }

    /**
     * Creates a Handler on the main looper and posts ShowAlertRunnable to it. The dialog therefore
     * appears only when the main thread handles the message, even when this is called on the main
     * thread itself.
     */
    public static void postDialog(final String title, final String message, final String positiveLabel, final String negativeLabel, final Context context, final DialogInterface.OnCancelListener listener, final DialogInterface.OnClickListener positiveClickListener, final Drawable icon, final boolean cancelable) {

        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new ShowAlertRunnable(context, title, icon, message, cancelable, positiveLabel, positiveClickListener, negativeLabel, listener);
        mainHandler.post(myRunnable);
    }

    /**
     * The message is always set; the title and each button are added only when their text is
     * non-null, so passing null leaves that element out. If showing the fragment throws, the
     * exception is swallowed and no dialog appears.
     */
    public static void showCustomDialog(BaseActivity activity, String title, String message, String positiveButtonString,
                                        String negativeButtonString,
                                        OnActionClickedListener positiveListener, OnActionClickedListener negativeListener, OnDismissCallback dismissCallback) {

        DialogListenerAdapter adapter = new DialogListenerAdapter(
                com.rey.material.app.ThemeManager.getInstance().getCurrentTheme() == 0 ? R.style.SimpleDialogLight : R.style.SimpleDialog,
                dismissCallback, positiveListener, negativeListener);
        adapter.message(message);
        if (title != null)
            adapter.title(title);
        if (positiveButtonString != null)
            adapter.positiveAction(positiveButtonString);
        if (negativeButtonString != null)
            adapter.negativeAction(negativeButtonString);
        android.support.v4.app.DialogFragment d = DialogFragment.newInstance(adapter);
        try {
            d.show(activity.getSupportFragmentManager(), null);
        } catch (Exception ignored) {
        }
    }

    /**
     * The forced flag changes only the message text; both forms name the new version, and both
     * offer the same download and cancel buttons, with UpdateDownloadCallback handling the
     * download.
     */
    public static void showUpdateDialog(BaseActivity activity, boolean forced) {
        String msg = "نسخه " + MyApplication.getInstance().getNewVersion() + " اپلیکیشن رستوران آفتاب منتشر شده است. لطفا بروزرسانی کنید";
        showCustomDialog(activity, null, forced ? "متاسفانه این نسخه از اپلیکیشن دیگر پشتیبانی نمی شوید."
                + " لطفا نسخه جدید(نسخه " + MyApplication.getInstance().getNewVersion() + ") را دانلود و نصب کنید." : msg,
                "دانلود نسخه جدید", "لغو", new UpdateDownloadCallback(activity), null, null);
    }

    /**
     * The "msg14" preference flag makes the changelog appear once per install. The flag is saved
     * right after the dialog is posted, so it counts as shown even if the dialog never becomes
     * visible.
     */
    public static void showChangelogIfNeeded(BaseActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String msg = "- سازگاری با اندروید 9\n" +
                "- رفع مشکل کامل دانلود نشدن نسخه جدید، هنگام آپدیت در برخی گوشی ها\n" +
                "- رفع برخی باگ ها و بهبود عملکرد برنامه";

        if (!preferences.getBoolean("msg14", false) && !TextUtils.isEmpty(msg)) {
            showMessage("تغییرات نسخه 2.2.1", msg, activity);
            preferences.edit().putBoolean("msg14", true).apply();
        }
    }

    /**
     * Themed address-entry dialog that is shown immediately; the fragment is returned so the
     * caller can dismiss it.
     */
    public static DialogFragment createAddressDialog(BaseActivity activity, OnValueSelectedListener listener) {
        com.rey.material.app.Dialog.Builder b = new AddressDialogListener(com.rey.material.app.ThemeManager.getInstance().getCurrentTheme() == 0 ? R.style.SimpleDialogLight : R.style.SimpleDialog, listener);
        b.contentView(R.layout.dialog_edit_address);
        b.title("آدرس را وارد کنید");
        b.positiveAction(activity.getString(R.string.verification_dialog_send));
        DialogFragment f = DialogFragment.newInstance(b);
        f.show(activity.getSupportFragmentManager(), null);
        return f;
    }

    /**
     * Centers the text in the default toast view's first child. Any failure, such as a null view,
     * a different layout or a failed cast, falls back to a plain toast with the same text and
     * duration.
     */
    @SuppressLint("ShowToast")
    public static Toast makeStyledToast(Context context, String text, int duration) {
        try {
            Toast toast = Toast.makeText(context, text, duration);
            ViewGroup group = (ViewGroup) toast.getView();
            TextView messageTextView = ((TextView) group.getChildAt(0));
            messageTextView.setGravity(Gravity.CENTER);
            return toast;
        } catch (Exception e) {
            return Toast.makeText(context, text, duration);
        }
    }

    /**
     * Draws the count in Persian digits on a square bitmap 60dp on each side and layers that
     * bitmap over the base drawable, both filling the same bounds.
     */
    public static Drawable createBadgeDrawable(Context context, int count, int textColorRes, int drawableRes) {

        String digitsText = toPersianDigits(String.valueOf(count)).toString();
        Drawable baseDrawable = android.support.v4.content.ContextCompat.getDrawable(context, drawableRes);

        int height = com.rey.material.util.ThemeUtil.dpToPx(context, 60);
        int width = height;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This rectangle first holds the canvas size and is then reused for the measured text
        // bounds.
        Rect bounds = new Rect();
        canvas.getClipBounds(bounds);
        height = bounds.height();
        width = bounds.width();
        final Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(com.rey.material.util.TypefaceUtil.load(context, context.getString(R.string.font_b_yekan), Typeface.NORMAL));

        // Larger counts get smaller text: 7 gives 30sp, 42 and 100 give 24sp, 150 gives 18sp,
        // because the first test is strictly greater than 100.
        int textSize = 30;
        if (count > 100)
            textSize = 18;
        else if (count > 9)
            textSize = 24;
        textPaint.setTextSize(com.rey.material.util.ThemeUtil.spToPx(context, textSize));
        textPaint.setColor(getColorCompat(textColorRes));

        // center the text inside the canvas using the measured text bounds
        textPaint.getTextBounds(digitsText, 0, digitsText.length(), bounds);
        // bounds.left and bounds.bottom are offsets from the drawing origin and baseline, so
        // subtracting them centers the glyphs themselves. For example, a 180px canvas and text
        // 40px wide with left 2 give x = 90 - 20 - 2 = 68.
        float x = width / 2f - bounds.width() / 2f - bounds.left;
        float y = height / 2f + bounds.height() / 2f - bounds.bottom;

        // Scaling x by 1.05 moves the text slightly right, for example from 68 to 71.4 px.
        canvas.drawText(digitsText, (float) (x * 1.05), y, textPaint);

        return new LayerDrawable(new Drawable[]{baseDrawable, new BitmapDrawable(context.getResources(), bitmap)});
    }

    /**
     * Inverse of toPersianDigits: only U+06F0 to U+06F9 map back to '0' to '9'. Arabic-Indic
     * digits U+0660 to U+0669 are left unchanged.
     */
    public static CharSequence toEnglishDigits(CharSequence string) {
        if (string == null)
            return null;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) <= '\u06f9' && string.charAt(i) >= '\u06f0')
                builder.append((char) (string.charAt(i) - ('\u06f0' - '0')));
            else
                builder.append(string.charAt(i));
        }
        return builder;
    }

    /**
     * Receives the dialog's fragment, so the listener can dismiss it or act on it.
     */
    public interface OnActionClickedListener {
        void onActionClicked(DialogFragment fragment);
    }

    /**
     * Strips the app separator and the Arabic thousands separator U+066C, then regroups the
     * digits. If parsing fails, the returned string has the separators removed, not the original
     * input, and null input returns null.
     */
    public static String formatPrice(String price) {
        try {
            price = price.replaceAll(String.valueOf(EditText.THOUSANDS_SEPARATOR), "");
            price = price.replaceAll("\u066c", "");
            DecimalFormatSymbols d = new DecimalFormatSymbols();
            d.setGroupingSeparator(EditText.THOUSANDS_SEPARATOR);
            // Groups digits in threes, e.g. "1250000" becomes "1,250,000" with the app's separator
            // in place of the comma, whatever the default locale's grouping character.
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###", d);
            price = formatter.format(Long.parseLong(price));
        } catch (Exception ignored) {
        }
        return price;
    }

    /**
     * Statuses 1, 2 and 3 have their own labels; 0 and any unknown value share the pending-review
     * label.
     */
    public static String getOrderStatusText(int status) {
        switch (status) {
            case 1:
                return "تایید شده";
            case 2:
                return "رد شده";
            case 3:
                return "تحویل داده شده";
            case 0:
            default:
                return "در حال بررسی";
        }
    }

    /**
     * Given to DialogListenerAdapter by showCustomDialog, which receives the dialog when it is
     * dismissed.
     */
    public interface OnDismissCallback {
        void onDismiss(DialogInterface dialog);
    }
}
