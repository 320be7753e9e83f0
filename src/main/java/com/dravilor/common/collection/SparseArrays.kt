/*
 * Adds containsKey and containsValue to platform SparseArray and androidx SparseArrayCompat, each
 * true when the matching index lookup returns zero or more.
 */
@file:JvmName("SparseArrays")

package com.dravilor.common.collection

import android.util.SparseArray
import androidx.collection.SparseArrayCompat

@Suppress("NOTHING_TO_INLINE")
inline fun <E> SparseArray<E>.containsKey(key: Int) = indexOfKey(key) > -1

/**
 * A value absent under every key gives -1, so this returns false.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <E> SparseArray<E>.containsValue(value: E) = indexOfValue(value) > -1

@Suppress("NOTHING_TO_INLINE")
inline fun <E> SparseArrayCompat<E>.containsKey(key: Int) = indexOfKey(key) > -1

@Suppress("NOTHING_TO_INLINE")
inline fun <E> SparseArrayCompat<E>.containsValue(value: E) = indexOfValue(value) > -1
