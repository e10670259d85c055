/*
 * Supplies a ViewPager with a fixed list of ImageViews reused endlessly: getCount reports
 * Integer.MAX_VALUE and instantiateItem maps each raw position to an image by modulo. Each image
 * stores its raw position as its tag and gets a touch listener that, when the finger lifts, clears
 * pending handler messages and queues message 0 after 4000 ms. A click listener opens
 * IntegralActivity only for the image at index 0.
 */
package cn.symenex.dealer.drugdealer.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.symenex.dealer.drugdealer.ui.IntegralActivity;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {
    private ArrayList<ImageView> imageViews;
    private Context context;
    private String TAG = "";

    private String[] iconNames = {};
    private String fileName;
    private Handler handler;

    public MyPagerAdapter(ArrayList<ImageView> imageViews, String TAG, Handler handler,
                          Context context, String[] iconNames, String fileName) {
        this.imageViews = imageViews;
        this.TAG = TAG;
        this.handler = handler;
        this.context = context;
        this.iconNames = iconNames;
        this.fileName = fileName;
    }

    //返回页卡的数量,这里返回无穷多的items，至于如何实现无限次滑动，看PagerAdapter中
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the ImageViews themselves, because instantiateItem returns the view it adds.
        return view == object;
    }

    //这个方法算是对超出边界内容的销毁
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }


    //这个方法，对于ViewPager中超出边界的左右两个adv：0,1 ,class:0,1  instantiateItem的效果是一样的，都是通过计算得到在数据源中实际的position
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With 3 images, position 7 maps to index 1; an empty list makes this throw
        // ArithmeticException.
        final int pos = position % imageViews.size();

        ImageView image = imageViews.get(pos);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setTag(position);
        container.addView(image);

        image.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //手指离开屏幕后，重新开始轮询
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(0, 4000);
                }


                // Returning false leaves the event unconsumed so the click listener below still
                // receives it.
                return false;
            }
        });

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the raw position most recently set on this image; with 3 images,
                // tag 6 reduces to 0 and opens the activity.
                int currentItemIndex = (int) image.getTag();

                if (currentItemIndex % imageViews.size() == 0) {
                    Intent intent = new Intent(context, IntegralActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        return image;

    }


}
