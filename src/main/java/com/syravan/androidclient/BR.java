// Stands for the data-binding compiler's output for this app (not generated here: written by hand).
package com.syravan.androidclient;

/**
 * Ids of the bindable properties and layout variables; the binding classes use the numbers.
 */
public class BR {
    /**
     * 0 is reserved to mean that every property changed; real ids start at 1, as viewModel shows.
     */
    public static final int _all = 0;

    public static final int viewModel = 1;
}
