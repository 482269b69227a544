/*
 * Command kinds, with a single constant, RECEIVEE, and no fields or methods.
 */
package com.peldadex.btlibrary.btble.impl.buc.model;

public enum  BucCommand {
    RECEIVEE
}
