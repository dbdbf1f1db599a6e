/*
 * Serializable bean that carries a callFunction string, a flashlight string and a canvas list of
 * RegionDetail entries. Its getters and setters store and return the same references they were
 * given, with no copying or checks.
 */
package com.example.jx_app.base.bean;

import java.io.Serializable;
import java.util.List;

public class ScanInfo implements Serializable{
    private String callFunction;
    private String flashlight;
    private List<RegionDetail> canvas;

    public String getCallFunction() {
        return callFunction;
    }

    public void setCallFunction(String callFunction) {
        this.callFunction = callFunction;
    }

    public String getFlashlight() {
        return flashlight;
    }

    public void setFlashlight(String flashlight) {
        this.flashlight = flashlight;
    }

    public List<RegionDetail> getCanvas() {
        return canvas;
    }

    public void setCanvas(List<RegionDetail> canvas) {
        this.canvas = canvas;
    }
}
