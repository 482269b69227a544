/*
 * Feeds hand-built frames directly to ScaleMessageAnalyser, ScaleCommondEditor, ScaleUser and
 * MeasureResultAnalyzer, with no connection. The analyser gets receive header 0x8D plus a channel
 * and a callback that append every command, ack, result and marker to one events list. Each test
 * can then assert exactly what the analyser did and in what order. The analyser, editor and user
 * come from getInstance or getUser, so each test sets the header and user fields it relies on.
 */
package com.peldadex.btlibrary.btble.impl.scale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.InternalChannel;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.Channel;
import com.peldadex.btlibrary.btble.ble.model.BtAck;
import com.peldadex.btlibrary.btble.impl.scale.callback.IMeasureResultCallback;
import com.peldadex.btlibrary.btble.impl.scale.model.FatResult;
import com.peldadex.btlibrary.btble.impl.scale.model.OfflineMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleCommand;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.btble.util.MeasureResultAnalyzer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The frame rules the scale analyser and editor rest on, and the body-composition mapping. */
@RunWith(RobolectricTestRunner.class)
public class ScaleFrameRulesTest {
    /**
     * Holds commands, acks as "ack<n>", errors as "error<n>", results and markers in arrival
     * order; tests compare the list's toString directly.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Takes ints so that literals like 0xC1 need no cast; values above 127 wrap to negative bytes.
     */
    private static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    /**
     * Frames must start with the header set here; the first test shows a 0x8C frame being ignored.
     */
    private ScaleMessageAnalyser analyser() {
        ScaleMessageAnalyser a = ScaleMessageAnalyser.getInstance();
        a.setDataHeaderReceive((byte) 0x8D);
        a.registerInternalChannel(new InternalChannel() {
            public void sendCommnd(Object command) { events.add(command); }
            public void updateRespondAck(BtAck ack) { events.add("ack" + ack.getAck()); }
        });
        a.registerMeasureResultCallback(new IMeasureResultCallback() {
            public void onReceiveMeasureResult(ScaleMeasureResult r) { events.add(r); }
            public void onFatMeasureError(int error) { events.add("error" + error); }
            public void onWeightOverLoad() { }
            public void onReceiveTime(long t) { }
            public void onReceiveHistoryRecord(OfflineMeasureResult r) { events.add(r); }
            public void onHistoryDownloadDone() { events.add("done"); }
            public void updateUserInfoSuccess() { events.add("user"); }
        });
        return a;
    }

    @Test
    public void framesNeedTheHeaderAndTheirLength() {
        ScaleMessageAnalyser a = analyser();
        a.onReceiveBleMessage(Channel.CHANNEL_0, b(0x8C, 0x00, 0xB0));
        // Length byte 1 with nothing after the command is ignored, which shows that the length
        // counts the bytes after the first three.
        a.onReceiveBleMessage(Channel.CHANNEL_0, b(0x8D, 0x01, 0xB0));
        assertTrue(events.isEmpty());
        // Length 0 with command 0xB0 is accepted and gives ack 4, then the user-update callback.
        a.onReceiveBleMessage(Channel.CHANNEL_0, b(0x8D, 0x00, 0xB0));
        // Command 0xA5 with one payload byte reports that byte as fat error 3.
        a.onReceiveBleMessage(Channel.CHANNEL_0, b(0x8D, 0x01, 0xA5, 0x03));
        assertEquals("[ack4, user, error3]", events.toString());
    }

    @Test
    public void measurementIsAcknowledgedDecodedAndRepeatsDropped() {
        // The user is shared, so the test sets its height here instead of relying on another test.
        ScaleUser.getUser().setHeight(175);
        ScaleMessageAnalyser a = analyser();
        a.onReceiveBleMessage(Channel.CHANNEL_0, b(0x8D, 0x00, 0x90)); // wake clears the repeat filter
        // Clears whatever the wake frame produced, so the indexes below start at the measurement.
        events.clear();
        // The length 0x10 = 16 equals 19 bytes minus the first three; the assertions below show
        // what the analyser decodes from this frame.
        byte[] live = b(0x8D, 0x10, 0x9E, 0x01, 0xC1, 0x02, 0xDF, 0x00, 0xE8, 0x07, 0x05, 0x06, 0x07, 0x08, 0x09, 0x01, 0xF4, 0x01, 0x00);
        a.onReceiveBleMessage(Channel.CHANNEL_0, live);
        a.onReceiveBleMessage(Channel.CHANNEL_0, live);
        // The acknowledgment command is sent before the result is delivered.
        assertEquals(ScaleCommand.SEND_RECEIVED_ACK, events.get(0));
        ScaleMeasureResult r = (ScaleMeasureResult) events.get(1);
        assertEquals(70.5f, r.getWeight(), 0.001f);
        assertEquals(22.3f, r.getFat(), 0.001f);
        assertEquals(500f, r.getResistance(), 0f);
        assertEquals("2024-05-06 07:08:09", r.getMeasureTime());
        assertEquals("kg", r.getWeightUnit());
        assertEquals(3, events.size()); // the repeat is acknowledged but not delivered

        // The frame is cloned so live stays intact; with command 0xA0 and bytes 14 and 18 changed,
        // the analyser reports it as a history record flagged as suspected.
        byte[] history = live.clone();
        history[2] = (byte) 0xA0;
        history[14] = 0x0A;
        history[18] = (byte) 0xAA;
        a.onReceiveBleMessage(Channel.CHANNEL_0, history);
        assertTrue(((OfflineMeasureResult) events.get(events.size() - 1)).isSuspectedData());
    }

    @Test
    public void phoneFramesAreEncryptedFromByteThreeOnCopies() {
        ScaleCommondEditor editor = ScaleCommondEditor.getInstance();
        // Only frames that start with this send header are encrypted, as the 0xAD case below
        // shows.
        editor.setDataHeaderSend((byte) 0xAB);
        byte[] ack = b(0xAB, 0x02, 0xA3, 0x00);
        // Byte 3 changes from 0x00 to 0x16, while header, length and command stay as they are.
        assertArrayEquals(b(0xAB, 0x02, 0xA3, 0x16), editor.encrypt(ack));
        // A second call gives the same bytes and the input is left unchanged, so encrypt returns a
        // new array and carries no state between calls.
        assertArrayEquals(b(0xAB, 0x02, 0xA3, 0x16), editor.encrypt(ack));
        assertArrayEquals(b(0xAB, 0x02, 0xA3, 0x00), ack);
        byte[] clock = b(0xAB, 0x09, 0x98, 0xE8, 0x07, 5, 6, 7, 8, 9, 1);
        // Every byte from index 3 on changes, while the first three stay.
        assertArrayEquals(b(0xAB, 0x09, 0x98, 0xFE, 0x12, 0x11, 0x15, 0x15, 0x19, 0x1F, 0x14), editor.encrypt(clock));
        byte[] ota = b(0xAD, 0x12, 0x90, 0x00);
        assertArrayEquals(ota, editor.encrypt(ota));
    }

    @Test
    public void userIdAndUserFrame() {
        // The id is padded with zeros on the left to 14 digits and split into seven pairs: "123"
        // becomes 00000000000123, then 00:00:00:00:00:01:23.
        assertEquals("00:00:00:00:00:01:23", ScaleUser.toBtId("123"));
        assertEquals("12:34:56:78:90:12:34", ScaleUser.toBtId("12345678901234"));
        ScaleUser u = ScaleUser.getUser();
        u.setBtId("00:00:00:00:00:01:23");
        // The frame is built without encryption; byte 1 counts every byte after the first two, and
        // the last id pair 23 lands at index 9 as 0x23.
        byte[] f = u.buildScaleUserData();
        assertEquals(0xAB, f[0] & 0xFF);
        assertEquals(f.length - 2, f[1]);
        assertEquals(0x23, f[9]);
    }

    @Test
    public void bodyCompositionUsesChipseaSexCodingAndMapsMuscles() {
        ScaleUser u = ScaleUser.getUser();
        // App sex 0 must match code 1 in the CsAlgoBuilderEx call below.
        u.setSex(0); // app: male
        u.setAge(30);
        u.setHeight(175);
        u.setRoleType(0);
        u.setBtId("00:00:00:00:00:01:23");
        FatResult f = new FatResult();
        f.setYear(2024); f.setMonth(5); f.setDay(6); f.setHour(7); f.setMinute(8); f.setSecond(9);
        // setUnitIsKG(false) is why the unit checked below is lb.
        f.setWeight(70.5f); f.setFat(22.3f); f.setResistance(500); f.setUnitIsKG(false);
        ScaleMeasureResult r = MeasureResultAnalyzer.getInstance().getMeasureResult(f, u);

        CsAlgoBuilderEx male = new CsAlgoBuilderEx();
        // Same height, weight, age and resistance as the user and result above.
        male.setUserInfo(175, 70.5f, (byte) 1, 30, 500);
        male.setMode(0);
        // muscleVolume comes from SLM, skeletalMuscle from SMM and waterRate from TFR; protein is
        // PM as a percentage of weight, rounded to one decimal.
        assertEquals(male.getSLM(), r.getMuscleVolume(), 0.001f);
        assertEquals(male.getSMM(), r.getSkeletalMuscle(), 0.001f);
        assertEquals(male.getTFR(), r.getWaterRate(), 0.001f);
        assertEquals(Math.round(male.getPM() / 70.5f * 1000) / 10f, r.getProtein(), 0.001f);
        // 70.5 / 1.75² = 23.02, which is within 0.001 of 23.0 only after rounding to one decimal.
        assertEquals(23.0f, r.getBmi(), 0.001f);
        assertEquals("lb", r.getWeightUnit());
        assertEquals("2024-05-06 07:08:09", r.getMeasureTime());

        u.setSex(1); // app: female
        // Sex 1 must give a different muscle volume, which shows that the sex code reaches the
        // algorithm.
        assertNotEquals(r.getMuscleVolume(), MeasureResultAnalyzer.getInstance().getMeasureResult(f, u).getMuscleVolume(), 0.001f);
        u.setSex(0);
        u.setRoleType(1); // athlete
        // For the same measurement, role type 1 must give a higher muscle volume than role 0.
        assertTrue(MeasureResultAnalyzer.getInstance().getMeasureResult(f, u).getMuscleVolume() > r.getMuscleVolume());
    }
}
