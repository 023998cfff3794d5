/*
 * Tests the launch flow under Robolectric. SplashActivity waits on a timeline, then opens
 * IntroActivity the first time and records "intro_shown" in app_prefs, or opens MainActivity on
 * later launches. Other tests check that tearing down SplashActivity or IntroActivity early
 * cancels pending navigation and every running ValueAnimator. The rest check that the intro's next
 * button opens MainActivity, and that LiquidSwipeLayout shows only its first page.
 */
package com.example.myapplication

import android.animation.ValueAnimator
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashIntroTest {

    /**
     * Read fresh each time from the application's private prefs, the same file the splash writes
     * its flag to.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    private fun splashDestination(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances 5 s of looper time so the splash's delayed step fires before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(splash.isFinishing)
        // Returns the class of the next started activity, or null if there is none.
        return shadowOf(splash).nextStartedActivity.component?.className
    }

    @Test
    fun firstLaunchOpensIntroAndMarksItShown() {
        assertEquals(IntroActivity::class.java.name, splashDestination())
        assertTrue(prefs.getBoolean("intro_shown", false))
    }

    @Test
    fun laterLaunchOpensMain() {
        // commit() writes synchronously, so the flag is present before the splash reads it.
        prefs.edit().putBoolean("intro_shown", true).commit()
        assertEquals(MainActivity::class.java.name, splashDestination())
    }

    @Test
    fun leavingTheSplashEarlyDropsItsTimelineAndEndlessAnimations() {
        // Frames run only as the clock advances, so an endless animation is still running later.
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Tears the activity down partway through; with 3000 more afterwards, the clock covers the
        // same 5 s that splashDestination waits, so a timeline left running would have started an
        // activity or set the flag.
        runMainLooper(2000)
        controller.pause().stop().destroy()
        runMainLooper(3000)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        assertFalse(prefs.getBoolean("intro_shown", false))
        // Counts the animators still registered as running; endless ones drop out only if the
        // activity cancels them.
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount())
    }

    @Test
    fun introEndlessAnimationsStopWithTheActivity() {
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(IntroActivity::class.java).setup()
        runMainLooper(1000)
        controller.pause().stop().destroy()
        runMainLooper(1000)
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount())
    }

    @Test
    fun introNextOpensMain() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        intro.findViewById<Button>(R.id.btn_next).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
        // Opening MainActivity also finishes the intro, so it is not left on the back stack.
        assertTrue(intro.isFinishing)
    }

    @Test
    fun liquidSwipeShowsOnlyTheFirstPage() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val layout = LiquidSwipeLayout(intro)
        val pages = List(3) { View(intro) }
        pages.forEach { layout.addPage(it) }
        assertEquals(3, layout.getPageCount())
        // Later pages are INVISIBLE rather than GONE.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), pages.map { it.visibility })
    }
}
