/*
 * Wraps a packed color int in a ColorStateList that gives that one color for every state.
 */
@file:JvmName("ColorStateLists")

package com.dravilor.common.content

import android.content.res.ColorStateList
import androidx.annotation.ColorInt

@Suppress("NOTHING_TO_INLINE")
inline fun @receiver:ColorInt Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)
