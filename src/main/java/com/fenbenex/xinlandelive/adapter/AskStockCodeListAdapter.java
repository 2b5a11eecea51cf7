/*
 * ListView adapter that shows one stock name and code per row from AskStockCodeTable entries,
 * reusing row views through a ViewHolder kept as the view's tag. addList replaces the contents
 * rather than appending, and both it and clear refresh the list.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.database.livedatabase.AskStockCodeTable;

import java.util.ArrayList;
import java.util.List;

public class AskStockCodeListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<AskStockCodeTable> mList;

    public AskStockCodeListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<AskStockCodeTable> list) {
        // Clearing happens first, so null or empty input leaves the list empty rather than
        // unchanged.
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AskStockCodeTable getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; on reuse the holder from the
        // tag avoids repeating the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_ask_stock_list, parent, false);
            holder.mTxtStockName = (TextView) convertView.findViewById(R.id.text_stock_name);
            holder.mTxtStockCode = (TextView) convertView.findViewById(R.id.text_stock_code);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AskStockCodeTable bean = getItem(position);
        holder.mTxtStockName.setText(bean.getStock_name());
        holder.mTxtStockCode.setText(bean.getStock_code());

        return convertView;
    }

    class ViewHolder {
        TextView mTxtStockName;
        TextView mTxtStockCode;
    }
}
