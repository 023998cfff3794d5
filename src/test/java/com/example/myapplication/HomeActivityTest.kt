package com.example.myapplication

import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @After
    fun restoreOptions() { ESPView.showBox = true }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun home(): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }

    private fun tap(v: View) {
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 0f, 0f, 0))
        }
        idle()
    }

    private fun nav(a: HomeActivity) = a.findViewById<IOSBottomNavBar>(R.id.ios_nav_bar)

    /** The bar holds size/2 tabs, the notch spacer, then the other tabs. */
    private fun tab(a: HomeActivity, i: Int) = (nav(a).getChildAt(0) as ViewGroup).getChildAt(if (i < 2) i else i + 1)

    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    /** Taps the FAB, then the menu item at index i (added to the content root after the overlay). */
    private fun menuItem(a: HomeActivity, i: Int) {
        tap(nav(a).getChildAt(2))
        a.findViewById<FrameLayout>(android.R.id.content).getChildAt(2 + i).performClick()
    }

    @Test
    fun tabTapSwitchesThePage() {
        val a = home()
        tap(tab(a, 2))
        assertEquals(2, a.findViewById<ViewPager2>(R.id.view_pager).currentItem)
    }

    @Test
    fun radarItemStartsBothServicesWhenOverlaysAreAllowed() {
        ShadowSettings.setCanDrawOverlays(true)
        menuItem(home(), 0)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = generateSequence { app.nextStartedService }.map { it.component?.className }.toSet()
        assertEquals(setOf(RadarOverlayService::class.java.name, FloatingSettingsService::class.java.name), started)
    }

    @Test
    fun withoutOverlayPermissionItAsksAndStartsNothing() {
        ShadowSettings.setCanDrawOverlays(false)
        val a = home()
        menuItem(a, 0)
        assertEquals(a.getString(R.string.application_for_suspension_window), ShadowToast.getTextOfLatestToast())
        val asked = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.action)
        assertEquals("package:${a.packageName}", asked.dataString)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
    }

    @Test
    fun closeItemStopsAllThreeOverlays() {
        val a = home()
        menuItem(a, 2)
        val stopped = generateSequence { shadowOf(a).nextStoppedService }.map { it.component?.className }.toSet()
        assertEquals(setOf(RadarOverlayService::class.java.name, FloatingSettingsService::class.java.name,
            ESPOverlayService::class.java.name), stopped)
    }

    @Test
    fun driverPageListsFilesByTypeThenVersion() {
        val dir = RuntimeEnvironment.getApplication().getExternalFilesDir("driver")!!
        listOf("zeta.zip", "beta.ko", "README", "kp1.kpm", "alpha.ko").forEach { File(dir, it).writeText("x") }
        val texts = views(home().window.decorView).filterIsInstance<TextView>().toList()
        val names = listOf("README", "alpha", "beta", "kp1", "zeta")
        assertEquals(names, texts.map { it.text.toString() }.filter { it in names })
        val readmeRow = texts.first { it.text == "README" }.parent as ViewGroup
        assertEquals("?", (readmeRow.getChildAt(0) as TextView).text)
    }

    @Test
    fun settingsSwitchChangesEspOption() {
        val box = views(home().window.decorView).filterIsInstance<Switch>().first { it.text == "方框" }
        assertTrue(box.isChecked)
        box.performClick()
        assertEquals(false, ESPView.showBox)
    }

    @Test
    fun oddTabCountPutsTheDotOnEachTabAroundACentredNotch() {
        val a = home()
        val bar = nav(a)
        bar.setTabs(List(3) { IOSBottomNavBar.Tab(R.drawable.ic_nav_home, "t$it") })
        idle()
        val row = bar.getChildAt(0) as ViewGroup
        assertEquals(bar.width / 2f, row.left + (row.getChildAt(1).left + row.getChildAt(1).right) / 2f, 1f)
        listOf(0, 2, 3).forEachIndexed { i, child ->
            val v = row.getChildAt(child)
            assertEquals(bar.tabCX(i.toFloat()), row.left + (v.left + v.right) / 2f, 1.5f)
        }
    }

    @Test
    fun navBarIgnoresRepeatedOutOfRangeAndDisabledTabs() {
        val a = home()
        val bar = nav(a)
        val selected = mutableListOf<Int>()
        bar.setOnTabSelectedListener { selected += it }
        bar.selectTab(0); bar.selectTab(4); bar.selectTab(-1)
        tap(tab(a, 0))
        assertEquals(emptyList<Int>(), selected)

        bar.setTabEnabled(1, false, "登录后使用")
        tap(tab(a, 1))
        assertEquals("登录后使用", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Int>(), selected)
        tap(tab(a, 3))
        assertEquals(listOf(3), selected)
    }
}
