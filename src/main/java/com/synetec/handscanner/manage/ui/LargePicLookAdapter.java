/*
 * Adapter for a list of pictures; each row loads the pic address of a MySearchPicModle. The row at
 * the host activity's positionBottm gets its four frame views shown, and every other row gets them
 * hidden. The host must be a LargePicLookActivity for any row to be marked.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 看大图界面底部已选图片的横向列表；与大图同一张的那一项加框。
 */
public class LargePicLookAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> list;

    public LargePicLookAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so every per-row state below must be set again
        // each time.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_hlvlistview, parent, false);
        // Every list item must be a MySearchPicModle; any other type throws ClassCastException
        // here.
        MySearchPicModle model = (MySearchPicModle) list.get(position);
        MyUILUtils.displayImage(model.pic, (ImageView) view.findViewById(R.id.image));
        // Under any other Context no row is current, so all frames stay hidden.
        boolean current = context instanceof LargePicLookActivity && ((LargePicLookActivity) context).positionBottm == position;
        int visibility = current ? View.VISIBLE : View.GONE;
        // Both VISIBLE and GONE are set, so a recycled row never keeps the frame of the row it
        // showed before.
        for (int id : new int[]{R.id.text01, R.id.text02, R.id.text03, R.id.text04}) {
            view.findViewById(id).setVisibility(visibility);
        }
        return view;
    }
}
