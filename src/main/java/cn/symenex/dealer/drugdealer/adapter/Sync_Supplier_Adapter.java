/*
 * Feeds a list view with one row per SyncSupplierData, inflating supplier_item_style once per
 * recycled row and caching its widgets in a ViewHolder held in the view's tag. getView binds the
 * supplier text fields, maps the unit type code to a label and formats the created value with a
 * date-only pattern. Each row's checkbox state lives in the states map, keyed by position as a
 * string, and is restored on every redraw. If a listener is registered before rows are drawn,
 * checking a box sends the supplier's id to it and clears every other row's flag, so at most one
 * row stays checked.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Sync_Supplier_Adapter extends BaseAdapter {
    /**
     * Held by reference, so getCount and getItem read the caller's list directly.
     */
    private List<SyncSupplierData> supplierData;
    private Context context;
    /**
     * Values handed to the listener; after a check it holds the supplier id rather than the row
     * position.
     */
    private List<Integer> indexs=new ArrayList<Integer>();
    /**
     * Checked flag per row, keyed by String.valueOf(position).
     */
    HashMap<String,Boolean> states=new HashMap<String,Boolean>();
    private Integer index =0;

    /**
     * Date-only pattern for the created column, so any time of day is dropped from the display.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

    class ViewHolder {

        private CheckBox cbClick;
        private TextView jyid, sucode, suname,province,city,county, address, scopen, supeo, suphone, creater, created,bz,unittype;

    }

    public Sync_Supplier_Adapter(Context context, List<SyncSupplierData> supplierData) {
        this.context = context;
        this.supplierData = supplierData;
    }

    @Override
    public int getCount() {
        return supplierData.size();
    }

    @Override
    public Object getItem(int i) {
        return supplierData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // widgets found once; otherwise the holder is read back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.supplier_item_style, viewGroup, false);
            viewHolder.cbClick = (CheckBox) convertView.findViewById(R.id.cb_Supp_Xuan);
            viewHolder.jyid=(TextView)convertView.findViewById(R.id.tv_Supp_jyid);
            viewHolder.sucode = (TextView) convertView.findViewById(R.id.tv_Supp_Custcode);
            viewHolder.suname = (TextView) convertView.findViewById(R.id.tv_Supp_Custname);
            viewHolder.province=(TextView)convertView.findViewById(R.id.tv_Supp_Province);
            viewHolder.city = (TextView) convertView.findViewById(R.id.tv_Supp_City);
            viewHolder.county = (TextView) convertView.findViewById(R.id.tv_Supp_County);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv__Supp_Address);
            viewHolder.scopen = (TextView) convertView.findViewById(R.id.tv_Supp_Scopen);
            viewHolder.supeo = (TextView) convertView.findViewById(R.id.tv_Supp_Supeo);
            viewHolder.suphone = (TextView) convertView.findViewById(R.id.tv_Supp_Cuphone);
            viewHolder.unittype=(TextView)convertView.findViewById(R.id.tv_Supp_UnitType);
            viewHolder.creater=(TextView)convertView.findViewById(R.id.tv_Supp_Creater);
            viewHolder.created=(TextView)convertView.findViewById(R.id.tv_Supp_Created);
            viewHolder.bz=(TextView)convertView.findViewById(R.id.tv_Supp_Bz);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click handler below reads this row's supplier rather than whichever row the
        // view shows later.
        final SyncSupplierData supplier = supplierData.get(position);
        // The handler is attached only when a listener exists, so setOnItemClickLinister must be
        // called before rows are drawn for clicks to be reported.
        if (listener != null) {
            final ViewHolder finalViewHolder = viewHolder;

            // 勾选时只保留当前一项为选中状态
            viewHolder.cbClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // Each click starts from an empty list, so nothing from earlier clicks is
                        // passed on.
                        indexs = new ArrayList<Integer>();
                    if (finalViewHolder.cbClick.isChecked()) {


                        // The listener receives the supplier's id, while the row position is still
                        // what keys states.
                        indexs.add(supplier.getId());
                        listener.onItemClick(finalViewHolder.cbClick, position,indexs);
                        Log.d("选中索引++值", position + ";;;;;"+ supplierData.get(position).getId() + ";;;;" +supplier.getSucode());
                        // Resetting every flag first means checking row 2 after row 5 leaves only
                        // key "2" true; notifyDataSetChanged then redraws row 5 unchecked.
                        for (String key : states.keySet()) {
                            states.put(key,false);
                            Log.d("key",key);
                        }
                        states.put(String.valueOf(position),finalViewHolder.cbClick.isChecked());
                        notifyDataSetChanged();
                    } else {
                        states.put(String.valueOf(position), false);
                        // indexs is empty at this point, so the loop is skipped and the listener
                        // below is called with an empty list; the test would match an entry whose
                        // value minus one equals the position.
                        for(int n=0;n<indexs.size();n++){
                            if(indexs.get(n)-1==position){
                                Log.d("选中相同移除", indexs.get(n).toString().trim());
                                indexs.remove(n);
                                return;
                            }
                        }

                        listener.onItemClick(finalViewHolder.cbClick, position, indexs);
                    }



                }

            });
        }
            // A missing or false entry shows unchecked and is stored as false, giving the clearing
            // loop a key to reset for every row drawn.
            boolean checked = false;
            if (states.get(String.valueOf(position)) == null
                    || states.get(String.valueOf(position)) == false) {

                states.put(String.valueOf(position), false);
            } else {
                checked = true;
            }
            viewHolder.cbClick.setChecked(checked);

            viewHolder.jyid.setText(supplier.getJyid());
            viewHolder.sucode.setText(supplier.getSucode());
            viewHolder.suname.setText(supplier.getSuname());
            viewHolder.province.setText(supplier.getProvince());
            viewHolder.city.setText(supplier.getCity());
            viewHolder.county.setText(supplier.getCounty());
            viewHolder.address.setText(supplier.getAddress());
            viewHolder.scopen.setText(supplier.getScopen());
            viewHolder.supeo.setText(supplier.getSupeo());
            viewHolder.suphone.setText(supplier.getSuphone());
            // Unit type code 1 shows the label for national platform sync; null or any other code
            // leaves the field blank, which also clears text left by a recycled row.
            if (supplier.getUnittype()==null){
                viewHolder.unittype.setText("");
            }else if (supplier.getUnittype().toString().trim().equals("1")){
                viewHolder.unittype.setText("国家平台同步");
            }else{
                viewHolder.unittype.setText("");
            }
            viewHolder.creater.setText(supplier.getCreater());
            viewHolder.created.setText(sdf.format(supplier.getCreated()));
            viewHolder.bz.setText(supplier.getBz());
            return convertView;
        }




    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setOnItemClickLinister(onItemClickListener listener) {
        this.listener = listener;
    }

    private onItemClickListener listener;

    /**
     * Callback for row checkbox clicks; the list holds the supplier id after a check and is empty
     * after an uncheck.
     */
    public interface onItemClickListener {

        void onItemClick(View view, int position, List<Integer> indexs);
    }


    }
