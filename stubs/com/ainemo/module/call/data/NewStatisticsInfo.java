// Stand-in for the XYLink/Nemo video SDK (com.ainemo.module), a vendor SDK no registry serves: the figures of the
// running call the SDK knows (no media flows through the stand-in, so it counts no bitrates).
package com.ainemo.module.call.data;

public class NewStatisticsInfo {
    public final String callNumber;
    public final long durationMillis;
    public final boolean micMuted;
    public final boolean videoMuted;
    public final boolean audioOnly;

    public NewStatisticsInfo(String callNumber, long durationMillis, boolean micMuted, boolean videoMuted, boolean audioOnly) {
        this.callNumber = callNumber;
        this.durationMillis = durationMillis;
        this.micMuted = micMuted;
        this.videoMuted = videoMuted;
        this.audioOnly = audioOnly;
    }
}
