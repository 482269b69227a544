/*
 * Checks NetUtils against a local BackendServer: e-mail codes, profile update, reading upload, the
 * version file, per-tag cancelling and failed requests. setUp starts a server and points NetUtils
 * at it through the BASE_URL_KEY system property; tearDown stops it and removes the property,
 * which the failure test also overwrites. Every answer comes through a NetTestSupport.Got, whose
 * await drains the main looper until the callback has run.
 */
package com.peldadex.bodyfatscale.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.moudules.https.response.OriginalParametersResponse;
import com.peldadex.bodyfatscale.moudules.https.response.getEmailValidateCodeResponse;
import com.peldadex.bodyfatscale.moudules.update.UpdateVersionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsServerTest {
    private BackendServer server;
    /**
     * The base URL is read per request, as the failure test changes the property after this field
     * is set and still reaches the new address.
     */
    private final NetUtils net = NetUtils.getInstance();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        System.setProperty(NetUtils.BASE_URL_KEY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(NetUtils.BASE_URL_KEY);
    }

    /**
     * Sends one request, requires success delivered on the main thread and returns the server's
     * result code.
     */
    private int emailCode(String email, int type) {
        NetTestSupport.Got<getEmailValidateCodeResponse> got = new NetTestSupport.Got<>();
        net.getEmailValidateCodeRequest(this, email, type, got);
        assertTrue(got.await().ok && got.onMain);
        return got.res.resultCode;
    }

    @Test
    public void emailCodeAnswersEachCase() {
        server.registerEmail("known@mail.com");
        // Type 1 on a new address answers 0 and the server keeps a code; on a registered address
        // it answers 102 even with other capitals, type 2 answers 0 only for a registered address
        // and 104 otherwise, and a malformed address gets 106.
        assertEquals(0, emailCode("new@mail.com", 1));
        assertNotNull(server.sentCode("new@mail.com"));
        assertEquals(102, emailCode("Known@mail.com", 1));
        assertEquals(0, emailCode("known@mail.com", 2));
        assertEquals(104, emailCode("stranger@mail.com", 2));
        assertEquals(106, emailCode("a..b@mail.com", 1));
    }

    @Test
    public void updateInfoStoresProfileAndHandsBackTheRequestMap() {
        Map<String, Serializable> p = new HashMap<>();
        p.put("userId", 42L);
        p.put("height", 170);
        p.put("sex", 1);
        p.put("birthday", "1990-05-06");
        p.put("profession", 0);
        NetTestSupport.Got<OriginalParametersResponse> got = new NetTestSupport.Got<>();
        net.updateInfo(this, p, got);
        assertEquals(0, got.await().res.resultCode);
        // The response hands back the very map that was sent, not a copy.
        assertSame(p, got.res.originalParameters);
        assertEquals(170, (int) (Integer) got.res.originalParameters.get("height"));
        assertEquals("1990-05-06", server.profile(42).get("birthday"));

        p.put("userId", 43L);
        // The same map is reused with a new user and an impossible date; the server answers 110
        // and stores no profile for 43.
        p.put("birthday", "1990-02-30");
        got = new NetTestSupport.Got<>();
        net.updateInfo(this, p, got);
        assertEquals(110, got.await().res.resultCode);
        assertNull(server.profile(43));
    }

    @Test
    public void uploadStoresTheReadingAndRefusesABadOne() {
        Map<String, Serializable> p = new HashMap<>();
        p.put("userId", 7L);
        for (String k : new String[]{"weight", "bmi", "bmr", "adipose_rate", "visceralFat", "muscleQuantity",
                "boneMass", "protein", "moisture", "boneMineralContent"}) {
            // Every float field gets 20.5, which the server keeps as the text "20.5".
            p.put(k, 20.5f);
        }
        p.put("bodySocre", 80);
        p.put("physicalAge", 30);
        p.put("testDate", "2024-03-01 08:30:00");
        NetTestSupport.Got<OriginalParametersResponse> got = new NetTestSupport.Got<>();
        net.uploadData(this, p, got);
        assertEquals(0, got.await().res.resultCode);
        assertEquals("20.5", server.uploads().get(0).get("adipose_rate"));

        // A zero weight is refused with 110 and not stored, so the upload count stays 1.
        p.put("weight", 0f);
        got = new NetTestSupport.Got<>();
        net.uploadData(this, p, got);
        assertEquals(110, got.await().res.resultCode);
        assertEquals(1, server.uploads().size());
    }

    @Test
    public void versionJsonNamesTheApkAndItsMd5() {
        byte[] apk = BackendServer.sampleApk("3.0");
        server.setVersion(3, "3.0", "new.apk", apk);
        NetTestSupport.Got<UpdateVersionBean> got = new NetTestSupport.Got<>();
        net.getVersionJosn(this, got);
        // The version code comes back as the string "3", and the MD5 must match the bytes the
        // server holds.
        assertEquals("3", got.await().res.getVerCode());
        assertEquals("new.apk", got.res.getFileName());
        assertEquals(BackendServer.md5(apk), got.res.getVerMD5());
    }

    @Test
    public void cancelTagDropsThatTagsCallbacksOnly() throws Exception {
        Object closing = new Object();
        NetTestSupport.Got<getEmailValidateCodeResponse> dropped = new NetTestSupport.Got<>();
        NetTestSupport.Got<getEmailValidateCodeResponse> kept = new NetTestSupport.Got<>();
        net.getEmailValidateCodeRequest(closing, "a@mail.com", 1, dropped);
        net.getEmailValidateCodeRequest(this, "b@mail.com", 1, kept);
        Thread.sleep(300); // both replies now wait for the main thread
        // Cancelling the tag before the looper runs drops its queued reply; kept.await then drains
        // the looper, yet dropped never runs, although the server did handle its request.
        net.cancelTag(closing);
        kept.await();
        assertFalse(dropped.done);
        assertNotNull(server.sentCode("a@mail.com"));
    }

    @Test
    public void failedRequestsReportNoSuccess() throws Exception {
        // A null APK makes the version request fail: no success and no response object.
        server.setVersion(2, "1.0.1", "x.apk", null);
        NetTestSupport.Got<UpdateVersionBean> notFound = new NetTestSupport.Got<>();
        net.getVersionJosn(this, notFound);
        assertFalse(notFound.await().ok);
        assertNull(notFound.res);

        int closedPort;
        // The socket closes when the block ends, so nothing listens on that port; the request is
        // refused, yet the failure still arrives on the main thread.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty(NetUtils.BASE_URL_KEY, "http://127.0.0.1:" + closedPort);
        NetTestSupport.Got<getEmailValidateCodeResponse> unreachable = new NetTestSupport.Got<>();
        net.getEmailValidateCodeRequest(this, "a@mail.com", 1, unreachable);
        assertFalse(unreachable.await().ok);
        assertTrue(unreachable.onMain);
    }
}
