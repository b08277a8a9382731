/*
 * Lists the parts of a barcode print with a checkbox each. The tick lives in each Produce's
 * isSelected flag, not in the adapter. Checkbox taps, setSelect and setSelectedCallback all end in
 * notifySelected, which counts the ticked rows and tells the callback the count and whether every
 * row is ticked. getSelectData returns the ticked parts in list order.
 */
package com.synetec.handscannerupdate.basis.prints;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmshelper.R;

import java.util.ArrayList;

/**
 * The parts of a barcode print: each row is ticked or not and shows how many labels it prints.
 * Every change of the ticks is reported through SelectedCallback.
 */
public class PrintsPartsSelcectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Produce> mData;
    private SelectedCallback selectedCallback;
    /**
     * Opened from a stock-in: the rows show the part's warehouse too.
     */
    private boolean isProdIn;
    private String typePrint;

    public interface SelectedCallback {
        void selectedAll(boolean selectAll, int select);
    }

    public PrintsPartsSelcectAdapter(Context context, ArrayList<Produce> data) {
        this.context = context;
        // The list is kept by reference, so ticks written here are seen by whoever passed it in;
        // null becomes an empty list.
        this.mData = data == null ? new ArrayList<Produce>() : data;
    }

    public void setParamt(boolean isProdIn) {
        this.isProdIn = isProdIn;
    }

    public void getTopPramt(String typePrint) {
        this.typePrint = typePrint;
    }

    public void setSelectedCallback(SelectedCallback selectedCallback) {
        this.selectedCallback = selectedCallback;
        // Reports at once, so the caller's select-all state matches the current ticks as soon as
        // it registers.
        notifySelected();
    }

    public ArrayList<Produce> getSelectData() {
        ArrayList<Produce> selected = new ArrayList<>();
        for (Produce produce : mData) {
            // A null flag counts as not ticked.
            if (produce.isSelected != null && produce.isSelected) {
                selected.add(produce);
            }
        }
        return selected;
    }

    public void setSelect(boolean select) {
        for (Produce produce : mData) {
            produce.isSelected = select;
        }
        notifyDataSetChanged();
        notifySelected();
    }

    private void notifySelected() {
        if (selectedCallback != null) {
            int select = getSelectData().size();
            // Select-all is true only when at least one row is ticked and all rows are, so an
            // empty list gives (false, 0). Example: 3 of 3 ticked gives (true, 3), and 2 of 3
            // gives (false, 2).
            selectedCallback.selectedAll(select > 0 && select == mData.size(), select);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set on each bind to stop an earlier part's
        // state carrying over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prints_parts_select, parent, false);
        }
        final Produce produce = mData.get(position);
        CheckBox ck = (CheckBox) convertView.findViewById(R.id.ck_select);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
        String name = StringUtil.parseEmpty(produce.prodcode) + "  " + StringUtil.parseEmpty(produce.prodname);
        if (isProdIn && !StringUtil.isEmpty(produce.whidname)) {
            name = name + "  " + produce.whidname;
        }
        tvName.setText(name);
        tvNumber.setText("x" + produce.printNumber);
        ck.setChecked(produce.isSelected != null && produce.isSelected);
        // A new listener is set on each bind, so a click updates the part this recycled row shows
        // now.
        ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the box's new state back to the part. No notifyDataSetChanged is needed
                // because the box already shows that state.
                produce.isSelected = ((CheckBox) v).isChecked();
                notifySelected();
            }
        });
        return convertView;
    }
}
