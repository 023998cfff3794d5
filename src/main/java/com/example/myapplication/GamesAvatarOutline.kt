/*
 * Gives a view a rounded-rectangle outline over its full bounds, with a corner radius of 16 times
 * dp, so 32 pixels when dp is 2.
 */
package com.example.myapplication

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class GamesAvatarOutline(private val dp: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, 16 * dp)
    }
}
