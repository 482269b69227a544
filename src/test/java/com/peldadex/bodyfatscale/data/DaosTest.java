/*
 * Runs the local-database work of Daos on Robolectric's SQLite: registering users, login lookups,
 * storing readings, and the per-day averages. register repeats the steps the registration screen
 * takes. reading stores one measurement through HistoryMesureDataDao.saveData. computeAndWait runs
 * the asynchronous daily-average job and pumps the main looper until its callback fires. Users and
 * readings are identified by a long user id and a "yyyy-MM-dd HH:mm:ss" time string.
 */
package com.peldadex.bodyfatscale.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureDataAvg;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.moudules.db.daos.HistoryMesureDataDao;
import com.peldadex.bodyfatscale.util.BaseHandle;
import com.peldadex.bodyfatscale.util.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The local-database jobs through Daos and the real adapters, on SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class DaosTest {
    /**
     * One Daos instance, shared by the helpers and the tests.
     */
    private final Daos daos = Daos.getInstance();

    /** What RegisterActivity does: check the name, take the next id, store an MD5 password. */
    private UsersData register(String name, String pwd) {
        // The name must be free first. A second register with the same name fails the test here
        // instead of storing a duplicate.
        assertFalse(daos.isExistence(name));
        UsersData u = new UsersData();
        // The new id is the highest stored id plus one. On an empty table this yields 10000000001,
        // as the first test shows.
        u.userID = daos.getLastUserid() + 1;
        u.name = name;
        // Only the MD5 of the password is stored. The login check compares against this, so the
        // same hashing must be used wherever a user is saved.
        u.psw = MD5Utils.getMd5(pwd);
        u.birthday = "1990-05-06";
        u.height = 175;
        assertTrue(u.save());
        return u;
    }

    private void reading(long userId, String time, float weight, float fat) {
        // saveData takes fat before weight, the reverse of this helper's parameters. The remaining
        // values are fixed, and the final 30 and 80 come back as bodyAge and bodyScore.
        HistoryMesureDataDao.saveData(userId, time, fat, weight, 55f, 1500f, 8f, 50f, 30f, 3f, 22f, 18f, 30, 80);
    }

    private void computeAndWait(long userId, String time) throws InterruptedException {
        // A one-element array lets the callback lambda set the flag.
        final boolean[] done = {false};
        daos.computeTodayData(userId, time, () -> done[0] = true);
        // The job posts its callback to the main looper. The loop sleeps 10 ms and drains that
        // looper up to 500 times, about 5 seconds, before giving up.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("Complete() posted to the main looper", done[0]);
    }

    @Test
    public void registerGivesUniqueIdsFrom10000000001AndHashedPassword() {
        UsersData first = register("anna", "secret1");
        UsersData second = register("bert", "secret2");
        assertEquals(10000000001L, first.userID);
        assertEquals(10000000002L, second.userID);
        assertTrue(daos.isExistence("anna"));

        UsersData stored = daos.getUsersDataFromUserId(10000000001L);
        assertEquals("anna", stored.name);
        assertEquals(MD5Utils.getMd5("secret1"), stored.psw);
        assertEquals(32, stored.psw.length());
        // No third user exists yet, so a lookup by an unused id returns null instead of throwing.
        assertNull(daos.getUsersDataFromUserId(10000000003L));

        // A profile edit updates the same row.
        stored.height = 180;
        assertTrue(stored.update());
        assertEquals(180, daos.getUser("anna").height);
        // After two registrations the last id is 10000000002, so the next user would get
        // 10000000003.
        assertEquals(10000000003L, daos.getLastUserid() + 1);
    }

    @Test
    public void loginCheckRightWrongAndUnknown() {
        register("carl", "pass123");
        assertNotNull(daos.getUsersData("carl", "pass123"));
        // A wrong password returns null while the name still counts as existing. Callers can tell
        // "wrong password" from "unknown user" only through isExistence.
        assertNull(daos.getUsersData("carl", "pass124"));
        assertTrue(daos.isExistence("carl"));
        assertNull(daos.getUsersData("nobody", "pass123"));
        assertFalse(daos.isExistence("nobody"));
    }

    @Test
    public void readingsNewestFirstAndOldestFirst() {
        reading(7L, "2024-03-02 08:00:00", 70f, 20f);
        reading(7L, "2024-03-01 09:30:00", 71f, 21f);
        reading(7L, "2024-03-03 07:15:00", 69f, 19f);
        reading(8L, "2024-03-04 07:15:00", 90f, 30f);

        // false lists newest first and true oldest first. In both cases only user 7's rows are
        // returned; the user-8 reading is left out.
        List<HistoryMesureData> newest = daos.getUserDatas(7L, false);
        assertEquals(3, newest.size());
        assertEquals("2024-03-03 07:15:00", newest.get(0).measureTime);
        assertEquals("2024-03-01 09:30:00", newest.get(2).measureTime);
        assertEquals(69f, newest.get(0).weight, 0.001f);
        assertEquals(80, newest.get(0).bodyScore);
        assertEquals(30, newest.get(0).bodyAge);
        assertEquals("2024-03-01 09:30:00", daos.getUserDatas(7L, true).get(0).measureTime);
    }

    @Test
    public void saveDataKeepsOneReadingOfAUserAndTime() {
        reading(9L, "2024-03-05 10:00:00", 60f, 15f);
        // The second save with the same user and time is dropped, so the first weight of 60 stays.
        // Another user at the same time is unaffected.
        reading(9L, "2024-03-05 10:00:00", 61f, 16f);
        reading(10L, "2024-03-05 10:00:00", 62f, 17f);
        List<HistoryMesureData> list = daos.getUserDatas(9L, true);
        assertEquals(1, list.size());
        assertEquals(60f, list.get(0).weight, 0.001f);
    }

    @Test
    public void computeTodayDataKeepsOneAverageADay() throws InterruptedException {
        // Day one holds 70 and 71 kg, which average to 70.5, with fat 20 and 21 averaging to 20.5.
        // Day two holds a single 72.333, stored as 72.33, so averages keep two decimals.
        reading(5L, "2024-04-01 07:00:00", 70f, 20f);
        reading(5L, "2024-04-01 19:00:00", 71f, 21f);
        reading(5L, "2024-04-02 07:00:00", 72.333f, 22f);
        // Each call computes the average for the day of the given time, so both days need their
        // own call.
        computeAndWait(5L, "2024-04-01 19:00:00");
        computeAndWait(5L, "2024-04-02 07:00:00");

        List<HistoryMesureDataAvg> avgs = daos.getUserAvgDatas(5L, true);
        assertEquals(2, avgs.size());
        assertEquals("2024-04-01", avgs.get(0).measureTime);
        assertEquals(70.5f, avgs.get(0).weight, 0.001f);
        assertEquals(20.5f, avgs.get(0).fat, 0.001f);
        assertEquals(72.33f, avgs.get(1).weight, 0.001f);

        // A later reading of the same day updates that day's average, no second row.
        reading(5L, "2024-04-01 21:00:00", 72.5f, 22f);
        computeAndWait(5L, "2024-04-01 21:00:00");
        // With newest first, the 2024-04-01 row is at index 1, behind 2024-04-02.
        avgs = daos.getUserAvgDatas(5L, false);
        assertEquals(2, avgs.size());
        assertEquals("2024-04-01", avgs.get(1).measureTime);
        assertEquals(71.17f, avgs.get(1).weight, 0.001f);
    }

    @Test
    public void handleMadeOnAWorkerBindsToTheMainLooper() throws InterruptedException {
        // Daos (a BaseHandle) may first be made on a ThreadManager worker, which has no looper.
        final BaseHandle[] handle = new BaseHandle[1];
        Thread worker = new Thread(() -> handle[0] = new BaseHandle());
        worker.start();
        // join makes sure the constructor has run before its looper is read.
        worker.join();
        assertSame(Looper.getMainLooper(), handle[0].getLooper());
    }
}
