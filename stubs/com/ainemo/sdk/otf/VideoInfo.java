// Stand-in for the XYLink/Nemo video SDK (com.ainemo.sdk), a vendor SDK no registry serves: one video stream of a call
// (the local preview or a participant's).
package com.ainemo.sdk.otf;

public class VideoInfo {
    private String layoutVideoState;
    private String dataSourceID;
    private String remoteName;
    private String remoteID;
    private int participantId;
    private int feccOri;
    private boolean audioMute;
    private boolean videoMute;

    public String getLayoutVideoState() {
        return layoutVideoState;
    }

    public void setLayoutVideoState(String layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public int getParticipantId() {
        return participantId;
    }

    public int getFeccOri() {
        return feccOri;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    @Override
    public String toString() {
        return "VideoInfo{" + dataSourceID + ", " + remoteName + ", " + layoutVideoState + ", audioMute=" + audioMute
                + ", videoMute=" + videoMute + "}";
    }
}
