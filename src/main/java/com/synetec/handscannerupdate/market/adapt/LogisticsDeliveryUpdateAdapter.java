/*
 * Lays out the delivery pictures in a list followed by one extra add cell. getCount reports one
 * row more than mList holds. For each position, bindRow draws either a picture or, on that extra
 * row, the add control. Tapping the add control opens a two-item dialog that calls the
 * OnClickLogistics listener; the adapter itself never changes mList.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The pictures of a delivery (waybill or handover), then a last cell that adds one: by camera or
 * from the album, through OnClickLogistics.
 */
public class LogisticsDeliveryUpdateAdapter extends MarketRowAdapter<PicUrlHttpOrFileModle> {
    /**
     * The request the caller uses for this list's pictures (101 waybill, 102 handover).
     */
    int tag;
    /**
     * May stay null; the add dialog then closes without doing anything.
     */
    OnClickLogistics onClickLogistics;

    public LogisticsDeliveryUpdateAdapter(Context context, List<PicUrlHttpOrFileModle> mList) {
        // Only the picture and the add control stay visible in each row.
        super(context, mList, R.id.img_pic, R.id.tv_add);
    }

    public void getTopParamt(int tag) {
        this.tag = tag;
    }

    public void setOnClickLogistics(OnClickLogistics onClickLogistics) {
        this.onClickLogistics = onClickLogistics;
    }

    @Override
    public int getCount() {
        // The extra row is the add cell: 3 pictures give 4 rows, and row 3 is the add cell.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The add cell has no item behind it, so it gets null.
        return i < mList.size() ? mList.get(i) : null;
    }

    @Override
    protected void bindRow(int i, View view) {
        ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
        View tv_add = view.findViewById(R.id.tv_add);
        if (i < mList.size()) {
            tv_add.setVisibility(View.GONE);
            PicUrlHttpOrFileModle modle = mList.get(i);
            MyUILUtils.displayImage(StringUtil.isEmpty(modle.picUrlFile) ? modle.picUrlHttp : "file://" + modle.picUrlFile, img_pic);
        } else {
            img_pic.setVisibility(View.GONE);
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Item 0 is the camera and item 1 the album, matching the which index checked
                    // below.
                    new AlertDialog.Builder(context).setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (onClickLogistics == null) {
                                return;
                            }
                            if (which == 0) {
                                onClickLogistics.photograph();
                            } else {
                                onClickLogistics.photoAlbumSelect();
                            }
                        }
                    }).show();
                }
            });
        }
    }

    public interface OnClickLogistics {
        void photograph();

        void photoAlbumSelect();
    }
}
