/*
 * Holds the one user profile the app sends to the scale, reached through getUser, and packs it
 * into the scale's set-user frame. toBtId turns a decimal id into seven colon-separated two-digit
 * fields, which buildScaleUserData later splits and parses as hex bytes. Fields such as nike, uid,
 * birthday and icon are not part of that frame.
 */
package com.peldadex.btlibrary.btble.impl.scale.model;

import android.graphics.Bitmap;

/**
 * The user profile sent to the scale; one shared instance. Sex 0 = male, roleType 1 = athlete,
 * height in cm, weight in kg. btId is 7 hex fields joined by ':'.
 */
public class ScaleUser {

    private static ScaleUser user = new ScaleUser();

    private String nike;
    private int uid;
    private String btId;
    private int age;
    private int sex;
    private String birthday;
    private int height;
    private float weight;
    private float impedance;
    private int roleType;
    private Bitmap icon;

    private ScaleUser() {
    }

    public static ScaleUser getUser() {
        return user;
    }

    /**
     * Decimal id (at most 14 digits) to the scale's 7-byte id, two digits a byte:
     * "123" gives "00:00:00:00:00:01:23".
     */
    public static String toBtId(String decimalId) {
        // A null id is treated as empty, so it becomes all-zero fields.
        StringBuilder id = new StringBuilder(decimalId == null ? "" : decimalId);
        // Left-pads with zeros to 14 digits; a longer id is not cut, and the loop below reads only
        // its first 14 characters.
        while (id.length() < 14) {
            id.insert(0, '0');
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 14; i += 2) {
            if (i > 0) sb.append(':');
            // Each pair of decimal digits becomes one field, which buildScaleUserData parses as
            // hex, so "23" becomes the byte 0x23.
            sb.append(id, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * Set-user frame: AB len 9A id(7) sex age height weight×10 (LE) impedance (LE) role.
     * The length byte counts the command and the payload.
     */
    public byte[] buildScaleUserData() {
        // 18 bytes in all: header, length, command, 7 id bytes, then 8 bytes of profile.
        byte[] d = new byte[18];
        d[0] = (byte) 0xAB;
        // 0x10 is 16, the command byte plus 15 payload bytes; it has to change if fields are
        // added.
        d[1] = 0x10;
        d[2] = (byte) 0x9A;
        String[] id = btId == null ? new String[0] : btId.split(":");
        for (int i = 0; i < 7; i++) {
            // An id that does not split into exactly seven fields sends seven zero bytes; a field
            // that is not hex makes parseInt throw NumberFormatException.
            d[3 + i] = (byte) (id.length == 7 ? Integer.parseInt(id[i], 16) : 0);
        }
        // Weight goes in tenths of a kg: 65.3 kg gives 653 = 0x028D, sent as 8D then 02.
        int w = Math.round(weight * 10);
        int r = Math.round(impedance);
        // Sex, age, height and role each take one byte, so only values from 0 to 255 come through
        // unchanged.
        d[10] = (byte) sex;
        d[11] = (byte) age;
        d[12] = (byte) height;
        d[13] = (byte) w;
        d[14] = (byte) (w >> 8);
        // Impedance is rounded to a whole number and sent low byte first: 500.4 gives 500 =
        // 0x01F4, sent as F4 then 01.
        d[15] = (byte) r;
        d[16] = (byte) (r >> 8);
        d[17] = (byte) roleType;
        return d;
    }

    public String getNike() { return nike; }
    public void setNike(String nike) { this.nike = nike; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getBtId() { return btId; }
    public void setBtId(String btId) { this.btId = btId; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public float getImpedance() { return impedance; }
    public void setImpedance(float impedance) { this.impedance = impedance; }
    public int getRoleType() { return roleType; }
    public void setRoleType(int roleType) { this.roleType = roleType; }
    public Bitmap getIcon() { return icon; }
    public void setIcon(Bitmap icon) { this.icon = icon; }

    @Override
    public String toString() {
        return "ScaleUser{nike='" + nike + "', uid=" + uid + ", btId='" + btId + "', age=" + age + ", sex=" + sex
                + ", birthday='" + birthday + "', height=" + height + ", weight=" + weight
                + ", impedance=" + impedance + ", roleType=" + roleType + '}';
    }
}
