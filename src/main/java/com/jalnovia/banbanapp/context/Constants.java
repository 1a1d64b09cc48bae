package com.jalnovia.banbanapp.context;

import com.jalnovia.banbanapp.bean.OrgManagerBean;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.jalnovia.banbanapp.custom.treeview.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared by the older screens.
 */
public class Constants {
    /** The intent extra under which a picture's address is handed to the big photo screen. */
    public static final String CommunityURL = "community_url";
    /** The session of the video call in progress. */
    public static String SessionId;
    /** Set once the home shortcuts were edited, so the home screen lists them again. */
    public static boolean isInitData;
    /** Whether a conference is under way (an invitation then waits). */
    public static boolean hasConfOn;
    /** When the chat last showed a time header. */
    public static long timeStamp;

    /** Image loader URI prefixes: a drawable resource id, a file path. */
    public static final String FROM_DRAWABLE = "drawable://";
    public static final String FROM_SD = "file://";

    /** Size of the title bar's centre title, measured by TitleActivity after layout. */
    public static int topheight;
    public static int topwidht;

    private static Constants instance;

    /** The people picked in the member pickers (tree nodes), read by the screen that opened them. */
    public final List<Node> infos = new ArrayList<>();
    /** The company's departments and people as the old organisation screens list them. */
    public ArrayList<OrgManagerBean> list = new ArrayList<>();
    /** The agenda items of the meeting being made. */
    public final List<Object> listAgenda = new ArrayList<>();
    /** The departments and the people of the department being edited. */
    public List<OrganizationBean.DataBean.OrgInfosBean> orgInfos = new ArrayList<>();
    public ArrayList<OrganizationBean.DataBean.UserInfosBean> userInfos = new ArrayList<>();

    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }
}
