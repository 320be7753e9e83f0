@file:JvmName("Configurations")

package com.dravilor.common.content

import android.annotation.TargetApi
import android.app.Fragment
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Build.VERSION.SDK_INT

/** A mask for screen size returned by [Configuration.screenSize]. */
private const val ScreenSizeMask = Configuration.SCREENLAYOUT_SIZE_MASK

/** See [Configuration.screenLayout] field. */
val Configuration.screenSize: Int get() = screenLayout and ScreenSizeMask

/** See [Configuration.screenLayout] field. */
val Resources.screenSize: Int get() = configuration.screenSize

/** See [Configuration.screenLayout] field. */
val Context.screenSize: Int get() = resources.screenSize

/** See [Configuration.screenLayout] field. */
val Fragment.screenSize: Int get() = resources.screenSize

/** See [Configuration.screenLayout] field. */
val androidx.fragment.app.Fragment.screenSize: Int get() = resources.screenSize

/**
 * Returns `true` if current screen is at least as large as [size], false otherwise. Size constants
 * are defined in [Configuration.SCREENLAYOUT_SIZE_SMALL], [Configuration.SCREENLAYOUT_SIZE_NORMAL],
 * [Configuration.SCREENLAYOUT_SIZE_LARGE] and [Configuration.SCREENLAYOUT_SIZE_XLARGE].
 *
 */
fun Configuration.isScreenSizeAtLeast(size: Int): Boolean = screenSize.let { it != Configuration.SCREENLAYOUT_SIZE_UNDEFINED && it >= size }

/**
 * Returns `true` if current screen is at least as large as [size], false otherwise. Size constants
 * are defined in [Configuration.SCREENLAYOUT_SIZE_SMALL], [Configuration.SCREENLAYOUT_SIZE_NORMAL],
 * [Configuration.SCREENLAYOUT_SIZE_LARGE] and [Configuration.SCREENLAYOUT_SIZE_XLARGE].
 *
 */
fun Resources.isScreenSizeAtLeast(size: Int): Boolean = configuration.isScreenSizeAtLeast(size)

/**
 * Returns `true` if current screen is at least as large as [size], false otherwise. Size constants
 * are defined in [Configuration.SCREENLAYOUT_SIZE_SMALL], [Configuration.SCREENLAYOUT_SIZE_NORMAL],
 * [Configuration.SCREENLAYOUT_SIZE_LARGE] and [Configuration.SCREENLAYOUT_SIZE_XLARGE].
 *
 */
fun Context.isScreenSizeAtLeast(size: Int): Boolean = resources.isScreenSizeAtLeast(size)

/**
 * Returns `true` if current screen is at least as large as [size], false otherwise. Size constants
 * are defined in [Configuration.SCREENLAYOUT_SIZE_SMALL], [Configuration.SCREENLAYOUT_SIZE_NORMAL],
 * [Configuration.SCREENLAYOUT_SIZE_LARGE] and [Configuration.SCREENLAYOUT_SIZE_XLARGE].
 *
 */
fun Fragment.isScreenSizeAtLeast(size: Int): Boolean = resources.isScreenSizeAtLeast(size)

/**
 * Returns `true` if current screen is at least as large as [size], false otherwise. Size constants
 * are defined in [Configuration.SCREENLAYOUT_SIZE_SMALL], [Configuration.SCREENLAYOUT_SIZE_NORMAL],
 * [Configuration.SCREENLAYOUT_SIZE_LARGE] and [Configuration.SCREENLAYOUT_SIZE_XLARGE].
 *
 */
fun androidx.fragment.app.Fragment.isScreenSizeAtLeast(size: Int): Boolean = resources.isScreenSizeAtLeast(size)

/**
 * Reads the layout-direction bits of screenLayout and reports whether they equal the RTL value.
 * Kotlin gives infix calls such as `and` higher precedence than `==`, so this parses as
 * (screenLayout and MASK) == RTL, with no parentheses needed. The same parsing applies to the
 * other mask-and-compare getters in this file. Any other layout-direction value in those bits
 * yields false.
 */
private val Configuration.isRtlApi17: Boolean
    /**
     * TargetApi only silences lint's new-API check for this getter and adds no runtime guard. It
     * must therefore be reached only through isRtlCompat, which selects it just on JELLY_BEAN_MR1
     * or later.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    inline get() = screenLayout and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL

/** See [Configuration.screenLayout] field. */
val Configuration.isScreenLong: Boolean get() = screenLayout and Configuration.SCREENLAYOUT_LONG_MASK == Configuration.SCREENLAYOUT_LONG_YES

/** See [Configuration.screenLayout] field. */
val Resources.isScreenLong: Boolean get() = configuration.isScreenLong

/** See [Configuration.screenLayout] field. */
val Context.isScreenLong: Boolean get() = resources.isScreenLong

/** See [Configuration.screenLayout] field. */
val Fragment.isScreenLong: Boolean get() = resources.isScreenLong

/** See [Configuration.screenLayout] field. */
val androidx.fragment.app.Fragment.isScreenLong: Boolean get() = resources.isScreenLong

/**
 * Configuration will be in Right-to-left layout mode.
 *
 */
val Configuration.isRtl: Boolean
    get() = isRtlCompat(this)

/**
 * Configuration will be in Right-to-left layout mode.
 *
 */
val Resources.isRtl: Boolean get() = configuration.isRtl

/**
 * Configuration will be in Right-to-left layout mode.
 *
 */
val Context.isRtl: Boolean get() = resources.isRtl

/**
 * Configuration will be in Right-to-left layout mode.
 *
 */
val Fragment.isRtl: Boolean get() = resources.isRtl

/**
 * Configuration will be in Right-to-left layout mode.
 *
 */
val androidx.fragment.app.Fragment.isRtl: Boolean get() = resources.isRtl

/**
 * Fallback used on every SDK below JELLY_BEAN_MR1: it always returns false, so on those devices
 * isRtl never reports right-to-left whatever the configuration holds. It takes the same receiver
 * shape as isRtlApi17 so both can be stored in the single Configuration.() -> Boolean value below.
 */
private val Configuration.isRtlApi8: Boolean inline get() = false

/**
 * The SDK branch runs once, when this file's static state is initialized, and the chosen getter
 * reference is reused on every isRtl call. SDK_INT cannot change while the process runs, so the
 * check need not repeat. isRtlApi17 reads layout-direction bits that are only defined from
 * JELLY_BEAN_MR1 on. Keeping it behind this branch means older devices never evaluate it and get
 * the constant-false fallback instead. Every public isRtl overload funnels through this value, so
 * changing the branch changes all of them.
 */
private val isRtlCompat: Configuration.() -> Boolean =
        if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) Configuration::isRtlApi17
        else Configuration::isRtlApi8

/** See [Configuration.touchscreen] field. The device has a finger touchscreen. */
val Configuration.hasTouchscreen: Boolean @JvmName("hasTouchscreen") get() = touchscreen == Configuration.TOUCHSCREEN_FINGER

/** See [Configuration.touchscreen] field. The device has a finger touchscreen. */
val Resources.hasTouchscreen: Boolean @JvmName("hasTouchscreen") get() = configuration.hasTouchscreen

/** See [Configuration.touchscreen] field. The device has a finger touchscreen. */
val Context.hasTouchscreen: Boolean @JvmName("hasTouchscreen") get() = resources.hasTouchscreen

/** See [Configuration.touchscreen] field. The device has a finger touchscreen. */
val Fragment.hasTouchscreen: Boolean @JvmName("hasTouchscreen") get() = resources.hasTouchscreen

/** See [Configuration.touchscreen] field. The device has a finger touchscreen. */
val androidx.fragment.app.Fragment.hasTouchscreen: Boolean @JvmName("hasTouchscreen") get() = resources.hasTouchscreen

/** See [Configuration.keyboard] field. A qwerty keyboard is available. */
val Configuration.hasKeyboard: Boolean @JvmName("hasKeyboard") get() = keyboard == Configuration.KEYBOARD_QWERTY

/** See [Configuration.keyboard] field. A qwerty keyboard is available. */
val Resources.hasKeyboard: Boolean @JvmName("hasKeyboard") get() = configuration.hasKeyboard

/** See [Configuration.keyboard] field. A qwerty keyboard is available. */
val Context.hasKeyboard: Boolean @JvmName("hasKeyboard") get() = resources.hasKeyboard

/** See [Configuration.keyboard] field. A qwerty keyboard is available. */
val Fragment.hasKeyboard: Boolean @JvmName("hasKeyboard") get() = resources.hasKeyboard

/** See [Configuration.keyboard] field. A qwerty keyboard is available. */
val androidx.fragment.app.Fragment.hasKeyboard: Boolean @JvmName("hasKeyboard") get() = resources.hasKeyboard

/** See [Configuration.keyboardHidden] field. Keyboard is hidden. */
val Configuration.isKeyboardHidden: Boolean get() = keyboardHidden == Configuration.KEYBOARDHIDDEN_YES

/** See [Configuration.keyboardHidden] field. Keyboard is hidden. */
val Resources.isKeyboardHidden: Boolean get() = configuration.isKeyboardHidden

/** See [Configuration.keyboardHidden] field. Keyboard is hidden. */
val Context.isKeyboardHidden: Boolean get() = resources.isKeyboardHidden

/** See [Configuration.keyboardHidden] field. Keyboard is hidden. */
val Fragment.isKeyboardHidden: Boolean get() = resources.isKeyboardHidden

/** See [Configuration.keyboardHidden] field. Keyboard is hidden. */
val androidx.fragment.app.Fragment.isKeyboardHidden: Boolean get() = resources.isKeyboardHidden

/** See [Configuration.hardKeyboardHidden] field. Hard keyboard has been hidden. */
val Configuration.isHardKeyboardHidden: Boolean get() = hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES

/** See [Configuration.hardKeyboardHidden] field. Hard keyboard has been hidden. */
val Resources.isHardKeyboardHidden: Boolean get() = configuration.isHardKeyboardHidden

/** See [Configuration.hardKeyboardHidden] field. Hard keyboard has been hidden. */
val Context.isHardKeyboardHidden: Boolean get() = resources.isHardKeyboardHidden

/** See [Configuration.hardKeyboardHidden] field. Hard keyboard has been hidden. */
val Fragment.isHardKeyboardHidden: Boolean get() = resources.isHardKeyboardHidden

/** See [Configuration.hardKeyboardHidden] field. Hard keyboard has been hidden. */
val androidx.fragment.app.Fragment.isHardKeyboardHidden: Boolean get() = resources.isHardKeyboardHidden

/** See [Configuration.navigation] field. A navigation capability is available. */
val Configuration.hasNavigation: Boolean @JvmName("hasNavigation") get() = navigation != Configuration.NAVIGATION_UNDEFINED && navigation != Configuration.NAVIGATION_NONAV

/** See [Configuration.navigation] field. A navigation capability is available. */
val Resources.hasNavigation: Boolean @JvmName("hasNavigation") get() = configuration.hasNavigation

/** See [Configuration.navigation] field. A navigation capability is available. */
val Context.hasNavigation: Boolean @JvmName("hasNavigation") get() = resources.hasNavigation

/** See [Configuration.navigation] field. A navigation capability is available. */
val Fragment.hasNavigation: Boolean @JvmName("hasNavigation") get() = resources.hasNavigation

/** See [Configuration.navigation] field. A navigation capability is available. */
val androidx.fragment.app.Fragment.hasNavigation: Boolean @JvmName("hasNavigation") get() = resources.hasNavigation

/** See [Configuration.navigationHidden] field. The navigation is hidden. */
val Configuration.isNavigationHidden: Boolean get() = navigationHidden == Configuration.NAVIGATIONHIDDEN_YES

/** See [Configuration.navigationHidden] field. The navigation is hidden. */
val Resources.isNavigationHidden: Boolean get() = configuration.isNavigationHidden

/** See [Configuration.navigationHidden] field. The navigation is hidden. */
val Context.isNavigationHidden: Boolean get() = resources.isNavigationHidden

/** See [Configuration.navigationHidden] field. The navigation is hidden. */
val Fragment.isNavigationHidden: Boolean get() = resources.isNavigationHidden

/** See [Configuration.navigationHidden] field. The navigation is hidden. */
val androidx.fragment.app.Fragment.isNavigationHidden: Boolean get() = resources.isNavigationHidden

/** See [Configuration.orientation] field. */
val Configuration.isLandscape: Boolean get() = orientation == Configuration.ORIENTATION_LANDSCAPE

/** See [Configuration.orientation] field. */
val Resources.isLandscape: Boolean get() = configuration.isLandscape

/** See [Configuration.orientation] field. */
val Context.isLandscape: Boolean get() = resources.isLandscape

/** See [Configuration.orientation] field. */
val Fragment.isLandscape: Boolean get() = resources.isLandscape

/** See [Configuration.orientation] field. */
val androidx.fragment.app.Fragment.isLandscape: Boolean get() = resources.isLandscape

/**
 * A mask for type mode returned by [Configuration.typeMode].
 *
 */
private const val TypeModeMask = Configuration.UI_MODE_TYPE_MASK

/** See [Configuration.uiMode] field. */
val Configuration.typeMode: Int get() = uiMode and TypeModeMask

/** See [Configuration.uiMode] field. */
val Resources.typeMode: Int get() = configuration.typeMode

/** See [Configuration.uiMode] field. */
val Context.typeMode: Int get() = resources.typeMode

/** See [Configuration.uiMode] field. */
val Fragment.typeMode: Int get() = resources.typeMode

/** See [Configuration.uiMode] field. */
val androidx.fragment.app.Fragment.typeMode: Int get() = resources.typeMode

/**
 * The Configuration is in the normal UI mode.
 *
 */
val Configuration.isTypeModeNormal: Boolean get() = uiMode and TypeModeMask == Configuration.UI_MODE_TYPE_NORMAL

/**
 * The Configuration is in the normal UI mode.
 *
 */
val Resources.isTypeModeNormal: Boolean get() = configuration.isTypeModeNormal

/**
 * The Configuration is in the normal UI mode.
 *
 */
val Context.isTypeModeNormal: Boolean get() = resources.isTypeModeNormal

/**
 * The Configuration is in the normal UI mode.
 *
 */
val Fragment.isTypeModeNormal: Boolean get() = resources.isTypeModeNormal

/**
 * The Configuration is in the normal UI mode.
 *
 */
val androidx.fragment.app.Fragment.isTypeModeNormal: Boolean get() = resources.isTypeModeNormal

/**
 * A mask for night mode returned by [Configuration.nightMode].
 *
 */
private const val NightModeMask = Configuration.UI_MODE_NIGHT_MASK

/** See [Configuration.uiMode] field. */
val Configuration.nightMode: Int get() = uiMode and NightModeMask

/** See [Configuration.uiMode] field. */
val Resources.nightMode: Int get() = configuration.nightMode

/** See [Configuration.uiMode] field. */
val Context.nightMode: Int get() = resources.nightMode

/** See [Configuration.uiMode] field. */
val Fragment.nightMode: Int get() = resources.nightMode

/** See [Configuration.uiMode] field. */
val androidx.fragment.app.Fragment.nightMode: Int get() = resources.nightMode

/**
 * The Configuration is in night mode.
 *
 */
val Configuration.isNightMode: Boolean get() = uiMode and NightModeMask == Configuration.UI_MODE_NIGHT_YES

/**
 * The Configuration is in night mode.
 *
 */
val Resources.isNightMode: Boolean get() = configuration.isNightMode

/**
 * The Configuration is in night mode.
 *
 */
val Context.isNightMode: Boolean get() = resources.isNightMode

/**
 * The Configuration is in night mode.
 *
 */
val Fragment.isNightMode: Boolean get() = resources.isNightMode

/**
 * The Configuration is in night mode.
 *
 */
val androidx.fragment.app.Fragment.isNightMode: Boolean get() = resources.isNightMode
