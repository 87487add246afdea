package nc.merchant.vision.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent view laid over the camera preview, holding graphics of type T.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Base of what the overlay draws.
     */
    public abstract static class Graphic {
    }
}
