package com.example.hikerview.ui.setting.office

import java.io.Serializable

/** A settings row: value 1 is on, -1 off, 0 a row that opens a dialog or sub-screen. */
data class OfficeItem(val title: String, val value: Int = 0) : Serializable
