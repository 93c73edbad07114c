/*
 * Builds a generic settings screen from its launch intent. show() packs a title, the row list and
 * a Serializable officer into extras, and onCreate unpacks them into a plain ListView. Each tap
 * goes to the officer by row title. The officer's callback replaces that row in both the item list
 * and the label list, so the adapter redraws it.
 */
package com.example.hikerview.ui.setting.office

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

/** A settings screen: its title and a list of rows, each tap handed to the officer. */
class BaseSettingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val list = intent.getSerializableExtra("list") as ArrayList<OfficeItem>
        @Suppress("DEPRECATION")
        val officer = intent.getSerializableExtra("officer") as ISettingOfficer
        // The adapter draws this separate label list, so a callback must update labels as well as
        // list for the row to change on screen.
        val labels = list.map(::label).toMutableList()
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, labels)
        val listView = ListView(this)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            officer.handle(this, list[position].title) { item ->
                val i = list.indexOfFirst { it.title == item.title }
                list[i] = item
                labels[i] = label(item)
                adapter.notifyDataSetChanged()
            }
        }
        setContentView(listView)
    }

    private fun label(item: OfficeItem) = item.title + when (item.value) {
        1 -> "　【开】"
        -1 -> "　【关】"
        else -> ""
    }

    companion object {
        fun show(context: Activity, title: String, list: ArrayList<OfficeItem>, officer: ISettingOfficer) {
            context.startActivity(Intent(context, BaseSettingActivity::class.java)
                .putExtra("title", title).putExtra("list", list).putExtra("officer", officer))
        }
    }
}
