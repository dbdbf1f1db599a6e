/*
 * A serializable holder for one title-bar button's icon, with a plain getter and setter.
 */
package com.example.jx_app.base.bean;

import java.io.Serializable;

/**
 * A title-bar button region.
 */
public class RegionDetail implements Serializable {

    private String icon;//按钮图标

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
