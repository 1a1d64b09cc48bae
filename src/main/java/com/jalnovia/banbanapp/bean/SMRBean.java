package com.jalnovia.banbanapp.bean;

/**
 * A smart meeting-room QR code, read as JSON: type "0101" signs in to a booking, "0103" joins the
 * booked meeting.
 */
public class SMRBean {
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String bookId;
        private Long mroomId;

        public String getId() {
            return id;
        }

        public String getBookId() {
            return bookId;
        }

        public Long getMroomId() {
            return mroomId;
        }
    }
}
