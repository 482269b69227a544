/*
 * Runs the register and find-password pages against a local BackendServer that knows one
 * registered address, added before each test. The send helper types an address, clears old toasts,
 * presses the shared countdown view and waits on the main looper for a new toast, so each check
 * reads the answer to that one press. The tests cover the toast for empty, badly formed, known,
 * unknown and new addresses, the enabled state of the countdown and next buttons, a port with
 * nothing listening, and how next checks the email and the code.
 */
package com.peldadex.bodyfatscale.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.ui.activity.FindPswActivity;
import com.peldadex.bodyfatscale.ui.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import backend.BackendServer;

/** "Send code" on the register page (type 1) and on the find-password page (type 2), and find password, against the server. */
@RunWith(RobolectricTestRunner.class)
public class CodeAcctTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        System.setProperty(NetUtils.BASE_URL_KEY, server.baseUrl());
        // This address counts as taken on the register page and as known on the find-password
        // page.
        server.registerEmail("known@mail.com");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(NetUtils.BASE_URL_KEY);
    }

    /** Types the email, presses the countdown and returns the toast that follows. */
    private String send(Activity a, int emailId, String email) throws InterruptedException {
        Acct.type(a, emailId, email);
        // Without the reset, the wait could end at once on the toast left by an earlier send.
        ShadowToast.reset();
        Acct.click(a, R.id.page_register_countDownTv);
        Acct.await(() -> ShadowToast.getLatestToast() != null);
        return Acct.toast();
    }

    @Test
    public void registerPageSendsAndNamesEachAnswer() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View countDown = a.findViewById(R.id.page_register_countDownTv);
        assertEquals(Acct.str(a, R.string.Email_must_not_be_empty), send(a, R.id.et_email_register_pager, ""));
        assertEquals(Acct.str(a, R.string.Incorrect_email_format), send(a, R.id.et_email_register_pager, "no-at"));
        assertEquals(Acct.str(a, R.string.Email_has_been_registered), send(a, R.id.et_email_register_pager, "known@mail.com"));
        // This address passes the local format check, yet it draws the bczdyx message, not the
        // format message.
        assertEquals(Acct.str(a, R.string.bczdyx), send(a, R.id.et_email_register_pager, "a..b@mail.com"));
        // None of the refused sends starts the countdown, so it can still be pressed.
        assertTrue(countDown.isEnabled());
        assertEquals(Acct.str(a, R.string.The_email_has_been_sent), send(a, R.id.et_email_register_pager, "new@mail.com"));
        assertNotNull(server.sentCode("new@mail.com"));
        // Only a send the server accepts disables the countdown.
        assertFalse(countDown.isEnabled());
    }

    @Test
    public void findPasswordPageSendsAndNamesEachAnswer() throws Exception {
        FindPswActivity a = Robolectric.buildActivity(FindPswActivity.class).setup().get();
        View next = a.findViewById(R.id.btn_next_findpsw);
        assertEquals(Acct.str(a, R.string.Email_is_not_registered), send(a, R.id.et_email_findemail, "stranger@mail.com"));
        assertEquals(Acct.str(a, R.string.bczdyx), send(a, R.id.et_email_findemail, "a..b@mail.com"));
        // Next stays disabled until a code has been sent.
        assertFalse(next.isEnabled());
        assertEquals(Acct.str(a, R.string.The_email_has_been_sent), send(a, R.id.et_email_findemail, "known@mail.com"));
        // The accepted send enables next and disables the countdown.
        assertTrue(next.isEnabled());
        assertFalse(a.findViewById(R.id.page_register_countDownTv).isEnabled());
    }

    @Test
    public void aServerThatCannotBeReachedGivesTheConnectionError() throws Exception {
        int closedPort;
        // Binding to port 0 takes a free port; closing the socket releases it, so nothing is
        // listening there when the pages send.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // Overrides the URL set in setUp for this test only; tearDown still stops the server and
        // clears the property.
        System.setProperty(NetUtils.BASE_URL_KEY, "http://127.0.0.1:" + closedPort);
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(Acct.str(r, R.string.Network_connection_error), send(r, R.id.et_email_register_pager, "new@mail.com"));
        FindPswActivity f = Robolectric.buildActivity(FindPswActivity.class).setup().get();
        assertEquals(Acct.str(f, R.string.Network_connection_error), send(f, R.id.et_email_findemail, "known@mail.com"));
        // The live server received nothing, since every request went to the closed port.
        assertNull(server.sentCode("new@mail.com"));
        assertFalse(f.findViewById(R.id.btn_next_findpsw).isEnabled());
    }

    @Test
    public void codeSentEnablesNextWhichNeedsTheEmailAndTheCode() throws Exception {
        FindPswActivity a = Robolectric.buildActivity(FindPswActivity.class).setup().get();
        View next = a.findViewById(R.id.btn_next_findpsw);
        View email = a.findViewById(R.id.et_email_findemail);
        View code = a.findViewById(R.id.et_emailverificationcode_findemail);
        assertFalse(next.isEnabled());

        Acct.type(a, R.id.et_email_findemail, "known@mail.com");
        Acct.click(a, R.id.page_register_countDownTv);
        // Next is enabled once the send succeeds, so it serves as the signal to stop waiting.
        Acct.await(next::isEnabled);
        String sent = server.sentCode("known@mail.com");
        assertNotNull(sent);

        // With the code field empty, next shakes that field and shows the empty-code toast; both
        // are read before the looper runs.
        next.performClick();
        assertNotNull(code.getAnimation());
        assertEquals(Acct.str(a, R.string.acct_code_cannot_be_empty), Acct.toast());
        // Running the looper re-arms the click debounce, so the next press is handled.
        shadowOf(Looper.getMainLooper()).idle();
        // An email of only a space counts as empty.
        Acct.type(a, R.id.et_email_findemail, " ");
        Acct.type(a, R.id.et_emailverificationcode_findemail, sent);
        next.performClick();
        assertNotNull(email.getAnimation());
        assertEquals(Acct.str(a, R.string.Email_must_not_be_empty), Acct.toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());

        Acct.type(a, R.id.et_email_findemail, "known@mail.com");
        // With the email and the code the server sent, next finishes the activity.
        Acct.click(next);
        assertTrue(a.isFinishing());
    }
}
