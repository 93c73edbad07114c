/*
 * Builds the player settings page as a list of OfficeItem rows and reacts to taps on those rows by
 * their title text. show reads the current preferences to give switch rows a value of 1 (on) or -1
 * (off), then hands the list and this object to BaseSettingActivity. handle is then called with a
 * tapped row's title. Switch rows flip a preference and report the new value through the callback
 * so the row can redraw. Other rows open XPopup dialogs or delegate to other settings screens.
 * Titles in show must match the when branches in handle exactly, because the title string is the
 * only key linking a row to its action.
 */
package com.example.hikerview.ui.setting.office

import android.app.Activity

import chuangyuan.ycj.videolibrary.video.VideoPlayerManager

import com.example.hikerview.model.PlayerPosHis
import com.example.hikerview.ui.setting.MoreSettingActivity
import com.example.hikerview.ui.setting.model.SettingConfig
import com.example.hikerview.ui.video.PlayerChooser
import com.example.hikerview.ui.video.view.M3u8ClearRulePopup
import com.example.hikerview.utils.DisplayUtil
import com.example.hikerview.utils.PreferenceMgr
import com.example.hikerview.utils.ToastMgr
import com.lxj.xpopup.XPopup

import org.litepal.LitePal

/**
 * Stateless singleton: every read and write goes through PreferenceMgr, LitePal or
 * VideoPlayerManager, so repeated show/handle calls see fresh values.
 */
object PlayerOfficer : ISettingOfficer {
    fun show(context:Activity){
        // Rows built without a value carry no on/off state and only open dialogs. The
        // simultaneous-playback row is inverted: stored playReqFocus true yields -1. The
        // double-tap row is on for any dcMode above 0, and the default of 10 counts as on.
        val list = arrayListOf<OfficeItem>(
            OfficeItem("极速播放模式2.0"),
            OfficeItem("自定义播放器"),
            OfficeItem("备用播放器"),
            OfficeItem("跳过片头片尾"),
            OfficeItem(""),
            OfficeItem("小窗模式"),
            OfficeItem("AI全屏显示", value = if(PreferenceMgr.getBoolean(context, "useNotch", true)) 1 else -1),
            OfficeItem("直接全屏播放/返回"),
            OfficeItem("重力感应自动横屏", value = if(PreferenceMgr.getBoolean(context, "autoLand", true)) 1 else -1),
            OfficeItem("双指捏合缩放", value = if(PreferenceMgr.getBoolean(context, "towFingerTouch", true)) 1 else -1),
            OfficeItem(""),
            OfficeItem("与其他应用同时播放", value = if(PreferenceMgr.getBoolean(context, "playReqFocus", true)) -1 else 1),
            OfficeItem("流量网络下自动播放", value = if(PreferenceMgr.getBoolean(context, "mobileAutoPlay", true)) 1 else -1),
            OfficeItem("非Wifi网络提示", value = if(PreferenceMgr.getBoolean(context, "networkNotify", true)) 1 else -1),
            OfficeItem("音乐失败自动下一曲", value = if(PreferenceMgr.getBoolean(context, "autoNextMusic", false)) 1 else -1),
            OfficeItem("视频播放跳转"),
            OfficeItem("视频播完自动返回", value = if(PreferenceMgr.getBoolean(context, "playEndAutoFinish", false)) 1 else -1),
            OfficeItem("投屏复制链接"),
            OfficeItem(""),
            OfficeItem("倍速记忆设置"),
            OfficeItem("长按倍速设置"),
            OfficeItem("双击快进快退", value = if(PreferenceMgr.getInt(context, "custom", "dcMode", 10) > 0) 1 else -1),
            OfficeItem("全局底部进度条", value = if(PreferenceMgr.getBoolean(context, "btpb", false)) 1 else -1),
            OfficeItem(""),
            OfficeItem("隧道播放模式", value = if(PreferenceMgr.getBoolean(context, "custom", "tunneling", false)) 1 else -1),
            OfficeItem("清除播放进度"),
            OfficeItem("自定义投屏"),
            OfficeItem(""),
            OfficeItem("M3U8广告清除"),

            )
        // Passing this registers handle as the tap handler for every row in the list.
        BaseSettingActivity.show(context, "播放器相关设置", list, this)
    }

    /**
     * A title with no matching branch, such as the empty-titled entries, falls through the when
     * and does nothing. The callback receives a new OfficeItem with the same title and the updated
     * value.
     */
    override fun handle(context:Activity, text:String, callback: (OfficeItem) -> Unit){
        when (text) {
            "极速播放模式2.0"->{
                PlayerFastPlayOfficer.show(context)
            }
            "直接全屏播放/返回"->{
                MoreSettingActivity.showDirectFullScreenAndBackDialog(context)
            }
            "备用播放器"->{
                // Only the confirm action of this notice acts. Cancelling leaves the fallback
                // player unchanged.
                XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                    .asConfirm("温馨提示",
                        "备用播放器即软件在遇到无法播放的视频格式（如avi、rmvb）时，软件就会自动调用对应软件来播放，也可以在播放器界面一键调用备用播放器",
                        {
                            // The "settingBack" tag, versus "setting" for the custom player row,
                            // is what distinguishes the fallback-player choice inside
                            // PlayerChooser.
                            PlayerChooser.setDefaultPlayer(context, "settingBack")
                        }).show()
            }
            "跳过片头片尾"->{
                // Opens the skip-intro/outro dialog from settings with all three optional
                // arguments null.
                MoreSettingActivity.showJumpPosDialog(context, null, null, null)
            }
            "清除播放进度"->{
                XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                    .asConfirm("温馨提示",
                        "确认重置清除所有视频音乐播放进度？注意清除后所有音视频将从头开始播放",
                        {
                            // Deletes every stored PlayerPosHis row in one call, and this cannot
                            // be undone. No callback is made because this row has no on/off value
                            // to redraw.
                            LitePal.deleteAll(PlayerPosHis::class.java)
                            ToastMgr.shortCenter(context, "音视频播放进度已清除")
                        }).show()
            }
            "自定义播放器"->{
                PlayerChooser.setDefaultPlayer(context,"setting")
            }
            "全局底部进度条"->{
                // Default-false switch: turning it off removes the key instead of writing false,
                // so an absent key reads as off. For example, with the key absent the else branch
                // stores true and the row shows 1.
                if(PreferenceMgr.getBoolean(context, "btpb", false)){
                    PreferenceMgr.remove(context, "btpb")
                    callback.invoke(OfficeItem(text, -1))
                    ToastMgr.shortBottomCenter(context,"已关闭"+ text)
                }else{
                    PreferenceMgr.put(context, "btpb", true)
                    callback.invoke(OfficeItem(text, 1))
                    ToastMgr.shortBottomCenter(context,"已开启"+ text)
                }
            }
            "隧道播放模式"->{
                // The current state is read before the dialog opens. The confirm action inverts
                // this captured value, so the dialog text and the applied change always agree even
                // if tapped twice quickly.
                val tunneling = PreferenceMgr.getBoolean(context, "custom", "tunneling", false)
                XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                    .asConfirm("隧道模式",
                        "隧道模式为 4K/HDR 内容提供了更好的支持，但可能无法在所有设备上工作。当前已${if (tunneling) "开启" else "关闭"}，确定${if (tunneling) "关闭" else "开启"}？",
                        {
                            val enable = !tunneling
                            if (!enable) {
                                // Disabling removes the key from the "custom" group, which then
                                // reads back as the default false.
                                PreferenceMgr.remove(context, "custom", "tunneling")
                                callback.invoke(OfficeItem(text, -1))
                            } else {
                                PreferenceMgr.put(context, "custom", "tunneling", true)
                                callback.invoke(OfficeItem(text, 1))
                            }
                            ToastMgr.shortBottomCenter(context,"已${if (enable) "开启" else "关闭"}")
                        }).show()
            }
            "倍速记忆设置"->{
                val memoryPlaySpeed =
                    PreferenceMgr.getBoolean(context, PreferenceMgr.SETTING_CONFIG, "memoryPlaySpeed", false)
                // The stored flag true means "keep speed after restart", which is row 0, so true
                // preselects row 0 and the tap handler writes position 0 back as true.
                val selected = if(memoryPlaySpeed) 0 else 1
                // The selected index only marks the preset row. The stored flag changes only when
                // the user picks a row.
                XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                    .asBottomList(
                        "倍速记忆设置",
                        arrayOf("重启后依然使用倍速", "仅运行期间保留倍速"),
                        null,
                        selected,
                        { position, value ->
                            PreferenceMgr.put(context, PreferenceMgr.SETTING_CONFIG, "memoryPlaySpeed", position == 0)
                            ToastMgr.shortBottomCenter(context,"已设置为$value")
                        }
                    )
                    .show()
            }
            "长按倍速设置"->{
                // Positive values multiply the current speed, fixed speeds are stored negated
                val times = PreferenceMgr.getInt(context, "custom", "fastPlayTimes", 2)
                // Maps the stored int to a list row. Multipliers 2, 3 and 4 give rows 0, 1 and 2.
                // Fixed speeds are stored as -2, -3 and -4, and 1-(-2)=3, 1-(-3)=4, 1-(-4)=5 give
                // rows 3 to 5.
                val selected = if(times>0) (times-2) else (1-times)
                XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                    .asBottomList(
                        "长按临时倍速设置",
                        arrayOf("2倍(原速度上加倍)", "3倍(原速度上加倍)", "4倍(原速度上加倍)", "固定2倍", "固定3倍", "固定4倍"),
                        null,
                        selected,
                        { position, value ->
                            val times = if(position>2) (1-position) else (position+2)
                            PreferenceMgr.put(context, "custom", "fastPlayTimes", times)
                            // The static field is also updated so the new long-press speed is used
                            // without rereading the preference.
                            VideoPlayerManager.FAST_PLAY_TIMES = times
                            ToastMgr.shortBottomCenter(context,"已设置为$value")
                        }
                    )
                    .show()
            }
            "与其他应用同时播放" ->{
                // Inverted, default-true key: the row shows on when playReqFocus is false. With
                // the key absent (read as true), a tap writes false and reports 1. Tapping again
                // removes the key, which brings back true and reports -1.
                if(!PreferenceMgr.getBoolean(context, "playReqFocus", true)){
                    PreferenceMgr.remove(context, "playReqFocus")
                    callback.invoke(OfficeItem(text, -1))
                    ToastMgr.shortBottomCenter(context,"已关闭"+ text)
                }else{
                    PreferenceMgr.put(context, "playReqFocus", false)
                    callback.invoke(OfficeItem(text, 1))
                    ToastMgr.shortBottomCenter(context,"已开启"+ text)
                }
            }
            "流量网络下自动播放"->{
                // Default-true switch: enabling removes the key so the default true applies, and
                // disabling writes an explicit false.
                if(!PreferenceMgr.getBoolean(context, "mobileAutoPlay", true)){
                    PreferenceMgr.remove(context, "mobileAutoPlay")
                    callback.invoke(OfficeItem(text, 1))
                    ToastMgr.shortBottomCenter(context,"已开启"+ text)
                }else{
                    PreferenceMgr.put(context, "mobileAutoPlay", false)
                    callback.invoke(OfficeItem(text, -1))
                    ToastMgr.shortBottomCenter(context,"已关闭"+ text)
                }
            }
            "非Wifi网络提示" ->{
                // Same default-true pattern as mobile autoplay: an absent key means the non-Wi-Fi
                // prompt is on.
                if(!PreferenceMgr.getBoolean(context, "networkNotify", true)){
                    PreferenceMgr.remove(context, "networkNotify")
                    callback.invoke(OfficeItem(text, 1))
                    ToastMgr.shortBottomCenter(context,"已开启"+ text)
                }else{
                    PreferenceMgr.put(context, "networkNotify", false)
                    callback.invoke(OfficeItem(text, -1))
                    ToastMgr.shortBottomCenter(context,"已关闭"+ text)
                }
            }
            "音乐失败自动下一曲" ->{
                // Default-false switch: an absent key means off, and enabling stores true.
                if(PreferenceMgr.getBoolean(context, "autoNextMusic", false)){
                    PreferenceMgr.remove(context, "autoNextMusic")
                    callback.invoke(OfficeItem(text, -1))
                    ToastMgr.shortBottomCenter(context,"已关闭"+ text)
                }else{
                    PreferenceMgr.put(context, "autoNextMusic", true)
                    callback.invoke(OfficeItem(text, 1))
                    ToastMgr.shortBottomCenter(context,"已开启"+ text)
                }
            }
            "投屏复制链接" ->{
                val copyUrl =
                    PreferenceMgr.getBoolean(context, PreferenceMgr.SETTING_CONFIG, "dlanCopyUrl", true)
                // As in the speed memory list, true selects row 0, "copy link to
                // clipboard", and choosing row 0 stores true. The default is true when the key is
                // absent.
                val selected = if(copyUrl) 0 else 1
                // Unlike the other bottom lists, this call passes an extra true argument before
                // the click handler. The stored flag lives in the SETTING_CONFIG group.
                XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                    .asBottomList(
                        "投屏时",
                        arrayOf("自动复制链接到剪贴板", "不复制链接仅提示"),
                        null,
                        selected,
                        true,
                        { position, value ->
                            PreferenceMgr.put(context, PreferenceMgr.SETTING_CONFIG, "dlanCopyUrl", position == 0)
                            ToastMgr.shortCenter(context,"已设置为$value")
                        }
                    )
                    .show()
            }
            "视频播放跳转"->{
                val notGoDefault = PreferenceMgr.getBoolean(context, "thirdPlayerNotGoDefault", false)
                // Here the flag true means "don't jump", which is row 1, and the
                // handler compares the row label rather than the position, so the label text must
                // stay in sync with the array.
                val selected = if(notGoDefault) 1 else 0
                XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                    .asBottomList(
                        "是否要先跳转默认播放器再跳转第三方播放器",
                        arrayOf("要跳转", "不跳转"),
                        null,
                        selected,
                        { position, value ->
                            PreferenceMgr.put(context, "thirdPlayerNotGoDefault", value=="不跳转")
                            ToastMgr.shortBottomCenter(context,"已设置为$value")
                        }
                    )
                    .show()
            }
            "视频播完自动返回" ->{
                // Default-false switch like the bottom progress bar: disabling removes the key,
                // and enabling stores true.
                if(PreferenceMgr.getBoolean(context, "playEndAutoFinish", false)){
                    PreferenceMgr.remove(context, "playEndAutoFinish")
                    callback.invoke(OfficeItem(text, -1))
                    ToastMgr.shortBottomCenter(context,"已关闭"+ text)
                }else{
                    PreferenceMgr.put(context, "playEndAutoFinish", true)
                    callback.invoke(OfficeItem(text, 1))
                    ToastMgr.shortBottomCenter(context,"已开启"+ text)
                }
            }
            "自定义投屏"->{
                // Opens the custom screen-cast view with no extra argument.
                showProjectionScreenView(context, null)
            }
            "小窗模式"->{
                // Picture-in-picture options are handled entirely by MoreSettingActivity.
                MoreSettingActivity.showPiPModeSetting(context)
            }
            "重力感应自动横屏" ->{
                // Default-true switch: an absent autoLand key means sensor auto-landscape is on.
                if(!PreferenceMgr.getBoolean(context, "autoLand", true)){
                    PreferenceMgr.remove(context, "autoLand")
                    callback.invoke(OfficeItem(text, 1))
                    ToastMgr.shortBottomCenter(context,"已开启"+ text)
                }else{
                    PreferenceMgr.put(context, "autoLand", false)
                    callback.invoke(OfficeItem(text, -1))
                    ToastMgr.shortBottomCenter(context,"已关闭"+ text)
                }
            }
            "AI全屏显示" ->{
                // Unlike the toggles, this dialog writes the preference from either button. The
                // first lambda stores true and the second stores false. Each also calls
                // SettingConfig.setAdBlock with the same boolean before reporting the row value.
                val useNotch = PreferenceMgr.getBoolean(context, "useNotch", true)
                XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                    .asConfirm("AI全屏显示", "开启后视频播放和多图模式（类似漫画）的显示区域将延申到刘海、挖孔区域，当前处于${if(useNotch) "开启" else "关闭"}状态", "关闭", "开启", {
                        PreferenceMgr.put(context, "useNotch", true)
                        SettingConfig.setAdBlock(true)
                        ToastMgr.shortCenter(context, "已开启" + text)
                        callback.invoke(OfficeItem(text, 1))
                    }, {
                        PreferenceMgr.put(context, "useNotch", false)
                        SettingConfig.setAdBlock(false)
                        ToastMgr.shortCenter(context, "已关闭" + text)
                        callback.invoke(OfficeItem(text, -1))
                    }, false).show()
            }
            "双指捏合缩放" ->{
                // Default-true switch: an absent towFingerTouch key means pinch-zoom is on, so
                // disabling writes false.
                if(!PreferenceMgr.getBoolean(context, "towFingerTouch", true)){
                    PreferenceMgr.remove(context, "towFingerTouch")
                    callback.invoke(OfficeItem(text, 1))
                    ToastMgr.shortBottomCenter(context,"已开启"+ text)
                }else{
                    PreferenceMgr.put(context, "towFingerTouch", false)
                    callback.invoke(OfficeItem(text, -1))
                    ToastMgr.shortBottomCenter(context,"已关闭"+ text)
                }
            }
            "双击快进快退" ->{
                // Int-valued switch: 0 means off. Enabling removes the key so the default 10
                // applies, which show then treats as on because 10 > 0.
                if(PreferenceMgr.getInt(context, "custom", "dcMode", 10) == 0){
                    PreferenceMgr.remove(context, "custom", "dcMode")
                    callback.invoke(OfficeItem(text, 1))
                    ToastMgr.shortBottomCenter(context,"已开启"+ text)
                }else{
                    PreferenceMgr.put(context, "custom", "dcMode", 0)
                    callback.invoke(OfficeItem(text, -1))
                    ToastMgr.shortBottomCenter(context,"已关闭"+ text)
                }
            }
            "M3U8广告清除"->{
                // Soft-input auto-opening is disabled so the keyboard stays closed until a field
                // in the rule popup is focused.
                XPopup.Builder(context).borderRadius(DisplayUtil.dpToPx(context, 16))
                    .autoOpenSoftInput(false)
                    .asCustom(M3u8ClearRulePopup(context))
                    .show()
            }
        }
    }
}
