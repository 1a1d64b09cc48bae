package com.jalnovia.banbanapp.context;

/**
 * App-wide constants of the banban app module.
 */
public class AppConstants {
    /**
     * Prefix that turns a local file path into a URL the image loader accepts.
     */
    public static final String fileUrlPrefix = "file://";

    /** Kind of meeting the floating timer shows: 1 video, 2 phone. */
    public static int signFlag;
}
