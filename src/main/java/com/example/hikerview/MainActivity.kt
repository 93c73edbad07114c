package com.example.hikerview

import android.app.Activity
import android.os.Bundle
import com.example.hikerview.ui.setting.office.PlayerOfficer

/** The launcher: the app opens on the player settings screen. */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the 播放器相关设置 list screen, which is the screen the app opens on.
        PlayerOfficer.show(this)
        // Closing the launcher leaves only the settings screen, so back from it leaves the app.
        finish()
    }
}
