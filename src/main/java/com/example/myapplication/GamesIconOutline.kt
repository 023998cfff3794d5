package com.example.myapplication

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounded-rect outline provider for the games page icon view. */
class GamesIconOutline(private val dp: Float) : ViewOutlineProvider() {
    /**
     * The outline follows the view's current size, with 12dp corner radius.
     */
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, 12 * dp)
    }
}
