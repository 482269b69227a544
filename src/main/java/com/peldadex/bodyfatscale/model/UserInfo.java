/*
 * Mutable profile of whoever stands on the scale, either the logged-in user or a guest. It is
 * Serializable so that a whole instance can ride in an Intent extra, as
 * GuestSelectWriteInfoActivity does under the key "1". Fields are plain values with no checks, and
 * any field not set keeps 0, 0f or null. age is stored next to birthday rather than derived from
 * it, so whoever fills one must fill the other.
 */
package com.peldadex.bodyfatscale.model;

import java.io.Serializable;

/**
 * The user on the scale (own or guest); sex 0 = male, role 1 = athlete.
 */
public class UserInfo implements Serializable {
    private String name;
    private int uid;
    private String btId;
    private int age;
    private int sex;
    /**
     * Passing this object in an Intent serializes this field too, which works because Birthday is
     * itself Serializable.
     */
    private Birthday birthday;
    /**
     * GuestSelectWriteInfoActivity only stores values from 100 to 220 here.
     */
    private int height;
    private float weight;
    /**
     * No setter call in the guest flow touches weight or impedance, so a guest keeps 0f in both.
     */
    private float impedance;
    private int role;
    private String eMail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getBtId() {
        return btId;
    }

    public void setBtId(String btId) {
        this.btId = btId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Birthday getBirthday() {
        return birthday;
    }

    public void setBirthday(Birthday birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getImpedance() {
        return impedance;
    }

    public void setImpedance(float impedance) {
        this.impedance = impedance;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    @Override
    public String toString() {
        // eMail is not printed, and birthday prints through Birthday.toString as
        // "Birthday{yyyy-MM-dd}".
        return "UserInfo{name='" + name + "', uid=" + uid + ", btId='" + btId + "', age=" + age + ", sex=" + sex
                + ", birthday=" + birthday + ", height=" + height + ", weight=" + weight + ", impedance=" + impedance
                + ", role=" + role + '}';
    }
}
