/*
 * Adds containsKey and containsValue to SparseIntArray, each true when its index lookup returns a
 * non-negative position.
 */
@file:JvmName("SparseIntArray")

package com.dravilor.common.collection

import android.util.SparseIntArray

@Suppress("NOTHING_TO_INLINE")
inline fun SparseIntArray.containsKey(key: Int) = indexOfKey(key) > -1

@Suppress("NOTHING_TO_INLINE")
inline fun SparseIntArray.containsValue(value: Int) = indexOfValue(value) > -1
