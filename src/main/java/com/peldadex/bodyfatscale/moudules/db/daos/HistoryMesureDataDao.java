/*
 * Writes one measurement into the local DBFlow history table. Before it inserts, it runs a
 * single-row select on userID and measureTime and does nothing if a match exists.
 */
package com.peldadex.bodyfatscale.moudules.db.daos;

import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

public class HistoryMesureDataDao {

    /**
     * Stores one reading in the local history; a reading of the user with the same time is kept once.
     */
    public static void saveData(long userId, String measureTime, float fat, float weight, float waterRate, float bmr,
                                float visceralFat, float muscleVolume, float skeletalMuscle, float boneVolume,
                                float bmi, float protein, int bodyAge, int bodyScore) {
        // querySingle returns the first matching row or null, so the check needs exact equality on
        // both columns.
        HistoryMesureData stored = new Select().from(HistoryMesureData.class)
                .where(HistoryMesureData_Table.userID.eq(userId))
                .and(HistoryMesureData_Table.measureTime.eq(measureTime))
                .querySingle();
        // A duplicate is dropped, not merged: a second reading with the same user and time but
        // different values leaves the first row unchanged.
        if (stored != null) {
            return;
        }
        // bodyAge and bodyScore arrive as the last two parameters in that order, the reverse of
        // the table's column order, so callers must pass them accordingly.
        HistoryMesureData data = new HistoryMesureData();
        data.userID = userId;
        data.measureTime = measureTime;
        data.fat = fat;
        data.weight = weight;
        data.waterRate = waterRate;
        data.bmr = bmr;
        data.visceralFat = visceralFat;
        data.muscleVolume = muscleVolume;
        data.skeletalMuscle = skeletalMuscle;
        data.boneVolume = boneVolume;
        data.bmi = bmi;
        data.protein = protein;
        data.bodyAge = bodyAge;
        data.bodyScore = bodyScore;
        // id is still 0, so save inserts a new row and autoincrement fills id.
        data.save();
    }
}
