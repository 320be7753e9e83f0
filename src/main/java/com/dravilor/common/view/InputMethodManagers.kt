/*
 * Extension helpers get the system InputMethodManager from a Context, a platform Fragment or an
 * androidx Fragment, then show or hide the soft keyboard for the view that currently has focus in
 * the hosting activity. Each show or hide call finds the activity and reads its currentFocus. When
 * no view has focus, the call returns false without touching the input method. The receiver is
 * passed as a lambda, so a ResultReceiver is only built once a focused view exists. The
 * fixed-arity overloads at the end forward to the defaulted variants with no receiver.
 */
package com.dravilor.common.view

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.ResultReceiver
import android.view.inputmethod.InputMethodManager
import com.dravilor.common.app.context2

/** @see InputMethodManager.showSoftInput */
val Context.inputMethodManager: InputMethodManager
    /**
     * The cast does not allow null, so if the input service is missing this throws here instead of
     * returning null.
     */
    inline get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/** @see InputMethodManager.showSoftInput */
val Fragment.inputMethodManager: InputMethodManager
    inline get() = context2.inputMethodManager

/** @see InputMethodManager.showSoftInput */
val androidx.fragment.app.Fragment.inputMethodManager: InputMethodManager
    /**
     * context!! throws when the fragment is not attached, so read this only between attach and
     * detach.
     */
    inline get() = context!!.inputMethodManager

/** @return result of [InputMethodManager.showSoftInput], or false without a current focus. */
inline fun Activity.showInput(flags: Int = InputMethodManager.SHOW_IMPLICIT, noinline receiver: (() -> ResultReceiver?)? = null) =
    currentFocus?.let { inputMethodManager.showSoftInput(it, flags, receiver?.invoke()) } ?: false

/** @return result of [InputMethodManager.showSoftInput], or false without a current focus. */
inline fun Fragment.showInput(flags: Int = InputMethodManager.SHOW_IMPLICIT, noinline receiver: (() -> ResultReceiver?)? = null): Boolean =
    activity.run { currentFocus?.let { inputMethodManager.showSoftInput(it, flags, receiver?.invoke()) } ?: false }

/** @return result of [InputMethodManager.showSoftInput], or false without a current focus. */
inline fun androidx.fragment.app.Fragment.showInput(flags: Int = InputMethodManager.SHOW_IMPLICIT, noinline receiver: (() -> ResultReceiver?)? = null): Boolean =
    activity!!.run { currentFocus?.let { inputMethodManager.showSoftInput(it, flags, receiver?.invoke()) } ?: false }

/** @return result of [InputMethodManager.hideSoftInputFromWindow], or false without a current focus. */
inline fun Activity.hideInput(flags: Int = InputMethodManager.HIDE_NOT_ALWAYS, noinline receiver: (() -> ResultReceiver?)? = null) =
    currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, flags, receiver?.invoke()) } ?: false

/** @return result of [InputMethodManager.hideSoftInputFromWindow], or false without a current focus. */
inline fun Fragment.hideInput(flags: Int = InputMethodManager.HIDE_NOT_ALWAYS, noinline receiver: (() -> ResultReceiver?)? = null): Boolean =
    activity.run { currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, flags, receiver?.invoke()) }
        ?: false }

/** @return result of [InputMethodManager.hideSoftInputFromWindow], or false without a current focus. */
inline fun androidx.fragment.app.Fragment.hideInput(flags: Int = InputMethodManager.HIDE_NOT_ALWAYS, noinline receiver: (() -> ResultReceiver?)? = null): Boolean =
    activity!!.run { currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, flags, receiver?.invoke()) }
        ?: false }

/**
 * Both arguments are passed explicitly, so the call resolves to the defaulted variant above
 * instead of back to this overload; the same holds for every fixed-arity overload below.
 */
inline fun Activity.showInput(): Boolean = showInput(InputMethodManager.SHOW_IMPLICIT, null)

inline fun Activity.showInput(flags: Int): Boolean = showInput(flags, null)

inline fun Fragment.showInput(): Boolean = showInput(InputMethodManager.SHOW_IMPLICIT, null)

inline fun Fragment.showInput(flags: Int): Boolean = showInput(flags, null)

/**
 * The androidx variant this reaches uses activity!!, so a detached fragment throws instead of
 * returning false.
 */
inline fun androidx.fragment.app.Fragment.showInput(): Boolean = showInput(InputMethodManager.SHOW_IMPLICIT, null)

inline fun androidx.fragment.app.Fragment.showInput(flags: Int): Boolean = showInput(flags, null)

/**
 * The default flag here is HIDE_NOT_ALWAYS, the same one the defaulted hide variants use.
 */
inline fun Activity.hideInput(): Boolean = hideInput(InputMethodManager.HIDE_NOT_ALWAYS, null)

inline fun Activity.hideInput(flags: Int): Boolean = hideInput(flags, null)

inline fun Fragment.hideInput(): Boolean = hideInput(InputMethodManager.HIDE_NOT_ALWAYS, null)

inline fun Fragment.hideInput(flags: Int): Boolean = hideInput(flags, null)

inline fun androidx.fragment.app.Fragment.hideInput(): Boolean = hideInput(InputMethodManager.HIDE_NOT_ALWAYS, null)

inline fun androidx.fragment.app.Fragment.hideInput(flags: Int): Boolean = hideInput(flags, null)
