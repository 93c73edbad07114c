package com.example.hikerview

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager
import com.example.hikerview.ui.setting.model.SettingConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayerSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The screen is built lazily on first use, so preferences a test writes before touching it are
     * what the rows are drawn from, as in screenShowsRowsWithStoredStates.
     */
    private val screen by lazy { follow(Robolectric.buildActivity(MainActivity::class.java).setup().get()) }

    /**
     * Mode 0 is MODE_PRIVATE; the default name is the same file PreferenceMgr uses when no file is
     * given.
     */
    private fun prefs(file: String = "hikerview") = app.getSharedPreferences(file, 0)
    /**
     * Labels are read from the adapter again on every call, so they reflect rows redrawn after
     * notifyDataSetChanged.
     */
    private fun labels(on: Activity = screen) = rows(on).let { rows -> (0 until rows.count).map { "${rows.getItemAtPosition(it)}" } }
    private fun index(title: String, on: Activity = screen) = labels(on).indexOfFirst { it.substringBefore("　") == title }
    private fun label(title: String) = labels()[index(title)]
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun Dialog.view(id: Int) = findViewById<TextView>(id)!!

    private fun tap(title: String, on: Activity = screen): Dialog? {
        // Resetting first means the returned dialog is one opened by this tap, or null when the
        // row opens none.
        ShadowDialog.reset()
        rows(on).performItemClick(null, index(title, on), 0)
        return ShadowDialog.getLatestDialog()
    }

    /** Taps the row and answers its confirm dialog. */
    private fun confirm(title: String, ok: Boolean = true, dialog: Dialog? = tap(title)) {
        (dialog as AlertDialog).getButton(if (ok) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        // Idling the main looper runs messages the click posted, such as the dialog's dismissal,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the row, returns the preselected choice and picks [position]. */
    private fun pick(title: String, position: Int, dialog: Dialog? = tap(title)): Int {
        val list = (dialog as AlertDialog).listView
        // The checked position is read before the click, so it reports what the list preselected
        // from stored state.
        return list.checkedItemPosition.also { list.performItemClick(null, position, 0) }
    }

    @Test
    fun screenShowsRowsWithStoredStates() {
        prefs().edit().putBoolean("btpb", true).putBoolean("playReqFocus", false).putBoolean("useNotch", false).apply()
        assertEquals("播放器相关设置", screen.title)
        // 29 rows, 5 of them with empty labels.
        assertEquals(29 to 5, labels().size to labels().count { it.isEmpty() })
        assertEquals("极速播放模式2.0", labels()[0])
        assertEquals("全局底部进度条　【开】", label("全局底部进度条"))
        assertEquals("与其他应用同时播放　【开】", label("与其他应用同时播放"))
        assertEquals("AI全屏显示　【关】", label("AI全屏显示"))
        // The empty title matches the first blank row, and tapping it opens no dialog.
        assertEquals(null, tap(""))
    }

    @Test
    fun switchRowsFlipBothWays() {
        // Each lambda says how "on" is read for its row: 与其他应用同时播放 is on when playReqFocus is
        // false, and 双击快进快退 is on when dcMode in "custom" is above 0.
        val switches = mapOf<String, () -> Boolean>(
            "全局底部进度条" to { prefs().getBoolean("btpb", false) },
            "与其他应用同时播放" to { !prefs().getBoolean("playReqFocus", true) },
            "流量网络下自动播放" to { prefs().getBoolean("mobileAutoPlay", true) },
            "非Wifi网络提示" to { prefs().getBoolean("networkNotify", true) },
            "音乐失败自动下一曲" to { prefs().getBoolean("autoNextMusic", false) },
            "视频播完自动返回" to { prefs().getBoolean("playEndAutoFinish", false) },
            "重力感应自动横屏" to { prefs().getBoolean("autoLand", true) },
            "双指捏合缩放" to { prefs().getBoolean("towFingerTouch", true) },
            "双击快进快退" to { prefs("custom").getInt("dcMode", 10) > 0 },
        )
        for ((title, on) in switches) {
            val before = on()
            // Each switch is flipped twice from whatever state it starts in, expecting first the
            // opposite and then the original. This covers both directions of the label and toast
            // whatever the defaults are.
            for (expected in listOf(!before, before)) {
                tap(title)
                assertEquals(title, expected, on())
                assertEquals(title + if (expected) "　【开】" else "　【关】", label(title))
                assertEquals((if (expected) "已开启" else "已关闭") + title, toast())
            }
        }
    }

    @Test
    fun tunnelingTogglesOnlyWhenConfirmed() {
        confirm("隧道播放模式", ok = false)
        // contains is checked instead of a value, because cancelling must write nothing and
        // turning off must remove the key rather than store false.
        assertEquals(false, prefs("custom").contains("tunneling"))
        confirm("隧道播放模式")
        assertEquals("隧道播放模式　【开】", label("隧道播放模式"))
        confirm("隧道播放模式")
        assertEquals(false, prefs("custom").contains("tunneling"))
        assertEquals("已关闭", toast())
    }

    @Test
    fun notchDialogWritesBothWays() {
        confirm("AI全屏显示", ok = false)
        // Cancel still writes: it stores useNotch false and leaves SettingConfig.adBlock false,
        // while confirm sets both true.
        assertEquals(listOf(false, false), listOf(prefs().getBoolean("useNotch", true), SettingConfig.adBlock))
        assertEquals("AI全屏显示　【关】", label("AI全屏显示"))
        confirm("AI全屏显示")
        assertEquals(listOf(true, true), listOf(prefs().getBoolean("useNotch", false), SettingConfig.adBlock))
    }

    @Test
    fun speedMemoryListStoresChoice() {
        // With nothing stored, row 1 is preselected; after row 0 is picked, reopening preselects
        // 0. Picking row 1 then stores memoryPlaySpeed false in "setting_config".
        assertEquals(1, pick("倍速记忆设置", 0))
        assertEquals(0, pick("倍速记忆设置", 1))
        assertEquals(false, prefs("setting_config").getBoolean("memoryPlaySpeed", true))
        assertEquals("已设置为仅运行期间保留倍速", toast())
    }

    @Test
    fun longPressSpeedMapsRowsToStoredTimes() {
        // Row 4 stores -3, a fixed speed negated, in both the preference and
        // VideoPlayerManager.FAST_PLAY_TIMES. Reopening preselects 4 from that -3. Row 2 then
        // stores 4, and the next opening preselects 2.
        assertEquals(0, pick("长按倍速设置", 4))
        assertEquals(-3, prefs("custom").getInt("fastPlayTimes", 0))
        assertEquals(-3, VideoPlayerManager.FAST_PLAY_TIMES)
        assertEquals(4, pick("长按倍速设置", 2))
        assertEquals(4, VideoPlayerManager.FAST_PLAY_TIMES)
        assertEquals(2, pick("长按倍速设置", 0))
    }

    @Test
    fun castCopyListStoresChoice() {
        assertEquals(0, pick("投屏复制链接", 1))
        assertEquals(1, pick("投屏复制链接", 0))
        assertEquals(true, prefs("setting_config").getBoolean("dlanCopyUrl", false))
    }

    @Test
    fun playJumpListStoresChoice() {
        assertEquals(0, pick("视频播放跳转", 1))
        assertEquals(1, pick("视频播放跳转", 0))
        assertEquals(false, prefs().getBoolean("thirdPlayerNotGoDefault", true))
    }

    @Test
    fun clearPlayProgressDeletesAllPositions() {
        // Opens hikerview.db directly and inserts default rows into playerposhis, so the table's
        // columns do not matter.
        app.openOrCreateDatabase("hikerview.db", 0, null).use { db ->
            fun count() = db.rawQuery("select count(*) from playerposhis", null).use { it.moveToFirst(); it.getInt(0) }
            repeat(2) { db.execSQL("insert into playerposhis default values") }
            confirm("清除播放进度", ok = false)
            assertEquals(2, count())
            confirm("清除播放进度")
            assertEquals(0, count())
            // Resetting toasts shows that the third confirm, run on an already empty table, still
            // shows its message.
            ShadowToast.reset()
            confirm("清除播放进度")
            assertEquals("音视频播放进度已清除", toast())
        }
    }

    private fun installPlayers() = listOf("a", "b").forEach {
        val component = ComponentName("com.$it", "com.$it.Player")
        shadowOf(app.packageManager).addActivityIfNotPresent(component).nonLocalizedLabel = it
        shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply { addDataType("video/*") })
    }

    /** The entries of the row's app list ([backup]: after its confirm); picks the last, after the own entry was preselected. */
    private fun chooseApp(title: String, backup: Boolean = false): List<String> {
        // The backup row first shows a confirm dialog. Confirming opens the app list, which is
        // then the latest dialog rather than one returned by tap.
        if (backup) confirm(title)
        val dialog = if (backup) ShadowDialog.getLatestDialog() else tap(title)
        val list = (dialog as AlertDialog).listView
        // Reads the entries, then asserts that the own entry at index 0 (stored as "") was
        // preselected and picks the last app.
        return (0 until list.count).map { "${list.getItemAtPosition(it)}" }.also { assertEquals(0, pick(title, it.size - 1, dialog)) }
    }

    @Test
    fun defaultPlayerListsInstalledPlayers() {
        assertEquals(listOf("内置播放器"), chooseApp("自定义播放器"))
        installPlayers()
        assertEquals(listOf("内置播放器", "a", "b"), chooseApp("自定义播放器"))
        assertEquals("com.b", prefs().getString("defaultPlayer", ""))
        // Reopening preselects index 2, because the stored com.b sits at that position in the
        // package list.
        assertEquals(2, pick("自定义播放器", 0))
    }

    @Test
    fun backupPlayerChosenAfterConfirm() {
        installPlayers()
        assertEquals(listOf("不使用", "a", "b"), chooseApp("备用播放器", backup = true))
        assertEquals("com.b", prefs().getString("backupPlayer", ""))
    }

    @Test
    fun castTargetListsInstalledPlayers() {
        installPlayers()
        assertEquals(listOf("默认投屏", "a", "b"), chooseApp("自定义投屏"))
        assertEquals("com.b", prefs().getString("projectionScreen", ""))
    }

    @Test
    fun fastPlayScreenTogglesItsRow() {
        tap("极速播放模式2.0")
        // Tapping the row starts a second screen; follow builds it from the started intent, so its
        // officer arrives through serialization.
        val fastPlay = follow(screen)
        assertEquals("极速播放模式2.0" to listOf("极速播放模式2.0　【关】"), fastPlay.title to labels(fastPlay))
        tap("极速播放模式2.0", fastPlay)
        assertEquals(listOf("极速播放模式2.0　【开】"), labels(fastPlay))
        tap("极速播放模式2.0", fastPlay)
        assertEquals(false, prefs().contains("fastPlay"))
        assertEquals("已关闭极速播放模式2.0", toast())
    }

    @Test
    fun directFullScreenDialogWritesBothWays() {
        confirm("直接全屏播放/返回")
        assertEquals(true, prefs().getBoolean("directFullScreenAndBack", false))
        confirm("直接全屏播放/返回", ok = false)
        assertEquals(false, prefs().getBoolean("directFullScreenAndBack", true))
    }

    @Test
    fun jumpDialogStoresSecondsAndZeroForEmpty() {
        val dialog = tap("跳过片头片尾")!!
        dialog.view(R.id.start).text = "90"
        dialog.view(R.id.end).text = ""
        dialog.view(R.id.save).performClick()
        // Reading jumpEndPos with default -1 shows that 0 was written for the empty field.
        assertEquals(90 to 0, prefs("custom").getInt("jumpStartPos", 0) to prefs("custom").getInt("jumpEndPos", -1))
        assertEquals(false, dialog.isShowing)
        // Reopening shows the stored 90.
        assertEquals("90", tap("跳过片头片尾")!!.view(R.id.start).text.toString())
    }

    @Test
    fun pipModeListStoresChoice() {
        assertEquals(0, pick("小窗模式", 2))
        assertEquals(2, pick("小窗模式", 1))
        assertEquals(1, prefs("custom").getInt("pipMode", 0))
    }

    @Test
    fun m3u8RulesSaveAndReopen() {
        // save returns the text the popup showed when it opened, so each call checks what the
        // previous save stored.
        fun save(rules: String): String {
            val dialog = tap("M3U8广告清除")!!
            val shown = dialog.view(R.id.rules).text.toString()
            dialog.view(R.id.rules).text = rules
            dialog.view(R.id.save).performClick()
            return shown
        }
        save("a.ts\nb.ts")
        assertEquals("a.ts\nb.ts", save(""))
        // After "" was saved, the next opening shows an empty field.
        assertEquals("", save(""))
    }
}
