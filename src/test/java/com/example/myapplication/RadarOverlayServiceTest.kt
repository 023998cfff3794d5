/*
 * Checks that the floating settings panel changes the radar overlay window while it is showing.
 * The radar service adds a RadarSurfaceView to the window manager, and the floating settings
 * service adds a gear whose tap opens a panel. That panel's "+" rows change sizeDp and mapRange,
 * which are read directly off RadarOverlayService. A second gear tap removes the panel, and
 * destroying the radar service removes its view.
 */
package com.example.myapplication

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class RadarOverlayServiceTest {

    /**
     * Sends a press and a release at (0,0) as raw touch events, then idles the main looper so that
     * anything the listener posted has run before the test inspects the windows.
     */
    private fun tap(v: View) {
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 0f, 0f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Walks the view tree depth-first, each parent before its children, so callers can search
     * nested panels.
     */
    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    /** The "+" of the panel row titled [title]. */
    private fun plus(panel: View, title: String) = (views(panel).filterIsInstance<TextView>().first { it.text == title }.parent as ViewGroup)
        .children.filterIsInstance<TextView>().first { it.text == "+" }

    @Test
    fun floatingPanelAdjustsTheRadarWindow() {
        val radarController = Robolectric.buildService(RadarOverlayService::class.java).create()
        val radar = radarController.get()
        // The shadow window manager keeps every added view, so windows from both services appear
        // in the same list.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(radar.getSystemService(WindowManager::class.java))
        val dp = radar.resources.displayMetrics.density
        val radarView = windows.views.filterIsInstance<RadarSurfaceView>().single()
        val size0 = RadarOverlayService.sizeDp
        // Layout runs on the main looper, so the view has no size until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // Sizes are in dp and the view is in pixels, truncated: for example, 220 dp at density 1.5
        // gives 330 px.
        assertEquals((size0 * dp).toInt(), radarView.width)
        assertEquals((size0 * dp).toInt(), radarView.height)

        Robolectric.buildService(FloatingSettingsService::class.java).create()
        val gear = windows.views.filterIsInstance<TextView>().single { it.text == "⚙" }
        tap(gear)
        val panel = windows.views.filterIsInstance<LinearLayout>().single()

        // The row's "+" raises sizeDp by 20 at once, but the view only resizes after the looper
        // runs.
        plus(panel, "雷达大小").performClick()
        assertEquals(size0 + 20, RadarOverlayService.sizeDp)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(((size0 + 20) * dp).toInt(), radarView.width)

        val range0 = RadarOverlayService.mapRange
        plus(panel, "雷达距离").performClick()
        // The range step is 2000, compared with a small float tolerance.
        assertEquals(range0 + 2000f, RadarOverlayService.mapRange, 0.01f)

        tap(gear)
        // Uses an identity check, because the second gear tap must take that exact panel view off
        // the window manager.
        assertTrue(windows.views.none { it === panel })

        radarController.destroy()
        assertTrue(windows.views.none { it is RadarSurfaceView })
    }
}
