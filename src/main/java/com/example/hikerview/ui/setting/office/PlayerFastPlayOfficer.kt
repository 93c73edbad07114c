/*
 * Opens a one-row settings screen for the "fastPlay" flag and, as that screen's officer, flips the
 * flag on each tap and hands back the redrawn row.
 */
package com.example.hikerview.ui.setting.office

import android.app.Activity
import com.example.hikerview.utils.PreferenceMgr
import com.example.hikerview.utils.ToastMgr

/** The 极速播放模式2.0 screen: one switch row. */
object PlayerFastPlayOfficer : ISettingOfficer {
    private const val TITLE = "极速播放模式2.0"

    fun show(context: Activity) {
        // The row gets 1 or -1, never 0, so it always draws as a switch.
        val value = if (PreferenceMgr.getBoolean(context, "fastPlay", false)) 1 else -1
        BaseSettingActivity.show(context, TITLE, arrayListOf(OfficeItem(TITLE, value)), this)
    }

    override fun handle(context: Activity, text: String, callback: (OfficeItem) -> Unit) {
        // Turning off removes the key instead of storing false, so later reads fall back to their
        // default; the toast names the tapped row text.
        if (PreferenceMgr.getBoolean(context, "fastPlay", false)) {
            PreferenceMgr.remove(context, "fastPlay")
            callback.invoke(OfficeItem(text, -1))
            ToastMgr.shortBottomCenter(context, "已关闭" + text)
        } else {
            PreferenceMgr.put(context, "fastPlay", true)
            callback.invoke(OfficeItem(text, 1))
            ToastMgr.shortBottomCenter(context, "已开启" + text)
        }
    }
}
