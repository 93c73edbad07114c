/*
 * Stand-in for the LitePal ORM (org.litepal), which no registry here serves: only what this project
 * calls, on framework SQLite. It opens the database that assets/litepal.xml names, with a table for
 * each mapped class: an id column and a column for each field the class declares.
 */
package org.litepal

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.lang.reflect.Modifier

/** The base of the models. */
open class LitePalSupport

/** Starts LitePal with the app. */
open class LitePalApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        LitePal.initialize(this)
    }
}

object LitePal {
    private lateinit var database: SQLiteDatabase

    fun initialize(context: Context) {
        var name = ""
        var version = 1
        val classes = mutableListOf<Class<*>>()
        val parser = Xml.newPullParser()
        context.assets.open("litepal.xml").use { input ->
            parser.setInput(input, "UTF-8")
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                when (parser.name) {
                    "dbname" -> name = parser.getAttributeValue(null, "value")
                    "version" -> version = parser.getAttributeValue(null, "value").toInt()
                    "mapping" -> classes += Class.forName(parser.getAttributeValue(null, "class"))
                }
            }
        }
        database = object : SQLiteOpenHelper(context, "$name.db", null, version) {
            override fun onCreate(db: SQLiteDatabase) {
                for (modelClass in classes) {
                    val columns = modelClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
                        .joinToString("") { ", " + it.name }
                    db.execSQL("create table ${tableName(modelClass)} (id integer primary key autoincrement$columns)")
                }
            }

            // Raising the version changes no tables in this stub, unlike LitePal, which updates
            // columns to match the mapped classes.
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
    }

    /** Deletes every row of [modelClass]'s table and returns how many. */
    fun deleteAll(modelClass: Class<*>) = database.delete(tableName(modelClass), null, null)

    private fun tableName(modelClass: Class<*>) = modelClass.simpleName.lowercase()
}
