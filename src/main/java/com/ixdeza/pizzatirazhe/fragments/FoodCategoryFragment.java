/*
 * Shows the foods of one FoodCategory in a vertical list. The category travels as a serializable
 * argument under the key "foodCategory": newInstance stores it, onCreate reads it back, and
 * onViewCreated builds the adapter from its foods. Because fragment arguments are kept when the
 * framework recreates a fragment, the category comes back without any other saved state. When the
 * view is destroyed, the adapter is removed from the application's cart listeners.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.FoodListAdapter;
import com.ixdeza.pizzatirazhe.classes.SpacingItemDecoration;
import com.ixdeza.pizzatirazhe.entity.FoodCategory;
import com.ixdeza.pizzatirazhe.widget.RecyclerView;

public class FoodCategoryFragment extends BaseFragment {

    private RecyclerView foodList;

    private FoodListAdapter foodAdapter;
    private FoodCategory category;

    /**
     * The framework needs this public no-argument constructor to recreate the fragment; callers
     * should use newInstance so the category argument is set.
     */
    public FoodCategoryFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_food_category, container, false);

        foodList = (RecyclerView) rootView.findViewById(R.id.rv_foods);
        // Nested scrolling is turned off for this list.
        foodList.setNestedScrollingEnabled(false);

        foodList.setEmptyView(rootView.findViewById(R.id.empty_view));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws if the fragment was created without arguments; newInstance always supplies them.
        category = (FoodCategory) getArguments().getSerializable("foodCategory");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onCreate has already run by this point, so category holds the argument's value.
        foodAdapter = new FoodListAdapter(activity, category.getFoods());

        // The spacing values are passed as given to SpacingItemDecoration.
        foodList.addItemDecoration(new SpacingItemDecoration(3, 0));
        foodList.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        foodList.setLayoutManager(layoutManager);

        foodList.setAdapter(foodAdapter);
    }

    @Override
    public void onDestroyView() {
        // Each onViewCreated builds a new adapter, so the one removed here is the adapter built
        // for this view, and removal comes before super.
        MyApplication.getInstance().removeCartListener(foodAdapter);
        super.onDestroyView();
    }

    public static FoodCategoryFragment newInstance(FoodCategory category) {
        FoodCategoryFragment fragment = new FoodCategoryFragment();

        Bundle b = new Bundle();
        b.putSerializable("foodCategory", category);
        fragment.setArguments(b);

        return fragment;
    }
}
