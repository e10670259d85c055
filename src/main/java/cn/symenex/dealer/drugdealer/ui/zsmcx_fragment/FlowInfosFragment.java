/*
 * Shows a list of flow records in a RecyclerView, built when a refresh event arrives over the
 * app's event bus. The records come from the event payload. A null payload either installs an
 * empty adapter or redraws the one already present. Registration follows the lifecycle: onStart
 * registers the fragment and onDestroyView unregisters it.
 */
package cn.symenex.dealer.drugdealer.ui.zsmcx_fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.ZsmInfoFlowData_Adapter;
import cn.symenex.dealer.drugdealer.common.base.BaseFragment_J;
import cn.symenex.dealer.drugdealer.common.event.AppEventBus;
import cn.symenex.dealer.drugdealer.common.event.EventBusCode;
import cn.symenex.dealer.drugdealer.common.event.EventCenter;
import cn.symenex.dealer.drugdealer.domain.ZsmInfosFlows;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlowInfosFragment extends BaseFragment_J {

    /**
     * Created by the first refresh event, and replaced by each later event that carries a non-null
     * list.
     */
    private ZsmInfoFlowData_Adapter mAdapter;
    private RecyclerView mFlowView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }




    /**
     * 加载布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_flow_infos, container, false);
        /*声明控件*/
        mFlowView = (RecyclerView) mView.findViewById(R.id.rvZsmView);

        return mView;
    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMoreOnRefresh(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {

//                用户查询电码解析数据处理
            case EventBusCode.REFRESH_FLOWS_FRAGMENT:
                // Unchecked cast: the payload must be a list or null, and a non-list object throws
                // ClassCastException here.
                List<ZsmInfosFlows.CodeFlowDTO> zsmFloWData = (List<ZsmInfosFlows.CodeFlowDTO>) eventCenter.getData();

                if (zsmFloWData != null) {

                    // A new layout manager and adapter are installed for every non-null list, so
                    // the shown records are those of the latest non-null event.
                    mFlowView.setLayoutManager(new LinearLayoutManager(mActivity));
                    mAdapter = new ZsmInfoFlowData_Adapter(mActivity, zsmFloWData);
                    mFlowView.setAdapter(mAdapter);

                } else {
                    List<ZsmInfosFlows.CodeFlowDTO> zsmFloWDatas = new ArrayList<ZsmInfosFlows.CodeFlowDTO>();
                    // When an adapter already exists it is only asked to redraw and keeps the list
                    // it already holds; the empty list above is used only when no adapter exists
                    // yet.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mFlowView.setLayoutManager(new LinearLayoutManager(mActivity));
                        mAdapter = new ZsmInfoFlowData_Adapter(mActivity, zsmFloWDatas);
                        mFlowView.setAdapter(mAdapter);
                    }
                }
                break;
        }
    }

    /**
     * 页面初始化数据方法
     */
    @Override
    protected void initData() {

    }

    /**
     * 页面点击事件接口回调方法
     */
    @Override
    protected void initOnClick() {

    }

    /**
     * 自己封装的ViewModel方法
     */
    @Override
    protected void initViewModel() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart repeats on each return to the foreground while registration lasts until
        // onDestroyView, hence the check.
        if (!AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().unregister(this);
        }
    }
}
