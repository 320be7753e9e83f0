/*
 * Sets an activity's result with the Intent the lambda builds, then finishes the activity.
 */
@file:JvmName("Activities")

package com.dravilor.common.app

import android.app.Activity
import android.content.Intent

@Suppress("NOTHING_TO_INLINE")
inline fun Activity.finishWithResult(resultCode: Int, data: () -> Intent) {
    setResult(resultCode, data())
    finish()
}
