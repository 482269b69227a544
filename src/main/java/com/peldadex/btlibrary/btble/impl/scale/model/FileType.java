package com.peldadex.btlibrary.btble.impl.scale.model;

/**
 * Which firmware an upgrade carries.
 */
public enum FileType {
    SCALE_FIRMWARE, BLE_FIRMWARE
}
