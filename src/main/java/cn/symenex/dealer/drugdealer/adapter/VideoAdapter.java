/*
 * Lists video rows in a RecyclerView, each with a button over a container that the shared
 * GSYVideoHelper plays into. Binding registers the row's position, cover and container with the
 * helper under TAG. Tapping the button refreshes the list, sets the play position, fills the
 * helper builder with that row's video type as title and its URL, then starts playback. The item
 * count follows the data list, and a null list counts as zero.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.VideoDatas;

import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.List;

/**
 * Des: 视频列表页面数据适配
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    public static final String TAG = "VideoAdapter===";
    private Context mContext;
    private List<VideoDatas.VideoData> mData;
    private LayoutInflater mInflater;
    //小窗口的视频
    private GSYVideoHelper smallVideoHelper;
    /**
     * Builder passed in alongside the helper; its title and URL are rewritten on each tap before
     * playback starts.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private ViewGroup rootView;
    private OrientationUtils orientationUtils;
    private boolean isFullVideo;
    //构造方法
    public VideoAdapter(Context mContext, List<VideoDatas.VideoData> mData, GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.mContext = mContext;
        this.mData = mData;
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_video_simple_mode2, parent, false);
        // The view is inflated without being attached, so it has no parent and serves as its own
        // root here.
        return new MyViewHolder(v.getRootView());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //增加封面
        holder.playerBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every row shows the same launcher icon as its button image.
        holder.playerBtn.setImageResource(R.mipmap.ic_launcher);
        //增加播放
        smallVideoHelper.addVideoPlayer(position, holder.imageView, TAG, holder.videoContainer, holder.playerBtn);
        //绑定控件
        holder.playerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is refreshed before the play position is set, and position and TAG are
                // set before startPlay so the helper plays in the tapped row.
                notifyDataSetChanged();
                //滚动的时候，复用问题，必须先说明点击的位置
                smallVideoHelper.setPlayPositionAndTag(position, TAG);
                // The title comes from the row's video type rather than from a separate title
                // field.
                gsySmallVideoHelperBuilder.setVideoTitle(mData.get(position).getVideoType()).setUrl(mData.get(position).getUrl());
                smallVideoHelper.startPlay();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null || mData.size() == 0) {
            return 0;
        } else {
           return mData.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView playerBtn;
        private AutoFrameLayout videoContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            videoContainer = (AutoFrameLayout) itemView.findViewById(R.id.list_item_container);
            playerBtn = (ImageView) itemView.findViewById(R.id.list_item_btn);
            //增加封面
            imageView = new ImageView(itemView.getContext());
        }
    }
}
