/*
 * Shows a CameraSource preview inside a FrameLayout. start() records the source and a pending
 * request. surfaceCreated records that the surface exists. Each of them then calls startIfReady,
 * so the camera starts on whichever call completes the pair. stop and release are called
 * separately: stop halts the preview, and release frees the source and forgets it.
 */
package nc.merchant.vision.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows the camera preview in a SurfaceView, under the overlay that the layout puts in it. The
 * source starts once start() was asked for and the surface exists, whichever comes last.
 */
public class CameraSourcePreview extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private boolean startRequested;
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Index 0 puts the surface beneath any children declared in the layout, so those children
        // are drawn over the preview.
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        // If the surface is not created yet, nothing starts now; surfaceCreated will start it
        // later.
        startIfReady();
    }

    public void stop() {
        // The pending request is cleared, so a surface created after stop() does not start the
        // camera.
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            // Nulling the source keeps startIfReady from using a released source; a new source
            // must be passed to start().
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            // After one start the request is spent: a surface destroyed and created again does not
            // restart the camera until start() is called again.
            startRequested = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException e) {
            android.util.Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
    }
}
