package com.ixlerel.dev1046765.app1213053;

/**
 * Receives the position of the tapped grid entry.
 */
public interface IntListener {
    void onIntResult(int position);
}
