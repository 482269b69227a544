/*
 * The two weight units, kilograms (KG) and pounds (LB).
 */
package com.peldadex.btlibrary.btble.impl.scale.model;

public enum WeightUnit {
    KG, LB
}
