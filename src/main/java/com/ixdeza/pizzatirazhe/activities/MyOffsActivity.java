/*
 * Builds discount descriptions for the current user from the application options and the user's
 * order and referral counters, then shows them in a recycler view. The offers cover a first-order
 * discount, a discount on every N-th successful order, and two referral discounts. buildOffers
 * runs once in onCreate, so the list reflects the counters at that moment. It dereferences the
 * current user and the options without null checks.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.OffsAdapter;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.classes.SpacingItemDecoration;
import com.ixdeza.pizzatirazhe.entity.Options;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyOffsActivity extends BaseActivity {
    private RecyclerView offersList;
    private OffsAdapter adapter;
    private List<String> offers;

    private List<String> buildOffers() {
        offers = new ArrayList<String>();
        Options options = MyApplication.getInstance().getOptions();
        User user = MyApplication.getInstance().getCurrentUser();
        // The first-order offer appears only for a user with no orders at all and a positive
        // first-order percentage.
        if (user.getTotalOrderCount() == 0 && options.getFirstOrderOff() > 0) {
            offers.add(options.getFirstOrderOff() + " درصد تخفیف اولین خرید در سفارش بعدی");
        }

        AppLogger.info("MakeOff", "getSuccessOrderCount:" + user.getSuccessOrderCount()
                + " _ getTotalOrderCount:" + user.getTotalOrderCount()
                + " _ getFailedOrderCount:" + user.getFailedOrderCount()
                + " _ getMultiOrderOffCount:" + options.getMultiOrderOffCount());
        // The every-N-th-order offer is built once the user has a successful order, or straight
        // away when there is no first-order discount.
        if (user.getSuccessOrderCount() > 0 || options.getFirstOrderOff() == 0) {

            // m is the number of successful orders modulo the cycle length N; with N of 5 and 7
            // successes, m is 2.
            int m = user.getSuccessOrderCount() % options.getMultiOrderOffCount();
            // With a first-order discount, counting is shifted by one. An m of 0 reads as the next
            // order, but only when nothing is accepted or pending; otherwise no line is added. Any
            // other m shows N minus m plus one orders remaining, for example 5 - 2 + 1 = 4.
            if (options.getFirstOrderOff() > 0) {
                if ((m) == 0
                        && user.getAcceptedOrderCount() == 0
                        && user.getPendingOrderCount() == 0) {
                    offers.add(options.getMultiOrderOff() + " درصد تخفیف سفارش "
                            + options.getMultiOrderOffCount()
                            + "ام در سفارش بعدی");
                } else
                    if ((m) != 0) {
                        offers.add(options.getMultiOrderOff() + " درصد تخفیف سفارش "
                                + options.getMultiOrderOffCount() + "ام در "
                                + ((options.getMultiOrderOffCount() - m) + 1) + " سفارش دیگر");
                    }
            } else {
                // Without a first-order discount, d is N minus m orders left, for example 5 - 2 =
                // 3. A d of 1 reads as the next order only when nothing is accepted or pending; if
                // orders are still accepted or pending, no line is added.
                int d = options.getMultiOrderOffCount() - m;
                if ((d) == 1
                        && user.getAcceptedOrderCount() == 0
                        && user.getPendingOrderCount() == 0) {
                    offers.add(options.getMultiOrderOff() + " درصد تخفیف سفارش "
                            + options.getMultiOrderOffCount()
                            + "ام در سفارش بعدی");
                } else
                    if ((d) != 1) {
                        offers.add(options.getMultiOrderOff() + " درصد تخفیف سفارش "
                                + options.getMultiOrderOffCount() + "ام در " + (d)
                                + " سفارش دیگر");
                    }
            }

        }

        // A user who already has the first referral discount sees what it grants. Otherwise, while
        // below the threshold, the user sees how many referrals are still needed; for example, a
        // threshold of 3 and 1 referral gives 2. At or above the threshold without the flag,
        // nothing is added.
        if (user.getHasReagentOff1() == 1) {
            offers.add(options.getReagetOff1()
                    + " درصد تخفیف برای "
                    + options.getReagetOff1Count()
                    + " نفری که از طرف شما معرفی شده اند.");
        } else
            if (user.getReagentCount() < options.getReagetOff1Count()) {
                int i = options.getReagetOff1Count() - user.getReagentCount();
                offers.add(options.getReagetOff1() + " درصد تخفیف با معرفی " + i + " نفر دیگر");
            }

        // The second referral offer counts as held while its time left is at least 30. Otherwise
        // the count still needed is the pack size minus the unspent referrals modulo that size.
        // For example, a size of 5 with 7 referrals and none used gives 5 - 2 = 3.
        if (user.getReagentOff2TimeLeft() >= 30) {
            offers.add(options.getReagetOff2()
                    + " درصد تخفیف برای "
                    + options.getReagetOff2Count()
                    + " نفری که از طرف شما معرفی شده اند.");
        } else {
            int i = options.getReagetOff2Count()
                    - (user.getReagentCount() - user.getReagentOffUsedIn())
                    % options.getReagetOff2Count();
            offers.add(options.getReagetOff2() + " درصد تخفیف با معرفی " + i + " نفر دیگر");
        }
        return offers;
    }

    @Override
    protected void onThemeChanged(int pre) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNetworkAvailable() {
        showContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_orders);
        com.rey.material.util.ViewUtil.setBackground(toolbar, new com.rey.material.drawable.ThemeDrawable(R.array.bg_toolbar));
        AppHelper.applyStatusBarColor(this);
        setTitle("تخفیف های من");

        offersList = (RecyclerView) findViewById(R.id.list_my_orders);
        offersList.setEmptyView(findViewById(R.id.empty_view));
        // Offers are computed before the adapter is built, and nothing in this class rebuilds them
        // later.
        adapter = new OffsAdapter(this, buildOffers());

        offersList.addItemDecoration(new SpacingItemDecoration(0, 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        offersList.setLayoutManager(layoutManager);
        offersList.setAdapter(adapter);

        // Runs once after the adapter exists so the rows are drawn for the current theme.
        onThemeChanged(com.rey.material.app.ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarController.createMenu(R.menu.menu_main);
        return true;
    }
}
