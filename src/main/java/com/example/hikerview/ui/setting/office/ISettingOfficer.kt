package com.example.hikerview.ui.setting.office

import android.app.Activity
import java.io.Serializable

/** Handles a tap on the row titled [text]; [callback] gets the redrawn row after a toggle. */
interface ISettingOfficer : Serializable {
    /**
     * Implementations must be Serializable because BaseSettingActivity receives the officer as an
     * intent extra.
     */
    fun handle(context: Activity, text: String, callback: (OfficeItem) -> Unit)
}
