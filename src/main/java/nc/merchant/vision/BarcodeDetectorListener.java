/*
 * Callback that barcode trackers use to pass each updated detection onward.
 */
package nc.merchant.vision;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Barcode detector listener.
 *
 */
public interface BarcodeDetectorListener {
  /**
   * Called on every tracker update, but not when an item first appears.
   */
  void returnResult(Barcode barcode);
}
