/*
 * Plain user profile record whose public fields UsersData_Table maps one-to-one onto the columns
 * of the UsersData table.
 */
package com.peldadex.bodyfatscale.moudules.db.beans;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class UsersData extends BaseModel implements Serializable {

    /**
     * Auto-increment primary key, set after insert; exists() returns false while it is zero or
     * negative.
     */
    public long id;

    public long userID;

    public String name;
    public String psw;

    public int height;
    public float weight;
    public float targetWeight;
    public String birthday;
    public int sex;
    public int profession;
    public float impedance;

}
