/*
 * Wraps one shared Camera for the scan screen. init creates the instance and get returns it, so
 * get yields null until init has run. The expected order is openDriver, startPreview, then
 * repeated requestPreviewFrame calls, and finally stopPreview and closeDriver. Each step does
 * nothing when the camera is missing or already in the wanted state.
 */
package com.synetec.handscanner.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码界面的相机：打开、预览、把下一帧交给解码线程、开关闪光灯。
 */
public final class CameraManager {
    private static CameraManager cameraManager;
    private Camera camera;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    /** 一帧到来时交给请求它的 Handler：arg1 宽，arg2 高，obj 数据（YUV）。 */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (previewHandler != null && size != null) {
                previewHandler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
                // Clearing the handler makes each request deliver at most one frame.
                previewHandler = null;
            }
        }
    };

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("没有可用的相机");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Preview is stopped before release, so the one-shot callback is cancelled and the
            // previewing flag resets.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /** 下一帧预览数据以 message 发给 handler。 */
    public void requestPreviewFrame(Handler handler, int message) {
        // A request made while preview is off is dropped, and no message ever arrives for it.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** open 为 true 时打开闪光灯（常亮），否则关闭。 */
    public void setFlashLight(boolean open) {
        if (camera != null) {
            // Parameters are read, changed and written back; before openDriver the call does
            // nothing.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
