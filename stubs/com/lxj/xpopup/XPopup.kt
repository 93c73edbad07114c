/*
 * Stand-in for the XPopup popup library (com.lxj.xpopup), which no registry here serves: only what
 * this project calls, built on framework dialogs.
 */
package com.lxj.xpopup

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager

fun interface OnConfirmListener {
    fun onConfirm()
}

fun interface OnCancelListener {
    fun onCancel()
}

fun interface OnSelectListener {
    fun onSelect(position: Int, text: String)
}

/** A popup; a custom one names its layout and finds its views in onCreate. */
open class BasePopupView(val context: Context) {
    internal lateinit var dialog: Dialog
    open val implLayoutId = 0

    open fun onCreate() {}

    fun <T : View> findViewById(id: Int): T = dialog.findViewById<T>(id)!!

    fun show() = apply { dialog.show() }

    fun dismiss() = dialog.dismiss()
}

class XPopup {
    class Builder(private val context: Context) {
        private var radius = 0f
        private var openSoftInput = true

        fun borderRadius(radius: Float) = apply { this.radius = radius }

        fun autoOpenSoftInput(open: Boolean) = apply { openSoftInput = open }

        fun asConfirm(title: CharSequence, content: CharSequence, confirmListener: OnConfirmListener) =
            asConfirm(title, content, "取消", "确定", confirmListener, null, false)

        fun asConfirm(title: CharSequence, content: CharSequence, cancelText: CharSequence, confirmText: CharSequence,
                      confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?, isHideCancel: Boolean): BasePopupView {
            val builder = AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton(confirmText) { _, _ -> confirmListener?.onConfirm() }
            if (!isHideCancel) builder.setNegativeButton(cancelText) { _, _ -> cancelListener?.onCancel() }
            return popup(BasePopupView(context), builder.create())
        }

        fun asBottomList(title: CharSequence, data: Array<String>, iconIds: IntArray?, checkedPosition: Int,
                         listener: OnSelectListener) = asBottomList(title, data, iconIds, checkedPosition, true, listener)

        /** [iconIds] and [enableDrag] have no counterpart on a framework dialog. */
        fun asBottomList(title: CharSequence, data: Array<String>, iconIds: IntArray?, checkedPosition: Int,
                         enableDrag: Boolean, listener: OnSelectListener): BasePopupView {
            val dialog = AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(data, checkedPosition) { dialog, which ->
                    dialog.dismiss()
                    listener.onSelect(which, data[which])
                }.create()
            dialog.window!!.setGravity(Gravity.BOTTOM)
            return popup(BasePopupView(context), dialog)
        }

        /**
         * Unlike XPopup, where a custom popup's onCreate runs when it is shown, this stub calls
         * onCreate here, before show, on a plain Dialog that already holds the layout.
         */
        fun asCustom(popup: BasePopupView): BasePopupView {
            val dialog = Dialog(context)
            dialog.setContentView(popup.implLayoutId)
            popup(popup, dialog).onCreate()
            return popup
        }

        private fun popup(popup: BasePopupView, dialog: Dialog): BasePopupView {
            popup.dialog = dialog
            val window = dialog.window!!
            window.setBackgroundDrawable(GradientDrawable().apply { cornerRadius = radius; setColor(Color.WHITE) })
            window.setSoftInputMode(if (openSoftInput) WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                else WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            return popup
        }
    }
}
