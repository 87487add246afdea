package android.databinding.generated.callback;

/**
 * Click callback the data-binding compiler writes for a Runnable expression: run hands its source
 * id to the binding that listens.
 */
public final class Runnable implements java.lang.Runnable {
    final Listener mListener;
    final int mSourceId;

    public Runnable(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void run() {
        mListener._internalCallbackRun(mSourceId);
    }

    public interface Listener {
        void _internalCallbackRun(int sourceId);
    }
}
