package com.example.hikerview.ui.setting.office

import android.app.Activity
import com.example.hikerview.ui.video.PlayerChooser

/** 自定义投屏: chooses the app a cast hands its video to; [callback] runs after the choice is stored. */
fun showProjectionScreenView(context: Activity, callback: (() -> Unit)?) {
    // Stored under projectionScreen in the default file; "" means 默认投屏.
    PlayerChooser.chooseApp(context, "自定义投屏", "默认投屏", "projectionScreen", callback)
}
