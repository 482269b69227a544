/*
 * Out-of-range readings that the analyser reports through onError.
 */
package com.peldadex.btlibrary.btble.impl.buc.callback;

public enum BucError {
    TOO_LOW,
    TOO_HIGH
}
