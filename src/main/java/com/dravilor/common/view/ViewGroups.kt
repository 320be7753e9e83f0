package com.dravilor.common.view

import android.view.View
import android.view.ViewGroup

/** [ViewGroup] children. */
val ViewGroup.childs: List<View>
    /**
     * A snapshot: children added or removed later are not reflected in this list.
     */
    inline get() = (0 until childCount).map(this::getChildAt)

/** @return true if [ViewGroup] contains a [View]. */
fun ViewGroup.containsView(child: View, recursive: Boolean = false): Boolean {
    // Matches by identity, not equals; an empty group yields false.
    for (i in 0..childCount - 1) {
        val childAt = getChildAt(i)
        if (recursive && childAt is ViewGroup && childAt !== child) {
            if (childAt.containsView(child, true)) return true
        } else if (childAt === child) return true
    }
    return false
}

/** @return true if [ViewGroup] contains a [View]. */
inline fun ViewGroup.containsView(child: View): Boolean = containsView(child, false)
