/*
 * Converts dp to pixels as a Float: 16 dp at density 2 gives 32.0.
 */
package com.example.hikerview.utils

import android.content.Context

object DisplayUtil {
    fun dpToPx(context: Context, dp: Int) = dp * context.resources.displayMetrics.density
}
