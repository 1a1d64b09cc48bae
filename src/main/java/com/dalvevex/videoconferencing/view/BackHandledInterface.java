package com.dalvevex.videoconferencing.view;

/**
 * An activity that hands the back key to the fragment started last.
 */
public interface BackHandledInterface {
    void setBackHandledFragment(BackHandledFragment fragment);
}
