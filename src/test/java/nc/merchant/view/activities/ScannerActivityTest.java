/*
 * Tests the scanning home screen against a simulated camera. startWithCamera registers a back
 * camera, sets the flash feature, grants the camera permission, builds the activity and fires
 * surfaceCreated on the preview's fake holder. camera reaches the Camera held inside the
 * activity's CameraSource by reflection, and showCode draws a QR code into one NV21 frame and
 * hands it to that camera's preview callback. The tests cover scans of one, several or no
 * vouchers, the logged-out path through login, the torch, a refused permission, and how the login
 * button and bottom navigation follow the session.
 */
package nc.merchant.view.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.design.widget.BottomNavigationView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.vision.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.bean.CouponCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

import nc.merchant.AppTest;
import nc.merchant.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScannerActivityTest extends AppTest {

    /**
     * Kept so the logged-out test can pause and resume the same activity around the login result.
     */
    private ActivityController<ScannerActivity> controller;

    /**
     * A device with a back camera (and a flash when asked), camera permission granted, and the
     * preview surface created, as the window would create it.
     */
    private ScannerActivity startWithCamera(boolean flash) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as a back-facing camera.
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(ScannerActivity.class).setup();
        SurfaceView surface = (SurfaceView) ((ViewGroup) controller.get().findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated, as the window would call it, so the
        // activity can start its camera on the preview surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return controller.get();
    }

    private static Camera camera(ScannerActivity activity) throws Exception {
        // The lookup depends on the activity field being named mCameraSource; renaming that field
        // makes this throw NoSuchFieldException.
        Field source = ScannerActivity.class.getDeclaredField("mCameraSource");
        source.setAccessible(true);
        // CameraSource's field is found by its type, not its name, and the first field of type
        // Camera is returned.
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                return (Camera) field.get(source.get(activity));
            }
        }
        // Fails the test when CameraSource has no field of type Camera.
        throw new AssertionError("no camera");
    }

    /**
     * Sends the camera one NV21 preview frame that shows a QR code of the text.
     */
    private static void showCode(ScannerActivity activity, String text) throws Exception {
        Camera camera = camera(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code takes four fifths of the shorter preview side and is centred; for example, a
        // 640x480 preview gives 480*4/5 = 384 pixels.
        int side = Math.min(size.width, size.height) * 4 / 5;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is a full-size luma plane followed by interleaved chroma at quarter
        // resolution, width*height*3/2 bytes in total; for 640x480 that is 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 255 makes the whole picture white before the code is drawn.
        Arrays.fill(frame, (byte) 255);
        // Chroma 128 is neutral, so the frame has no colour and only the luma plane carries the
        // code.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Each dark module writes luma 0 at row times width plus column, offset by the
                    // centring margins.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // The frame goes through the preview callback registered on the camera, the same path a
        // real frame takes.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scannedCodeOfOneVoucherOpensIt() throws Exception {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        ScannerActivity activity = startWithCamera(false);
        showCode(activity, "PIZZA-1001");
        Intent opened = awaitStarted(activity, CouponCodeActivity.class);
        assertEquals("PIZZA-1001", ((CouponCode) opened.getSerializableExtra("couponCode")).couponCode);
        // The opened screen gets an isScanned extra set to true.
        assertTrue(opened.getBooleanExtra("isScanned", false));
    }

    @Test
    public void scannedCodeOfSeveralVouchersListsThem() throws Exception {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        ScannerActivity activity = startWithCamera(false);
        // The payload is a URL rather than a bare code; it is expected to resolve to two vouchers,
        // so the list screen opens.
        showCode(activity, "https://vouchers.example/v/PIZZA-4001");
        Intent opened = awaitStarted(activity, CouponCodeListActivity.class);
        assertEquals(2, ((java.util.List<?>) opened.getSerializableExtra("couponCodeList")).size());
    }

    @Test
    public void scannedUnknownCodeShowsNoVoucherAlert() throws Exception {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        ScannerActivity activity = startWithCamera(false);
        showCode(activity, "CAFE-5001");
        // The message template has its "$coupon_code$" placeholder replaced by the scanned text.
        assertEquals(activity.getString(R.string.no_coupon_codes).replace("$coupon_code$", "CAFE-5001"),
                awaitDialog().getContentView().getText().toString());
    }

    @Test
    public void loggedOutScanLogsInWithTheCodeThenLooksItUp() throws Exception {
        ScannerActivity activity = startWithCamera(false);
        showCode(activity, "CAFE-5001");
        Intent login = awaitStarted(activity, LoginActivity.class);
        assertEquals("CAFE-5001", login.getStringExtra("couponCode"));

        logIn("giulia@group.example", "group789", "Caffè Milano");
        // The result is delivered between pause and resume, as it would be on coming back from the
        // login screen; the lookup then runs with the returned code.
        controller.pause();
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("couponCode", "CAFE-5001"));
        controller.resume();
        Intent opened = awaitStarted(activity, CouponCodeActivity.class);
        assertEquals(201, (int) ((CouponCode) opened.getSerializableExtra("couponCode")).id);
    }

    @Test
    public void torchButtonSwitchesTheFlash() throws Exception {
        ScannerActivity activity = startWithCamera(true);
        // With a flash present, the first click turns on torch mode and the second turns it off.
        activity.findViewById(R.id.flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        activity.findViewById(R.id.flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
    }

    @Test
    public void deniedCameraOpensManualRedeem() {
        // Without a granted permission the activity asks for the camera as soon as it starts.
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Answering with PERMISSION_DENIED under the same request code is expected to send the
        // user to manual redeem.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        awaitStarted(activity, ManualRedeemActivity.class);
    }

    @Test
    public void rationaleOffersManualRedeem() {
        // When a rationale is due, an alert comes first, and its positive button leads to manual
        // redeem.
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        MaterialDialog alert = awaitDialog();
        assertEquals(activity.getString(R.string.camera_permission_denied), alert.getTitleView().getText().toString());
        alert.getActionButton(DialogAction.POSITIVE).performClick();
        awaitStarted(activity, ManualRedeemActivity.class);
    }

    @Test
    public void homeControlsFollowTheSession() {
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        Button login = activity.findViewById(R.id.login);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        assertEquals(activity.getString(R.string.login), login.getText().toString());
        // While logged out the button reads login and the bottom navigation is hidden.
        assertFalse(navigation.isShown());
        login.performClick();
        awaitStarted(activity, LoginActivity.class);

        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        // A new activity is built after logging in, so its controls are set up for a logged-in
        // session.
        activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        login = activity.findViewById(R.id.login);
        navigation = activity.findViewById(R.id.bottom_navigation);
        assertEquals(activity.getString(R.string.logout), login.getText().toString());
        assertTrue(navigation.isShown());
        // Each tab starts its own screen; the scan tab starts another ScannerActivity.
        navigation.findViewById(R.id.activity_history).performClick();
        awaitStarted(activity, HistoryActivity.class);
        navigation.findViewById(R.id.activity_settings).performClick();
        awaitStarted(activity, SettingsActivity.class);
        navigation.findViewById(R.id.activity_scan).performClick();
        awaitStarted(activity, ScannerActivity.class);

        login.performClick();
        // Logout asks for confirmation first. After the looper idles the session is gone, and the
        // same screen's controls have changed back.
        awaitDialog().getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(NC.logged());
        assertEquals(activity.getString(R.string.login), login.getText().toString());
        assertFalse(navigation.isShown());
    }
}
