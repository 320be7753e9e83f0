/*
 * Adds containsKey and containsValue to the platform and androidx LongSparseArray, each true when
 * the matching index lookup returns zero or more.
 */
@file:JvmName("LongSparseArrays")

package com.dravilor.common.collection

import android.util.LongSparseArray

/**
 * A missing key yields a negative index, which fails the > -1 test.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <E> LongSparseArray<E>.containsKey(key: Long) = indexOfKey(key) > -1

@Suppress("NOTHING_TO_INLINE")
inline fun <E> LongSparseArray<E>.containsValue(value: E) = indexOfValue(value) > -1

@Suppress("NOTHING_TO_INLINE")
inline fun <E> androidx.collection.LongSparseArray<E>.containsKey(key: Long) = indexOfKey(key) > -1

@Suppress("NOTHING_TO_INLINE")
inline fun <E> androidx.collection.LongSparseArray<E>.containsValue(value: E) = indexOfValue(value) > -1
