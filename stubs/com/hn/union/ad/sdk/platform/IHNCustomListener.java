/*
 * Part of the stand-in for the HN union ad and sign-in SDK (not available here; see README).
 */
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {
    void onSuccess(String data);

    void onFail(String message);
}
