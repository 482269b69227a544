package com.peldadex.bodyfatscale.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.ui.activity.FindPswActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FindPswAcctTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        System.setProperty(NetUtils.BASE_URL_KEY, server.baseUrl());
        server.registerEmail("known@mail.com");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(NetUtils.BASE_URL_KEY);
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
        Acct.await(next::isEnabled);
        String sent = server.sentCode("known@mail.com");
        assertNotNull(sent);

        next.performClick();
        assertNotNull(code.getAnimation());
        assertEquals(Acct.str(a, R.string.acct_code_cannot_be_empty), Acct.toast());
        shadowOf(Looper.getMainLooper()).idle();
        Acct.type(a, R.id.et_email_findemail, " ");
        Acct.type(a, R.id.et_emailverificationcode_findemail, sent);
        next.performClick();
        assertNotNull(email.getAnimation());
        assertEquals(Acct.str(a, R.string.Email_must_not_be_empty), Acct.toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());

        Acct.type(a, R.id.et_email_findemail, "known@mail.com");
        Acct.click(next);
        assertTrue(a.isFinishing());
    }
}
