package com.dravilor.common.text

import android.text.Spannable
import android.text.SpannableStringBuilder

/**
 * Return an editable CharSequence that you can edit and add spans to.
 */
fun CharSequence.toSpannableBuilder(): SpannableStringBuilder =
    SpannableStringBuilder.valueOf(this)

/**
 * Append text and provide an array of spans to be added.
 */
inline fun SpannableStringBuilder.append(
    text: CharSequence,
    vararg spans: Any,
    flags: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
): SpannableStringBuilder {
    append(text)
    // Range is taken after appending: on "ab" plus "cde", end becomes 5 and start 2.
    val end = length
    val start = end - text.length
    // Every span shares that same range and flags.
    spans.forEach { span -> setSpan(span, start, end, flags) }
    return this
}
