package nc.merchant.vision;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Factory for creating a tracker to be associated with a new item.  The
 * multi-processor uses this factory to create barcode trackers as needed -- one for each barcode.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final BarcodeDetectorListener barcodeDetectorListener;


    public BarcodeTrackerFactory(BarcodeDetectorListener barcodeDetectorListener) {
        this.barcodeDetectorListener = barcodeDetectorListener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // Every tracker shares this one listener, so results from several barcodes in view arrive
        // interleaved on it.
        return new BarcodeGraphicTracker(barcodeDetectorListener);
    }
}
