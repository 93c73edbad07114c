package com.example.hikerview.model

import org.litepal.LitePalSupport

/** A saved play position of a video or audio. */
class PlayerPosHis : LitePalSupport()
