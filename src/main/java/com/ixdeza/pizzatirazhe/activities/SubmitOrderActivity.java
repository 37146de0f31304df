/*
 * Shows the cart and any award food, works out the gross total and a list of named discounts, and
 * posts the order as JSON. onCreate wires the views and click listeners, then loadOrderData
 * registers this activity as a user listener and asks the application to refresh its data.
 * onUserChanged then builds the item rows and runs refreshPriceSummary, which stores
 * priceBreakdown and payableAmount. buildOrderJson, applyOffCode and hasOffNamed all read
 * priceBreakdown, so they rely on that first refresh having finished. The off-code fields are set
 * outside these methods and read back by calculatePriceBreakdown and buildOrderJson.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request.Method;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.dialogs.WheelDialog;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.entity.FoodCategory;
import com.ixdeza.pizzatirazhe.entity.Options;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.ixdeza.pizzatirazhe.widget.EditText;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.Button;
import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reviews the cart, applies discounts and submits the order.
 */
public class SubmitOrderActivity extends BaseActivity implements MyApplication.UserListener {

    /**
     * Taken from the application once, in the constructor. buildOrderJson, cartMatchesCategories
     * and sumCategoryPrice call getCart() again instead of using this field.
     */
    private Map<Food, Integer> cart;
    private TextView payablePriceView;
    private TextView totalPriceView;
    private TextView offView;
    private TextView offDetailView;
    RadioButton rbPos;
    RadioButton rbCash;
    LinearLayout foodItemLayout;
    TextView deliveryTimeView;
    TextView addressView;
    private DialogFragment loadingDialog;
    String address = "";
    private FloatingActionButton fabEditAddress;
    EditText offCodeInput;
    Button submitOffCodeButton;
    /**
     * A value of 0 means no code discount; calculatePriceBreakdown adds the code off only when
     * this is above 0.
     */
    int offCodePercent = 0;
    /**
     * Upper limit on the amount the code percent is applied to, but only when the categories
     * contain 0.
     */
    int offCodeCeiling = 0;
    /**
     * Stays null until categories are set; once it is non-null, buildOrderJson sends the typed
     * code text. A 0 in the list stands for every category.
     */
    List<Integer> offCodeCategories = null;
    private ViewGroup sendOrderLayout;
    private EditText detailInput;
    WheelDialog checkoutDialog;
    Span selectedTime;
    private Button timePickerButton;
    /**
     * buildOrderJson adds each cart line total to this and subtracts each off amount, and it adds
     * to whatever value the field already holds.
     */
    private int cartTotal;
    /**
     * Sent together with the cart when submitOrder runs with prize set.
     */
    int orderId;
    /**
     * Gross total minus the sum of all offs, set by refreshPriceSummary and passed to the
     * WheelDialog.
     */
    int payableAmount;
    /**
     * first is the gross cart total and second is the ordered list of (off name, amount) pairs.
     * The field is null until refreshPriceSummary has run.
     */
    Pair<Integer, List<Pair<String, Integer>>> priceBreakdown;
    /**
     * Set to true by calculatePriceBreakdown when a referral off is actually applied, and sent as
     * 1 or 0 in the order payload.
     */
    private boolean hasReagentOff = false;

    public SubmitOrderActivity() {
        cart = MyApplication.getInstance().getCart();
    }

    /**
     * Recomputes the breakdown and updates the labels, hiding both off views when the offs add up
     * to 0. For example, a total of 100000 with offs of 10000 and 5000 shows 15000 off and a
     * payable amount of 85000.
     */
    final void refreshPriceSummary() {
        priceBreakdown = calculatePriceBreakdown(cart);
        int offs = sumOffs(priceBreakdown.second);
        if (offs > 0) {
            offView.setText(String.valueOf(offs));
            offDetailView.setText(formatOffDetails(priceBreakdown));
            offView.setVisibility(View.VISIBLE);
            offDetailView.setVisibility(View.VISIBLE);
        } else {
            offView.setVisibility(View.GONE);
            offDetailView.setVisibility(View.GONE);
        }
        totalPriceView.setText(String.valueOf(priceBreakdown.first));
        payableAmount = priceBreakdown.first - offs;
        payablePriceView.setText(String.valueOf(payableAmount));
    }

    /**
     * Uses the current payableAmount, so the price summary has to be refreshed before this is
     * called. onDestroy dismisses the stored dialog.
     */
    final void showCheckoutDialog() {
        checkoutDialog = new WheelDialog(this, payableAmount, new WheelResultListener(this));
        checkoutDialog.show();
    }

    /**
     * Resets the shared application state: the cart, the award food, the selected position (which
     * calculatePriceBreakdown reads as the award percent) and the foreground flag.
     */
    final void clearCart() {
        MyApplication.getInstance().clearCart();
        MyApplication.getInstance().setSelectedFood(null);
        MyApplication.getInstance().setSelectedPosition(0);
        MyApplication.getInstance().setInForeground(false);
    }

    /**
     * Builds the submit payload: a foods array with category-prefixed names, an optional award
     * entry, the offs from priceBreakdown, then the user, address, time, code and payment fields.
     */
    private JSONObject buildOrderJson() throws JSONException {
        JSONObject payload = new JSONObject();
        JSONObject cartPayload = new JSONObject();
        JSONArray jsonFoods = new JSONArray();
        Map<Food, Integer> cart = MyApplication.getInstance().getCart();
        for (Food food : cart.keySet()) {
            JSONObject jsonFood = new JSONObject();
            jsonFood.put("id", food.getId());
            jsonFood.put("name", getFoodCategoryPrefix(food.getId()) + food.getName());
            jsonFood.put("price", food.getPrice());
            jsonFood.put("count", cart.get(food));
            cartTotal += (food.getPrice() * cart.get(food));
            jsonFoods.put(jsonFood);
        }
        // The award food is added with count 1 and award set to true, and its price is not added
        // to cartTotal.
        Food awardFood = MyApplication.getInstance().getSelectedFood();
        if (awardFood != null) {
            JSONObject jsonFood = new JSONObject();
            jsonFood.put("id", awardFood.getId());
            jsonFood.put("name", getFoodCategoryPrefix(awardFood.getId()) + awardFood.getName() + "(" + "جایزه" + ")");
            jsonFood.put("price", awardFood.getPrice());
            jsonFood.put("count", 1);
            jsonFood.put("award", true);
            jsonFoods.put(jsonFood);
        }
        cartPayload.put("foods", jsonFoods);
        JSONArray offs = new JSONArray();

        // Reads the stored breakdown instead of recomputing it, so the offs sent are the ones last
        // shown on screen.
        for (Pair<String, Integer> off : priceBreakdown.second) {
            JSONObject jsonOff = new JSONObject();
            jsonOff.put("name", off.first);
            jsonOff.put("price", off.second);
            cartTotal -= off.second;
            offs.put(jsonOff);
        }

        // The offs key is left out of the cart object when no off applies.
        if (offs.length() > 0)
            cartPayload.put("offs", offs);
        payload.put("jsonCart", cartPayload);
        payload.put("detail", detailInput.getText().toString().trim());
        payload.put("userMobile", MyApplication.getInstance().getCurrentUser().getMobile());
        payload.put("address", address);
        // The label text is sent only when a time has been chosen. Android's JSONObject.put with a
        // null value removes the mapping, so in the other case the key is absent.
        if (selectedTime != null)
            payload.put("deliveryTime", deliveryTimeView.getText());
        else
            payload.put("deliveryTime", null);
        payload.put("hasReagentOff", hasReagentOff ? 1 : 0);

        // The code text is included only after offCodeCategories has been set, even if the input
        // field holds text.
        if (offCodeCategories != null)
            payload.put("offCode", offCodeInput.getText().toString());

        payload.put("subscriptionCode", MyApplication.getInstance().getCurrentUser().getSubscriptionCode());

        // Cash maps to 1. Every other state, including the POS button checked or neither checked,
        // maps to 2.
        if (rbCash.isChecked())
            payload.put("payType", 1);
        else
            payload.put("payType", 2);
        return payload;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarController.createMenu(R.menu.menu_main);
        return true;
    }

    /**
     * The listener is registered before refreshData so the result callback reaches this activity.
     * The dialog created here is dismissed in onUserChanged or onUserError.
     */
    final void loadOrderData() {
        loadingDialog = AppHelper.createProgressDialog(this);
        MyApplication.getInstance().addUserListener(this);
        MyApplication.getInstance().refreshData();
    }

    /**
     * Clears the rows first so repeated callbacks do not duplicate them. Cart rows come first, in
     * the map's key order, and the award row is added last.
     */
    final void renderCartItems() {
        foodItemLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Food thisFood : cart.keySet()) {
            this.addFoodRow(thisFood, inflater, false);
        }
        Food awardFood = MyApplication.getInstance().getSelectedFood();
        if (awardFood != null) {
            this.addFoodRow(awardFood, inflater, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every view lookup and listener setup happens before loadOrderData, because the user
        // callback it triggers writes into these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        AppHelper.applyStatusBarColor(this);
        setTitle("تایید نهایی");
        payablePriceView = findViewById(R.id.my_order_row_food_payable_price);
        totalPriceView = findViewById(R.id.my_order_row_food_total_price);
        deliveryTimeView = findViewById(R.id.submit_order_time_picker_label);
        offView = findViewById(R.id.my_order_row_food_off);
        offDetailView = findViewById(R.id.my_order_row_food_off_detail);
        addressView = findViewById(R.id.submit_order_address);
        offCodeInput = findViewById(R.id.submit_order_off_code);
        detailInput = findViewById(R.id.submit_order_detail);
        timePickerButton = findViewById(R.id.submit_order_time_picker);
        submitOffCodeButton = findViewById(R.id.submit_order_submit_off_code);
        foodItemLayout = findViewById(R.id.food_item_layout);

        submitOffCodeButton.setOnClickListener(new ApplyCouponClickListener(this));

        timePickerButton.setOnClickListener(new TimePickClickListener(this));
        offCodeInput.setLimits(1, 1, 6);
        detailInput.setLimits(10, 2, 512);
        detailInput.setIncreaseHintSize(true);

        // The address shown comes from the application, and the same string is sent in the payload
        // unless the field is changed later.
        address = MyApplication.getInstance().getUserAddress();
        addressView.setText(address);

        fabEditAddress = (FloatingActionButton) findViewById(R.id.fab_edit_address);
        fabEditAddress.setOnClickListener(new AddressPickClickListener(this));

        rbCash = findViewById(R.id.rb_cash);
        rbPos = findViewById(R.id.rb_pos);

        View cashLabel = findViewById(R.id.rb_cash_label);
        cashLabel.setOnClickListener(new CashLabelClickListener(this));
        View posLabel = findViewById(R.id.rb_pos_label);
        posLabel.setOnClickListener(new PosLabelClickListener(this));

        // One listener instance handles both radio buttons so it can keep their checked states in
        // step.
        MutuallyExclusiveCheckListener listener = new MutuallyExclusiveCheckListener(this);
        rbCash.setOnCheckedChangeListener(listener);
        rbPos.setOnCheckedChangeListener(listener);
        sendOrderLayout = findViewById(R.id.send_order_layout);
        sendOrderLayout.setOnClickListener(new SubmitClickListener(this));
        loadOrderData();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the application from calling back into a destroyed activity.
        super.onDestroy();
        MyApplication.getInstance().removeUserListener(this);
        if (checkoutDialog != null) checkoutDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Searches the menu for the first food with this id. Only the two named categories return
     * their name followed by a space; a match in any other category, or no match, returns an empty
     * string.
     */
    private String getFoodCategoryPrefix(int foodId) {
        for (FoodCategory category : MyApplication.getInstance().getMenu()) {
            for (Food categoryFood : category.getFoods()) {
                if (categoryFood.getId() == foodId) {
                    String categoryName = category.getName();
                    if (categoryName.equals("ساندویچ") || categoryName.equals("پیتزا")) {
                        return categoryName + " ";
                    } else {
                        return "";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the name of the first category with this id, or an empty string when none matches.
     */
    private String getCategoryName(int categoryId) {
        for (FoodCategory category : MyApplication.getInstance().getMenu()) {
            if (category.getId() == categoryId) {
                return category.getName();
            }
        }
        return "";
    }

    @Override
    public void onNetworkAvailable() {
        showContent();
    }

    /**
     * Posts the code to the off-code endpoint only when priceBreakdown holds no offs. If the list
     * is non-empty, one of the two checks shows the message and returns.
     */
    void applyOffCode(String code) {
        if (hasOffNamed("ما") && priceBreakdown.second.size() > 1) {
            AppHelper.showSimpleMessage("شما در حال استفاده از تخفیف دیگری می باشید و متاسفانه نمی توانید از کد تخفیف استفاده کنید.\n می توانید از کد تخفیفتان در سفارش بعدی استفاده کنید.", this);
            return;
        } else if (priceBreakdown.second.size() > 0) {
            AppHelper.showSimpleMessage("شما در حال استفاده از تخفیف دیگری می باشید و متاسفانه نمی توانید از کد تخفیف استفاده کنید.\n می توانید از کد تخفیفتان در سفارش بعدی استفاده کنید.", this);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
        } catch (JSONException e) {
            AppHelper.showSimpleMessage("مشکلی در گرفتن اطلاعات کد تخفیف پیش آمد", this);
            return;
        }
        AppLogger.info("params", "" + params);
        String url = AppHelper.buildServerUrl(R.string.server_OffCodeInfo);
        // This local progress dialog is passed to both the response listener and the error
        // listener.
        DialogFragment loadingDialog = AppHelper.createProgressDialog(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, url, params, new DiscountResponseListener(this, loadingDialog), new DiscountErrorListener(this, loadingDialog));
        MyApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Joins the names with " و " between them, so ids [1, 2] give name1 + " و " + name2. An
     * unknown id adds an empty string but still gets a separator.
     */
    String joinCategoryNames(List<Integer> categoryIds) {
        String offCategoryString = "";
        for (int i = 0; i < categoryIds.size(); i++) {
            offCategoryString = offCategoryString + getCategoryName(categoryIds.get(i));
            if (i < categoryIds.size() - 1)
                offCategoryString += " و ";
        }
        return offCategoryString;
    }

    @Override
    public void onUserChanged(User user) {
        AppLogger.info("OnDataLoaded", "OK");
        renderCartItems();
        refreshPriceSummary();

        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Splits on commas and drops any piece Integer.valueOf rejects. For example, "3,x,5" gives [3,
     * 5], and " 4" is dropped because of the space. An empty string gives an empty list.
     */
    List<Integer> parseCategoryIds(String value) {
        List<Integer> offCategories = new ArrayList<>();
        for (String categoryId : value.split(",")) {
            try {
                offCategories.add(Integer.valueOf(categoryId));
            } catch (Exception e) {
            }
        }
        return offCategories;
    }

    /**
     * A 0 in the list matches any cart. Otherwise the result is true as soon as one cart food's
     * category id is in the list.
     */
    boolean cartMatchesCategories(List<Integer> offCategories) {
        if (offCategories.contains(0)) {
            return true;
        } else {
            for (Food food : MyApplication.getInstance().getCart().keySet()) {
                if (offCategories.contains(food.getCategoryId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onUserError(Exception error) {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
        showSnackbar("مشکلی در دریافت اطلاعات کاربری پیش آمد. لطفا مجددا تلاش نمایید", new SubmitCancelListener(this), true);
    }

    /**
     * Inflates one row without a parent. Award rows get the award suffix and a single unit price.
     * Other rows add " (n)" when the count is above 1 and show the unit price times the count, so
     * price 50000 and count 3 give "name (3)" and 150000.
     */
    private void addFoodRow(Food thisFood, LayoutInflater inflater, boolean isAward) {
        View row = inflater.inflate(R.layout.my_orders_list_row_food_item, null);
        View divider = row.findViewById(R.id.divider);
        // The divider view is switched to a software layer.
        divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TextView foodNameTextView = (TextView) row.findViewById(R.id.my_order_row_food_item_food_name);
        TextView foodPriceTextView = (TextView) row.findViewById(R.id.my_order_row_food_item_food_price);
        String foodName = thisFood.getName();
        if (isAward) {
            foodName = foodName + "(" + "جایزه" + ")";
        } else if (cart.get(thisFood) > 1) {
            foodName = foodName + " (" + String.valueOf(cart.get(thisFood)) + ")";
        }
        foodNameTextView.setText(foodName);
        foodPriceTextView.setText(String.valueOf(thisFood.getPrice() * (isAward ? 1 : cart.get(thisFood))));
        foodItemLayout.addView(row);
    }

    @Override
    protected void onThemeChanged(int theme) {
        // Theme 0 selects the light card background for the price area, and any other value
        // selects the dark one.
        if (theme == 0) {
            findViewById(R.id.price_layout).setBackgroundColor(AppHelper.getColorCompat(R.color.cardBackgroundLight));
        } else {
            findViewById(R.id.price_layout).setBackgroundColor(AppHelper.getColorCompat(R.color.cardBackgroundDark));
        }
    }

    /**
     * Does nothing for an empty list. Otherwise it joins the off names with " و " and shows one
     * message.
     */
    private void showStackingWarning(List<Pair<String, Integer>> warningOffs) {
        if (warningOffs.isEmpty()) return;
        String offNames = "";
        for (int i = 0; i < warningOffs.size(); i++) {
            offNames += warningOffs.get(i).first;
            if (i < warningOffs.size() - 1)
                offNames += " و ";
        }
        AppHelper.showSimpleMessage("شما علاوه بر تخفیف هایی که برایتان اعمال شده است، داری تخفیف " + offNames + " نیز می باشید ولی قابل استفاده همزمان با تخفیف های اعمال شده نیستند و می توانید از آنها در سفارش بعدی استفاده کنید.", this);
    }

    /**
     * Builds text such as "5000 تومان تخفیف ما+2000 تومان تخفیف کد". Zero-amount offs are skipped,
     * and a "+" follows every entry whose indexOf position is not the last in the list.
     */
    public static String formatOffDetails(Pair<Integer, List<Pair<String, Integer>>> priceBreakdown) {
        StringBuilder offDetails = new StringBuilder();
        for (Pair<String, Integer> off : priceBreakdown.second) {
            if (off.second == 0)
                continue;
            offDetails.append(off.second);
            offDetails.append(" تومان تخفیف ");
            offDetails.append(off.first);
            if (priceBreakdown.second.indexOf(off) < (priceBreakdown.second.size() - 1)) {
                offDetails.append("+");
            }

        }
        return offDetails.toString();
    }

    /**
     * Compares names for exact equality against the stored breakdown, so refreshPriceSummary must
     * have run first.
     */
    private boolean hasOffNamed(String key) {
        for (Pair<String, Integer> pair : priceBreakdown.second) {
            if (pair.first.equals(key))
                return true;
        }
        return false;
    }

    /**
     * A JSON failure shows a snackbar whose retry listener carries the same prize flag. The chosen
     * URL and the prize flag are both passed to the response and error listeners.
     */
    public void submitOrder(boolean prize) {
        JSONObject params;
        try {
            // A prize sends only the cart and the existing orderId to the update endpoint. The
            // other path sends the full payload to the submit endpoint.
            if (prize) {
                JSONObject orderPayload = buildOrderJson();
                params = new JSONObject();
                params.put("jsonCart", orderPayload.getJSONObject("jsonCart"));
                params.put("orderId", orderId);
            } else {
                params = buildOrderJson();
            }
        } catch (JSONException e) {
            showSnackbar("مشکلی در ثبت سفارش پیش آمد", new SubmitOrderToggleClickListener(this, prize), false);
            return;
        }
        AppLogger.info("params", "" + params);
        String submitUrl = AppHelper.buildServerUrl(R.string.server_SubmitOrder);
        String url = prize ? AppHelper.buildServerUrl(R.string.server_UpdateOrderCart) : submitUrl;
        DialogFragment loadingDialog = AppHelper.createProgressDialog(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, url,
                params, new OrderSubmitResponseListener(this, loadingDialog, prize), new SubmitOrderErrorListener(this, loadingDialog, prize));
        MyApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Adds the amounts and returns 0 for an empty list.
     */
    public static int sumOffs(List<Pair<String, Integer>> offs) {
        int result = 0;
        for (Pair<String, Integer> pair : offs) {
            result += pair.second;
        }
        return result;
    }

    /**
     * With category 0, the capped total passed in is returned as it is. Otherwise the sum of
     * matching cart lines is returned without the cap. For example, with a ceiling of 50000 and a
     * total of 80000, [0] gives 50000, while [2] with 30000 of category-2 items gives 30000.
     */
    private int sumCategoryPrice(List<Integer> offCategories, int totalPriceToDiscount) {
        if (offCategories.contains(0))
            return totalPriceToDiscount;
        int discountPrice = 0;
        Map<Food, Integer> cart = MyApplication.getInstance().getCart();
        for (Food food : cart.keySet()) {
            if (offCategories.contains(food.getCategoryId())) {
                discountPrice += food.getPrice() * cart.get(food);
            }
        }
        return discountPrice;
    }

    /**
     * Offs are added in this order: per-food, first order, multi-order, referral 1, referral 2,
     * code, award. Besides returning the breakdown, each call may set hasReagentOff and may show
     * the stacking warning.
     */
    public Pair<Integer, List<Pair<String, Integer>>> calculatePriceBreakdown(Map<Food, Integer> cart) {
        List<Pair<String, Integer>> offReasons = new ArrayList<>();
        List<Pair<String, Integer>> warningOffs = new ArrayList<>();
        int totalPrice = 0;
        int offPrice = 0;
        // Only foods with a positive priceWithOff count toward the first off. For example, price
        // 60000, priceWithOff 50000 and count 2 give 20000.
        for (Food food : cart.keySet()) {
            int foodCount = cart.get(food);
            totalPrice += (food.getPrice() * foodCount);
            if (food.getPriceWithOff() > 0)
                offPrice += (foodCount * (food.getPrice() - food.getPriceWithOff()));
        }
        if (offPrice > 0)
            offReasons.add(new Pair<String, Integer>("ما", offPrice));
        User user = MyApplication.getInstance().getCurrentUser();
        Options options = MyApplication.getInstance().getOptions();
        // Applies only to a user with no orders. It takes the percent of the total capped at the
        // ceiling, with integer division, so a total of 120000, a ceiling of 100000 and 10 percent
        // give 10000.
        if (user.getTotalOrderCount() == 0 && options.getFirstOrderOff() > 0) {
            int firstOrderOffTotal = (totalPrice >= options.getFirstOrderOffCeiling() ? options.getFirstOrderOffCeiling() : totalPrice) * options.getFirstOrderOff() / 100;
            offReasons.add(new Pair<String, Integer>("اولین سفارش", firstOrderOffTotal));
        }

        AppLogger.info("MakeOff", "getSuccessOrderCount:" + user.getSuccessOrderCount()
                + " _ getTotalOrderCount:" + user.getTotalOrderCount()
                + " _ getFailedOrderCount:" + user.getFailedOrderCount()
                + " _ getMultiOrderOffCount:" + options.getMultiOrderOffCount());

        // Needs more than one successful order, or at least one when there is no first-order off.
        // The success count must also be a multiple of getMultiOrderOffCount, with no accepted or
        // pending orders. For example, a count of 5 and 5 successes qualify. A count of 0 throws
        // ArithmeticException once the first clause holds.
        if (((user.getSuccessOrderCount() > 1) || (options.getFirstOrderOff() == 0 && user.getSuccessOrderCount() > 0))
                && user.getSuccessOrderCount() % options.getMultiOrderOffCount() == 0
                && user.getAcceptedOrderCount() == 0
                && user.getPendingOrderCount() == 0) {

            int multiOrderOffTotal = (totalPrice >= options.getMultiOrderOffCeiling() ? options.getMultiOrderOffCeiling() : totalPrice) * options.getMultiOrderOff() / 100;
            offReasons.add(new Pair<String, Integer>("سفارش " + options.getMultiOrderOffCount() + "ام", multiOrderOffTotal));
        }

        // A referral off is applied only when no off is in the list yet. Otherwise it goes to
        // warningOffs and is reported but not deducted.
        if (user.getHasReagentOff1() == 1) {
            int reagetOff1Total = (totalPrice >= options.getReagetOff1Ceiling() ? options.getReagetOff1Ceiling() : totalPrice) * options.getReagetOff1() / 100;
            Pair<String, Integer> refOffItem = new Pair<String, Integer>("معرفی نفر " + options.getReagetOff1Count() + "ام", reagetOff1Total);
            if (offReasons.isEmpty()) {
                offReasons.add(refOffItem);
                hasReagentOff = true;
            } else
                warningOffs.add(refOffItem);
        }

        // Same rule as the first referral off, but it applies when getReagentOff2TimeLeft is above
        // 30. The first referral off, once added, makes this one go to the warnings.
        if (user.getReagentOff2TimeLeft() > 30) {
            int reagetOff2Total = (totalPrice >= options.getReagetOff2Ceiling() ? options.getReagetOff2Ceiling() : totalPrice) * options.getReagetOff2() / 100;
            Pair<String, Integer> refOffItem = new Pair<String, Integer>("معرفی نفر " + options.getReagetOff2Count() + "ام", reagetOff2Total);
            if (offReasons.isEmpty()) {
                offReasons.add(refOffItem);
                hasReagentOff = true;
            } else
                warningOffs.add(refOffItem);
        }

        // The code off is percent times sumCategoryPrice. The cap on the total is applied before
        // category filtering but only takes effect for category 0.
        if (offCodePercent > 0) {
            int totalPriceToDiscount = totalPrice < offCodeCeiling ? totalPrice : offCodeCeiling;
            int discountPrice = sumCategoryPrice(offCodeCategories, totalPriceToDiscount);
            int codeOffTotal = discountPrice * offCodePercent / 100;
            offReasons.add(new Pair<String, Integer>("کد", codeOffTotal));
        }

        // The selected position is used directly as a percent of the uncapped total, so 15 with a
        // total of 80000 adds an off of 12000.
        int awardOffPercent = MyApplication.getInstance().getSelectedPosition();
        if (awardOffPercent > 0)
            offReasons.add(new Pair<String, Integer>("جایزه", awardOffPercent * totalPrice / 100));

        // Runs on every price calculation, so the message can appear again each time the summary
        // is refreshed.
        showStackingWarning(warningOffs);

        return new Pair<Integer, List<Pair<String, Integer>>>(totalPrice, offReasons);
    }

    /**
     * A pair of hour and minute. selectedTime is only checked for null in this class.
     */
    class Span {
        /**
         * Hours and minutes are stored as given. The constructor does no range check.
         */
        public int hour;
        public int minute;

        public Span(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }
    }
}
