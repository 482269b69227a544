/*
 * Carries one update record as strings: version code and name, a time, the package file name and
 * its expected MD5. It is Serializable so Updater can pass it to UpdateService as an intent extra.
 * UpdateService uses fileName to build the download address and verMD5 to check the downloaded
 * file.
 */
package com.peldadex.bodyfatscale.moudules.update;

import java.io.Serializable;

public class UpdateVersionBean implements Serializable {
    /**
     * Fixed so that an instance serialized into the intent reads back as this class in the
     * service.
     */
    private static final long serialVersionUID = -828322761336296988L;
    private String verCode;
    private String verName;
    private String verTime;
    private String fileName;
    private String verMD5;

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getVerTime() {
        return verTime;
    }

    public void setVerTime(String verTime) {
        this.verTime = verTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVerMD5() {
        return verMD5;
    }

    public void setVerMD5(String verMD5) {
        this.verMD5 = verMD5;
    }

    @Override
    public String toString() {
        return "UpdateVersionBean{" +
                "verCode='" + verCode + '\'' +
                ", verName='" + verName + '\'' +
                ", verTime='" + verTime + '\'' +
                ", fileName='" + fileName + '\'' +
                ", verMD5='" + verMD5 + '\'' +
                '}';
    }
}
