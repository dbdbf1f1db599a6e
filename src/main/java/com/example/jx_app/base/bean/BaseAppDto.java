/*
 * Serializable holder of two boolean app flags, isWeixinInstall and isScore, read and written
 * through plain accessors; both start false.
 */
package com.example.jx_app.base.bean;

import java.io.Serializable;

public class BaseAppDto implements Serializable {

    private boolean isWeixinInstall;
    private boolean isScore;

    public boolean isWeixinInstall() {
        return isWeixinInstall;
    }

    public void setIsWeixinInstall(boolean isWeixinInstall) {
        this.isWeixinInstall = isWeixinInstall;
    }

    public boolean isScore() {
        return isScore;
    }

    public void setIsScore(boolean isScore) {
        this.isScore = isScore;
    }
}
