// Stand-in for com.bigkoo:pickerview's OnItemSelectedListener (no registry here serves the
// library). Only what the app calls, written from its callers.
package com.bigkoo.pickerview.listener;

/**
 * Told the index of the item a wheel has settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
