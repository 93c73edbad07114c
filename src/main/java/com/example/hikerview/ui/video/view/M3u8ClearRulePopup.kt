/*
 * A popup form loads the stored "m3u8ClearRules" text into one field. On save it writes the whole
 * field back, shows a toast and closes.
 */
package com.example.hikerview.ui.video.view

import android.content.Context
import android.view.View
import android.widget.EditText
import com.example.hikerview.R
import com.example.hikerview.utils.PreferenceMgr
import com.example.hikerview.utils.ToastMgr
import com.lxj.xpopup.BasePopupView

/** Edits the M3U8 ad-clear rules, one a line. */
class M3u8ClearRulePopup(context: Context) : BasePopupView(context) {
    override val implLayoutId = R.layout.popup_m3u8_clear_rule

    override fun onCreate() {
        val rules = findViewById<EditText>(R.id.rules)
        rules.setText(PreferenceMgr.getString(context, "m3u8ClearRules", ""))
        findViewById<View>(R.id.save).setOnClickListener {
            // The text is stored unparsed, so an empty field saves "" and the next open shows it
            // empty.
            PreferenceMgr.put(context, "m3u8ClearRules", rules.text.toString())
            ToastMgr.shortBottomCenter(context, "已保存M3U8广告清除规则")
            dismiss()
        }
    }
}
