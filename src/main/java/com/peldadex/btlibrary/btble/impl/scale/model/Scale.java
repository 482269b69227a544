package com.peldadex.btlibrary.btble.impl.scale.model;

/**
 * State of the connected scale, as reported by its version frame.
 */
public class Scale {

    private static Scale instance = new Scale();

    private int otaVersion;

    private Scale() {
    }

    public static Scale getInstance() {
        return instance;
    }

    public int getOtaVersion() {
        return otaVersion;
    }

    public void setOtaVersion(int otaVersion) {
        this.otaVersion = otaVersion;
    }
}
