package com.peldadex.btlibrary.btble.impl.scale.model;

/**
 * Commands the analyser hands to the editor.
 */
public enum ScaleCommand {
    SYNC_CLOCK, HEART_BEART, SEND_RECEIVED_ACK
}
