package com.dravilor.common.text

import android.text.Spanned
import android.text.SpannedString

/**
 * Return a CharSequence containing/spanning all the characters from the source sequence.
 */
fun CharSequence.toSpanned(): Spanned = SpannedString.valueOf(this)

/**
 * Returns all spans of [type] attached across the whole text.
 */
fun <T> Spanned.getSpans(type: Class<T>): Array<T> = getSpans(0, length, type)
