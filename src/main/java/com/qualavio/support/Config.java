/*
 * Defines string constants by appending each name to a shared prefix, so ADS_CHANGED becomes
 * com.fourmechannel.playerapp.ADS_CHANGED, with the prefix's trailing dot separating the two.
 */
package com.qualavio.support;

public class Config {
    final static String packageName = "com.fourmechannel.playerapp.";

    public static final String ADS_CHANGED = packageName+"ADS_CHANGED";
    public static final String CLOSE_WINDOW = packageName+"CLOSE_WINDOW";
    public static final String ADD_DOWNLOADED = packageName+"ADD_DOWNLOADED";
    public static final String HIGHLIGHTS_DOWNLOADED = packageName+"HIGHLIGHTS_DOWNLOADED";
    public static final String LIVE_VIDEO_DOWNLOADED = packageName+"LIVE_VIDEO_DOWNLOADED";
}
