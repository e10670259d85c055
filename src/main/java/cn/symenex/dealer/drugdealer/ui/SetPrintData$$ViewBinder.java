/*
 * Looks up each of SetPrintData's seven bound views in the given source by resource id and stores
 * it, cast to the field's type, in the matching package-visible field; unbind later clears those
 * same fields. findRequiredView fails with the quoted field description when the layout lacks an
 * id, so a renamed id surfaces at bind time rather than as a later null. SetPrintData.onCreate
 * reaches bind through ButterKnife.bind(this), so every field is filled before init and myClick
 * read them.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;

import com.zhy.autolayout.AutoRelativeLayout;

public class SetPrintData$$ViewBinder<T extends SetPrintData> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_Print_Cancel, "field 'ivPrintCancel'");
    target.ivPrintCancel = finder.castView(view, R.id.iv_Print_Cancel, "field 'ivPrintCancel'");
    view = finder.findRequiredView(source, R.id.iv_Print_Save, "field 'ivPrintSave'");
    target.ivPrintSave = finder.castView(view, R.id.iv_Print_Save, "field 'ivPrintSave'");
    view = finder.findRequiredView(source, R.id.arl_title, "field 'arlTitle'");
    target.arlTitle = finder.castView(view, R.id.arl_title, "field 'arlTitle'");
    view = finder.findRequiredView(source, R.id.re_View, "field 'reView'");
    target.reView = finder.castView(view, R.id.re_View, "field 'reView'");
    view = finder.findRequiredView(source, R.id.cb_Total, "field 'cbTotal'");
    target.cbTotal = finder.castView(view, R.id.cb_Total, "field 'cbTotal'");
    view = finder.findRequiredView(source, R.id.frame_content, "field 'frameContent'");
    target.frameContent = finder.castView(view, R.id.frame_content, "field 'frameContent'");
    view = finder.findRequiredView(source, R.id.et_SetPintNum, "field 'etSetPintNum'");
    target.etSetPintNum = finder.castView(view, R.id.et_SetPintNum, "field 'etSetPintNum'");
  }

  /**
   * Nulls the same seven fields that bind filled so the target stops holding its views; the target
   * must not touch them after this.
   */
  @Override public void unbind(T target) {
    target.ivPrintCancel = null;
    target.ivPrintSave = null;
    target.arlTitle = null;
    target.reView = null;
    target.cbTotal = null;
    target.frameContent = null;
    target.etSetPintNum = null;
  }
}
