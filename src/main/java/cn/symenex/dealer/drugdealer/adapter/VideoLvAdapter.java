/*
 * Lists teaching videos, one row per VideoData titled with its video type, and plays a video
 * inside the row whose button is tapped. The screen supplies a shared GSYVideoHelper and its
 * builder. getView registers each row's container, cover image and play button with the helper,
 * under TAG and the row position. The button's click sets the play position and tag, puts the
 * row's title and URL on the builder, then starts playback.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.VideoDatas;

import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.List;

/**
 * 教学视频列表（ListView版）：点击行内播放按钮，在该行中播放视频
 */
public class VideoLvAdapter extends BaseAdapter {
    /**
     * VideoActivity checks the playing tag against this value when the list scrolls, so it must
     * stay the same.
     */
    public static final String TAG = "VideoAdapter===";
    /**
     * Read directly by getCount, getItem and the click handler, so the list the screen passed in
     * is the one shown.
     */
    private List<VideoDatas.VideoData> mData;
    private LayoutInflater mInflater;
    /**
     * One helper for all rows; the adapter only registers rows with it and starts play on it.
     */
    private GSYVideoHelper smallVideoHelper;
    /**
     * The click sets the title and URL on this builder just before startPlay, which decides what
     * the helper plays.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * The screen's root layout, set by the screen after construction.
     */
    private ViewGroup rootView;

    public VideoLvAdapter(Context context, List<VideoDatas.VideoData> data, GSYVideoHelper smallVideoHelper,
                          GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.mData = data;
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public VideoDatas.VideoData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_video_simple_mode2, parent, false);
            holder = new ViewHolder();
            holder.videoContainer = (AutoFrameLayout) convertView.findViewById(R.id.list_item_container);
            holder.playerBtn = (ImageView) convertView.findViewById(R.id.list_item_btn);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
            // 封面图由代码创建，交给播放助手管理
            holder.imageView = new ImageView(convertView.getContext());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind resets the play button to the same launcher icon, so a recycled row shows no
        // leftover image.
        holder.playerBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.playerBtn.setImageResource(R.mipmap.ic_launcher);
        holder.title.setText(mData.get(position).getVideoType());
        // A recycled row is registered again under its new position, so the helper knows which
        // row holds the playing video.
        smallVideoHelper.addVideoPlayer(position, holder.imageView, TAG, holder.videoContainer, holder.playerBtn);
        // A new listener is set on every bind, so a recycled row always plays the item at its
        // current position, never the one it showed before.
        holder.playerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the list to rebind its rows, which re-runs the registrations made in
                // getView.
                notifyDataSetChanged();
                smallVideoHelper.setPlayPositionAndTag(position, TAG);
                gsySmallVideoHelperBuilder.setVideoTitle(mData.get(position).getVideoType()).setUrl(mData.get(position).getUrl());
                smallVideoHelper.startPlay();
            }
        });
        return convertView;
    }

    /**
     * Kept in the row's tag so a recycled row reuses its found views and its code-built cover
     * ImageView.
     */
    class ViewHolder {
        ImageView imageView;
        ImageView playerBtn;
        TextView title;
        AutoFrameLayout videoContainer;
    }
}
