/*
 * Adds containsKey and containsValue to SparseBooleanArray by testing whether its index lookups
 * return zero or more.
 */
@file:JvmName("SparseBooleanArrays")

package com.dravilor.common.collection

import android.util.SparseBooleanArray

@Suppress("NOTHING_TO_INLINE")
inline fun SparseBooleanArray.containsKey(key: Int) = indexOfKey(key) > -1

@Suppress("NOTHING_TO_INLINE")
inline fun SparseBooleanArray.containsValue(value: Boolean) = indexOfValue(value) > -1
