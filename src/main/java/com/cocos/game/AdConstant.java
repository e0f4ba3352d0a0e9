/*
 * Ad unit ids, kept in one place so every ad request reads the same values.
 */
package com.cocos.game;

public class AdConstant {
    public static final String BANNER_ID = "YOUR_BANNER_ID";
    public static final String FULLVIDEO_ID1 = "YOUR_FULLVIDEO_ID1";
    public static final String FULLVIDEO_ID2 = "YOUR_FULLVIDEO_ID2";
    public static final String FEED_ID1 = "YOUR_FEED_ID1";
    public static final String FEED_ID2 = "YOUR_FEED_ID2";
    public static final String REWARDVIDEO_ID = "YOUR_REWARDVIDEO_ID";
}
