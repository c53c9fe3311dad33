/*
 * Checks that SplashScreen gives its logo an animation during create. It starts Connexion and
 * finishes only once the main looper has run 3 s past creation. The test idles to just before and
 * just after that point.
 */
package com.zensator.standard.electra;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.zensator.standard.electra.connexion.Connexion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends AppTestCase {

    @Test
    public void showsTheAnimatedLogoThenOpensConnexionAfterThreeSeconds() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).create();
        // Creation time is the reference, so later idle durations are measured from when the delay
        // began.
        long created = SystemClock.uptimeMillis();
        SplashScreen splash = controller.get();
        assertNotNull(splash.findViewById(R.id.iv_splash_screen).getAnimation());
        controller.start().resume().visible();

        // Idles up to 2900 ms after creation; if 40 ms passed during start and resume, it idles
        // 2860 ms, and nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 200 ms more reaches 3100 ms, past the 3 s point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Connexion.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
