/*
 * Adds containsKey and containsValue to SparseLongArray, each true when its index lookup returns a
 * non-negative position.
 */
@file:JvmName("SparseLongArray")

package com.dravilor.common.collection

import android.util.SparseLongArray

@Suppress("NOTHING_TO_INLINE")
inline fun SparseLongArray.containsKey(key: Int) = indexOfKey(key) > -1

@Suppress("NOTHING_TO_INLINE")
inline fun SparseLongArray.containsValue(value: Long) = indexOfValue(value) > -1
