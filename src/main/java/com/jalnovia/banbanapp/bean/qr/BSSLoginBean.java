package com.jalnovia.banbanapp.bean.qr;

/**
 * The BSS web login's answers to BSSLoginActivity: Scan to the scanned QR's URL, Login to its
 * "login" URL with the app's token. success is "true" or "false"; message says why not.
 */
public class BSSLoginBean {

    public static class Scan {
        private String success;
        private String message;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class Login {
        private String success;
        private String message;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
