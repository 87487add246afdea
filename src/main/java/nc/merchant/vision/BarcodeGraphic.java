package nc.merchant.vision;

import nc.merchant.vision.camera.GraphicOverlay;

/**
 * The kind of graphic the scanner's overlay holds: one per barcode in view.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
}
