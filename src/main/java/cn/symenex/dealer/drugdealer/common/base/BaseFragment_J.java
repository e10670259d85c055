package cn.symenex.dealer.drugdealer.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the code-query tab fragments. Subclasses build their views in onCreateView; the three
 * init methods then run in order once the view exists.
 */
public abstract class BaseFragment_J extends Fragment {
    /**
     * The activity this fragment is attached to; set in onAttach.
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initData();
        initOnClick();
    }

    /**
     * 自己封装的ViewModel方法
     */
    protected abstract void initViewModel();

    /**
     * 页面初始化数据方法
     */
    protected abstract void initData();

    /**
     * 页面点击事件接口回调方法
     */
    protected abstract void initOnClick();
}
