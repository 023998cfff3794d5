package com.example.myapplication

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host (Robolectric), as the README says; not part of the test run.
 * Launches SplashActivity, lets the main looper run, and for each screen reached prints the
 * activity's name and the texts it shows and saves a PNG under target/screens. It presses nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class AppStart {

    @Test
    fun start() {
        // Frames then run only as the clock is advanced, so the endless animations keep real time.
        ShadowChoreographer.setPaused(true)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            // 2.5 s shows the splash fully faded in, before its exit.
            runMainLooper(2500)
            show(activity)
            runMainLooper(4000)
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> v.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val png = File("target/screens/${activity.javaClass.simpleName}.png").apply { parentFile.mkdirs() }
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            .compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        println("== ${activity.javaClass.simpleName}: ${texts(root)} -> $png")
    }
}

/**
 * Lets the main looper run for [ms], in 100 ms steps so each frame's animations advance (with a paused
 * Choreographer, one long idleFor runs no frames).
 */
fun runMainLooper(ms: Long) = repeat((ms / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
