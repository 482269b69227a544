/*
 * DBFlow table in AppDatabase holding one body-composition reading per row. Each public @Column
 * field maps to a column of the same name, and the generated HistoryMesureData_Table lets queries
 * refer to those columns. Rows are written through BaseModel.save, as HistoryMesureDataDao does.
 * The class is Serializable so that a row can also be handed between screens.
 */
package com.peldadex.bodyfatscale.moudules.db.beans;

import com.peldadex.bodyfatscale.moudules.db.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * One stored measurement; weights in kg.
 */
@Table(database = AppDatabase.class)
public class HistoryMesureData extends BaseModel implements Serializable {

    /**
     * Stays 0 until the row is first saved; then the database assigns the next autoincrement
     * value.
     */
    @PrimaryKey(autoincrement = true)
    public long id;

    @Column
    public long userID;//用户id
    /**
     * This string is compared for exact equality, together with userID, to find duplicates, so
     * every writer must format it the same way.
     */
    @Column
    public String measureTime;//测量时间 yyyy-MM-dd HH:mm:ss
    /**
     * HistoryMesureDataDao.saveData takes no resistance argument, so rows it writes keep 0 here;
     * toString also leaves this column out.
     */
    @Column
    public float resistance;//电阻
    @Column
    public float fat;//体脂率
    @Column
    public float weight;//体重
    @Column
    public float waterRate;//水分率
    @Column
    public float bmr;//基础代谢
    @Column
    public float visceralFat;//内脏脂肪
    @Column
    public float muscleVolume;//肌肉量
    @Column
    public float skeletalMuscle;//骨骼肌
    @Column
    public float boneVolume;//骨量
    @Column
    public float bmi;
    @Column
    public float protein;//蛋白质
    /**
     * Stored as an int, unlike the float measurements above.
     */
    @Column
    public int bodyScore;//身体得分
    @Column
    public int bodyAge;//身体年龄

    @Override
    public String toString() {
        return "HistoryMesureData{" +
                "id=" + id +
                ", userID=" + userID +
                ", measureTime='" + measureTime + '\'' +
                ", fat=" + fat +
                ", weight=" + weight +
                ", waterRate=" + waterRate +
                ", bmr=" + bmr +
                ", visceralFat=" + visceralFat +
                ", muscleVolume=" + muscleVolume +
                ", skeletalMuscle=" + skeletalMuscle +
                ", boneVolume=" + boneVolume +
                ", bmi=" + bmi +
                ", protein=" + protein +
                ", bodyScore=" + bodyScore +
                ", bodyAge=" + bodyAge +
                '}';
    }
}
