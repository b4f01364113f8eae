// Stand-in for SocialSdk (com.march.socialsdk, not served here): what is shared; here only the
// WeChat mini-program card the app builds.
package com.march.socialsdk.model;

public class ShareObj {

    private String summary;
    private String thumbImagePath;
    private String miniThumb;

    /**
     * Keeps what the app reads back: the summary, thumbImagePath (the card's small thumbnail) and
     * miniThumb (its large (HD) image). With no WeChat to share to, the title, targetUrl (the page
     * opened where mini programs are not supported), path (the mini program page), miniProgramId
     * and type are not kept.
     */
    public static ShareObj buildMiniProgramObj(String title, String summary, String thumbImagePath, String targetUrl,
                                               String path, String miniThumb, String miniProgramId, int type) {
        ShareObj obj = new ShareObj();
        obj.summary = summary;
        obj.thumbImagePath = thumbImagePath;
        obj.miniThumb = miniThumb;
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
