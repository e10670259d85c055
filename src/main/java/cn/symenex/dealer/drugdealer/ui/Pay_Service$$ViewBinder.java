/*
 * Copies views from a ButterKnife source into the fields of a Pay_Service target, and clears them
 * again. bind looks up each of 31 ids with findRequiredView, casts each found view to the type of
 * the field it is assigned to, and stores it. unbind sets the same 31 fields back to null.
 * Pay_Service calls ButterKnife.bind(this) in onCreate, which reaches this binder, so every field
 * is filled before that activity attaches its listeners.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * The bound T extends Pay_Service, and this class sits in the same package, so it can write the
 * activity's package-private view fields directly. A subclass of Pay_Service can be bound by the
 * same code.
 */
public class Pay_Service$$ViewBinder<T extends Pay_Service> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks a view up in source and then assigns it. A missing or wrongly typed
   * view stops binding at that id, and the fields after it in this sequence stay unset. The finder
   * decides how source is searched; Pay_Service passes itself, so its content view is searched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view only long enough to cast it, then the next lookup
    // overwrites it.
    View view;
    // When no view has this id, findRequiredView fails with an error naming the description string
    // instead of returning null. A layout lacking the id therefore breaks bind rather than leaving
    // ivPayMainCancel null.
    view = finder.findRequiredView(source, R.id.iv_Pay_Main_Cancel, "field 'ivPayMainCancel'");
    // castView's return type is inferred from the field it is assigned to, here ImageView. A view
    // of another class makes the cast fail, and the description names the field in the error.
    target.ivPayMainCancel = finder.castView(view, R.id.iv_Pay_Main_Cancel, "field 'ivPayMainCancel'");
    view = finder.findRequiredView(source, R.id.arlPayTitle, "field 'arlPayTitle'");
    target.arlPayTitle = finder.castView(view, R.id.arlPayTitle, "field 'arlPayTitle'");
    view = finder.findRequiredView(source, R.id.et_Pay_User, "field 'etPayUser'");
    target.etPayUser = finder.castView(view, R.id.et_Pay_User, "field 'etPayUser'");
    view = finder.findRequiredView(source, R.id.iv_COnfirm_Pay, "field 'ivCOnfirmPay'");
    target.ivCOnfirmPay = finder.castView(view, R.id.iv_COnfirm_Pay, "field 'ivCOnfirmPay'");
    view = finder.findRequiredView(source, R.id.rg_Pay_GJSY, "field 'rgPayGJSY'");
    target.rgPayGJSY = finder.castView(view, R.id.rg_Pay_GJSY, "field 'rgPayGJSY'");
    view = finder.findRequiredView(source, R.id.tv_Pay_GJSY, "field 'tvPayGJSY'");
    target.tvPayGJSY = finder.castView(view, R.id.tv_Pay_GJSY, "field 'tvPayGJSY'");
    // These three buttons in each group correspond to positions 0, 1 and 2 of the package list
    // that Pay_Service's checked-change listener reads for the checked id.
    view = finder.findRequiredView(source, R.id.rb_Pay_GJSY_SetMeal_One, "field 'rbPayGJSYSetMealOne'");
    target.rbPayGJSYSetMealOne = finder.castView(view, R.id.rb_Pay_GJSY_SetMeal_One, "field 'rbPayGJSYSetMealOne'");
    view = finder.findRequiredView(source, R.id.rb_Pay_GJSY_SetMeal_Two, "field 'rbPayGJSYSetMealTwo'");
    target.rbPayGJSYSetMealTwo = finder.castView(view, R.id.rb_Pay_GJSY_SetMeal_Two, "field 'rbPayGJSYSetMealTwo'");
    view = finder.findRequiredView(source, R.id.rb_Pay_GJSY_SetMeal_Three, "field 'rbPayGJSYSetMealThree'");
    target.rbPayGJSYSetMealThree = finder.castView(view, R.id.rb_Pay_GJSY_SetMeal_Three, "field 'rbPayGJSYSetMealThree'");
    view = finder.findRequiredView(source, R.id.all_Pay_GJSY, "field 'allPayGJSY'");
    target.allPayGJSY = finder.castView(view, R.id.all_Pay_GJSY, "field 'allPayGJSY'");
    view = finder.findRequiredView(source, R.id.tv_Pay_APP, "field 'tvPayAPP'");
    target.tvPayAPP = finder.castView(view, R.id.tv_Pay_APP, "field 'tvPayAPP'");
    view = finder.findRequiredView(source, R.id.rg_Pay_APP, "field 'rgPayAPP'");
    target.rgPayAPP = finder.castView(view, R.id.rg_Pay_APP, "field 'rgPayAPP'");
    view = finder.findRequiredView(source, R.id.rb_Pay_APP_SetMeal_One, "field 'rbPayAPPSetMealOne'");
    target.rbPayAPPSetMealOne = finder.castView(view, R.id.rb_Pay_APP_SetMeal_One, "field 'rbPayAPPSetMealOne'");
    view = finder.findRequiredView(source, R.id.rb_Pay_APP_SetMeal_Two, "field 'rbPayAPPSetMealTwo'");
    target.rbPayAPPSetMealTwo = finder.castView(view, R.id.rb_Pay_APP_SetMeal_Two, "field 'rbPayAPPSetMealTwo'");
    view = finder.findRequiredView(source, R.id.rb_Pay_APP_SetMeal_Three, "field 'rbPayAPPSetMealThree'");
    target.rbPayAPPSetMealThree = finder.castView(view, R.id.rb_Pay_APP_SetMeal_Three, "field 'rbPayAPPSetMealThree'");
    view = finder.findRequiredView(source, R.id.all_Pay_APP, "field 'allPayAPP'");
    target.allPayAPP = finder.castView(view, R.id.all_Pay_APP, "field 'allPayAPP'");
    view = finder.findRequiredView(source, R.id.tv_Pay_Invoice, "field 'tvPayInvoice'");
    target.tvPayInvoice = finder.castView(view, R.id.tv_Pay_Invoice, "field 'tvPayInvoice'");
    view = finder.findRequiredView(source, R.id.rg_Pay_Invoice, "field 'rg_Pay_Invoice'");
    target.rg_Pay_Invoice = finder.castView(view, R.id.rg_Pay_Invoice, "field 'rg_Pay_Invoice'");
    // all_Invoice_Layout is the container whose visibility Pay_Service toggles to open and close
    // the invoice section.
    view = finder.findRequiredView(source, R.id.all_Invoice_Layout, "field 'all_Invoice_Layout'");
    target.all_Invoice_Layout = finder.castView(view, R.id.all_Invoice_Layout, "field 'all_Invoice_Layout'");
    view = finder.findRequiredView(source, R.id.rb_Pay_Invoice_Personal, "field 'rbPayInvoicePersonal'");
    target.rbPayInvoicePersonal = finder.castView(view, R.id.rb_Pay_Invoice_Personal, "field 'rbPayInvoicePersonal'");
    view = finder.findRequiredView(source, R.id.rb_Pay_Invoice_Company, "field 'rbPayInvoiceCompany'");
    target.rbPayInvoiceCompany = finder.castView(view, R.id.rb_Pay_Invoice_Company, "field 'rbPayInvoiceCompany'");
    view = finder.findRequiredView(source, R.id.et_Company_Name, "field 'etCompanyName'");
    target.etCompanyName = finder.castView(view, R.id.et_Company_Name, "field 'etCompanyName'");
    view = finder.findRequiredView(source, R.id.all_Invoice_Company_Name, "field 'allInvoiceCompanyName'");
    target.allInvoiceCompanyName = finder.castView(view, R.id.all_Invoice_Company_Name, "field 'allInvoiceCompanyName'");
    view = finder.findRequiredView(source, R.id.et_Company_NSH, "field 'etCompanyNSH'");
    target.etCompanyNSH = finder.castView(view, R.id.et_Company_NSH, "field 'etCompanyNSH'");
    view = finder.findRequiredView(source, R.id.all_Invoice_Company_NSH_Number, "field 'allInvoiceCompanyNSHNumber'");
    target.allInvoiceCompanyNSHNumber = finder.castView(view, R.id.all_Invoice_Company_NSH_Number, "field 'allInvoiceCompanyNSHNumber'");
    view = finder.findRequiredView(source, R.id.et_TicktInvoce_Address, "field 'etTicktInvoceAddress'");
    target.etTicktInvoceAddress = finder.castView(view, R.id.et_TicktInvoce_Address, "field 'etTicktInvoceAddress'");
    view = finder.findRequiredView(source, R.id.et_Contacts_Name, "field 'etContactsName'");
    target.etContactsName = finder.castView(view, R.id.et_Contacts_Name, "field 'etContactsName'");
    view = finder.findRequiredView(source, R.id.et_Contacts_Name_Phone_Number, "field 'etContactsNamePhoneNumber'");
    target.etContactsNamePhoneNumber = finder.castView(view, R.id.et_Contacts_Name_Phone_Number, "field 'etContactsNamePhoneNumber'");
    // allXQName is the customer row that Pay_Service shows when an APP package is checked and
    // hides when the APP section closes.
    view = finder.findRequiredView(source, R.id.all_XQ_Name, "field 'allXQName'");
    target.allXQName = finder.castView(view, R.id.all_XQ_Name, "field 'allXQName'");
    view = finder.findRequiredView(source, R.id.tv_Contacts_Sd, "field 'tvContactsSd'");
    target.tvContactsSd = finder.castView(view, R.id.tv_Contacts_Sd, "field 'tvContactsSd'");
    view = finder.findRequiredView(source, R.id.tv_Contacts_Yf, "field 'tvContactsYf'");
    target.tvContactsYf = finder.castView(view, R.id.tv_Contacts_Yf, "field 'tvContactsYf'");
  }

  /**
   * Nulls the same fields that bind set, in the same order, so the activity no longer holds these
   * views. Any code in Pay_Service that reads them after this call gets null.
   */
  @Override public void unbind(T target) {
    target.ivPayMainCancel = null;
    target.arlPayTitle = null;
    target.etPayUser = null;
    target.ivCOnfirmPay = null;
    target.rgPayGJSY = null;
    target.tvPayGJSY = null;
    target.rbPayGJSYSetMealOne = null;
    target.rbPayGJSYSetMealTwo = null;
    target.rbPayGJSYSetMealThree = null;
    target.allPayGJSY = null;
    target.tvPayAPP = null;
    target.rgPayAPP = null;
    target.rbPayAPPSetMealOne = null;
    target.rbPayAPPSetMealTwo = null;
    target.rbPayAPPSetMealThree = null;
    target.allPayAPP = null;
    target.tvPayInvoice = null;
    target.rg_Pay_Invoice = null;
    target.all_Invoice_Layout = null;
    target.rbPayInvoicePersonal = null;
    target.rbPayInvoiceCompany = null;
    target.etCompanyName = null;
    target.allInvoiceCompanyName = null;
    target.etCompanyNSH = null;
    target.allInvoiceCompanyNSHNumber = null;
    target.etTicktInvoceAddress = null;
    target.etContactsName = null;
    target.etContactsNamePhoneNumber = null;
    target.allXQName = null;
    target.tvContactsSd = null;
    target.tvContactsYf = null;
  }
}
