/*
 * Part of the stand-in for the HN union ad and sign-in SDK (not available here; see README).
 */
package com.hn.union.hnu.spg.intface;

public interface IHNQuitResultListener {
    void onQuit();

    void onCancel();
}
