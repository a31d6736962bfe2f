package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class RequestList implements Serializable {

    private String requestNm;

    public String getRequestNm() {
        return requestNm;
    }

    public void setRequestNm(String requestNm) {
        this.requestNm = requestNm;
    }
}
