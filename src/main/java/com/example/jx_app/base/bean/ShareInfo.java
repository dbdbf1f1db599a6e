/*
 * A serializable holder for what a page asks to share: thumbnail address, link, title, description
 * and scene. Each value is read and written through plain accessors.
 */
package com.example.jx_app.base.bean;

import java.io.Serializable;

/**
 * What a page asks to share to WeChat.
 */
public class ShareInfo implements Serializable {

    private String img;//缩略图地址
    private String url;//分享链接
    private String title;//标题
    private String des;//描述
    /**
     * Holds 0 until it is set, as any int field does.
     */
    private int scene;//分享场景

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
