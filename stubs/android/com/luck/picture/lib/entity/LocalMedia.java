// Stand-in for PictureSelector (com.luck.picture.lib, not served here): one picked file. Nothing
// here compresses or crops it, so it has no compressed or cropped copy (null paths, not compressed).
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private String cutPath;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
