/*
 * Routes the CAMERA permission for ScannerActivity. showCameraWithPermissionCheck calls showCamera
 * when the permission is already held, shows the activity's rationale when Android says one should
 * be shown, and otherwise asks the system with REQUEST_SHOWCAMERA. onRequestPermissionsResult maps
 * the answer for that code to showCamera or onCameraDenied, and the rationale gets a request
 * object that can ask again or cancel later.
 */
package nc.merchant.view.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ScannerActivityPermissionsDispatcher {

	/**
	 * Shared by the request and the result mapping; other codes fall through to the default
	 * branch.
	 */
	private static final int REQUEST_SHOWCAMERA = 0;

	private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};


	private ScannerActivityPermissionsDispatcher() {
	}
	static void showCameraWithPermissionCheck(ScannerActivity target) {
		// BEGIN Generated code
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
			target.showCamera();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
			target.showRationaleForCamera(new ScannerActivityShowCameraPermissionRequest(target));
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
		}
		// END Generated code
	}

	static void onRequestPermissionsResult(ScannerActivity target, int requestCode, int[] grantResults) {
		// BEGIN Generated code
		switch (requestCode) {
		case REQUEST_SHOWCAMERA:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.showCamera();
			} else {
				target.onCameraDenied();
			}
			break;
		default:
			break;
		}
		// END Generated code
	}

	/**
	 * Holds the activity weakly so that a pending rationale does not keep it alive; once the
	 * activity is gone, proceed and cancel do nothing.
	 */
	private static final class ScannerActivityShowCameraPermissionRequest implements PermissionRequest {
		private final WeakReference<ScannerActivity> weakTarget;

		private ScannerActivityShowCameraPermissionRequest(ScannerActivity target) {
			this.weakTarget = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			ScannerActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
		}

		@Override
		public void cancel() {
			ScannerActivity target = weakTarget.get();
			if (target == null) return;
			target.onCameraDenied();
		}
	}
}
