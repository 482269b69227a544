/*
 * DBFlow model for one row per user and date, holding that day's average fat, weight and muscle
 * volume. Daos.computeTodayData creates and updates these rows, and HistoryMesureDataAvg_Table
 * maps the fields to columns.
 */
package com.peldadex.bodyfatscale.moudules.db.beans;

import com.peldadex.bodyfatscale.moudules.db.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@Table(database = AppDatabase.class)
public class HistoryMesureDataAvg extends BaseModel implements Serializable {


    /**
     * Stays 0 until the first save. Then the generated adapter writes the database-assigned id
     * back through updateAutoIncrement.
     */
    @PrimaryKey(autoincrement = true)
    public long id;

    @Column
    public long userID;//用户id
    /**
     * Holds the same 10-character date prefix that Daos uses to match raw readings and to look up
     * this row.
     */
    @Column
    public String measureTime;//当日日期 yyyy-MM-dd

    @Column
    public float fat;//脂肪量
    @Column
    public float weight;//体重
    @Column
    public float muscleVolume;//肌肉量

    @Override
    public String toString() {
        return "HistoryMesureDataAvg{" +
                "id=" + id +
                ", measureTime='" + measureTime + '\'' +
                ", fat=" + fat +
                ", weight=" + weight +
                ", muscleVolume=" + muscleVolume +
                '}';
    }
}
