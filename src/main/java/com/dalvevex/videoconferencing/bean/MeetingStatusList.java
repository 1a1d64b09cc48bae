/*
 * One device row of a meeting's status list as read from JSON, with the device's own ids nested in
 * Device.
 */
package com.dalvevex.videoconferencing.bean;

/**
 * One device in a meeting: whose it is and whether it is muted (muteStatus 1).
 */
public class MeetingStatusList {
    private String name;
    private int muteStatus;
    /**
     * Stays null when the JSON row has no device object, so check it before reading ids.
     */
    private Device device;

    public String getName() {
        return name;
    }

    public int getMuteStatus() {
        return muteStatus;
    }

    public Device getDevice() {
        return device;
    }

    public static class Device {
        private int id;
        private int participantId;
        private String externalUserId;

        public int getId() {
            return id;
        }

        public int getParticipantId() {
            return participantId;
        }

        public String getExternalUserId() {
            return externalUserId;
        }
    }
}
