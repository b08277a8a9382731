/*
 * Takes one photo for a part and attaches it to that part on the server. The button starts the
 * camera and remembers the target path. On RESULT_OK, upload shrinks the photo into a file and
 * posts it as multipart data; the reply body is taken as the image's address. addProductImage then
 * registers that address under peiId, sets result code 3 and closes. One loading dialog covers
 * both requests. The shrunk file is deleted whether the upload succeeds or fails.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.PlainActivity;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmshelper.R;

import java.io.File;
import java.io.IOException;

/**
 * 给配件（peiId）拍照：照片缩小后上传（得图片地址），再登记为配件的图片（ProductAction.AddProductImage）。
 * 登记成功返回结果码 3，调用方据此刷新图片。
 */
public class PhotographActivity extends PlainActivity {
    /**
     * Request code for the camera; any other request code is ignored in onActivityResult.
     */
    private static final int PHOTOGRAPH = 1;
    private String peiId;
    private String photoPath;

    public PhotographActivity() {
        super("拍照");
    }

    @Override
    protected String title() {
        // A biaoTi extra from the caller replaces the default title, as ImageDisposeActivity
        // passes 配件图片.
        String title = getIntent().getStringExtra("biaoTi");
        return title != null ? title : super.title();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        peiId = getIntent().getStringExtra("peiId");
        Button photograph = new Button(this);
        photograph.setText("拍照");
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is kept in a field because the camera reply does not return it. The
                // millisecond timestamp gives each shot its own file name.
                photoPath = ImageUtil.takePhotoReq(PhotographActivity.this, "img_" + System.currentTimeMillis() + ".jpg", PHOTOGRAPH);
            }
        });
        ((LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)).addView(photograph);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTOGRAPH && resultCode == RESULT_OK) {
            upload(photoPath);
        }
    }

    private void upload(String path) {
        File saved = null;
        try {
            // A null path, or an IOException while shrinking or saving, leaves saved null and
            // leads to the no-photo toast.
            saved = path != null ? FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(path)) : null;
        } catch (IOException e) {
            // handled below as no photo
        }
        final File file = saved;
        if (file == null) {
            ToastUtil.showToast(this, "没有取到照片");
            return;
        }
        // Stays open through both requests; only the upload failure or addProductImage's callbacks
        // close it.
        showLoadDialog("正在上传图片...");
        MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(this));
        entity.setFileField(file);
        entity.setFileFieldName(file.getName());
        new ApiCaller(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String imageUrl) {
                // The uploaded copy is no longer needed locally; the failure branch deletes it
                // too.
                file.delete();
                // The whole success body is used as the image address without any parsing.
                addProductImage(imageUrl);
            }

            @Override
            public void onResponseFailed(String result) {
                file.delete();
                dismissLoadDialog();
                ToastUtil.showToast(PhotographActivity.this, "上传失败,请重试");
            }

            @Override
            public void onRequestPrepared() {
            }
        }).call(entity, this);
    }

    private void addProductImage(String imageUrl) {
        Paramats paramats = new Paramats("ProductAction.AddProductImage", mUser.rentid);
        paramats.setParameter("prodid", peiId);
        paramats.setParameter("imgurl", imageUrl);
        new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onResponseSuccess(String result) {
                dismissLoadDialog();
                ToastUtil.showToast(PhotographActivity.this, "上传成功");
                // ImageDisposeActivity reloads its images only on this code 3.
                setResult(3);
                finish();
            }

            @Override
            public void onResponseFailed(String result) {
                // On failure the screen stays open, so the user can take the photo again.
                dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                ToastUtil.showToast(PhotographActivity.this, returnValue != null ? returnValue.Message : getString(R.string.server_error));
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }
}
