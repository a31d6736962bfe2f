/*
 * Plain holder for a push notification's data type id, data id and push date, with the date kept
 * as a String.
 */
package com.lorsatix.sg.treasures.services;

public class NotificationModel {

    private int DataTypeId;
    private String DataId;
    private String PushDate;


    public int getDataTypeId() {
        return DataTypeId;
    }

    public void setDataTypeId(int dataTypeId) {
        DataTypeId = dataTypeId;
    }

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public String getPushDate() {
        return PushDate;
    }

    public void setPushDate(String pushDate) {
        PushDate = pushDate;
    }


}
