/*
 * Attaches eight views from the inflated layout to fields of a PurchaseCreateOrder target and
 * detaches them again. bind looks up each view by id in the given source and casts it to the
 * field's widget type. unbind sets those same fields back to null. The target's fields are only
 * usable between the two calls.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Typed on the target so that bind and unbind can write the target's view fields directly.
 */
public class PurchaseCreateOrder$$ViewBinder<T extends PurchaseCreateOrder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes the id and a field description; the finder uses that description when
        // a required view is missing or has the wrong type, and castView then narrows it to the
        // field's declared widget class.
        target.ivPurchaseAddCancel = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_Purchase_Add_Cancel, "field 'ivPurchaseAddCancel'"), R.id.iv_Purchase_Add_Cancel, "field 'ivPurchaseAddCancel'");
        target.tvPurchaseAddSave = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_Purchase_Add_Save, "field 'tvPurchaseAddSave'"), R.id.tv_Purchase_Add_Save, "field 'tvPurchaseAddSave'");
        target.btPurchaseAddScan = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_Purchase_Add_Scan, "field 'btPurchaseAddScan'"), R.id.bt_Purchase_Add_Scan, "field 'btPurchaseAddScan'");
        target.etPurchaseAddSuName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_Purchase_Add_SuName, "field 'etPurchaseAddSuName'"), R.id.et_Purchase_Add_SuName, "field 'etPurchaseAddSuName'");
        target.rlPdListView = (SwipeMenuListView) finder.castView((View) finder.findRequiredView(source, R.id.rl_PdListView, "field 'rlPdListView'"), R.id.rl_PdListView, "field 'rlPdListView'");
        target.ivPurchaseInsSupplier = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_Purchase_InsSupplier, "field 'ivPurchaseInsSupplier'"), R.id.iv_Purchase_InsSupplier, "field 'ivPurchaseInsSupplier'");
        target.etPurchaseAddScrq = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_Purchase_Add_Scrq, "field 'etPurchaseAddScrq'"), R.id.et_Purchase_Add_Scrq, "field 'etPurchaseAddScrq'");
        // The quoted name must match this field's underscore spelling, which differs from the
        // other fields.
        target.bt_Purchase_Add_Submit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_Purchase_Add_Submit, "field 'bt_Purchase_Add_Submit'"), R.id.bt_Purchase_Add_Submit, "field 'bt_Purchase_Add_Submit'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields set in bind, so a view field added there needs a matching null
        // here.
        target.ivPurchaseAddCancel = null;
        target.tvPurchaseAddSave = null;
        target.btPurchaseAddScan = null;
        target.etPurchaseAddSuName = null;
        target.rlPdListView = null;
        target.ivPurchaseInsSupplier = null;
        target.etPurchaseAddScrq = null;
        target.bt_Purchase_Add_Submit = null;
    }
}
