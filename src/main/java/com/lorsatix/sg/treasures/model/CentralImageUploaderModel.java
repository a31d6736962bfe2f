/*
 * Pairs one request object of any type with a list of image paths so that both can be handed on as
 * one unit.
 */
package com.lorsatix.sg.treasures.model;

import java.util.ArrayList;
import java.util.List;

public class CentralImageUploaderModel {

    private Object request;
    private List<String> imageDIRs;

    public CentralImageUploaderModel() {
        // Starts with an empty list so addImageDIR works straight away.
        imageDIRs = new ArrayList<String>();
    }

    public CentralImageUploaderModel(CentralImageUploaderModel centralImageUploaderModel) {
        this.request = centralImageUploaderModel.request;
        // The copy shares the source's list, so paths added through either object show up in both.
        this.imageDIRs = centralImageUploaderModel.imageDIRs;
    }

    public Object getRequest() {
        return request;
    }

    public void setRequest(Object request) {
        this.request = request;
    }

    public List<String> getImageDIRs() {
        return imageDIRs;
    }

    public void setImageDIRs(List<String> imageDIRs) {
        this.imageDIRs = imageDIRs;
    }

    /**
     * Throws NullPointerException if setImageDIRs was given null.
     */
    public void addImageDIR(String dir) {
        this.imageDIRs.add(dir);
    }
}
