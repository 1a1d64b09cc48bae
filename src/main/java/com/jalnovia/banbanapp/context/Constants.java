package com.jalnovia.banbanapp.context;

import com.jalnovia.banbanapp.custom.treeview.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared by the older screens.
 */
public class Constants {
    private static Constants instance;

    /** The intent extra under which a picture's address is handed to the big photo screen. */
    public static final String CommunityURL = "community_url";
    /** The session of the video call in progress. */
    public static String SessionId;
    /** When the chat last showed a time header. */
    public static long timeStamp;

    /** The people picked on the member pickers, handed to the screen that opened them. */
    public List<Node> infos = new ArrayList<>();

    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    /** Image loader URI prefixes: a drawable resource id, a file path. */
    public static final String FROM_DRAWABLE = "drawable://";
    public static final String FROM_SD = "file://";

    /** Size of the title bar's centre title, measured by TitleActivity after layout. */
    public static int topheight;
    public static int topwidht;
}
