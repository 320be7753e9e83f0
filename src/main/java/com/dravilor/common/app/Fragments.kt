@file:JvmName("Fragments")

package com.dravilor.common.app

import android.app.Fragment
import android.content.Context
import android.os.Build

/** [Fragment.getContext] is only available from Marshmallow, older versions fall back to the activity. */
val Fragment.context2: Context
    /**
     * An Activity is itself a Context, so it stands in directly.
     */
    inline get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context else activity
