package com.ixdeza.pizzatirazhe.activities;

import android.os.Bundle;
import android.view.Menu;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.entity.FoodCategory;
import com.ixdeza.pizzatirazhe.fragments.FoodCategoryFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the foods of the loaded menu that are on sale, with the same rows and cart buttons as the
 * menu.
 */
public class OffListActivity extends BaseActivity {

    /**
     * Foods with a sale price, in menu order. The set drops the copies that the best-sellers
     * category holds, since foods are equal by id.
     */
    private List<Food> buildOffFoods() {
        Set<Food> offFoods = new LinkedHashSet<>();
        List<FoodCategory> menu = MyApplication.getInstance().getMenu();
        // With no menu loaded, the list comes out empty instead of failing.
        if (menu != null) {
            for (FoodCategory category : menu) {
                for (Food food : category.getFoods()) {
                    // A priceWithOff of zero, which Gson also leaves when the key is absent, means
                    // no sale, so such foods are skipped.
                    if (food.getPriceWithOff() > 0)
                        offFoods.add(food);
                }
            }
        }
        // Copied into a List because FoodCategory takes a List; the copy keeps the set's menu
        // order.
        return new ArrayList<>(offFoods);
    }

    @Override
    public void onNetworkAvailable() {
        showContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_list);
        AppHelper.applyStatusBarColor(this);
        setTitle("لیست تخفیف ها");

        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Id -1 is used by no menu category; the fragment and its adapter do not read the id.
            FoodCategory offCategory = new FoodCategory(-1, "لیست تخفیف ها", buildOffFoods());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.off_list_container, FoodCategoryFragment.newInstance(offCategory))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same options menu as the main screen.
        toolbarController.createMenu(R.menu.menu_main);
        return true;
    }
}
