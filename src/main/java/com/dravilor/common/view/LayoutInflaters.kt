/*
 * Shortcuts inflate a layout from a resource id or an XmlPullParser, taking the LayoutInflater
 * from a Context or from a platform or androidx Fragment. In the defaulted variants the view is
 * attached to root exactly when a root is given. With root null, attachToRoot is false and the new
 * view is returned. With a root, attachToRoot is true and the inflater returns root itself. The
 * two-argument overloads at the end forward with that same default.
 */
package com.dravilor.common.view

import android.app.Fragment
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.xmlpull.v1.XmlPullParser

/** @see LayoutInflater.from */
val Context.layoutInflater: LayoutInflater
    /**
     * LayoutInflater.from is called again on every read.
     */
    inline get() = LayoutInflater.from(this)

/** @see LayoutInflater.from */
inline fun Context.inflateLayout(resource: Int, root: ViewGroup?, attachToRoot: Boolean = root != null): View =
    LayoutInflater.from(this).inflate(resource, root, attachToRoot)

/** @see LayoutInflater.from */
inline fun Context.inflateLayout(parser: XmlPullParser, root: ViewGroup?, attachToRoot: Boolean = root != null): View =
    LayoutInflater.from(this).inflate(parser, root, attachToRoot)

/** @see LayoutInflater.inflate */
inline fun Fragment.inflateLayout(resource: Int, root: ViewGroup?, attachToRoot: Boolean = root != null): View =
    layoutInflater.inflate(resource, root, attachToRoot)

/** @see LayoutInflater.inflate */
inline fun Fragment.inflateLayout(parser: XmlPullParser, root: ViewGroup?, attachToRoot: Boolean = root != null): View =
    layoutInflater.inflate(parser, root, attachToRoot)

/** @see LayoutInflater.inflate */
inline fun androidx.fragment.app.Fragment.inflateLayout(resource: Int, root: ViewGroup?, attachToRoot: Boolean = root != null): View =
    layoutInflater.inflate(resource, root, attachToRoot)

/** @see LayoutInflater.inflate */
inline fun androidx.fragment.app.Fragment.inflateLayout(parser: XmlPullParser, root: ViewGroup?, attachToRoot: Boolean = root != null): View =
    layoutInflater.inflate(parser, root, attachToRoot)

/**
 * Passing all three arguments selects the defaulted overload instead of recursing into this one.
 */
inline fun Fragment.inflateLayout(resource: Int, root: ViewGroup?): View = inflateLayout(resource, root, root != null)

inline fun Fragment.inflateLayout(parser: XmlPullParser, root: ViewGroup?): View = inflateLayout(parser, root, root != null)

inline fun Context.inflateLayout(resource: Int, root: ViewGroup?): View = inflateLayout(resource, root, root != null)

inline fun Context.inflateLayout(parser: XmlPullParser, root: ViewGroup?): View = inflateLayout(parser, root, root != null)

/**
 * The Fragment variants use the fragment's own layoutInflater, not LayoutInflater.from on a
 * Context.
 */
inline fun androidx.fragment.app.Fragment.inflateLayout(resource: Int, root: ViewGroup?): View = inflateLayout(resource, root, root != null)

inline fun androidx.fragment.app.Fragment.inflateLayout(parser: XmlPullParser, root: ViewGroup?): View = inflateLayout(parser, root, root != null)
