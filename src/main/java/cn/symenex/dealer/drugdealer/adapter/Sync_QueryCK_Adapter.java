/*
 * Feeds a list view with one row per SyncProductData, inflating product_item_style once per
 * recycled row and caching its widgets in a ViewHolder stored as the view's tag. getView binds the
 * product fields as text and restores each row's checkbox from the states map, which is keyed by
 * the row position as a string. If a listener was registered through setOnItemClickLinister before
 * rows are drawn, each checkbox click reports the row to it and keeps at most one position marked
 * true in states. The row checkbox itself is set to GONE, so only the bound text is visible.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Sync_QueryCK_Adapter extends BaseAdapter {
    /**
     * Held by reference, so getCount and getItem read the caller's list directly and changes to it
     * appear after notifyDataSetChanged.
     */
    private List<SyncProductData> productData;
    private Context context;
    /**
     * Positions handed to the listener; each click replaces it with a new list, so it holds at
     * most one position.
     */
    private List<Integer> indexs=new ArrayList<Integer>();
    /**
     * Checked flag per row, keyed by String.valueOf(position), so the fourth row uses key "3".
     */
    HashMap<String,Boolean> states=new HashMap<String,Boolean>();
    private Integer index =0;

    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Widget references for one inflated row, looked up once and reused whenever the list recycles
     * that row's view.
     */
    class ViewHolder {

        private CheckBox cbClick;
        private TextView jyid,cpcode, cpname,pzwh,gg, unit, cbprice, xsprice, bzday, yjday, suname,creater,created,bz;
    }

    public Sync_QueryCK_Adapter(Context context, List<SyncProductData> productData) {
        this.context = context;
        this.productData = productData;
    }

    @Override
    public int getCount() {
        return productData.size();
    }

    @Override
    public Object getItem(int i) {
        return productData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // widgets found once; otherwise the holder comes back from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.product_item_style, viewGroup, false);
            viewHolder.cbClick = (CheckBox) convertView.findViewById(R.id.cb_Prod_Xuan);
            viewHolder.jyid=(TextView)convertView.findViewById(R.id.tv_Prod_jyid);
            viewHolder.cpcode = (TextView) convertView.findViewById(R.id.tv_Prod_Cpcode);
            viewHolder.cpname = (TextView) convertView.findViewById(R.id.tv_Prod_Cpname);
            viewHolder.pzwh=(TextView)convertView.findViewById(R.id.tv_Prod_Pzwh);
            viewHolder.gg = (TextView) convertView.findViewById(R.id.tv_Prod_Gg);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.tv_Prod_Unit);

            viewHolder.cbprice = (TextView) convertView.findViewById(R.id.tv_Prod_Cbprice);
            viewHolder.xsprice = (TextView) convertView.findViewById(R.id.tv_Prod_Xsprice);
            viewHolder.bzday = (TextView) convertView.findViewById(R.id.tv_Prod_Bzday);
            viewHolder.yjday = (TextView) convertView.findViewById(R.id.tv_Prod_Yjday);
            viewHolder.suname = (TextView) convertView.findViewById(R.id.tv_Prod_Suname);
            viewHolder.creater=(TextView)convertView.findViewById(R.id.tv_Prod_Creater);
            viewHolder.created=(TextView)convertView.findViewById(R.id.tv_Prod_Created);
            viewHolder.bz=(TextView)convertView.findViewById(R.id.tv_Prod_Bz);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so every row's checkbox is hidden.
        viewHolder.cbClick.setVisibility(View.GONE);
        final SyncProductData data = productData.get(position);
        // The click handler is attached only when a listener exists, so setOnItemClickLinister
        // must be called before rows are drawn for clicks to reach it.
        if (listener != null) {
            final ViewHolder finalViewHolder = viewHolder;

            // 勾选时只保留当前一项为选中状态
            viewHolder.cbClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each click starts from an empty list, so the listener never sees positions
                    // from earlier clicks.
                    indexs = new ArrayList<Integer>();
                    if (finalViewHolder.cbClick.isChecked()) {


                        indexs.add(position);
                        listener.onItemClick(finalViewHolder.cbClick, position, indexs);
                        // Clearing every stored flag before setting this row's means that checking
                        // row 2 after row 5 leaves only key "2" true; notifyDataSetChanged then
                        // redraws row 5 unchecked.
                        for (String key : states.keySet()) {
                            states.put(key, false);
                        }
                        states.put(String.valueOf(position), finalViewHolder.cbClick.isChecked());
                        notifyDataSetChanged();
                    } else {
                        states.put(String.valueOf(position), false);
                        // indexs was just replaced with an empty list, so this loop body does not
                        // run and the listener below receives an empty list.
                        for (int n = 0; n < indexs.size(); n++) {
                            if (indexs.get(n) == position) {
                                indexs.remove(n);
                                return;
                            }
                        }

                        listener.onItemClick(finalViewHolder.cbClick, position, indexs);
                    }



                }

            });
        }
            // A missing or false entry shows unchecked and is stored as false, so every row drawn
            // gains a key that the clearing loop can reset.
            boolean checked = false;
            if (states.get(String.valueOf(position)) == null
                    || states.get(String.valueOf(position)) == false) {

                states.put(String.valueOf(position), false);
            } else {
                checked = true;
            }
            viewHolder.cbClick.setChecked(checked);
            viewHolder.jyid.setText(data.getJyid().toString().trim());
            viewHolder.cpcode.setText(data.getCpid().toString().trim());
            viewHolder.cpname.setText(data.getCpname().toString().trim());
            viewHolder.pzwh.setText(data.getPzwh().toString().trim());
            viewHolder.gg.setText(data.getGg().toString().trim());
            viewHolder.unit.setText(data.getUnit().toString().trim());
            // A price whose text is the word null is shown as a dash; the selling price and yjday
            // below follow the same rule.
            if (data.getCbprice().toString().trim().equals("null")){
                viewHolder.cbprice.setText("-");
            }else
            viewHolder.cbprice.setText(data.getCbprice().toString().trim());
            if (data.getXsprice().toString().trim().equals("null")){
                viewHolder.xsprice.setText("-");
            }else
            viewHolder.xsprice.setText(data.getXsprice().toString().trim());
            viewHolder.bzday.setText(data.getBzday().toString().trim());
            if (data.getYjday().toString().trim().equals("null")){
                viewHolder.yjday.setText("-");
            }else
            viewHolder.yjday.setText(data.getYjday().toString().trim());
            viewHolder.suname.setText(data.getSuname().toString().trim());
            // Set as returned, without the trim or null-text check applied to the other fields.
            viewHolder.created.setText(data.getCreated());
            viewHolder.bz.setText(data.getBz().toString().trim());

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
     * Callback for row checkbox clicks; the list it gets holds the clicked position after a check
     * and is empty after an uncheck.
     */
    public interface onItemClickListener {

        void onItemClick(View view, int position, List<Integer> indexs);

        void onItemLongClick(View view, int position, List<Integer> indexs);
    }


    }
