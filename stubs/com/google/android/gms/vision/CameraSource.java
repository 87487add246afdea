/*
 * start opens the first camera whose facing matches and picks the supported preview size with the
 * smallest summed width and height gap. A started source returns itself unchanged, so stop must
 * run before start can reopen.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Play services vision CameraSource (its detectors need Play services, which no
 * device here has). It opens the android.hardware.Camera of the requested facing, shows the preview
 * on the given surface and hands NV21 preview frames to the detector on a worker thread, at most
 * the requested frames per second; a frame that comes while one is being decoded is dropped.
 */
public class CameraSource {
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    private boolean autoFocus;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30f;

    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private ExecutorService worker;
    private final AtomicBoolean decoding = new AtomicBoolean();
    private long lastFrameNanos;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return this;
        }
        int cameraId = findCamera();
        if (cameraId < 0) {
            throw new IOException("Could not find requested camera.");
        }
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = closestPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (autoFocus && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        Camera.Size preview = camera.getParameters().getPreviewSize();
        previewWidth = preview.width;
        previewHeight = preview.height;
        worker = Executors.newSingleThreadExecutor();
        lastFrameNanos = 0;
        camera.setPreviewCallback(this::onPreviewFrame);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        return this;
    }

    public synchronized void stop() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
        worker.shutdown();
        worker = null;
    }

    public void release() {
        stop();
        detector.release();
    }

    private synchronized void onPreviewFrame(byte[] data, Camera frameCamera) {
        long now = System.nanoTime();
        if (worker == null || lastFrameNanos != 0 && now - lastFrameNanos < TimeUnit.SECONDS.toNanos(1) / requestedFps) {
            return;
        }
        if (!decoding.compareAndSet(false, true)) {
            return;
        }
        lastFrameNanos = now;
        final byte[] frame = data.clone();
        final int width = previewWidth;
        final int height = previewHeight;
        worker.execute(() -> {
            try {
                detector.receiveFrame(frame, width, height);
            } finally {
                decoding.set(false);
            }
        });
    }

    private int findCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    private Camera.Size closestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    public static class Builder {
        private final CameraSource source;

        /**
         * Unlike the Play services Builder, which throws IllegalArgumentException for a null
         * context or detector, this one ignores the context and checks neither.
         */
        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            source.autoFocus = enabled;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        /**
         * The Play services builder rejects an fps of zero or less; here the value is stored as
         * given, and onPreviewFrame divides the frame gap by it.
         */
        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
