/*
 * Shows every image the server lists for one part and lets the user add more by photo. onCreate
 * builds a 拍照 button above a scrolling column, then loads the images. getProductImage asks for the
 * list and replaces the column's contents with one ImageView per row. The button opens
 * PhotographActivity with the same peiId. When that screen reports success, this screen reloads
 * the images and marks its own result so its caller also refreshes.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.PlainActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 看配件（peiId）的图片：向服务器取图片（ProductAction.GetProductImage，table 各行 imgurl）逐张显示，
 * 可拍照补图。补过图后返回结果码 11，调用方据此刷新图片。
 */
public class ImageDisposeActivity extends PlainActivity {
    /**
     * Request code for PhotographActivity; onActivityResult acts only on replies carrying it.
     */
    private static final int PHOTOGRAPH = 299;
    private String peiId;
    private LinearLayout images;

    public ImageDisposeActivity() {
        super("配件图片");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the caller sent no peiId, and that null is then sent as
        // prodid.
        peiId = getIntent().getStringExtra("peiId");
        // Assumes the first child of the content view is a LinearLayout; any other layout makes
        // this cast throw.
        LinearLayout root = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        Button photograph = new Button(this);
        photograph.setText("拍照");
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageDisposeActivity.this, PhotographActivity.class);
                intent.putExtra("peiId", peiId);
                intent.putExtra("biaoTi", "配件图片");
                startActivityForResult(intent, PHOTOGRAPH);
            }
        });
        root.addView(photograph);
        ScrollView scrollView = new ScrollView(this);
        images = new LinearLayout(this);
        images.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(images);
        // Height 0 with weight 1 lets the scroll view fill whatever height the button leaves.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        getProductImage();
    }

    private void getProductImage() {
        showLoadDialog();
        // Only page 1 with 15 rows is asked for, so at most one page of images is requested.
        Paramats paramats = new Paramats("ProductAction.GetProductImage", mUser.rentid);
        paramats.setParameter("prodid", peiId);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 15;
        paramats.Pager = pager;
        new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onResponseSuccess(String result) {
                dismissLoadDialog();
                List<MySearchPicModle> list = GsonUtil.getPerson(result, ReturnValue.class).getPersons("table", MySearchPicModle.class);
                // Old images are cleared before adding, so a reload after a new photo does not
                // show them twice.
                images.removeAllViews();
                // A null or empty table clears the column and shows a toast instead of images.
                if (list == null || list.isEmpty()) {
                    ToastUtil.showToast(ImageDisposeActivity.this, "暂无图片");
                    return;
                }
                for (MySearchPicModle picture : list) {
                    ImageView imageView = new ImageView(ImageDisposeActivity.this);
                    // Keeps each picture's aspect ratio while it stretches to the full width.
                    imageView.setAdjustViewBounds(true);
                    MyUILUtils.displayImage(picture.imgurl, imageView);
                    images.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                // Shows the server's Message when the reply parses, otherwise the generic server
                // error text.
                ToastUtil.showToast(ImageDisposeActivity.this, returnValue != null ? returnValue.Message : getString(R.string.server_error));
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotographActivity sets 3 only after the new image is registered, so a cancelled photo
        // does not reload.
        if (requestCode == PHOTOGRAPH && resultCode == 3) {
            // Set before reloading, so the caller still sees 11 even if the reload then fails.
            setResult(11);
            getProductImage();
        }
    }
}
