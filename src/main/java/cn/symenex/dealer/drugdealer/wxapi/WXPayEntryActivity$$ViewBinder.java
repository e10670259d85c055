/*
 * Connects the five view fields of a WXPayEntryActivity to views in its layout by resource id, and
 * clears them again. bind looks up each view as required and casts it to the field's type; unbind
 * sets the same five fields to null.
 */
package cn.symenex.dealer.drugdealer.wxapi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;

public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field, so a missing id fails with a message that
   * points at that field. The cast type is taken from the field being assigned.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_Pay_From_Cancel, "field 'ivPayFromCancel'");
    target.ivPayFromCancel = finder.castView(view, R.id.iv_Pay_From_Cancel, "field 'ivPayFromCancel'");
    view = finder.findRequiredView(source, R.id.tv_Parment_Time, "field 'tvParmentTime'");
    target.tvParmentTime = finder.castView(view, R.id.tv_Parment_Time, "field 'tvParmentTime'");
    view = finder.findRequiredView(source, R.id.tv_ZFB_Pay, "field 'tvZFBPay'");
    target.tvZFBPay = finder.castView(view, R.id.tv_ZFB_Pay, "field 'tvZFBPay'");
    view = finder.findRequiredView(source, R.id.tv_Wechat_Pay, "field 'tvWechatPay'");
    target.tvWechatPay = finder.castView(view, R.id.tv_Wechat_Pay, "field 'tvWechatPay'");
    view = finder.findRequiredView(source, R.id.tv_Parment, "field 'tvParment'");
    target.tvParment = finder.castView(view, R.id.tv_Parment, "field 'tvParment'");
  }

  /**
   * Must match bind field for field, so that the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.ivPayFromCancel = null;
    target.tvParmentTime = null;
    target.tvZFBPay = null;
    target.tvWechatPay = null;
    target.tvParment = null;
  }
}
