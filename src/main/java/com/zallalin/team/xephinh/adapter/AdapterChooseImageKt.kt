@file:JvmName("AdapterChooseImageKt")

package com.zallalin.team.xephinh.adapter

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun writeBytesToFile(input: InputStream, file: File){
    var fos: FileOutputStream?=null
    try {
        val buffer = ByteArray(2048)
        var read = 0
        fos= FileOutputStream(file)
        // read() returns -1 only at end of stream, so a 0-byte read loops without writing
        // anything.
        while (input.read(buffer).also { read = it } > -1){

            fos.write(buffer, 0 , read)
        }
    }catch (e: Exception){
        Log.d("Exception",e.message)
    }finally {

        // Only the output stream is closed here; the caller keeps ownership of the input stream.
        fos?.close()
    }
}
