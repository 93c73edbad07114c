package com.example.hikerview

import android.app.Activity
import android.view.ViewGroup
import android.widget.ListView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app as Android would and prints the screen it opens: `mvn test -Dtest=StartApp`. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val screen = follow(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        println(screen.title)
        val rows = rows(screen)
        for (i in 0 until rows.count) println("${i + 1}. ${rows.getItemAtPosition(i)}")
    }
}

/** The activity that [from] started, created as Android would. */
fun follow(from: Activity): Activity {
    // Reading nextStartedActivity consumes it, so each started activity can be followed only once.
    val intent = shadowOf(from).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val activity = Class.forName(intent.component!!.className) as Class<Activity>
    // Built from the started intent, so its extras reach onCreate.
    return Robolectric.buildActivity(activity, intent).setup().get()
}

/**
 * BaseSettingActivity sets the ListView as the only content view.
 */
fun rows(screen: Activity) = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
