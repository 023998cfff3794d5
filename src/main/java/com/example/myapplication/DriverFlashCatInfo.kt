/*
 * Immutable record of type, label, desc, letter and color, whose toString prints them under the
 * name CatInfo.
 */
package com.example.myapplication

data class DriverFlashCatInfo(val type: String, val label: String, val desc: String, val letter: String, val color: Int) {
    override fun toString(): String =
        "CatInfo(type=$type, label=$label, desc=$desc, letter=$letter, color=$color)"
}
