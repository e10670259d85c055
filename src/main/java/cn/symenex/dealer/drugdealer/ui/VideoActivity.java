/*
 * Shows a screen of tutorial videos: a list of nine clips handed to a list adapter together with a
 * GSYVideoHelper, four text links that open fixed web pages in another app, and a cancel icon that
 * returns a result to the caller. onCreate inflates the layout and finds the views first, because
 * initVideoSetting needs vdView and activityListVideo and myClick attaches listeners to the found
 * views. The helper and its option builder are created once and passed to the adapter, so the list
 * rows and this activity work on the same player state. A scroll listener and a quit-small-window
 * callback release the player once its row leaves the visible range, then refresh the list so the
 * rows redraw.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.VideoLvAdapter;
import cn.symenex.dealer.drugdealer.domain.VideoDatas;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends AppCompatActivity {
    private TextView tvVideo1;
    private TextView tvVideo2;
    private TextView tvVideo3;
    private TextView tvVideo4;
    private ImageView ivVideoCancel;
    private VideoLvAdapter videoAdapter;
    private ListView vdView;
    private GSYVideoHelper smallVideoHelper;
    /**
     * Kept as a field so the adapter receives the same option set that was given to
     * smallVideoHelper.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Visible row range, written on every onScroll and read by the quit-small-window callback;
     * both stay 0 until the first scroll event arrives.
     */
    private int lastVisibleItem;
    private int firstVisibleItem;
    /**
     * Handed to the adapter as its root view in initVideoSetting.
     */
    AutoRelativeLayout activityListVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Must run before the two calls below, which dereference the views found here.
        initView();
        initVideoSetting();
        myClick();
    }

    private void initView() {
        tvVideo1 = (TextView) findViewById(R.id.tvVideo1);
        ivVideoCancel = (ImageView) findViewById(R.id.ivVideoCancel);
        tvVideo2 = (TextView) findViewById(R.id.tvVideo2);
        tvVideo3 = (TextView) findViewById(R.id.tvVideo3);
        tvVideo4=(TextView) findViewById(R.id.tvVideo4);
        vdView = (ListView) findViewById(R.id.vdView);
        activityListVideo=(AutoRelativeLayout)findViewById(R.id.activity_list_video);
    }

    private void myClick() {
        /**
         * 取消返回主界面
         */
        ivVideoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The result is set before finish so the starting screen receives
                // Interface_Main.STARTCODE; the empty intent carries no extras.
                setResult(Interface_Main.STARTCODE, intent);
                finish();
            }
        });
        /**
         * 点击一跳转外网视频
         */
        tvVideo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // This string is the value of Intent.ACTION_VIEW, so the system picks whichever
                // installed app handles the https link.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://v.qq.com/x/page/k0777a0gw7n.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        /**
         * 点击二跳转外网视频
         */
        tvVideo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://v.qq.com/x/page/j0764gw2ps2.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        /**
         * 点击三跳转外网视频
         */
        tvVideo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://v.qq.com/x/page/z0764mjoj71.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        /**
         * 点击四跳转外网视频
         */
        tvVideo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://v.qq.com/x/page/j0764gw2ps2.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    private void initVideoSetting() {
        // The helper is bound to this activity, which it needs to switch the player into and out
        // of full screen.
        smallVideoHelper = new GSYVideoHelper(this);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();

        // Full screen hides the status bar, stays locked to landscape and does not rotate with the
        // device; the clip is cached while it plays.
        gsySmallVideoHelperBuilder
                .setHideStatusBar(true)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setShowFullAnimation(false)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        // A negative play position means nothing is playing; the tag must equal
                        // the one the adapter uses, or the release below never happens.
                        if (smallVideoHelper.getPlayPosition() >= 0) {
                            if (smallVideoHelper.getPlayTAG().equals("VideoAdapter===")) {
                                int position = smallVideoHelper.getPlayPosition();
                                // With rows 0..3 visible and the player at position 5, the player
                                // is released and the list redrawn so the row shows its idle state
                                // again.
                                if (position < firstVisibleItem || position > lastVisibleItem) {
                                    smallVideoHelper.releaseVideoPlayer();
                                    videoAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
                });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);


        // List order is display order; each URL is the service base plus a path whose file name
        // repeats the title, passed on with its non-ASCII characters unchanged.
        final List<VideoDatas.VideoData> videoList = new ArrayList<>();
        VideoDatas.VideoData video8 = new VideoDatas.VideoData();
        video8.setVideoType("售药管家新用户登记教学");
        video8.setUrl(RetrofitHttp.BASE_SERVICE_URL+"/symenex-upload/files/售药管家新用户登记教学.mp4");
        videoList.add(video8);

        VideoDatas.VideoData video9 = new VideoDatas.VideoData();
        video9.setVideoType("追溯码查询功能介绍");
        video9.setUrl(RetrofitHttp.BASE_SERVICE_URL+"/symenex-upload/files/追溯码查询功能介绍.mp4");
        videoList.add(video9);

        VideoDatas.VideoData video6 = new VideoDatas.VideoData();
        video6.setVideoType("数据采集上传教学视频");
        video6.setUrl(RetrofitHttp.BASE_SERVICE_URL+"/symenex-upload/files/数据采集上传教学视频.mp4");
        videoList.add(video6);

        VideoDatas.VideoData video7 = new VideoDatas.VideoData();
        video7.setVideoType("基础数据维护操作教学视频");
        video7.setUrl(RetrofitHttp.BASE_SERVICE_URL+"/symenex-upload/files/基础数据维护操作教学视频.mp4");
        videoList.add(video7);
        VideoDatas.VideoData video1 = new VideoDatas.VideoData();
        video1.setVideoType("采购入库台账操作教学视频");
        video1.setUrl(RetrofitHttp.BASE_SERVICE_URL+"/symenex-upload/files/采购入库台账操作教学视频.mp4");
        videoList.add(video1);

        VideoDatas.VideoData video2 = new VideoDatas.VideoData();
        video2.setVideoType("销售出库台帐操作视频");
        video2.setUrl(RetrofitHttp.BASE_SERVICE_URL+"/symenex-upload/files/销售出库台帐操作视频.mp4");
        videoList.add(video2);

        VideoDatas.VideoData video3 = new VideoDatas.VideoData();
        video3.setVideoType("退货台帐操作教学视频");
        video3.setUrl(RetrofitHttp.BASE_SERVICE_URL+"/symenex-upload/files/退货台帐操作教学视频.mp4");
        videoList.add(video3);

        VideoDatas.VideoData video4 = new VideoDatas.VideoData();
        video4.setVideoType("账户充值及积分商城操作教学视频");
        video4.setUrl(RetrofitHttp.BASE_SERVICE_URL+"/symenex-upload/files/账户充值及积分商城操作教学视频.mp4");
        videoList.add(video4);

        VideoDatas.VideoData video5 = new VideoDatas.VideoData();
        video5.setVideoType("售药管家电脑端操作教学视频");
        video5.setUrl(RetrofitHttp.BASE_SERVICE_URL+"/symenex-upload/files/售药管家电脑端操作教学视频.mp4");
        videoList.add(video5);

        // The adapter gets the same helper and builder, which ties its players to the callbacks
        // above.
        videoAdapter = new VideoLvAdapter(this, videoList, smallVideoHelper, gsySmallVideoHelperBuilder);
        videoAdapter.setRootView(activityListVideo);
        vdView.setAdapter(videoAdapter);
        //滑动监听
        vdView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }


            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // In onScroll, i is the first visible row, i1 the number of visible rows and i2
                // the total row count.
                VideoActivity.this.firstVisibleItem = i;
                // This is the last visible row. For first = 2 and 3 visible rows, rows 2..4 show
                // and lastVisibleItem is 4. A player at position 5 is therefore treated as
                // off-screen.
                VideoActivity.this.lastVisibleItem = i + i1 - 1;
                //大于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals("VideoAdapter===")
                            && (position < firstVisibleItem || position > lastVisibleItem)) {
                        //是否全屏
                        if (GSYVideoManager.isFullState(VideoActivity.this)) {
                            return;
                        }
                        GSYVideoManager.releaseAllVideos();
                        videoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backFromFull returns true when it left full screen, so the first back press exits full
        // screen rather than closing the activity.
        if (smallVideoHelper.backFromFull()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding the pause and resume callbacks to the global manager stops and restarts
        // playback as the activity leaves or returns to the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放所有
        smallVideoHelper.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
    }
}
