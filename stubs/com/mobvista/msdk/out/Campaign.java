/*
 * Stand-in for a Mobvista ad campaign: its texts and image links.
 */
package com.mobvista.msdk.out;

public class Campaign {
    private String appName;
    private String imageUrl;
    private String iconUrl;
    private String appDesc;
    private String adCall;

    public String getAppName() {
        return appName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }
}
