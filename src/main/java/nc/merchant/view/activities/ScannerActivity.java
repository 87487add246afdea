/*
 * Scans barcodes with the back camera through a Play Services vision CameraSource, turns each
 * detected value into a coupon code, looks it up and hands the result to a redeem screen.
 * createViewModel wires the views and asks for the camera permission through
 * ScannerActivityPermissionsDispatcher, whose grant path calls showCamera to build mCameraSource;
 * onResume starts the preview and onPause stops it. The static isSearching flag lets one lookup
 * run at a time: processBarcode sets it, and onResume without a pending code, or dismissing the
 * not-found or error alert, clears it. A user who is not logged in goes to LoginActivity first,
 * and the code comes back through onActivityResult and mCouponCode. A background thread shows
 * rotating tip toasts while the activity is resumed.
 */
package nc.merchant.view.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.bean.CouponCode;
import com.welderel.redemption.sdk.handler.ErrorHandler;
import com.welderel.redemption.sdk.handler.GotCouponCodes;
import com.welderel.redemption.sdk.request.FindCouponCodes;
import com.welderel.redemption.sdk.util.StringUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nc.merchant.BR;
import nc.merchant.Constants;
import nc.merchant.Go;
import nc.merchant.R;
import nc.merchant.databinding.ActivityScannerBinding;
import nc.merchant.utils.Alert;
import nc.merchant.viewmodels.ScannerActivityVM;
import nc.merchant.vision.BarcodeGraphic;
import nc.merchant.vision.BarcodeTrackerFactory;
import nc.merchant.vision.camera.CameraSourcePreview;
import nc.merchant.vision.camera.GraphicOverlay;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ScannerActivity extends BindingActivity<ActivityScannerBinding, ScannerActivityVM> implements GotCouponCodes, ErrorHandler {

    /**
     * Built by createCameraSource once the permission is granted; null before that or after a
     * failed start, and while null startCameraPreview starts nothing.
     */
    private CameraSource mCameraSource;

    private CameraSourcePreview mPreview;

    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

    private ImageButton flashButton;

    /**
     * Torch state that toggleFlash last applied; stopCameraPreview sets it back to off together
     * with the icon, so the next toggle always turns the torch on first.
     */
    private String FLASH_MODE = Camera.Parameters.FLASH_MODE_OFF;

    private static final String TAG = "ScannerActivity";

    /**
     * Request code given to the Play Services error dialog so that its result returns to
     * onActivityResult.
     */
    private static final int REQUEST_CODE_HANDLE_GMS = 9001;

    /**
     * Holds the code returned from LoginActivity (GET_LOGIN). The next onResume looks it up and
     * then clears it.
     */
    private String mCouponCode;

    /**
     * Static, so every instance shares it; true from the first accepted detection until the
     * lookup's outcome is handled, and while true further detections are ignored.
     */
    private static boolean isSearching;

    /**
     * Runs mUpdateToast; onResume starts it when none is alive and onPause interrupts it.
     */
    private Thread mToastThread;

    /**
     * Cache of the Camera found by findCameraObject; stopCameraPreview clears it so the next
     * toggle looks it up again from the source.
     */
    private Camera camera;

    @Override
    public ScannerActivityVM createViewModel() {

        // Runs before the views are looked up, so the window flags are already set when the layout
        // is used.
        setTranslucentStatusBar();

        mPreview = (CameraSourcePreview) findViewById(R.id.preview);

        mGraphicOverlay = (GraphicOverlay<BarcodeGraphic>) findViewById(R.id.graphicOverlay);

        flashButton = (ImageButton) findViewById(R.id.flash);

        IconicsDrawable iconicsDrawableOff = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_flash_off)
                .color(Color.WHITE)
                .sizeDp(24);

        flashButton.setImageDrawable(iconicsDrawableOff);

        PackageManager pm = getPackageManager();

        // Without a flash the button is hidden, so toggleFlash can only be reached on devices that
        // report the feature.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashButton.setOnClickListener(view -> toggleFlash());
        } else {
            hide(flashButton);
        }

        ((Button) findViewById(R.id.manual)).setOnClickListener(view -> Go.from(this).requestCode(Constants.Request.REDEEM_CODE).to(ManualRedeemActivity.class));

        // With the permission already granted this calls showCamera at once, so mCameraSource
        // exists before the first onResume starts the preview; otherwise the source is built
        // later, when the permission result or the rationale's proceed path reaches showCamera.
        ScannerActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);

        return new ScannerActivityVM(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before recreate so that the recreated activity does not recreate
        // itself again.
        if (NC.localeChanged) {
            NC.localeChanged = false;

            recreate();
        }

        // No code handed back from login: scanning resumes and the busy flag is reset so new
        // detections count. With a code, it is looked up without starting the preview and then
        // cleared, so the next resume scans again.
        if (mCouponCode == null) {
            isSearching = false;

            startCameraPreview();
        } else {
            findCouponCodesByVoucher(mCouponCode);

            mCouponCode = null;
        }

        // Checking isAlive keeps repeated resumes from running two toast loops at once.
        if (mToastThread == null || !mToastThread.isAlive()) {
            mToastThread = new Thread(mUpdateToast);
            mToastThread.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        stopCameraPreview();

        // Interrupting ends the thread's ten-second sleep, which makes showToast return.
        mToastThread.interrupt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPreview != null) {
            mPreview.release();
        }
    }

    /**
     * Reached only with CAMERA granted; it builds the camera source but does not start the
     * preview.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        createCameraSource();
    }

    /**
     * A refused camera permission sends the user to manual redemption instead.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        Go.from(this).to(ManualRedeemActivity.class);
    }

    /**
     * Explains the refused permission and offers manual redemption as the alternative to scanning.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(PermissionRequest request) {
        Alert.to(this)
                .title(R.string.camera_permission_denied)
                .message(R.string.proceed_to_manual_redeem)
                .positiveText(R.string.manual_redeem)
                .negativeText(R.string.cancel)
                .onPositive(dialog -> Go.from(this).to(ManualRedeemActivity.class))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The dispatcher turns the result for its own request code into showCamera or
        // onCameraDenied.
        ScannerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // GET_LOGIN is the login started by findLoginByVoucher. The scanned code is kept only if
        // the login succeeded.
        if (requestCode == Constants.Request.GET_LOGIN && NC.logged()) {
            // Only stored here; onResume runs after this callback and performs the lookup.
            mCouponCode = data.getStringExtra("couponCode");
        }
    }

    /**
     * A missing or outdated Play Services only shows the error dialog and does not stop the
     * attempt. If the preview fails to start, the source is released and nulled, so later resumes
     * start nothing until showCamera builds a new one.
     */
    private void startCameraPreview() throws SecurityException {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());

        if (code != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, code, REQUEST_CODE_HANDLE_GMS).show();
        }

        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);

                mCameraSource.release();

                mCameraSource = null;
            }
        }
    }

    /**
     * Besides stopping the preview, it resets the flash icon, mode and cached camera, so the
     * screen shows flash off whenever scanning restarts.
     */
    private void stopCameraPreview() {
        if (mPreview != null) {
            mPreview.stop();
        }

        IconicsDrawable iconicsDrawableOff = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_flash_off)
                .color(Color.WHITE)
                .sizeDp(24);

        flashButton.setImageDrawable(iconicsDrawableOff);

        FLASH_MODE = Camera.Parameters.FLASH_MODE_OFF;

        camera = null;
    }

    /**
     * Each barcode the detector tracks calls handleBarcode with its displayValue. A detector that
     * is not yet operational only produces a warning, plus a toast when storage is low.
     */
    private void createCameraSource() {
        Context context = getApplicationContext();

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();

        BarcodeTrackerFactory barcodeTrackerFactory = new BarcodeTrackerFactory(
                barcode -> handleBarcode(barcode.displayValue));

        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeTrackerFactory).build());

        if (!barcodeDetector.isOperational()) {
            Log.w(TAG, "Detector dependencies are not yet available.");

            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);

            // registerReceiver with a null receiver returns the current sticky low-storage
            // broadcast without registering anything; a non-null result means storage is low right
            // now.
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();

                Log.w(TAG, getString(R.string.low_storage_error));
            }
        }

        CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The requested preview size is the screen size in pixels, for example 1080 by 1920, at 4
        // frames per second.
        mCameraSource = builder
                .setRequestedPreviewSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .setRequestedFps(4.0f)
                .build();
    }

    /**
     * Called from the detector's processing thread; posting to the UI thread puts the isSearching
     * check on the same thread as the callbacks that clear it.
     */
    private void handleBarcode(final String barcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                processBarcode();
            }

            private synchronized void processBarcode() {
                // The first detection wins; detections arriving while a code is being handled are
                // dropped.
                if (isSearching) {
                    return;
                }

                isSearching = true;

                final String couponCode = StringUtil.unwrapCouponCode(barcode);

                // Logged in: search now. Otherwise the code travels to LoginActivity as an extra
                // and comes back through onActivityResult.
                if (NC.logged()) {
                    findCouponCodesByVoucher(couponCode);
                } else {
                    findLoginByVoucher(couponCode);
                }
            }
        });
    }

    // CameraSource does not expose its Camera, so it is read reflectively
    private Camera findCameraObject() {
        // Uses the cached camera when present. Otherwise it reads the first Camera-typed field of
        // the CameraSource reflectively; it returns null when no source exists, the field is unset
        // (for example before the preview has started) or access fails.
        if (camera != null) {
            return camera;
        }

        if (mCameraSource == null) {
            return null;
        }

        Field[] declaredFields = null;

        try {
            declaredFields = CameraSource.class.getDeclaredFields();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (declaredFields == null) {
            return null;
        }

        for (Field field : declaredFields) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);

                Camera foundCamera;

                try {
                    foundCamera = (Camera) field.get(mCameraSource);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                    return null;
                }

                if (foundCamera != null) {
                    return foundCamera;
                }

                break;
            }
        }

        return null;
    }

    /**
     * Alternates between FLASH_MODE_OFF and FLASH_MODE_TORCH and swaps the icon to match, for
     * example off to torch with the flash_on icon; nothing changes when no camera is found. The
     * new mode takes effect only through setParameters at the end.
     */
    private void toggleFlash() {
        camera = findCameraObject();

        if (camera == null) {
            return;
        }

        Camera.Parameters params = camera.getParameters();

        switch (FLASH_MODE) {
            case Camera.Parameters.FLASH_MODE_OFF:
                FLASH_MODE = Camera.Parameters.FLASH_MODE_TORCH;

                params.setFlashMode(FLASH_MODE);

                IconicsDrawable iconicsDrawableOn = new IconicsDrawable(this)
                        .icon(GoogleMaterial.Icon.gmd_flash_on)
                        .color(Color.WHITE)
                        .sizeDp(24);

                flashButton.setImageDrawable(iconicsDrawableOn);
                break;

            case Camera.Parameters.FLASH_MODE_TORCH:
                FLASH_MODE = Camera.Parameters.FLASH_MODE_OFF;

                params.setFlashMode(FLASH_MODE);

                IconicsDrawable iconicsDrawableOff = new IconicsDrawable(this)
                        .icon(GoogleMaterial.Icon.gmd_flash_off)
                        .color(Color.WHITE)
                        .sizeDp(24);

                flashButton.setImageDrawable(iconicsDrawableOff);
                break;
        }

        camera.setParameters(params);
    }

    private void findLoginByVoucher(String voucher) {
        // The preview is stopped before leaving for login; onResume later either restarts it or
        // runs the returned lookup.
        stopCameraPreview();

        // GET_LOGIN must match the check in onActivityResult.
        Go.from(this).put("couponCode", voucher).requestCode(Constants.Request.GET_LOGIN).to(LoginActivity.class);
    }

    /**
     * A progress dialog covers the request; its outcome arrives in onGotCouponCodes or onError,
     * both of which dismiss it.
     */
    private void findCouponCodesByVoucher(String voucher) {
        showProgressDialog(null);

        new FindCouponCodes().query(voucher, true).onSuccess(this).onError(this).execute();
    }

    @Override
    public void onGotCouponCodes(List<CouponCode> couponCodes, CharSequence couponCode) {
        dismissProgressDialog();

        if (couponCodes.size() == 1) {
            stopCameraPreview();

            Go
                    .from(this)
                    .put("couponCode", couponCodes.get(0))
                    .put("isScanned", Boolean.TRUE)
                    .requestCode(Constants.Request.REDEEM_CODE)
                    .to(CouponCodeActivity.class);
        } else if (couponCodes.size() > 1) {
            stopCameraPreview();

            Go
                    .from(this)
                    .put("couponCodeList", (ArrayList<CouponCode>) couponCodes)
                    .requestCode(Constants.Request.REDEEM_CODE)
                    .to(CouponCodeListActivity.class);
        } else {
            Alert.to(this)
                    .title(R.string.please_verify_code)
                    .message(getString(R.string.no_coupon_codes).replace("$coupon_code$", couponCode))
                    .negativeText(R.string.ok)
                    .dismissListener(dialog -> {
                        isSearching = false;
                    })
                    .show();
        }
    }

    /**
     * Cycles through scanner_toast, showing the next string every 10 seconds; with three strings
     * each one reappears every 30 seconds. An interrupt during the sleep ends the loop.
     */
    private void showToast() {
        while (!mToastThread.isInterrupted()) {
            String[] notices = getResources().getStringArray(R.array.scanner_toast);

            for (final String s : notices) {
                try {
                    TimeUnit.SECONDS.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }

                runOnUiThread(() -> Toast.makeText(ScannerActivity.this, s, Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Failed lookups get the same treatment as an empty result: an alert whose dismissal lets
     * scanning accept codes again.
     */
    @Override
    public void onError(String errorCode, String errorMessage) {
        dismissProgressDialog();

        Alert.to(this)
                .error(errorMessage)
                .negativeText(R.string.ok)
                .dismissListener(dialog -> {
                    isSearching = false;
                })
                .show();
    }

    /**
     * Prepares a Looper on the worker thread before entering the toast loop.
     */
    final Runnable mUpdateToast = () -> {
        Looper.prepare();

        showToast();
    };

    private void setTranslucentStatusBar() {
        // setStatusBarColor exists only from API 21, so older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color(android.R.color.transparent));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scanner;
    }

    @Override
    public int getViewModelId() {
        return BR.viewModel;
    }
}
