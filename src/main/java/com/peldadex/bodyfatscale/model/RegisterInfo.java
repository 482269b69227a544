/*
 * Mutable holder for the fields of the last register page, filled one setter at a time; every
 * field keeps Java's default until it is set, so an unset role reads 0.
 */
package com.peldadex.bodyfatscale.model;

/**
 * What the last register page collects; role 1 = athlete, 0 = worker.
 */
public class RegisterInfo {
    private String name;
    private String pwd;
    private String repwd;
    private int role;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getRepwd() {
        return repwd;
    }

    public void setRepwd(String repwd) {
        this.repwd = repwd;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * pwd and repwd are left out, so logging this object never prints either of them.
     */
    @Override
    public String toString() {
        return "RegisterInfo{name='" + name + "', role=" + role + '}';
    }
}
