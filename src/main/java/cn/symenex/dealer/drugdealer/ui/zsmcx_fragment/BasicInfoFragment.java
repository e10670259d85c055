/*
 * Displays details for a code in one of two panels, chosen by the event code that arrives over the
 * app's event bus. A query event fills the full panel from a code-info object. An entry event
 * fills the short panel by splitting a 24-character code followed by comma-separated fields. A
 * reset event blanks the full panel. The fragment registers with the bus in onStart and
 * unregisters in onDestroyView, and the subscriber's thread mode runs every view update on the
 * main thread.
 */
package cn.symenex.dealer.drugdealer.ui.zsmcx_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BaseFragment_J;
import cn.symenex.dealer.drugdealer.common.event.AppEventBus;
import cn.symenex.dealer.drugdealer.common.event.EventBusCode;
import cn.symenex.dealer.drugdealer.common.event.EventCenter;
import cn.symenex.dealer.drugdealer.domain.ZsmInfosFlows;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasicInfoFragment extends BaseFragment_J {
    private TextView tvZsm;
    private TextView tvCpName;
    private TextView tvSpName;
    private TextView tvScqy;
    private TextView tvYplx;
    private TextView tvJx;
    private TextView tvPzwh;
    private TextView tvCpph;
    private TextView tvScrq;
    private TextView tvSxrq;
    private TextView tvCpgg;
    private TextView tvZxtmdw;
    private TextView tvZxbzdw;
    private TextView tvTmbzbl;
    private TextView tvTmjb;
    private TextView tvFwmdd;
    private TextView tvMcxcs;
    private TextView tvDyccxsj;
    private TextView tvSfzxbzdw;
    /**
     * Short panel holding the code plus four fields parsed from a delimited string; only the entry
     * event makes it visible.
     */
    private LinearLayout llBasic;
    private TextView tvBasicZsm;
    private TextView tvBasicCpName;
    private TextView tvBasicPzwh;
    private TextView tvBasicScqy;
    private TextView tvBasicPhone;
    /**
     * Full panel filled from the code-info object; each of the three handled events makes exactly
     * one of the two panels visible.
     */
    private LinearLayout llBasicAll;

    /**
     * 加载布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself; the event handler later uses these fields without null checks, so each id must
        // exist in this layout.
        View mView = inflater.inflate(R.layout.fragment_basic_info, container, false);
        /*声明控件*/
        tvZsm = (TextView) mView.findViewById(R.id.tvZsm);
        tvCpName = (TextView) mView.findViewById(R.id.tvCpName);
        tvSpName = (TextView) mView.findViewById(R.id.tvSpName);
        tvScqy = (TextView) mView.findViewById(R.id.tvScqy);
        tvYplx = (TextView) mView.findViewById(R.id.tvYplx);
        tvJx = (TextView) mView.findViewById(R.id.tvJx);
        tvPzwh = (TextView) mView.findViewById(R.id.tvPzwh);
        tvCpph = (TextView) mView.findViewById(R.id.tvCpph);
        tvScrq = (TextView) mView.findViewById(R.id.tvScrq);
        tvSxrq = (TextView) mView.findViewById(R.id.tvSxrq);
        tvCpgg = (TextView) mView.findViewById(R.id.tvCpgg);
        tvZxtmdw = (TextView) mView.findViewById(R.id.tvZxtmdw);
        tvZxbzdw = (TextView) mView.findViewById(R.id.tvZxbzdw);
        tvTmbzbl = (TextView) mView.findViewById(R.id.tvTmbzbl);
        tvTmjb = (TextView) mView.findViewById(R.id.tvTmjb);
        tvFwmdd = (TextView) mView.findViewById(R.id.tvFwmdd);
        tvMcxcs = (TextView) mView.findViewById(R.id.tvMcxcs);
        tvDyccxsj = (TextView) mView.findViewById(R.id.tvDyccxsj);
        tvSfzxbzdw = (TextView) mView.findViewById(R.id.tvSfzxbzdw);
        tvBasicZsm = (TextView) mView.findViewById(R.id.tvBasicZsm);
        tvBasicCpName = (TextView) mView.findViewById(R.id.tvBasicCpName);
        tvBasicPzwh = (TextView) mView.findViewById(R.id.tvBasicPzwh);
        tvBasicScqy = (TextView) mView.findViewById(R.id.tvBasicScqy);
        tvBasicPhone = (TextView) mView.findViewById(R.id.tvBasicPhone);
        llBasic = (LinearLayout) mView.findViewById(R.id.llBasic);
        llBasicAll = (LinearLayout) mView.findViewById(R.id.llBasicAll);
        return mView;
    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMoreOnRefresh(EventCenter eventCenter) {
        // Dispatches on the event code; any other code is ignored and leaves both panels and all
        // labels as they were.
        switch (eventCenter.getEventCode()) {
//                用户查询电码解析数据处理
            case EventBusCode.REFRESH_BASIC_FRAGMENT:

                // The payload array must hold at least three items in this order: the code string,
                // the text for the last full-panel label, and the code-info object; a shorter
                // array or other item types throw here.
                Object[] zsm_flow = eventCenter.getDatas();
                String Zsm = (String) zsm_flow[0];
                String isHaveZxtmdw = (String) zsm_flow[1];
                ZsmInfosFlows.CodeInfoDTO codeInfo = (ZsmInfosFlows.CodeInfoDTO) zsm_flow[2];

                // Panels switch before the null check, so a null code-info still shows the full
                // panel but keeps whatever text an earlier event left in its labels.
                llBasic.setVisibility(View.GONE);
                llBasicAll.setVisibility(View.VISIBLE);

                if (codeInfo != null) {
                    tvZsm.setText(Zsm);
                    tvCpName.setText(codeInfo.getCpname());
                    tvSpName.setText(codeInfo.getSpm());
                    tvScqy.setText(codeInfo.getQyname());
                    tvYplx.setText(codeInfo.getYplxname());
                    tvJx.setText(codeInfo.getJxname());
                    tvPzwh.setText(codeInfo.getPzwh());
                    tvCpph.setText(codeInfo.getPh());
                    tvScrq.setText(codeInfo.getScrq());
                    tvSxrq.setText(codeInfo.getSxrq());
                    tvCpgg.setText(codeInfo.getSpecification());
                    tvZxtmdw.setText(codeInfo.getMintagunit());
                    tvZxbzdw.setText(codeInfo.getMinpackunit());
                    tvTmbzbl.setText(codeInfo.getTagratio());
                    tvTmjb.setText(codeInfo.getTmjb());
                    tvFwmdd.setText(codeInfo.getChsf());
                    tvMcxcs.setText(codeInfo.getCxcs());
                    tvDyccxsj.setText(codeInfo.getDyccxsj());
                    // This label takes the second array item directly instead of a field of the
                    // code-info object.
                    tvSfzxbzdw.setText(isHaveZxtmdw);

                }
                break;

//                用户录出库进数据处理
            case EventBusCode.REFRESH_INFO_FRAGMENT:
                // For this event the payload is a single string rather than an array; any other
                // type throws ClassCastException here.
                String zsmCodeOperasr = (String) eventCenter.getData();
                llBasic.setVisibility(View.VISIBLE);
                llBasicAll.setVisibility(View.GONE);
                // A null or empty string only switches to the short panel and leaves its labels
                // unchanged; a non-empty string shorter than 24 characters matches no branch below
                // and does the same.
                if (zsmCodeOperasr != null && !zsmCodeOperasr.equals("")) {
                    String[] fullWidthParts = new String[0];
                    String[] commaParts = new String[0];
                    // Exactly 24 characters is treated as a bare code: it is shown alone and the
                    // four other short-panel labels are cleared.
                    if (zsmCodeOperasr.length() == 24) {
                        tvBasicZsm.setText(zsmCodeOperasr);
                        tvBasicCpName.setText("");
                        tvBasicPzwh.setText("");
                        tvBasicScqy.setText("");
                        tvBasicPhone.setText("");
                    } else if (zsmCodeOperasr.length() > 24) {
                        // The character right after the first 24 chooses the separator, a
                        // full-width or an ASCII comma; trim turns a whitespace character into an
                        // empty string, so it matches neither and no label changes. Only the array
                        // for the matching separator is filled, and the other stays empty.
                        if (zsmCodeOperasr.substring(24, 25).trim().equals("，")) {
                            fullWidthParts = zsmCodeOperasr.split("，");
                        } else if (zsmCodeOperasr.substring(24, 25).trim().equals(",")) {
                            commaParts = zsmCodeOperasr.split(",");
                        }

                        if (zsmCodeOperasr.substring(24, 25).trim().equals("，")) {
                            // Parts map by index 0 to 4 onto the five short-panel labels; parts
                            // past index 4 are ignored. Because split drops trailing empty
                            // strings, a shorter result leaves the remaining labels with earlier
                            // text. Example: a 24-character code followed by "，A，B，C，D" gives five
                            // parts: the code, then A to D.
                            for (int i = 0; i < fullWidthParts.length; i++) {
                                switch (i) {
                                    case 0:
                                        tvBasicZsm.setText(fullWidthParts[i]);
                                        break;
                                    case 1:
                                        tvBasicCpName.setText(fullWidthParts[i]);

                                        break;
                                    case 2:
                                        tvBasicPzwh.setText(fullWidthParts[i]);
                                        break;
                                    case 3:
                                        tvBasicScqy.setText(fullWidthParts[i]);
                                        break;
                                    case 4:
                                        tvBasicPhone.setText(fullWidthParts[i]);
                                        break;
                                }
                            }

                        } else if (zsmCodeOperasr.substring(24, 25).toString().trim().equals(",")) {

                            // Same positional mapping as above for the ASCII comma; the repeated
                            // separator test ensures only one of the two loops runs.
                            for (int i = 0; i < commaParts.length; i++) {
                                switch (i) {
                                    case 0:
                                        tvBasicZsm.setText(commaParts[i]);
                                        break;
                                    case 1:
                                        tvBasicCpName.setText(commaParts[i]);

                                        break;
                                    case 2:
                                        tvBasicPzwh.setText(commaParts[i]);
                                        break;
                                    case 3:
                                        tvBasicScqy.setText(commaParts[i]);
                                        break;
                                    case 4:
                                        tvBasicPhone.setText(commaParts[i]);
                                        break;
                                }
                            }
                        }
                    }
                }
                break;

//                用户录出库进切数据处理
            case EventBusCode.REFRESH_INFO_DEFAULT:
                // Reset shows the full panel and blanks every one of its labels; the short panel's
                // labels keep their text.
                llBasic.setVisibility(View.GONE);
                llBasicAll.setVisibility(View.VISIBLE);
                tvZsm.setText("");
                tvCpName.setText("");
                tvSpName.setText("");
                tvScqy.setText("");
                tvYplx.setText("");
                tvJx.setText("");
                tvPzwh.setText("");
                tvCpph.setText("");
                tvScrq.setText("");
                tvSxrq.setText("");
                tvCpgg.setText("");
                tvZxtmdw.setText("");
                tvZxbzdw.setText("");
                tvTmbzbl.setText("");
                tvTmjb.setText("");
                tvFwmdd.setText("");
                tvMcxcs.setText("");
                tvDyccxsj.setText("");
                tvSfzxbzdw.setText("");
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
        // onStart runs again each time the fragment returns to the foreground, so this check keeps
        // the same subscriber from being registered twice.
        if (!AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call no events reach this fragment until onStart registers it again.
        if (AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().unregister(this);
        }
    }
}
