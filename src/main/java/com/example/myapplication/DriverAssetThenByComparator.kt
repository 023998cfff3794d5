/*
 * Orders driver asset entries by a supplied comparator first and uses their version values only to
 * break its ties.
 */
package com.example.myapplication

import com.example.myapplication.HomeActivity.DriverAssetEntry
import java.util.Comparator

class DriverAssetThenByComparator(private val prev: Comparator<DriverAssetEntry>) : Comparator<DriverAssetEntry> {
                    override fun compare(a: DriverAssetEntry, b: DriverAssetEntry): Int {
                        // The version comparison runs only when prev returns zero, so prev always
                        // decides the order for any pair it can tell apart.
                        val c = prev.compare(a, b); if (c != 0) return c; return compareValues(a.version, b.version)
                    }
                }
