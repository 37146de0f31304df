package com.ixdeza.pizzatirazhe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdeza.pizzatirazhe.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Feeds a ViewPager one image page per URL, loading each picture through the shared Universal
 * Image Loader instance. Each page view is added to the container and returned as its own key.
 * That is why isViewFromObject compares by identity and destroyItem can remove the key directly.
 */
public class SliderAdapter extends PagerAdapter {

    private Context context;
    private List<String> images;
    ViewPager pager;

    public SliderAdapter(Context context,List<String> images , ViewPager pager) {
        this.context = context;
        this.images = images;
        this.pager = pager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.slider_view,container,false);
        // URLs are used in list order, so page n shows images.get(n).
        String url = images.get(position);
        // The target size comes from the page view, or from the screen before layout.
        ImageLoader.getInstance().displayImage(url,view);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from zero, so the first page is "pic 0".
        return "pic "+position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
