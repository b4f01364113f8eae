/*
 * Holds update information: an int version code and a boolean skip flag, which default to 0 and
 * false.
 */
package com.raldevel.luckids.bean;

public class UpdateInfoBean {

    /**
     * isJumpOver : true
     * newAppVerseonCode : 555
     */

    int newAppVerseonCode;
    boolean isJumpOver;

    public int getNewAppVerseonCode() {
        return newAppVerseonCode;
    }

    public void setNewAppVerseonCode(int newAppVerseonCode) {
        this.newAppVerseonCode = newAppVerseonCode;
    }

    public boolean isJumpOver() {
        return isJumpOver;
    }

    /**
     * Named setJumpOver to pair with the isJumpOver getter under bean naming for booleans.
     */
    public void setJumpOver(boolean jumpOver) {
        isJumpOver = jumpOver;
    }
}
