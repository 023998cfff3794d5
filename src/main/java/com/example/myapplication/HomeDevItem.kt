/*
 * Immutable record of icon, label, value and accent; toString prints it under the name DevItem.
 */
package com.example.myapplication

data class HomeDevItem(val icon: String, val label: String, val value: String, val accent: Int) {
    override fun toString(): String = "DevItem(icon=$icon, label=$label, value=$value, accent=$accent)"
}
