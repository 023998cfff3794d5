/*
 * Drives MainActivity under Robolectric: its one Button opens HomeActivity, and its ExitIconView
 * stops the three overlay services and finishes the activity.
 */
package com.example.myapplication

import android.widget.Button
import android.widget.FrameLayout
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Built and resumed once per test instance, and JUnit creates a new instance for each test, so
     * the two tests never share an activity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter, so the view is looked up again on each use.
     */
    private val root get() = main.findViewById<FrameLayout>(R.id.main)

    @Test
    fun startOpensHome() {
        // single() fails the test unless the root has exactly one direct Button child.
        val start = root.children.filterIsInstance<Button>().single()
        assertEquals("S T A R T", start.text)
        start.performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun exitStopsTheOverlaysAndFinishes() {
        root.children.filterIsInstance<ExitIconView>().single().performClick()
        // Each nextStoppedService call consumes one recorded stop and returns null when none
        // remain, which ends the sequence; the set ignores order and repeats.
        val stopped = generateSequence { shadowOf(main).nextStoppedService }.map { it.component?.className }.toSet()
        assertEquals(setOf(FloatingSettingsService::class.java.name, RadarOverlayService::class.java.name,
            ESPOverlayService::class.java.name), stopped)
        assertTrue(main.isFinishing)
    }
}
