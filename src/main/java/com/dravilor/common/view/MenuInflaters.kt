/*
 * Inflates a menu resource into the passed menu and returns it.
 */
package com.dravilor.common.view

import android.app.Activity
import android.view.Menu

inline fun Activity.inflateMenu(menuRes: Int, menu: Menu): Menu {
    menuInflater.inflate(menuRes, menu)
    return menu
}
