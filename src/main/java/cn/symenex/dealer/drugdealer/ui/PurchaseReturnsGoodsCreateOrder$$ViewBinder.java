/*
 * Fills eight view fields of the target from views found by resource id, and clears them again,
 * under ButterKnife's ViewBinder contract. bind runs through the ids in a fixed order, finding
 * each view inside the given source and casting it to the field's declared type. unbind sets the
 * same eight fields back to null. bind must run before any of these fields is read.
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

public class PurchaseReturnsGoodsCreateOrder$$ViewBinder<T extends PurchaseReturnsGoodsCreateOrder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text in each call names the field, so a lookup or cast failure reports which field
   * could not be bound. Because steps run in order, a failure partway leaves the earlier fields
   * already set and the later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local is reused for every lookup, and each result is cast before the next find
    // overwrites it.
    view = finder.findRequiredView(source, R.id.iv_Purchase_ReGoods_Add_Cancel, "field 'ivPurchaseReGoodsAddCancel'");
    target.ivPurchaseReGoodsAddCancel = finder.castView(view, R.id.iv_Purchase_ReGoods_Add_Cancel, "field 'ivPurchaseReGoodsAddCancel'");
    view = finder.findRequiredView(source, R.id.bt_Purchase_ReGoods_Add_Scan, "field 'btPurchaseReGoodsAddScan'");
    target.btPurchaseReGoodsAddScan = finder.castView(view, R.id.bt_Purchase_ReGoods_Add_Scan, "field 'btPurchaseReGoodsAddScan'");
    view = finder.findRequiredView(source, R.id.btPurchase_ReGoods_Add_Submit, "field 'btPurchase_ReGoods_Add_Submit'");
    target.btPurchase_ReGoods_Add_Submit = finder.castView(view, R.id.btPurchase_ReGoods_Add_Submit, "field 'btPurchase_ReGoods_Add_Submit'");
    view = finder.findRequiredView(source, R.id.et_Purchase_ReGoods_Add_SuName, "field 'etPurchaseReGoodsAddSuName'");
    target.etPurchaseReGoodsAddSuName = finder.castView(view, R.id.et_Purchase_ReGoods_Add_SuName, "field 'etPurchaseReGoodsAddSuName'");
    view = finder.findRequiredView(source, R.id.iv_Purchase_ReGoods_InsSupplier, "field 'ivPurchaseReGoodsInsSupplier'");
    target.ivPurchaseReGoodsInsSupplier = finder.castView(view, R.id.iv_Purchase_ReGoods_InsSupplier, "field 'ivPurchaseReGoodsInsSupplier'");
    view = finder.findRequiredView(source, R.id.rl_PdRg_ListView, "field 'rlPdRgListView'");
    target.rlPdRgListView = finder.castView(view, R.id.rl_PdRg_ListView, "field 'rlPdRgListView'");
    view = finder.findRequiredView(source, R.id.tv_Purchase_ReGoods_Add_Save, "field 'tvPurchaseReGoodsAddSave'");
    target.tvPurchaseReGoodsAddSave = finder.castView(view, R.id.tv_Purchase_ReGoods_Add_Save, "field 'tvPurchaseReGoodsAddSave'");
    view = finder.findRequiredView(source, R.id.etPurChaseReturnTime, "field 'etPurChaseReturnTime'");
    target.etPurChaseReturnTime = finder.castView(view, R.id.etPurChaseReturnTime, "field 'etPurChaseReturnTime'");
  }

  /**
   * After this runs, the fields hold no references to the bound views, and reading any of them
   * gives null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ivPurchaseReGoodsAddCancel = null;
    target.btPurchaseReGoodsAddScan = null;
    target.btPurchase_ReGoods_Add_Submit = null;
    target.etPurchaseReGoodsAddSuName = null;
    target.ivPurchaseReGoodsInsSupplier = null;
    target.rlPdRgListView = null;
    target.tvPurchaseReGoodsAddSave = null;
    target.etPurChaseReturnTime = null;
  }
}
