package com.dravilor.common.text

import android.text.TextUtils

/**
 * True when null or of zero length; whitespace-only text counts as non-empty.
 */
fun CharSequence?.isNullOrEmpty(): Boolean = TextUtils.isEmpty(this)

/**
 * Exact negation of isNullOrEmpty.
 */
fun CharSequence?.isNotNullOrEmpty(): Boolean = !TextUtils.isEmpty(this)

/**
 * Return true if every character in the CharSequence is printable;
 * false otherwise.
 */
val CharSequence.isGraphic: Boolean
    get() = TextUtils.isGraphic(this)

/**
 * Return true if every character in the CharSequence is a digit;
 * false otherwise.
 */
fun CharSequence.isDigitsOnly(): Boolean = TextUtils.isDigitsOnly(this)
