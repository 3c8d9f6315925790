/*
 * Checks three helpers under Robolectric. The two resend countdowns relabel and lock a button as
 * the looper clock moves. getyzm takes a code of a given length out of SMS text. Tools stores
 * guide flags that read true until saved.
 */
package com.QuareTo.integrate.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void resendButtonCountsDownLockedThenOffersResend() {
        // Both countdown classes get the same checks on a fresh button each.
        for (int i = 0; i < 2; i++) {
            Button button = new Button(ctx);
            CountDownTimer timer = i == 0 ? new TimeCountUtil(ctx, button, 60000L, 1000L)
                    : new TimeCountUtil1(ctx, button, 60000L, 1000L);
            timer.start();
            // After 30.5 s of a 60 s countdown with 1 s ticks, either 29 or 30 seconds remain,
            // depending on which tick ran last; the pattern accepts both.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30500));
            assertTrue(button.getText().toString().matches("(29|30)秒后，重发"));
            assertFalse(button.isClickable());
            // Another 31 s brings the total to 61.5 s, past the 60 s end, so the button unlocks
            // and offers a resend.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertEquals("点击重发", button.getText().toString());
            assertTrue(button.isClickable());
        }
    }

    @Test
    public void smsCodeIsTheFirstRunOfExactlyTheGivenLength() {
        assertEquals("AB12", ShortMsgHelper.getyzm("【收银】您的验证码AB12，5分钟内有效", 4));
        assertEquals("382910", ShortMsgHelper.getyzm("code 382910, valid 5 min", 6));
        // Here the only run of digits is five long, and no run of exactly four exists, so null
        // comes back.
        assertNull(ShortMsgHelper.getyzm("验证码38291", 4));
    }

    @Test
    public void guideFlagsDefaultToTrueUntilSaved() {
        // Before anything is saved, both getFlat and getGuid read true.
        assertTrue(Tools.getFlat(ctx));
        Tools.saveGuide(ctx, false);
        assertFalse(Tools.getFlat(ctx));
        assertTrue(Tools.getGuid(ctx, "index", "guide_pay"));
        Tools.setGuid(ctx, "index", "guide_pay", false);
        assertFalse(Tools.getGuid(ctx, "index", "guide_pay"));
    }
}
