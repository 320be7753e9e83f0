/*
 * Runs the extension functions of the imported helper library against real framework and androidx
 * objects under Robolectric, one test per group K1 to K7. Each test builds concrete receivers
 * (sparse collections, a hand-filled Configuration, a set-up FragmentActivity with an attached
 * Fragment, views, spans), calls the extensions and asserts on what they return or change. host()
 * and fragmentOf() supply the Activity and Fragment receivers, so the same query can be checked
 * through both. Tests share no state; each builds its own activity and objects.
 */
package com.pelmenex.app

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.util.SparseLongArray
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.collection.SparseArrayCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravilor.common.app.context2
import com.dravilor.common.app.finishWithResult
import com.dravilor.common.content.hasKeyboard
import com.dravilor.common.content.hasNavigation
import com.dravilor.common.content.hasTouchscreen
import com.dravilor.common.content.isHardKeyboardHidden
import com.dravilor.common.content.isKeyboardHidden
import com.dravilor.common.content.isLandscape
import com.dravilor.common.content.isNavigationHidden
import com.dravilor.common.content.isNightMode
import com.dravilor.common.content.isRtl
import com.dravilor.common.content.isScreenLong
import com.dravilor.common.content.isScreenSizeAtLeast
import com.dravilor.common.content.isTypeModeNormal
import com.dravilor.common.content.nightMode
import com.dravilor.common.content.screenSize
import com.dravilor.common.content.toColorStateList
import com.dravilor.common.content.typeMode
import com.dravilor.common.text.append
import com.dravilor.common.text.getSpans
import com.dravilor.common.text.isDigitsOnly
import com.dravilor.common.text.isGraphic
import com.dravilor.common.text.isNotNullOrEmpty
import com.dravilor.common.text.isNullOrEmpty
import com.dravilor.common.text.toSpannableBuilder
import com.dravilor.common.text.toSpanned
import com.dravilor.common.view.childs
import com.dravilor.common.view.containsView
import com.dravilor.common.view.hideInput
import com.dravilor.common.view.inflateLayout
import com.dravilor.common.view.inflateMenu
import com.dravilor.common.view.inputMethodManager
import com.dravilor.common.view.setVisibilityThen
import com.dravilor.common.view.setVisibleThen
import com.dravilor.common.view.showInput
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
// androidx.collection's own containsKey/containsValue members would shadow the extensions.
import com.dravilor.common.collection.containsKey as hasKey
import com.dravilor.common.collection.containsValue as hasValue

/** The Kotlin helper library com.dravilor.common (jobs K1-K7) on the real framework and androidx types. */
@RunWith(RobolectricTestRunner::class)
class CommonLibraryTest {

    /**
     * setup() drives the activity through create, start and resume, so it has a window, themed
     * resources and a support fragment manager before any extension reads from it.
     */
    private fun host(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * commitNow attaches the fragment synchronously, so the returned Fragment already has its host
     * and context when a test calls an extension on it; a plain commit would leave it detached
     * until the main looper ran. The tag is only a label.
     */
    private fun fragmentOf(activity: FragmentActivity) =
        Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "f").commitNow() }

    /** Each array holds the key and value asked for first at index 0; the others are absent. */
    private fun atIndexZeroAndAbsent(vararg got: Boolean) = assertArrayEquals(booleanArrayOf(true, false, true, false), got)

    /**
     * Every collection gets keys 5 and 9, and the four checks ask for present key 5, absent key 7,
     * a stored value and a never-stored value. The expected pattern is therefore true, false,
     * true, false for each type, and key 5, the smaller key, sits at index 0.
     */
    @Test
    fun k1SparseArraysContainKeysAndValues() {
        // The same String instances are stored and then looked up, so the value checks hold
        // whether the extension compares by identity or by equals; "seven" is never stored.
        val five = "five"
        val nine = "nine"
        SparseArray<String>().apply { put(5, five); put(9, nine) }
            .let { atIndexZeroAndAbsent(it.hasKey(5), it.hasKey(7), it.hasValue(five), it.hasValue("seven")) }
        SparseBooleanArray().apply { put(5, true); put(9, true) }
            .let { atIndexZeroAndAbsent(it.hasKey(5), it.hasKey(7), it.hasValue(true), it.hasValue(false)) }
        SparseIntArray().apply { put(5, 50); put(9, 90) }
            .let { atIndexZeroAndAbsent(it.hasKey(5), it.hasKey(7), it.hasValue(50), it.hasValue(70)) }
        SparseLongArray().apply { put(5, 50L); put(9, 90L) }
            .let { atIndexZeroAndAbsent(it.hasKey(5), it.hasKey(7), it.hasValue(50L), it.hasValue(70L)) }
        // Fully qualified names keep the platform LongSparseArray and the androidx one apart,
        // since both share a simple name.
        android.util.LongSparseArray<String>().apply { put(5L, five); put(9L, nine) }
            .let { atIndexZeroAndAbsent(it.hasKey(5L), it.hasKey(7L), it.hasValue(five), it.hasValue("seven")) }
        SparseArrayCompat<String>().apply { put(5, five); put(9, nine) }
            .let { atIndexZeroAndAbsent(it.hasKey(5), it.hasKey(7), it.hasValue(five), it.hasValue("seven")) }
        androidx.collection.LongSparseArray<String>().apply { put(5L, five); put(9L, nine) }
            .let { atIndexZeroAndAbsent(it.hasKey(5L), it.hasKey(7L), it.hasValue(five), it.hasValue("seven")) }
    }

    /**
     * Every Configuration field is set to a value meaning present or yes, so each boolean query
     * should be true. The getters should return only their own masked part of a packed field.
     */
    @Test
    fun k2ConfigurationQueriesReadTheirBits() {
        val config = Configuration().apply {
            screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE or Configuration.SCREENLAYOUT_LONG_YES or
                Configuration.SCREENLAYOUT_LAYOUTDIR_RTL
            touchscreen = Configuration.TOUCHSCREEN_FINGER
            keyboard = Configuration.KEYBOARD_QWERTY
            keyboardHidden = Configuration.KEYBOARDHIDDEN_YES
            hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_YES
            navigation = Configuration.NAVIGATION_DPAD
            navigationHidden = Configuration.NAVIGATIONHIDDEN_YES
            orientation = Configuration.ORIENTATION_LANDSCAPE
            uiMode = Configuration.UI_MODE_TYPE_TELEVISION or Configuration.UI_MODE_NIGHT_YES
        }
        // screenLayout packs size, long and direction bits into one int; getting back exactly
        // SIZE_LARGE shows the LONG and RTL bits are masked off.
        assertEquals(Configuration.SCREENLAYOUT_SIZE_LARGE, config.screenSize)
        // The size comparison is inclusive: LARGE counts as at least LARGE but not as at least
        // XLARGE.
        assertTrue(config.isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE))
        assertFalse(config.isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE))
        assertTrue(config.isScreenLong && config.isRtl && config.hasTouchscreen && config.hasKeyboard)
        assertTrue(config.isKeyboardHidden && config.isHardKeyboardHidden && config.hasNavigation && config.isNavigationHidden)
        assertTrue(config.isLandscape && config.isNightMode)
        // uiMode packs type and night bits together; typeMode must yield only TELEVISION and
        // nightMode only NIGHT_YES.
        assertEquals(Configuration.UI_MODE_TYPE_TELEVISION, config.typeMode)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, config.nightMode)
        assertFalse(config.isTypeModeNormal)

        // Only navigation is set, to NONAV, and the other fields are left at their defaults to
        // check the negative answers.
        val undefined = Configuration().apply { navigation = Configuration.NAVIGATION_NONAV }
        // An undefined size does not count as reaching even the undefined threshold.
        assertFalse(undefined.isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_UNDEFINED))
        // NONAV makes hasNavigation false, while the untouched layout and uiMode fields read as
        // not long, not RTL and not night.
        assertFalse(undefined.isScreenLong || undefined.isRtl || undefined.hasNavigation || undefined.isNightMode)
    }

    /**
     * The qualifiers give the test's resources an Arabic, right-to-left, small, landscape, night
     * configuration, so activity and fragment queries read it instead of a hand-built object.
     */
    @Test
    @Config(qualifiers = "ar-ldrtl-small-land-night")
    fun k2ConfigurationQueriesThroughContextAndFragment() {
        val activity = host()
        val fragment = fragmentOf(activity)
        assertEquals(Configuration.SCREENLAYOUT_SIZE_SMALL, activity.screenSize)
        // Through the fragment, a small screen does not reach NORMAL.
        assertFalse(fragment.isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_NORMAL))
        // The qualifiers set no UI mode type, so the type stays normal while night mode is on.
        assertTrue(activity.isRtl && activity.isLandscape && activity.isNightMode && activity.isTypeModeNormal)
        assertTrue(fragment.isRtl && fragment.isLandscape && fragment.isNightMode && fragment.hasTouchscreen)
    }

    /**
     * With nothing focused, showInput and hideInput both return false and the shadow keyboard
     * stays hidden. Once an EditText holds focus, showing returns true and makes it visible, and
     * hiding through the fragment returns true and hides it.
     */
    @Test
    fun k3SoftKeyboardFollowsTheFocusedView() {
        val activity = host()
        // The shadow of the manager the extension returns records whether the soft keyboard is
        // visible.
        val keyboard = shadowOf(activity.inputMethodManager)
        assertFalse(activity.showInput())
        assertFalse(keyboard.isSoftInputVisible)
        assertFalse(activity.hideInput())

        // Robolectric's Activity reports as current focus the view the test gives it.
        shadowOf(activity).setCurrentFocus(EditText(activity).also { activity.setContentView(it) })
        assertTrue(activity.showInput())
        assertTrue(keyboard.isSoftInputVisible)
        // Hiding through a Fragment reaches the focused view of its host activity.
        assertTrue(fragmentOf(activity).hideInput())
        assertFalse(keyboard.isSoftInputVisible)
    }

    /**
     * These checks follow LayoutInflater's root and attach rules and then inflate a two-item menu
     * resource.
     */
    @Test
    fun k4InflatesLayoutsWithAndWithoutRootAndMenus() {
        val activity = host()
        // With a null root the inflated TextView itself comes back, with no parent.
        val alone = activity.inflateLayout(android.R.layout.simple_list_item_1, null)
        assertTrue(alone is TextView)
        assertNull(alone.parent)

        val root = LinearLayout(activity)
        // With a root and the default attach, the root is returned and the inflated view becomes
        // its child.
        assertSame(root, activity.inflateLayout(android.R.layout.simple_list_item_1, root))
        // With attach false the child comes back unparented but carries LayoutParams generated by
        // the root, a LinearLayout. The root still holds only the child added above.
        val detached = fragmentOf(activity).inflateLayout(android.R.layout.simple_list_item_1, root, false)
        assertNull(detached.parent)
        assertTrue(detached.layoutParams is LinearLayout.LayoutParams)
        assertEquals(1, root.childCount)

        // The menu is inflated into a PopupMenu's empty Menu; the resource must hold the report
        // item first and the cancel item second.
        val menu = activity.inflateMenu(R.menu.common_example, PopupMenu(activity, root).menu)
        assertEquals(2, menu.size())
        assertEquals(activity.getString(R.string.report_post), menu.findItem(R.id.report).title)
        assertEquals(activity.getString(R.string.cancel), menu.getItem(1).title)
    }

    @Test
    fun k5TextHelpers() {
        val none: CharSequence? = null
        assertTrue(none.isNullOrEmpty() && "".isNullOrEmpty())
        // A single space is not empty: no trimming happens.
        assertTrue(" ".isNotNullOrEmpty())
        assertTrue("2024".isDigitsOnly())
        assertFalse("20a4".isDigitsOnly())
        // isGraphic is true for visible characters, including a hyphen, and false for a space.
        assertTrue("a-b".isGraphic)
        assertFalse(" ".isGraphic)

        val bold = StyleSpan(Typeface.BOLD)
        val red = ForegroundColorSpan(Color.RED)
        // Both spans cover only the appended text: "Salam " has 6 characters, so they run from 6
        // to 13, the 7 characters of "alaykum".
        val text: SpannableStringBuilder = "Salam ".toSpannableBuilder().append("alaykum", bold, red)
        assertEquals("Salam alaykum", text.toString())
        for (span in listOf(bold, red)) {
            assertEquals(6, text.getSpanStart(span))
            assertEquals(13, text.getSpanEnd(span))
        }
        // The Spanned copy keeps the same span objects. Asking by StyleSpan returns only bold, and
        // asking by Any returns both spans.
        val frozen = text.toSpanned()
        assertArrayEquals(arrayOf(bold), frozen.getSpans(StyleSpan::class.java))
        assertEquals(2, frozen.getSpans(Any::class.java).size)
    }

    /**
     * Visibility changes are checked first, then direct-child listing and nested containment.
     */
    @Test
    fun k6VisibilityBlocksAndChildren() {
        val activity = host()
        val view = TextView(activity)
        val ran = mutableListOf<String>()
        // The first block runs when the new visibility is VISIBLE, and the fallback runs
        // otherwise; each logs the view's visibility after the change. The five calls give
        // INVISIBLE to fallback, VISIBLE to block, GONE with no fallback to nothing, false to
        // fallback with GONE, and true to block. That makes the four entries asserted below.
        view.setVisibilityThen(View.INVISIBLE, { ran += "block $visibility" }, { ran += "fallback $visibility" })
        view.setVisibilityThen(View.VISIBLE, { ran += "block $visibility" }, { ran += "fallback $visibility" })
        view.setVisibilityThen(View.GONE) { ran += "block $visibility" }
        view.setVisibleThen(false, { ran += "block $visibility" }, { ran += "fallback $visibility" })
        view.setVisibleThen(true) { ran += "block $visibility" }
        assertEquals(listOf("fallback ${View.INVISIBLE}", "block ${View.VISIBLE}", "fallback ${View.GONE}", "block ${View.VISIBLE}"), ran)

        val leaf = TextView(activity)
        val inner = LinearLayout(activity).apply { addView(leaf) }
        val outer = FrameLayout(activity).apply { addView(view); addView(inner) }
        // childs lists direct children only, in order, so leaf is absent.
        assertEquals(listOf(view, inner), outer.childs)
        // Without the flag only direct children count. With true, descendants count as well, and a
        // view outside the tree is still false.
        assertTrue(outer.containsView(view))
        assertFalse(outer.containsView(leaf))
        assertTrue(outer.containsView(leaf, true))
        assertTrue(outer.containsView(inner, true))
        assertFalse(outer.containsView(TextView(activity), true))
    }

    @Test
    fun k7ResultColorAndFragmentContext() {
        val activity = host()
        // The platform Fragment is added through the framework fragmentManager, and context2 must
        // return the hosting activity.
        @Suppress("DEPRECATION")
        val fragment = android.app.Fragment().also { activity.fragmentManager.beginTransaction().add(it, "f").commitNow() }
        assertSame(activity, fragment.context2)

        // finishWithResult takes the result code and a lambda that builds the result Intent; the
        // shadow records both, and the activity is marked finishing.
        activity.finishWithResult(Activity.RESULT_OK) { Intent().putExtra("verse", 255) }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default of 0 would show that the extra was missing.
        assertEquals(255, shadowOf(activity).resultIntent.getIntExtra("verse", 0))

        // A ColorStateList built from a single colour returns that colour for every state, pressed
        // included.
        val green = Color.rgb(46, 125, 50).toColorStateList()
        assertEquals(Color.rgb(46, 125, 50), green.defaultColor)
        assertEquals(green.defaultColor, green.getColorForState(intArrayOf(android.R.attr.state_pressed), 0))
    }
}
