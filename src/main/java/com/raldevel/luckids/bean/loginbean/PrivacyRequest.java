/*
 * Carries only nick and photo as Strings, the same two names LoginResopnse returns, with nothing
 * validated.
 */
package com.raldevel.luckids.bean.loginbean;

public class PrivacyRequest {
    private String nick;
    private String photo;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
