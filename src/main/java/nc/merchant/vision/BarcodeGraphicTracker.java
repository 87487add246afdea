package nc.merchant.vision;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Tracker for a detected barcode that passes each update of the item on to a
 * {@link BarcodeDetectorListener}.
 */
class BarcodeGraphicTracker extends Tracker<Barcode> {
  private BarcodeDetectorListener barcodeDetectorListener;

  /**
   * The listener is not checked for null; a null one fails on the first update.
   */
  BarcodeGraphicTracker(BarcodeDetectorListener barcodeDetectorListener) {
    this.barcodeDetectorListener = barcodeDetectorListener;
  }

  @Override
  public void onNewItem(int id, Barcode item) {
  }

  @Override
  public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
    // Only updates reach the listener; new, missing and done events do nothing, so it never learns
    // a barcode left view.
    barcodeDetectorListener.returnResult(item);
  }

  @Override
  public void onMissing(Detector.Detections<Barcode> detectionResults) {
  }

  @Override
  public void onDone() {
  }
}
