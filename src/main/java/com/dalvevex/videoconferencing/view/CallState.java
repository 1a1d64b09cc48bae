/*
 * Groups the enum of layout modes a call view can be in.
 */
package com.dalvevex.videoconferencing.view;

public class CallState {
    public enum LayoutStatus {
        LOCAL, P2P_NO_HARD, SVC_OR_HARD,OBSERVER
    }

}
