// Stand-in for the XYLink/Nemo video SDK (com.ainemo.sdk), a vendor SDK no registry serves: a face-recognition result.
package com.ainemo.sdk.model;

public class AIParam {
    private int participantId = -1;

    public int getParticipantId() {
        return participantId;
    }
}
