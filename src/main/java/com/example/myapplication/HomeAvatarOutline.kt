/*
 * Supplies a full-bounds rounded-rectangle outline whose corner radius is 14 times dp, for example
 * 28 pixels when dp is 2.
 */
package com.example.myapplication

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class HomeAvatarOutline(private val dp: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, 14 * dp)
    }
}
