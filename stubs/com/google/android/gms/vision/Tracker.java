package com.google.android.gms.vision;

/**
 * Stand-in for the Play services vision Tracker: follows one detected item from its first frame to
 * the frame it is gone.
 */
public class Tracker<T> {
    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
