/*
 * Shows one banner picture, cropped to fill, and on a tap opens the banner's link in
 * WebViewActivity with the banner's title. The banner and its position travel in the fragment's
 * arguments bundle and are read back in onCreateView, so a page that Android rebuilds after the
 * screen is recreated still carries its banner.
 */
package com.synetec.handscannerupdate.first;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.first.model.GetAppImgInfo;

/**
 * One page of the function tab's banner: the banner's picture; a tap opens its link.
 */
public class BannerFragment extends Fragment {
    private GetAppImgInfo banner;
    private int index;

    /**
     * Android calls this empty constructor when it restores the fragment, and restores the
     * arguments bundle along with it.
     */
    public BannerFragment() {
    }

    public BannerFragment(Activity activity, GetAppImgInfo banner, int index, int type) {
        // The values go into arguments rather than fields so they outlive recreation; the banner
        // must be Serializable for this.
        Bundle args = new Bundle();
        args.putSerializable("banner", banner);
        args.putInt("index", index);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields are refilled on every view creation. Without arguments they stay null and 0,
        // which gives a blank image and a tap that does nothing.
        if (getArguments() != null) {
            banner = (GetAppImgInfo) getArguments().getSerializable("banner");
            index = getArguments().getInt("index");
        }
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription("banner " + index);
        // A missing or empty image URL leaves the view blank instead of starting a load.
        if (banner != null && !StringUtil.isEmpty(banner.imgurl)) {
            MyUILUtils.displayProdImage(banner.imgurl, imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a link ignores taps.
                if (banner != null && !StringUtil.isEmpty(banner.linkurl)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", StringUtil.parseEmpty(banner.title));
                    intent.putExtra("http", banner.linkurl);
                    startActivity(intent);
                }
            }
        });
        return imageView;
    }
}
