/*
 * Wraps DBFlow queries over the user and measurement tables behind one shared instance. Lookups
 * run on the caller's thread and return null, or an empty list, when nothing matches.
 * computeTodayData is the only asynchronous path. It reads one user's readings for a day on a pool
 * thread and writes their averages into the per-day table. It then posts the caller's callback to
 * the main thread through mMainHandle.
 */
package com.peldadex.bodyfatscale.moudules.db;

import android.os.Looper;
import android.text.TextUtils;

import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureDataAvg;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureDataAvg_Table;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData_Table;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData_Table;
import com.peldadex.bodyfatscale.util.BaseHandle;
import com.peldadex.bodyfatscale.util.MD5Utils;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ThreadManager;
import com.peldadex.btlibrary.util.ULog;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class Daos extends BaseHandle {
    private static final String TAG = "Daos";


    private static Daos instance;
    /**
     * Bound to the main looper, so a Runnable posted here, such as the computeTodayData callback,
     * runs on the UI thread and not on the pool thread.
     */
    private BaseHandle mMainHandle = new BaseHandle(Looper.getMainLooper());

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static Daos getInstance() {
        if (instance == null) {
            synchronized (Daos.class) {
                instance = new Daos();
            }
        }
        return instance;
    }

    private Daos() {
        super();
    }

    /**
     * True when at least one user row has this exact name.
     */
    public boolean isExistence(String name) {
        UsersData usersData = new Select().from(UsersData.class)
                .where(UsersData_Table.name.eq(name))
                .querySingle();
        return usersData != null;
    }

    public UsersData getUser(String name) {
        return new Select().from(UsersData.class)
                .where(UsersData_Table.name.eq(name))
                .querySingle();
    }

    /**
     * Sorts users by userID ascending and takes the last one, so the result is the highest id.
     * With ids 10000000001 and 10000000005 it returns 10000000005. With no users it returns the
     * base value 10000000000L.
     */
    public long getLastUserid() {
        List<UsersData> dbList = new Select().from(UsersData.class)
                .orderBy(UsersData_Table.userID, true)
                .queryList();

        return dbList.size() == 0 ? 10000000000L : dbList.get(dbList.size() - 1).userID;
    }

    /**
     * Matches the stored psw column against MD5Utils.getMd5 of the given password, not the raw
     * text. It returns null when the name or the hash does not match.
     */
    public UsersData getUsersData(String name, String psw) {
        return new Select().from(UsersData.class)
                .where(UsersData_Table.name.eq(name))
                .and(UsersData_Table.psw.eq(MD5Utils.getMd5(psw)))
                .querySingle();
    }

    public UsersData getUsersDataFromUserId(long userid) {
        return new Select().from(UsersData.class)
                .where(UsersData_Table.userID.eq(userid))
                .querySingle();
    }

    public void printlnHisData(long userid) {
        List<HistoryMesureData> hisDatas = new Select().from(HistoryMesureData.class)
                .where(HistoryMesureData_Table.userID.eq(userid))
                .queryList();

        ULog.i(TAG, hisDatas.toString());
    }

    /**
     * The flag only picks the sort direction on measureTime. Both branches filter by the same
     * userID.
     */
    public List<HistoryMesureData> getUserDatas(long userid, boolean ascending) {
        List<HistoryMesureData> datas;
        if (ascending) {
            datas = new Select().from(HistoryMesureData.class)
                    .where(HistoryMesureData_Table.userID.eq(userid))
                    .orderBy(HistoryMesureData_Table.measureTime, true)
                    .queryList();
        } else {
            datas = new Select().from(HistoryMesureData.class)
                    .where(HistoryMesureData_Table.userID.eq(userid))
                    .orderBy(HistoryMesureData_Table.measureTime, false)
                    .queryList();
        }

        return datas;
    }

    /**
     * Same as getUserDatas but reads the per-day average rows, whose measureTime holds only the
     * date.
     */
    public List<HistoryMesureDataAvg> getUserAvgDatas(long userid, boolean ascending) {
        List<HistoryMesureDataAvg> datas;
        if (ascending) {
            datas = new Select().from(HistoryMesureDataAvg.class)
                    .where(HistoryMesureDataAvg_Table.userID.eq(userid))
                    .orderBy(HistoryMesureDataAvg_Table.measureTime, true)
                    .queryList();
        } else {
            datas = new Select().from(HistoryMesureDataAvg.class)
                    .where(HistoryMesureDataAvg_Table.userID.eq(userid))
                    .orderBy(HistoryMesureDataAvg_Table.measureTime, false)
                    .queryList();
        }

        return datas;
    }

    /**
     * The work runs only when userId is not negative, testTime is non-empty and calculate is
     * non-null. Otherwise nothing happens and the callback never fires.
     */
    public void computeTodayData(long userId, String testTime, DaoInterface.Calculate calculate) {

        if (userId >= 0 && !TextUtils.isEmpty(testTime) && calculate != null) {

            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {


                    //yyyy-MM-dd HH:mm:ss
                    String date = testTime.substring(0, 10);
                    ULog.i("Daos", "date = " + date);
                    // Each "_" in LIKE matches exactly one character. The nine of them match the
                    // 9-character " HH:mm:ss" suffix, so only readings from that date are
                    // returned.
                    List<HistoryMesureData> todayDatas = new Select().from(HistoryMesureData.class)
                            .where(HistoryMesureData_Table.userID.eq(userId))
                            .and(HistoryMesureData_Table.measureTime.like(date + "_________"))
                            .queryList();

                    ULog.i("Daos", todayDatas.toString());

                    // At most one average row is expected per user and date. querySingle returns
                    // null when none exists yet.
                    HistoryMesureDataAvg avgD = new Select().from(HistoryMesureDataAvg.class)
                            .where(HistoryMesureDataAvg_Table.userID.eq(userId))
                            .and(HistoryMesureDataAvg_Table.measureTime.eq(date))
                            .querySingle();

                    // The totals are summed first and then divided. Readings of weight 60 and 61
                    // give 121 / 2 = 60.5.
                    float fat = 0, weight = 0, muscleVolume = 0;
                    for (HistoryMesureData d : todayDatas) {
                        fat += d.fat;
                        weight += d.weight;
                        muscleVolume += d.muscleVolume;
                    }

                    int size = todayDatas.size();
                    // Guards against dividing by zero. With no readings that day, the totals stay
                    // 0 and are still saved below.
                    if (size > 0) {
                        fat /= (float) size;
                        weight /= (float) size;
                        muscleVolume /= (float) size;
                    }

                    // Inserts a new average row for the date when none exists. Otherwise it
                    // overwrites the existing row, so a date never gets a second row from this
                    // path.
                    if (avgD == null) {
                        avgD = new HistoryMesureDataAvg();
                        avgD.userID = userId;
                        avgD.measureTime = date;

                        avgD.fat = NumUtils.numBaoLiuWei(fat, 2);
                        avgD.weight = NumUtils.numBaoLiuWei(weight, 2);
                        avgD.muscleVolume = NumUtils.numBaoLiuWei(muscleVolume, 2);
                        avgD.save();
                    } else {
                        avgD.fat = NumUtils.numBaoLiuWei(fat, 2);
                        avgD.weight = NumUtils.numBaoLiuWei(weight, 2);
                        avgD.muscleVolume = NumUtils.numBaoLiuWei(muscleVolume, 2);
                        avgD.update();
                    }


                    // Posted only after save or update has returned, so the callback sees the new
                    // average in the database.
                    mMainHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            calculate.Complete();
                        }
                    });

                }
            });


        }


    }


}
