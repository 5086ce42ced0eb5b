package com.zallalin.team.xephinh.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * What the game keeps between runs, in SharedPreferences: how far the pictures are unlocked, the
 * puzzle size and the player's own photo.
 */
class SessionManager(context: Context) {
    /**
     * Every instance reads the same private file, so both screens share one state.
     */
    var pref: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    // Position p of the grid is open when this count is at least p, so 0 opens the first picture.
    fun getCountUnlock(): Int {
        return pref.getInt(KEY_COUNT_UNLOCK, 0)
    }

    fun setCountUnlock(count: Int) {
        // apply writes in the background, but later reads of this file already see the new value.
        pref.edit().putInt(KEY_COUNT_UNLOCK, count).apply()
    }

    fun getCountColum(): Int {
        // Until the size button is used, the board is 3 by 3.
        return pref.getInt(KEY_COUNT_COLUM, 3)
    }

    fun setCountColum(count: Int) {
        pref.edit().putInt(KEY_COUNT_COLUM, count).apply()
    }

    fun getCountRow(): Int {
        return pref.getInt(KEY_COUNT_ROW, 3)
    }

    fun setCountRow(count: Int) {
        pref.edit().putInt(KEY_COUNT_ROW, count).apply()
    }

    fun getUri(): String {
        return pref.getString(KEY_URI, "")!!
    }

    fun setUri(uri: String) {
        pref.edit().putString(KEY_URI, uri).apply()
    }

    companion object {
        const val PREF_NAME = "xephinh"
        const val KEY_COUNT_UNLOCK = "count_unlock"
        const val KEY_COUNT_COLUM = "count_colum"
        const val KEY_COUNT_ROW = "count_row"
        const val KEY_URI = "uri"
    }
}
