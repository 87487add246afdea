package com.google.android.gms.vision;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Stand-in for the Play services vision MultiProcessor: one tracker per item id, made by the
 * factory when the item first shows (onNewItem, then onUpdate), updated while it is seen, told
 * onMissing while it is not, and onDone once it has been missing for more than maxGapFrames frames.
 */
public class MultiProcessor<T> implements Detector.Processor<T> {
    private final Factory<T> factory;
    private final int maxGapFrames = 3;
    private final SparseArray<Tracker<T>> trackers = new SparseArray<>();
    private final SparseIntArray missingFrames = new SparseIntArray();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.create(item);
                trackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            missingFrames.delete(id);
            tracker.onUpdate(detections, item);
        }
        for (int i = trackers.size() - 1; i >= 0; i--) {
            int id = trackers.keyAt(i);
            if (items.get(id) != null) {
                continue;
            }
            int missing = missingFrames.get(id) + 1;
            if (missing > maxGapFrames) {
                trackers.valueAt(i).onDone();
                trackers.removeAt(i);
                missingFrames.delete(id);
            } else {
                missingFrames.put(id, missing);
                trackers.valueAt(i).onMissing(detections);
            }
        }
    }

    @Override
    public void release() {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.valueAt(i).onDone();
        }
        trackers.clear();
        missingFrames.clear();
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }
}
