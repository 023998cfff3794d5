/*
 * Orders driver asset entries by their type value alone, and can serve as the first key for
 * DriverAssetThenByComparator.
 */
package com.example.myapplication

import com.example.myapplication.HomeActivity.DriverAssetEntry
import java.util.Comparator

class DriverAssetTypeComparator : Comparator<DriverAssetEntry> {
                    override fun compare(a: DriverAssetEntry, b: DriverAssetEntry): Int = compareValues(a.type, b.type)
                }
