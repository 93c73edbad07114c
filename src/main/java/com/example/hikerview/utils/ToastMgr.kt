/*
 * Shows short toasts at a chosen gravity with zero offset: shortCenter in the middle of the screen
 * and shortBottomCenter centred at the bottom.
 */
package com.example.hikerview.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object ToastMgr {
    fun shortCenter(context: Context, msg: String) = show(context, msg, Gravity.CENTER)

    fun shortBottomCenter(context: Context, msg: String) = show(context, msg, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)

    private fun show(context: Context, msg: String, gravity: Int) {
        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        toast.setGravity(gravity, 0, 0)
        toast.show()
    }
}
