package com.example.hikerview.ui.video

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.example.hikerview.utils.DisplayUtil
import com.example.hikerview.utils.PreferenceMgr
import com.example.hikerview.utils.ToastMgr
import com.lxj.xpopup.XPopup

object PlayerChooser {
    /** [from] "setting" chooses the default player, "settingBack" the backup player. */
    fun setDefaultPlayer(context: Activity, from: String) {
        // Any other from value, not only "setting", chooses the default player.
        if (from == "settingBack") {
            chooseApp(context, "备用播放器", "不使用", "backupPlayer", null)
        } else {
            chooseApp(context, "自定义播放器", "内置播放器", "defaultPlayer", null)
        }
    }

    /**
     * A list of [own] and the installed apps that can open a video; the tapped one is stored under
     * [key] as its package name, or as "" for [own].
     */
    fun chooseApp(context: Activity, title: String, own: String, key: String, callback: (() -> Unit)?) {
        val pm = context.packageManager
        // Any app that answers VIEW on an mp4 content URI counts as a player. Flags 0 also lists
        // activities without the default category.
        val apps = pm.queryIntentActivities(
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://video/1.mp4"), "video/mp4"), 0)
        // Index 0 is always own, with package "". Apps follow in query order, so packages and
        // names share indexes.
        val packages = listOf("") + apps.map { it.activityInfo.packageName }
        val names = listOf(own) + apps.map { it.loadLabel(pm).toString() }
        // A stored package no longer installed gives indexOf -1 as the preselected position.
        XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
            .asBottomList(title, names.toTypedArray(), null, packages.indexOf(PreferenceMgr.getString(context, key, "")),
                { position, value ->
                    PreferenceMgr.put(context, key, packages[position])
                    ToastMgr.shortBottomCenter(context, "已设置为$value")
                    callback?.invoke()
                })
            .show()
    }
}
