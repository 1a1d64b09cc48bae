package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * A row of the check-in list. signType 1 sign-in, 2 sign-off, 3 outside sign. status 2 is normal; 1
 * and 3 are exceptions that can be appealed, 4 appealing, 5 passed, 6 rejected. A row with leaveOut
 * shows a leave or trip instead.
 */
public class KaoqinSignBean {
    private int signType;
    private int status;
    private String signTime;
    private String signAddress;
    private String signDesc;
    private int distance;
    private LeaveOut leaveOut;

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getSignAddress() {
        return signAddress;
    }

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    public String getSignDesc() {
        return signDesc;
    }

    public void setSignDesc(String signDesc) {
        this.signDesc = signDesc;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public LeaveOut getLeaveOut() {
        return leaveOut;
    }

    public void setLeaveOut(LeaveOut leaveOut) {
        this.leaveOut = leaveOut;
    }

    /**
     * outType 1 leave, 2 going out, 3 business trip; process 1 pending, 2 passed, else rejected.
     */
    public static class LeaveOut {
        private int outType;
        private int process;

        public int getOutType() {
            return outType;
        }

        public void setOutType(int outType) {
            this.outType = outType;
        }

        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }
    }
}
