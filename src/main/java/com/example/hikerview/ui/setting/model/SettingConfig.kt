package com.example.hikerview.ui.setting.model

/** Settings kept for the running app. */
object SettingConfig {
    @JvmField
    var adBlock = false

    fun setAdBlock(adBlock: Boolean) {
        this.adBlock = adBlock
    }
}
