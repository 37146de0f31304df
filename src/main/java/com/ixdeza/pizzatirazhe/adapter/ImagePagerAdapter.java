/*
 * Pages through image URLs, creating one ImageView per page from the slider layout and loading its
 * URL asynchronously. The view itself is the page key: instantiateItem adds it to the container
 * and returns it, isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdeza.pizzatirazhe.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> images;
    private LayoutInflater inflater;

    public ImagePagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with attachToRoot false and then added by hand, since PagerAdapter
        // expects instantiateItem to add it to the container.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.slider_view, container, false);
        String url = images.get(position);
        ImageLoader.getInstance().displayImage(url, imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the index, so position 2 gives pic 2.
        return "pic " + position;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
