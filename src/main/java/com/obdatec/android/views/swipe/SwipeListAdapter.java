/*
 * Binds a list of stock entries to swipeable rows, each showing a name and symbol with a delete
 * button that removes the entry from the repository and the list. Every bound row shares one swipe
 * listener, which records open rows in a set so that starting to open a row first closes every
 * other one. The set is what getUnClosedCount and closeAllLayout act on.
 */
package com.obdatec.android.views.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.datas.mystock.MyStockRepository;
import com.obdatec.android.models.stocks.QueryStockBean;

import java.util.HashSet;
import java.util.List;

public class SwipeListAdapter extends BaseAdapter {

    private MyStockRepository myStockRepository;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<QueryStockBean> myStockList;
    /**
     * Rows currently open or opening; being a set, the same layout added by both onStartOpen and
     * onOpen is held once.
     */
    HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();

    public SwipeListAdapter(Context context, List<QueryStockBean> myStockList) {
        super();
        this.mContext = context;
        this.myStockList = myStockList;
        mInflater = LayoutInflater.from(context);
        myStockRepository = new MyStockRepository();
    }

    @Override
    public int getCount() {
        return myStockList.size();
    }

    @Override
    public Object getItem(int i) {
        return myStockList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id shifts after an earlier row is deleted.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        SwipeLayout swipeLayout;
        // A recycled row already carries its holder as a tag, so the view lookups run only when a
        // row is inflated.
        if (convertView != null) {
            mHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_item_swipe, null);
            mHolder = ViewHolder.fromValues(convertView);
            convertView.setTag(mHolder);
        }
        // The cast requires the root of list_item_swipe to be a SwipeLayout.
        swipeLayout = (SwipeLayout) convertView;
        // A recycled row may still be open from its last item, so it is reset before new data is
        // shown.
        swipeLayout.close(false, false);
        swipeLayout.setSwipeListener(mSwipeListener);
        mHolder.mSymbolName.setText(myStockList.get(position).getF_symbolName());
        mHolder.mSymbol.setText(myStockList.get(position).getF_symbol());
        // The listener is replaced on every bind so it captures this row's current position, not
        // the one it was inflated for.
        mHolder.mButtonDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myStockRepository.delete(myStockList.get(position));
                // Removes the first equal element, then notifyDataSetChanged rebinds all rows with
                // shifted positions.
                myStockList.remove(myStockList.get(position));
                notifyDataSetChanged();
            }
        });
        return swipeLayout;
    }

    public int getUnClosedCount() {
        return mUnClosedLayouts.size();
    }

    public void closeAllLayout() {
        // With nothing open, the loop and clear are skipped.
        if (mUnClosedLayouts.size() != 0) {
            for (SwipeLayout s : mUnClosedLayouts) {
                s.close(true, false);
            }
            mUnClosedLayouts.clear();
        }
    }

    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Closing the others before recording this layout keeps at most one row open.
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }

    };

    static class ViewHolder {
        public TextView mSymbolName;
        public Button mButtonDel;
        public TextView mSymbol;

        private ViewHolder(TextView mSymbolName, Button mButtonDel, TextView mSymbol) {
            this.mSymbolName = mSymbolName;
            this.mButtonDel = mButtonDel;
            this.mSymbol = mSymbol;
        }

        public static ViewHolder fromValues(View view) {
            // Maps the three child views of an inflated row into a holder.
            return new ViewHolder((TextView) view.findViewById(R.id.iv_head),
                    (Button) view.findViewById(R.id.bt_delete), (TextView) view.findViewById(R.id.tv_name));
        }
    }
}
