/*
 * Three companion helpers each open a popup on the given activity and write the chosen player
 * setting to preferences. The first is a confirm dialog for a boolean in the default file. The
 * second is a form for two ints in the "custom" file. The third is a bottom list whose tapped
 * position is stored as an int in "custom". Each shows a toast once it has written.
 */
package com.example.hikerview.ui.setting

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.example.hikerview.R
import com.example.hikerview.utils.DisplayUtil
import com.example.hikerview.utils.PreferenceMgr
import com.example.hikerview.utils.ToastMgr
import com.lxj.xpopup.BasePopupView
import com.lxj.xpopup.XPopup

class MoreSettingActivity : Activity() {
    companion object {
        fun showDirectFullScreenAndBackDialog(context: Activity) {
            val on = PreferenceMgr.getBoolean(context, "directFullScreenAndBack", false)
            // The first lambda is the confirm listener, tied to "开启", so it stores true; the
            // second is the cancel listener, tied to "关闭", and stores false. Passing false for
            // isHideCancel keeps that second button. The message shows the state read before the
            // dialog opened.
            XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                .asConfirm("直接全屏播放/返回", "开启后视频直接全屏播放，全屏时返回直接退出播放器，当前处于${if (on) "开启" else "关闭"}状态", "关闭", "开启", {
                    PreferenceMgr.put(context, "directFullScreenAndBack", true)
                    ToastMgr.shortCenter(context, "已开启直接全屏播放/返回")
                }, {
                    PreferenceMgr.put(context, "directFullScreenAndBack", false)
                    ToastMgr.shortCenter(context, "已关闭直接全屏播放/返回")
                }, false).show()
        }

        /** Seconds skipped at the start and end of a video; [start] and [end] are shown instead of the stored ones. */
        fun showJumpPosDialog(context: Activity, start: Int?, end: Int?, callback: (() -> Unit)?) {
            XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                .asCustom(object : BasePopupView(context) {
                    override val implLayoutId = R.layout.popup_jump_pos

                    override fun onCreate() {
                        val startView = findViewById<EditText>(R.id.start)
                        val endView = findViewById<EditText>(R.id.end)
                        // A non-null start or end wins over the stored value, so the fields can
                        // show numbers not yet saved; with neither, a setting never saved shows 0.
                        startView.setText((start ?: PreferenceMgr.getInt(context, "custom", "jumpStartPos", 0)).toString())
                        endView.setText((end ?: PreferenceMgr.getInt(context, "custom", "jumpEndPos", 0)).toString())
                        findViewById<View>(R.id.save).setOnClickListener {
                            // Text that is not an integer, including an empty field, is stored as
                            // 0: a start of "90" and an empty end save 90 and 0.
                            PreferenceMgr.put(context, "custom", "jumpStartPos", startView.text.toString().toIntOrNull() ?: 0)
                            PreferenceMgr.put(context, "custom", "jumpEndPos", endView.text.toString().toIntOrNull() ?: 0)
                            ToastMgr.shortBottomCenter(context, "已保存跳过片头片尾设置")
                            dismiss()
                            // The callback runs only after both values are written and the popup
                            // is dismissed, so a caller that redraws reads the new numbers;
                            // closing the popup any other way skips it.
                            callback?.invoke()
                        }
                    }
                })
                .show()
        }

        /**
         * The checked row is the stored pipMode (default 0, "关闭小窗"). The tapped position 0, 1 or 2
         * is stored as it is, so the order of the three labels defines what each stored number
         * means.
         */
        fun showPiPModeSetting(context: Activity) {
            XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                .asBottomList(
                    "小窗模式",
                    arrayOf("关闭小窗", "播放器内手动进入", "离开播放器时自动进入"),
                    null,
                    PreferenceMgr.getInt(context, "custom", "pipMode", 0),
                    { position, value ->
                        PreferenceMgr.put(context, "custom", "pipMode", position)
                        ToastMgr.shortBottomCenter(context, "已设置为$value")
                    })
                .show()
        }
    }
}
