package com.example.myapplication

data class GlassTab(val iconRes: Int, val label: String)
