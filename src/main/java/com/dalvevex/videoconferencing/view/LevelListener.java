/*
 * Callback contract for float level updates and a reset notice.
 */
package com.dalvevex.videoconferencing.view;

public interface LevelListener {
    void onLevelChanged(float level);

    void onReset();
}
