package com.jalnovia.banbanapp.context;

/**
 * Values shared by the older screens.
 */
public class Constants {
    /** Image loader URI prefixes: a drawable resource id, a file path. */
    public static final String FROM_DRAWABLE = "drawable://";
    public static final String FROM_SD = "file://";

    /** Size of the title bar's centre title, measured by TitleActivity after layout. */
    public static int topheight;
    public static int topwidht;
}
