/*
 * Opens the camera for the web page and returns the photo to it in one of three forms: a locally
 * saved path, an uploaded path, or the capture uri. handleEvent first creates a .jpg target path
 * and starts the capture through AppActivityResultUtil. In the result lambda it parses Param,
 * decodes the file into a Bitmap and branches on outputType. Type 1 saves the bitmap through
 * FileSaver. Type 2 hands the file to uploadImage, whose UploadListener replies on success,
 * failure or cancel. Any other value replies with the uri string. Successful replies carry the
 * decoded bitmap's width and height, and a capture that returns no uri replies "101" with an empty
 * message.
 */
package com.quarinex.common.h5.h5handler

import android.graphics.Bitmap

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ImageUtils
import com.quarinex.component.file.CaptureFileFactory
import com.quarinex.component.file.FileSaver
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.AppActivityResultUtil
import com.quarinex.component.util.LogUtil
import com.quarinex.fileupdownload.FileUploadManager
import com.quarinex.fileupdownload.file.KWFileType

import app.upload2.FileUploadInfo
import app.upload3.UploadListener

import model.PosModel

import org.json.JSONObject

class AppH5TakePhotoHandler : H52NativeHandler {

    /**
     * outputType defaults to 1, so a request that omits the field saves the photo locally.
     */
    data class Param(var outputType: Int = 1) : PosModel

    private fun sendEvent(callback: H5Callbacks.NativeCallback, code: String, errorMsg: String) {
        callback.onResult(Native2H5Event(code, errorMsg))
    }

    /**
     * This builds a code "0" reply with width, height and url. For example, a 4000x3000 photo
     * saved at path P yields width 4000, height 3000 and url P.
     */
    private fun sendImageResult(
        callback: H5Callbacks.NativeCallback,
        bitmap: Bitmap,
        url: String?
    ) {
        val json = JSONObject()
        json.put("width", bitmap.width)
        json.put("height", bitmap.height)
        json.put("url", url)
        callback.onResult(
            Native2H5Event(
                "0",
                json
            )
        )
    }

    private fun setLoading(activity: AppCompatActivity, isLoading: Boolean) {

    }

    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {

        // The same filePath is the camera's output target and the file later decoded and uploaded,
        // so it must exist before the capture starts.
        val filePath = CaptureFileFactory.createFilePath(activity, null, ".jpg")
        AppActivityResultUtil.takePhoto(activity, filePath) { uri ->
            LogUtil.log("h5 takePhoto uri: ${uri}")
            // A null uri means no photo was taken, so the handler replies "101" and returns before
            // any decoding or parsing.
            if (uri == null) {
                sendEvent(
                    callback!!,
                    "101",
                    ""
                )
                return@takePhoto
            }
            // The request parameters are parsed only after the camera returns, inside the capture
            // callback.
            val param = jsEvent.parseObject(Param::class.java)
            val bitmap = ImageUtils.getBitmap(filePath)
            // For example, outputType 3 falls to the else branch, so the url sent back is the
            // capture uri's string form rather than a file path.
            when (param.outputType) {
                1 -> {
                    val savedPath = FileSaver.save(bitmap)
                    sendImageResult(callback!!, bitmap, savedPath)
                }
                2 -> {
                    uploadImage(activity, callback!!, filePath, bitmap)
                }
                else -> {
                    sendImageResult(callback!!, bitmap, uri.toString())
                }
            }
        }

        return null

    }

    /**
     * Uploads the file at filePath as a PHOTO. The bitmap is used only to report the dimensions in
     * the success reply.
     */
    private fun uploadImage(
        activity: AppCompatActivity,
        callback: H5Callbacks.NativeCallback,
        filePath: String,
        bitmap: Bitmap
    ) {
        setLoading(activity, true)

        //上传图片
        val fileUploadManager = FileUploadManager.getInstance()
        fileUploadManager.uploadManager.uploadFileWithCallback(
            KWFileType.PHOTO,
            filePath,
            object : UploadListener {
                // Cancellation and failure send the same message but different codes: "101" for
                // cancel and "106" for failure.
                override fun onUploadCanceled(fileUploadInfo: FileUploadInfo?) {
                    setLoading(activity, false)
                    sendEvent(
                        callback,
                        "101",
                        "图片上传失败"
                    )
                }

                override fun onUploadFailed(
                    fileUploadInfo: FileUploadInfo?,
                    i: Int,
                    s: String?
                ) {
                    setLoading(activity, false)

                    sendEvent(
                        callback,
                        "106",
                        "图片上传失败"
                    )
                }

                // Progress is ignored, so the page receives only one final reply per upload.
                override fun onUploadProgress(
                    fileUploadInfo: FileUploadInfo?,
                    loadedSize: Long,
                    totalSize: Long,
                    percent: Int
                ) {
                }

                override fun onUploadSucceed(fileUploadInfo: FileUploadInfo?) {
                    setLoading(activity, false)
                    // The url comes from the upload info's path and is null if the listener
                    // receives no info.
                    sendImageResult(callback, bitmap, fileUploadInfo?.path)
                }

                // Creating the task sends nothing, and the reply waits for success, failure or
                // cancel.
                override fun onUploadTaskCreated(fileUploadInfo: FileUploadInfo?, s: String?) {}
            })
    }
}
