/*
 * Immutable game entry holding an img value, name, tag list, feature text and accent color, which
 * toString prints under the name Game.
 */
package com.example.myapplication

data class GamesPageGame(
    val img: Int,
    val name: String,
    val tags: List<String>,
    val features: String,
    val accentColor: Int
) {
    override fun toString(): String =
        "Game(img=$img, name=$name, tags=$tags, features=$features, accentColor=$accentColor)"
}
