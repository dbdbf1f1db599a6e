// Stand-in for the Chuanglan one-key sign-in SDK's auth-page look, built with its Builder. There
// is no auth page here to apply it to.
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {

    private ShanYanUIConfig() {
    }

    public static class Builder {

        public Builder setNavText(String navText) {
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            return this;
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
