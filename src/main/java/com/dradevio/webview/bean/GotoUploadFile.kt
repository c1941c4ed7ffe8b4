/*
 * Bundles an upload request into a DispatchParams that can cross a Parcel: a target URL, a file
 * path, header and form data strings, and an int quality. writeToParcel flattens the five fields
 * in declaration order. UploadFileCreator rebuilds the object by reading them back in that same
 * order, and Android reaches it through the CREATOR field.
 */
package com.dradevio.webview.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *     上传文件
 */
data class GotoUploadFile(
    val urlString: String,
    val pathString: String,
    val header: String,
    val formData: String,
    val quality: Int,
) : DispatchParams(), Parcelable {

    /**
     * 写入Parcel
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order must match createFromParcel (four strings, then the int), or values land in
        // the wrong fields on reading.
        out.writeString(urlString)
        out.writeString(pathString)
        out.writeString(header)
        out.writeString(formData)
        out.writeInt(quality)
    }

    private object UploadFileCreator : Parcelable.Creator<GotoUploadFile> {

        override fun createFromParcel(parcel: Parcel): GotoUploadFile {
            val urlString: String = parcel.readString()!!
            val pathString: String = parcel.readString()!!
            val header: String = parcel.readString()!!
            val formData: String = parcel.readString()!!
            val quality: Int = parcel.readInt()
            return GotoUploadFile(urlString, pathString, header, formData, quality)
        }

        override fun newArray(size: Int): Array<GotoUploadFile?> {
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GotoUploadFile> = UploadFileCreator
    }
}
