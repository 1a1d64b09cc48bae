package com.dalvevex.bluetooth.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of secDoor/findGrantByUserIdAndKey: the app key for the door locks and the doors the user
 * may open over Bluetooth.
 */
public class BluePassJson {
    private String appKey;
    private List<ResultMapBean> resultMap;

    public String getAppKey() {
        return appKey;
    }

    public List<ResultMapBean> getResultMap() {
        return resultMap;
    }

    /**
     * One granted door. bluetoothCode is the lock's 18-digit hex address.
     */
    public static class ResultMapBean implements Serializable, MultiItemEntity {
        private int itemType;
        private int projectId;
        private String projectName;
        private int doorId;
        private String doorName;
        private String doorNumber;
        private String bluetoothCode;
        private String startTime;
        private String endTime;
        private boolean admin;
        private boolean close;

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public int getDoorId() {
            return doorId;
        }

        public void setDoorId(int doorId) {
            this.doorId = doorId;
        }

        public String getDoorName() {
            return doorName;
        }

        public void setDoorName(String doorName) {
            this.doorName = doorName;
        }

        public String getDoorNumber() {
            return doorNumber;
        }

        public void setDoorNumber(String doorNumber) {
            this.doorNumber = doorNumber;
        }

        public String getBluetoothCode() {
            return bluetoothCode;
        }

        public void setBluetoothCode(String bluetoothCode) {
            this.bluetoothCode = bluetoothCode;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public boolean isClose() {
            return close;
        }

        public void setClose(boolean close) {
            this.close = close;
        }
    }
}
