package com.google.android.gms.vision.barcode;

/**
 * Stand-in for the Play services vision Barcode: the text a decoded barcode holds.
 */
public class Barcode {
    public String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }
}
