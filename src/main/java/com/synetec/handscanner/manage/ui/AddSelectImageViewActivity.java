/*
 * Builds its buttons at run time inside PlainActivity's layout and starts either the camera or a
 * content picker. onActivityResult turns either reply into a single local file path, returns it
 * and closes the screen. A cancelled pick leaves the screen open.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.ui.PlainActivity;
import com.synetec.handscanner.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 取一张图片：从相册选，或（isshowphoto 为 true 时）拍照。得到的图片存为本地文件，路径放在结果
 * "result"（ArrayList&lt;String&gt;）里以 RESULT_OK 返回。
 */
public class AddSelectImageViewActivity extends PlainActivity {
    /**
     * This screen's request codes, told apart in onActivityResult.
     */
    private static final int PHOTOGRAPH = 1;
    private static final int ALBUM = 2;
    private String photoPath;

    public AddSelectImageViewActivity() {
        super("选择图片");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons go into the first child of the content frame, cast to LinearLayout, so
        // PlainActivity's layout must put a LinearLayout there.
        LinearLayout root = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (getIntent().getBooleanExtra("isshowphoto", false)) {
            Button photograph = new Button(this);
            photograph.setText("拍照");
            photograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is kept in the field so onActivityResult can check the photo; the
                    // file name is unique to the millisecond.
                    photoPath = ImageUtil.takePhotoReq(AddSelectImageViewActivity.this, "img_" + System.currentTimeMillis() + ".jpg", PHOTOGRAPH);
                }
            });
            root.addView(photograph);
        }
        Button album = new Button(this);
        album.setText("从相册选择");
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, ALBUM);
            }
        });
        root.addView(album);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker keeps this screen open for another try.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // The file must exist, so an OK reply with no photo written counts as no picture.
        if (requestCode == PHOTOGRAPH && photoPath != null && new File(photoPath).exists()) {
            path = photoPath;
        } else if (requestCode == ALBUM && data != null && data.getData() != null) {
            // The picked content Uri is copied to a file so the caller gets a plain path, just as
            // in the camera case.
            path = copyToFile(data.getData());
        }
        if (path == null) {
            ToastUtil.showToast(this, "没有取到图片");
            return;
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        finish();
    }

    /** 把相册里的图片复制成本地文件，得其路径；读不了时得 null。 */
    private String copyToFile(Uri uri) {
        File file = new File(getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at the end; a null stream skips the
            // loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // A null stream counts as a failure.
            return in != null ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
