/*
 * Full-width dialog that shows one food's images in a swipeable pager, with the food name, a close
 * label and a position counter. onCreate builds everything from the Food given to the constructor.
 * ImagePageChangeListener later rewrites the counter through the package-visible indicatorView and
 * food fields.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.ImagePagerAdapter;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.widget.TextView;

public class ImageSliderDialog extends Dialog {

    /**
     * Supplied by the constructor. Read in onCreate and again by ImagePageChangeListener on each
     * page change.
     */
    Food food;

    private ViewPager pager;
    private com.ixdeza.pizzatirazhe.widget.TextView closeView, nameView;
    TextView indicatorView;

    public ImageSliderDialog(Context context, Food food) {
        super(context);
        this.food = food;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since the platform needs window features set before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_image_slider);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        pager = (ViewPager) findViewById(R.id.dialog_image_viewer_vp);
        nameView = (com.ixdeza.pizzatirazhe.widget.TextView) findViewById(R.id.dialog_image_viewer_name);
        indicatorView = (com.ixdeza.pizzatirazhe.widget.TextView) findViewById(R.id.dialog_image_viewer_indicator);
        closeView = (com.ixdeza.pizzatirazhe.widget.TextView) findViewById(R.id.dialog_image_viewer_close);
        closeView.setOnClickListener(new DismissClickListener(this));
        pager.setAdapter(new ImagePagerAdapter(getContext(), food.getImages()));
        nameView.setText(food.getName());
        // The pager opens on the first image, so the counter starts at 1 until a page change
        // rewrites it.
        indicatorView.setText("1/" + food.getImages().size());
        pager.addOnPageChangeListener(new ImagePageChangeListener(this));
    }
}
