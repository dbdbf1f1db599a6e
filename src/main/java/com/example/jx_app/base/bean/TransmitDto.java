/*
 * Serializable bean that describes how a page is opened and decorated. It holds the client
 * version, open mode, fullscreen and gradient settings, the status bar and title colors, the
 * reload-on-exit setting, the back-key state with back and jump URLs, and the left and right lists
 * of RegionDetail buttons. Each of these has a getter and setter that store the value unchanged.
 * All of them start null. Only serialVersionUID has an initial value, the string "1".
 */
package com.example.jx_app.base.bean;

import java.io.Serializable;
import java.util.List;

public class TransmitDto implements Serializable {

    private String serialVersionUID = "1";

    private String jfVersion;//客户端版本号
    private String instance;//打开方式
    private String fullscreen;//是否全屏
    private String gradual;//顶部颜色渐变
    private String statusBarFontColor;//状态栏字体颜色
    private String statusBarBackground;//状态栏背景颜色
    private String isReload;//退出是否刷新
    private String title;//标题
    private String titleFontColor;//标题字体颜色
    private String titleBackground;//标题背景颜色
    private String backState;//返回键
    private String backUrl;//返回的url
    private String jumpUrl;//跳转url
    /**
     * The list reference is stored as passed. The caller and this bean share one list object, and
     * the RegionDetail entries are not copied.
     */
    private List<RegionDetail> rightRegion;//右侧按钮区域
    private List<RegionDetail> leftRegion;//左侧按钮区域

    public String getJfVersion() {
        return jfVersion;
    }

    /**
     * Every setting is kept as a raw string with no parsing or validation. A version, flag or
     * color in any format is accepted here and is read only by whatever code consumes this bean.
     */
    public void setJfVersion(String jfVersion) {
        this.jfVersion = jfVersion;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(String fullscreen) {
        this.fullscreen = fullscreen;
    }

    public String getGradual() {
        return gradual;
    }

    public void setGradual(String gradual) {
        this.gradual = gradual;
    }

    public String getStatusBarFontColor() {
        return statusBarFontColor;
    }

    public void setStatusBarFontColor(String statusBarFontColor) {
        this.statusBarFontColor = statusBarFontColor;
    }

    public String getStatusBarBackground() {
        return statusBarBackground;
    }

    public void setStatusBarBackground(String statusBarBackground) {
        this.statusBarBackground = statusBarBackground;
    }

    public String getIsReload() {
        return isReload;
    }

    public void setIsReload(String isReload) {
        this.isReload = isReload;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public void setTitleFontColor(String titleFontColor) {
        this.titleFontColor = titleFontColor;
    }

    public String getTitleBackground() {
        return titleBackground;
    }

    public void setTitleBackground(String titleBackground) {
        this.titleBackground = titleBackground;
    }

    public String getBackState() {
        return backState;
    }

    public void setBackState(String backState) {
        this.backState = backState;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public List<RegionDetail> getRightRegion() {
        return rightRegion;
    }

    /**
     * Passing null is allowed and simply replaces the stored list; a getter then returns null.
     */
    public void setRightRegion(List<RegionDetail> rightRegion) {
        this.rightRegion = rightRegion;
    }

    public List<RegionDetail> getLeftRegion() {
        return leftRegion;
    }

    public void setLeftRegion(List<RegionDetail> leftRegion) {
        this.leftRegion = leftRegion;
    }
}
