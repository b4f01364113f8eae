// Stand-in for SocialSdk (com.march.socialsdk, not served here): what is shared; here only the
// WeChat mini-program card the app builds.
package com.march.socialsdk.model;

public class ShareObj {

    private String title;
    private String summary;
    private String thumbImagePath;
    private String targetUrl;
    private String wxMiniPath;
    private String miniThumb;
    private String wxMiniOriginId;
    private int wxMiniType;

    /**
     * thumbImagePath is the card's small thumbnail, targetUrl the page opened where mini programs
     * are not supported, path the mini program page, miniThumb its large (HD) image, miniProgramId
     * the mini program's original id and type its release type.
     */
    public static ShareObj buildMiniProgramObj(String title, String summary, String thumbImagePath, String targetUrl,
                                               String path, String miniThumb, String miniProgramId, int type) {
        ShareObj obj = new ShareObj();
        obj.title = title;
        obj.summary = summary;
        obj.thumbImagePath = thumbImagePath;
        obj.targetUrl = targetUrl;
        obj.wxMiniPath = path;
        obj.miniThumb = miniThumb;
        obj.wxMiniOriginId = miniProgramId;
        obj.wxMiniType = type;
        return obj;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumbImagePath() {
        return thumbImagePath;
    }

    public void setThumbImagePath(String thumbImagePath) {
        this.thumbImagePath = thumbImagePath;
    }

    public String getMiniThumb() {
        return miniThumb;
    }

    public void setMiniThumb(String miniThumb) {
        this.miniThumb = miniThumb;
    }
}
