/*
 * Each helper sets the view's visibility first, then runs block only when the result is VISIBLE,
 * or runs fallback otherwise when one is given.
 */
package com.dravilor.common.view

import android.view.View

inline fun <V : View> V.setVisibilityThen(visibility: Int, block: V.() -> Unit, fallback: V.() -> Unit) {
    setVisibility(visibility)
    // INVISIBLE and GONE both count as not visible and run fallback.
    if (visibility != View.VISIBLE) {
        fallback()
    } else {
        block()
    }
}

inline fun <V : View> V.setVisibilityThen(visibility: Int, block: V.() -> Unit) {
    setVisibility(visibility)
    if (visibility == View.VISIBLE) {
        block()
    }
}

inline fun <V : View> V.setVisibleThen(visible: Boolean, block: V.() -> Unit, fallback: V.() -> Unit) {
    // A false flag maps to GONE, never INVISIBLE, so the hidden view gives up its layout space.
    val visibility = if (visible) View.VISIBLE else View.GONE
    setVisibility(visibility)
    if (visibility != View.VISIBLE) {
        fallback()
    } else {
        block()
    }
}

inline fun <V : View> V.setVisibleThen(visible: Boolean, block: V.() -> Unit) {
    val visibility = if (visible) View.VISIBLE else View.GONE
    setVisibility(visibility)
    if (visibility == View.VISIBLE) {
        block()
    }
}
