/*
 * Binds SyncProductData records to product_item_style rows for a purchase screen, with single
 * selection through each row's checkbox. getView recycles rows through a tagged ViewHolder,
 * rebuilds the checkbox click handler when a listener is registered, restores the tick from the
 * states map and writes every column. Unlike the product list, a tick reports the row position,
 * not the product id, and all values are printed as their trimmed text with no placeholder for
 * missing ones. Ticking a row clears every other stored state and redraws, so at most one row
 * stays ticked.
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
import cn.symenex.dealer.drugdealer.domain.SyncProductData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Sync_Purchase_Adapter extends BaseAdapter {
    /**
     * Tick state per drawn row, keyed by String.valueOf(position); an absent key is treated as
     * unticked and then stored as false.
     */
    HashMap<String, Boolean> states = new HashMap<>();
    /**
     * Rebuilt on each click and handed to the listener, so it holds the clicked position or
     * nothing.
     */
    private List<Integer> indexs = new ArrayList<>();
    private List<SyncProductData> productData;
    private Context context;
    private Integer index = 0;
    private onItemClickListener listener;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Callbacks for row checkbox clicks; postion is the row index and selectedIndexs the list
     * built by the click.
     */
    public interface onItemClickListener {
        void onItemClick(View v, int postion, List<Integer> selectedIndexs);

        void onItemLongClick(View v, int postion, List<Integer> selectedIndexs);
    }

    public void setOnItemClickLinister(onItemClickListener listener) {
        this.listener = listener;
    }

    public Sync_Purchase_Adapter(Context context, List<SyncProductData> data) {
        this.context = context;
        this.productData = data;

    }

    @Override
    public int getCount() {
        return productData.size();
    }

    @Override
    public Object getItem(int position) {
        return productData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they carry no meaning beyond the current order of
        // productData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;
        View view = null;

        // With no recycled row, a fresh one is inflated and its views are found once; the holder
        // goes into the tag for later reuse.
        if (convertView == null) {
            //重新创建对象，
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.product_item_style, parent, false);

            //实例化
            holder.cbClick = (CheckBox) view.findViewById(R.id.cb_Prod_Xuan);
            holder.jyid = (TextView) view.findViewById(R.id.tv_Prod_jyid);
            holder.cpcode = (TextView) view.findViewById(R.id.tv_Prod_Cpcode);
            holder.cpname = (TextView) view.findViewById(R.id.tv_Prod_Cpname);
            holder.pzwh = (TextView) view.findViewById(R.id.tv_Prod_Pzwh);
            holder.gg = (TextView) view.findViewById(R.id.tv_Prod_Gg);
            holder.unit = (TextView) view.findViewById(R.id.tv_Prod_Unit);
            holder.cbprice = (TextView) view.findViewById(R.id.tv_Prod_Cbprice);
            holder.xsprice = (TextView) view.findViewById(R.id.tv_Prod_Xsprice);
            holder.bzday = (TextView) view.findViewById(R.id.tv_Prod_Bzday);
            holder.yjday = (TextView) view.findViewById(R.id.tv_Prod_Yjday);
            holder.suname = (TextView) view.findViewById(R.id.tv_Prod_Suname);
            holder.creater = (TextView) view.findViewById(R.id.tv_Prod_Creater);
            holder.created = (TextView) view.findViewById(R.id.tv_Prod_Created);
            holder.bz = (TextView) view.findViewById(R.id.tv_Prod_Bz);

            view.setTag(holder);

        } else {

            //否则利用以前的对象
            holder = (ViewHolder) convertView.getTag();

            // Reusing the row means each view below must be rewritten, or text from the row it
            // last showed would remain.
            view = convertView;
        }

        //获取用户对象数据
        final SyncProductData product = productData.get(position);
        if (listener != null) {
            final ViewHolder finalHolder = holder;

            // Replaced on every bind so the handler refers to the position and product now shown
            // in this recycled row.
            holder.cbClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexs = new ArrayList<>();
                    //选中checkBox
                    if (finalHolder.cbClick.isChecked()) {
                        // The position itself is the selection value, for example 4 when the fifth
                        // row is ticked.
                        indexs.add(position);
                        listener.onItemClick(finalHolder.cbClick, position, indexs);

                        Log.d("选中索引++值", position + ";;;;;" + productData.get(position).getId() + ";;;;" + product.getSucode());
                        for (String key : states.keySet()) {
                            // After the reset only the clicked key is set true; ticking row 1
                            // while row 6 is ticked leaves key 6 false and key 1 true, and
                            // notifyDataSetChanged redraws both.
                            states.put(key, false);  // 将先把list中的所以  相对应的选择框\boolean信息  都设置成false
                            Log.d("key", key);
                        }
                        states.put(String.valueOf(position), finalHolder.cbClick.isChecked());
                        notifyDataSetChanged();

                    } else {
                        // Unticking stores false for this row; indexs is a new empty list at this
                        // point, so the listener receives no positions.
                        states.put(String.valueOf(position), false);

                        /**
                         * 遍历已经选择集合，无相同索引的进行选择
                         */
                        for (int i = 0; i < indexs.size(); i++) {
                            if (indexs.get(i) == position) {
                                Log.d("选中相同移除", indexs.get(i).toString().trim());
                                indexs.remove(i);
                                return;
                            }
                        }

                        listener.onItemClick(finalHolder.cbClick, position, indexs);

                    }
                }
            });

        }
        boolean state;
        // The null check must precede the comparison with false, since unboxing a missing Boolean
        // would throw a NullPointerException; missing keys are filled with false.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            state = false;
            states.put(String.valueOf(position), false);
        } else {
            state = true;
        }


        // Applied on every bind because a recycled checkbox otherwise keeps the previous row's
        // tick.
        holder.cbClick.setChecked(state);
        holder.jyid.setText(product.getJyid().toString().trim());
        holder.cpcode.setText(product.getCpid().toString().trim());
        holder.cpname.setText(product.getCpname().toString().trim());
        holder.pzwh.setText(product.getPzwh().toString().trim());
        holder.gg.setText(product.getGg().toString().trim());
        holder.unit.setText(product.getUnit().toString().trim());
        // Prices, shelf days and the other columns are printed as their trimmed text with no
        // substitute, so each getter must return non-null.
        holder.cbprice.setText(product.getCbprice().toString().trim());
        holder.xsprice.setText(product.getXsprice().toString().trim());
        holder.bzday.setText(product.getBzday().toString().trim());
        holder.yjday.setText(product.getYjday().toString().trim());
        holder.suname.setText(product.getSuname().toString().trim());
        // created is passed to setText unchanged rather than through the date formatter.
        holder.created.setText(product.getCreated());
        holder.bz.setText(product.getBz().toString().trim());
        return view;
    }

    /**
     * Holds the views of one inflated row so getView can fill them without searching the layout
     * again.
     */
    class ViewHolder {
        private CheckBox cbClick;
        private TextView jyid;
        private TextView cpcode;
        private TextView cpname;
        private TextView pzwh;
        private TextView gg;
        private TextView unit;
        private TextView cbprice;
        private TextView xsprice;
        private TextView bzday;
        private TextView yjday;
        private TextView suname;
        private TextView creater;
        private TextView created;
        private TextView bz;
    }
}
