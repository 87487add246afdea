package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in for the Play services vision Detector (its detectors run inside Play services, which no
 * device here has): a subclass finds items in one NV21 frame, and receiveFrame hands them, keyed by
 * a stable id, to the processor.
 */
public abstract class Detector<T> {
    private Processor<T> processor;

    protected abstract SparseArray<T> detect(byte[] nv21, int width, int height);

    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public void receiveFrame(byte[] nv21, int width, int height) {
        SparseArray<T> items = detect(nv21, width, height);
        if (processor != null) {
            processor.receiveDetections(new Detections<>(items));
        }
    }

    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }
}
