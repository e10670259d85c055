package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * 商品详情轮播图：多于一张图时可无限循环滑动，只有一张图时不滑动
 */
public class MyPagerAdapter extends PagerAdapter {
    /**
     * Kept by reference: the screen fills this list after creating the adapter and then calls
     * notifyDataSetChanged.
     */
    private List<ImageView> mItems;

    /**
     * context is the screen showing the pager; the pages are the caller's own ImageViews, so
     * nothing is built from it.
     */
    public MyPagerAdapter(List<ImageView> items, Context context) {
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // 多张图时返回极大值，实现无限轮播
        return mItems.size() > 1 ? Integer.MAX_VALUE : mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Position p shows image p % size. With few images the same ImageView can be asked for
     * while it still sits in another page, so it is taken out of its old parent first.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = mItems.get(position % mItems.size());
        ViewParent parent = image.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(image);
        }
        container.addView(image);
        return image;
    }

    /**
     * The view is left in place: it may already have been re-added for a newer position, and
     * instantiateItem moves it when it is needed again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
