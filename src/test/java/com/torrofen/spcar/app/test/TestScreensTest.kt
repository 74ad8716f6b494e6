package com.torrofen.spcar.app.test

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.torrofen.spcar.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Test screens: the salutation choice dialog of TestProdAppActivity. */
@RunWith(RobolectricTestRunner::class)
class TestScreensTest {

    @Test
    fun choosingSalutationClosesDialog() {
        val activity = Robolectric.buildActivity(TestProdAppActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_1).performClick()
        val dialog = activity.selectDialog!!
        assertTrue(dialog.isShowing)

        val rows = dialog.findViewById<ViewGroup>(R.id.ly_content)
        assertEquals(2, rows.childCount)
        rows.getChildAt(1).findViewById<View>(R.id.vContent).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
