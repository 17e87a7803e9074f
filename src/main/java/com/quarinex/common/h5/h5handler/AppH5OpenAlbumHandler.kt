/*
 * Handles a web page's request to pick photos or videos from the device album and returns one JSON
 * description per picked item. handleEvent reads Param, configures the album from it and, for each
 * returned item, chooses an append or upload path by outputType. Every path writes into one shared
 * JSONArray and then calls sendResultIfComplete, which delivers the array with action "0" once it
 * holds as many entries as items were picked. Some paths finish synchronously and others in RxJava
 * or upload callbacks, so entries land in the order they complete, not the order they were picked.
 */
package com.quarinex.common.h5.h5handler

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ImageUtils
import com.quarinex.album.AlbumManager
import com.quarinex.album.AlbumMediaOptions
import com.quarinex.component.file.FileSaver
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.fileupdownload.FileUploadManager
import com.quarinex.fileupdownload.file.KWFileType
import naming.NameResolver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import lifecycle.AutoDisposeHelper
import model.PosModel
import app.upload2.FileUploadInfo
import app.upload3.UploadListener
import app.upload3.UploadNotifier
import fileurl.FileUrls

/**
 * Keeps no per-request fields: each album result gets its own JSONArray and size, which are passed
 * down through every helper.
 */
class AppH5OpenAlbumHandler : H52NativeHandler {

    /**
     * Request body parsed from the H5 event; the inline notes give the meaning of each code.
     */
    data class Param(
        var chooseType: Int = 0, // 0 图片和视频、1 图片、2 视频
        var maxCount: Int = 1, // 默认1
        var outputType: Int = 0, // 0 String:URL，1 base64string; 2 string:线上地址
    ) : PosModel

    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {
        val param = jsEvent.parseObject(Param::class.java)
        val options = AlbumMediaOptions.Builder()
        // chooseType 1 and 2 each select a single media type; any other value, including unknown
        // ones, falls to the else branch and allows both.
        when (param.chooseType) {
            1 -> {
                options.setMediaTypeImage()
                // Multi-select is on only when more than one item may be picked; maxCount 1, 0 or
                // a negative value gives single select, while setMaxCount below still receives the
                // raw value.
                if (param.maxCount > 1) {
                    options.setImageMultiSelect(true)
                } else {
                    options.setImageMultiSelect(false)
                }
            }

            2 -> {
                options.setMediaTypeVideo()
                if (param.maxCount > 1) {
                    options.setVideoMultiSelect(true)
                } else {
                    options.setVideoMultiSelect(false)
                }
            }

            else -> {
                options.setMediaTypeAll()
                // Both switches follow the same maxCount test, e.g. maxCount 3 enables
                // multi-select for images and videos alike.
                if (param.maxCount > 1) {
                    options.setImageMultiSelect(true)
                    options.setVideoMultiSelect(true)
                } else {
                    options.setImageMultiSelect(false)
                    options.setVideoMultiSelect(false)
                }
            }
        }
        options.setMaxCount(param.maxCount)
        // The lambda runs when the album returns; handleEvent itself always returns null, so the
        // answer reaches the page only through callback.
        AlbumManager.getInstance().setOptions(options.build()).open(activity, activity) { photos ->
            if (photos == null || photos.isEmpty()) {
                // A null or empty pick answers with action "101" and an empty result. From here on
                // callback is required: each !! throws NullPointerException when the page supplied
                // none.
                sendEvent(callback!!, "101", "")
            } else {
                showLoading(activity, true)
                // size is fixed before any item is handled and is the target count that
                // sendResultIfComplete compares against; every branch below must add one entry per
                // item, or the count never reaches size and nothing is sent.
                val size = photos.size
                val imageArray = JSONArray()
                photos.forEach {
                    // Video dispatch: outputType 1 inlines an encoded cover frame, 2 uploads the
                    // file, and any other value returns file URIs.
                    if (it.isVideo()) {
                        val filePath = it.filePath
                        when (param.outputType) {
                            1 -> {
                                appendVideoFromFile(size, imageArray, activity, callback!!, filePath)
                            }

                            2 -> {
                                uploadVideo(size, imageArray, activity, callback!!, filePath)
                            }

                            else -> {
                                appendVideoFileItem(
                                    size,
                                    imageArray,
                                    activity,
                                    callback!!,
                                    filePath
                                )
                            }
                        }
                    } else {
                        val filePath = it.filePath
                        // The bitmap is decoded from the whole file on the album callback's thread
                        // and supplies width and height in every branch.
                        val bitmap = ImageUtils.getBitmap(filePath)
                        when (param.outputType) {
                            1 -> {
                                // The base64 encoding is done on the IO thread, before the hop
                                // to the main thread. If it throws, the error branch still adds
                                // the entry with a null url, so the count can still reach size.
                                Observable.just(true)
                                    .map { FileSaver.encodeToString(bitmap) }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .`as`(AutoDisposeHelper.bind(activity))
                                    .subscribe(
                                        { outputPath ->
                                            appendImageItem(
                                                size,
                                                imageArray,
                                                activity,
                                                callback!!,
                                                bitmap,
                                                outputPath
                                            )
                                        },

                                        { _ ->
                                            appendImageItem(
                                                size,
                                                imageArray,
                                                activity,
                                                callback!!,
                                                bitmap,
                                                null
                                            )
                                        }
                                    )
                            }

                            2 -> {
                                // Upload branch: the entry is added later from the upload
                                // listener, with its url taken from the upload result.
                                uploadImage(size, imageArray, activity, callback!!, filePath, bitmap)
                            }

                            else -> {
                                val outputPath = Uri.fromFile(File(filePath)).toString()
                                appendImageItem(
                                    size,
                                    imageArray,
                                    activity,
                                    callback!!,
                                    bitmap,
                                    outputPath
                                )
                            }
                        }
                    }
                }
            }
        }

        return null
    }

    /**
     * Uploads one image as PHOTO and adds its entry when the upload ends by cancel, failure or
     * success. All three add an entry, so a failed upload still counts toward size, with url set
     * to the upload info's path, or null when the info is null.
     */
    private fun uploadImage(
        size: Int,
        imageArray: JSONArray,
        activity: AppCompatActivity,
        callback: H5Callbacks.NativeCallback,
        filePath: String,
        bitmap: Bitmap
    ) {
        FileUploadManager.getInstance().getUploadManager().uploadFileWithCallback(KWFileType.PHOTO, filePath, object :
            UploadListener {
            // A pause adds no entry here; it is only reported through UploadNotifier as a cancel.
            override fun onUploadPaused(fileUploadInfo: FileUploadInfo) {
                UploadNotifier.notifyCanceled(this, fileUploadInfo)
            }

            override fun onUploadCanceled(fileUploadInfo: FileUploadInfo?) {
                appendImageItem(
                    size,
                    imageArray,
                    activity,
                    callback,
                    bitmap,
                    fileUploadInfo?.path
                )
            }

            // Progress and task creation are ignored and never add an entry.
            override fun onUploadProgress(
                fileUploadInfo: FileUploadInfo?,
                uploadSize: Long,
                totalSize: Long,
                progress: Int
            ) {
            }

            // Legacy errors go to UploadNotifier and add no entry on their own.
            override fun onUploadLegacyError(code: Int, msg: String?) {
                UploadNotifier.notifyLegacyFailure(this, code, msg)
            }

            override fun onUploadTaskCreated(fileUploadInfo: FileUploadInfo?, taskId: String?) {
            }

            override fun onUploadFailed(
                fileUploadInfo: FileUploadInfo?,
                errorCode: Int,
                errorMsg: String?
            ) {
                appendImageItem(
                    size,
                    imageArray,
                    activity,
                    callback,
                    bitmap,
                    fileUploadInfo?.path
                )
            }

            override fun onUploadSucceed(fileUploadInfo: FileUploadInfo?) {
                appendImageItem(
                    size,
                    imageArray,
                    activity,
                    callback,
                    bitmap,
                    fileUploadInfo?.path
                )
            }
        })
    }

    /**
     * Video counterpart of uploadImage with the same ending callbacks. The entry also carries the
     * cover URL from the upload info, while width, height, duration and length are read from the
     * local file in appendVideoItem.
     */
    private fun uploadVideo(
        size: Int,
        imageArray: JSONArray,
        activity: AppCompatActivity,
        callback: H5Callbacks.NativeCallback,
        filePath: String
    ) {
        FileUploadManager.getInstance().getUploadManager().uploadFileWithCallback(KWFileType.VIDEO, filePath, object :
            UploadListener {
            override fun onUploadPaused(fileUploadInfo: FileUploadInfo) {
                UploadNotifier.notifyCanceled(this, fileUploadInfo)
            }

            override fun onUploadCanceled(fileUploadInfo: FileUploadInfo?) {
                appendVideoItem(
                    size,
                    imageArray,
                    activity,
                    callback,
                    filePath,
                    fileUploadInfo?.path,
                    fileUploadInfo?.videoCoverUrl
                )
            }

            override fun onUploadProgress(
                fileUploadInfo: FileUploadInfo?,
                uploadSize: Long,
                totalSize: Long,
                progress: Int
            ) {
            }

            override fun onUploadLegacyError(code: Int, msg: String?) {
                UploadNotifier.notifyLegacyFailure(this, code, msg)
            }

            override fun onUploadTaskCreated(fileUploadInfo: FileUploadInfo?, taskId: String?) {
            }

            override fun onUploadFailed(
                fileUploadInfo: FileUploadInfo?,
                errorCode: Int,
                errorMsg: String?
            ) {
                appendVideoItem(
                    size,
                    imageArray,
                    activity,
                    callback,
                    filePath,
                    fileUploadInfo?.path,
                    fileUploadInfo?.videoCoverUrl
                )
            }

            override fun onUploadSucceed(fileUploadInfo: FileUploadInfo?) {
                appendVideoItem(
                    size,
                    imageArray,
                    activity,
                    callback,
                    filePath,
                    fileUploadInfo?.path,
                    fileUploadInfo?.videoCoverUrl
                )
            }
        })
    }

    /**
     * Builds a video entry for outputType 1: url comes from FileUrls.toUrl and coverUrl from
     * FileSaver.encodeToString of one frame. All of this runs synchronously on the calling thread.
     */
    private fun appendVideoFromFile(
        size: Int,
        imageArray: JSONArray,
        activity: AppCompatActivity,
        callback: H5Callbacks.NativeCallback,
        filePath: String,
    ) {
        val media = MediaMetadataRetriever()
        media.setDataSource(filePath)
        // extractMetadata returns strings, or null when a key is absent, so width and height go
        // into the JSON as strings or null, not as numbers.
        val width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        val durationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // A missing duration becomes 0, while a non-numeric string would make toInt throw
        // NumberFormatException; the value is in milliseconds.
        val duration = durationStr?.toInt() ?: 0
        // The frame must be taken before release() below frees the retriever.
        val videoCoverUrl = FileSaver.encodeToString(media.getFrameAtTime())
        media.release()
        // Size in bytes; File.length gives 0 when the file does not exist.
        val length = File(filePath).length()

        val item = JSONObject()
        // Rotation 90 or 270 means the stored frames are sideways, so width and height swap: a
        // 1920x1080 clip with rotation "90" is reported as width 1080, height 1920.
        item["width"] = if (rotation == "90" || rotation == "270") height else width
        item["height"] = if (rotation == "90" || rotation == "270") width else height
        item["duration"] = duration
        item["length"] = length
        item["url"] = FileUrls.toUrl(filePath)
        item["coverUrl"] = videoCoverUrl
        // type 1 marks a video entry and type 0 an image (see appendImageItem).
        item["type"] = 1

        imageArray.add(item)
        sendResultIfComplete(size, imageArray, activity, callback)
    }

    /**
     * Entry for an uploaded video. Metadata still comes from the local file, but url and coverUrl
     * are the upload results and can be null when the upload failed or its info was null.
     */
    private fun appendVideoItem(
        size: Int,
        imageArray: JSONArray,
        activity: AppCompatActivity,
        callback: H5Callbacks.NativeCallback,
        filePath: String,
        path: String?,
        videoCoverUrl: String?
    ) {
        val media = MediaMetadataRetriever()
        media.setDataSource(filePath)
        val width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        val durationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val duration = durationStr?.toInt() ?: 0
        media.release()
        val length = File(filePath).length()

        val item = JSONObject()
        item["width"] = if (rotation == "90" || rotation == "270") height else width
        item["height"] = if (rotation == "90" || rotation == "270") width else height
        item["duration"] = duration
        item["length"] = length
        item["url"] = path
        item["coverUrl"] = videoCoverUrl
        item["type"] = 1

        imageArray.add(item)
        sendResultIfComplete(size, imageArray, activity, callback)
    }

    /**
     * Default video output: the cover frame is written to a file through FileSaver.saveBitmap, and
     * both url and coverUrl are file URI strings.
     */
    private fun appendVideoFileItem(
        size: Int,
        imageArray: JSONArray,
        activity: AppCompatActivity,
        callback: H5Callbacks.NativeCallback,
        filePath: String
    ) {
        val media = MediaMetadataRetriever()
        media.setDataSource(filePath)
        val width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        val durationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val duration = durationStr?.toInt() ?: 0
        // The cover is saved while the retriever is still open, before release().
        val path = FileSaver.saveBitmap(activity, media.getFrameAtTime())
        media.release()
        val length = File(filePath).length()

        val item = JSONObject()
        item["width"] = if (rotation == "90" || rotation == "270") height else width
        item["height"] = if (rotation == "90" || rotation == "270") width else height
        item["duration"] = duration
        item["length"] = length
        item["url"] = Uri.fromFile(File(filePath)).toString()
        item["coverUrl"] = Uri.fromFile(File(path)).toString()
        item["type"] = 1

        imageArray.add(item)
        sendResultIfComplete(size, imageArray, activity, callback)
    }

    /**
     * Shared image entry. Width and height are the decoded bitmap's pixel size, and url is the
     * given string, which is null on the base64 error path.
     */
    private fun appendImageItem(
        size: Int,
        imageArray: JSONArray,
        activity: AppCompatActivity,
        callback: H5Callbacks.NativeCallback,
        bitmap: Bitmap,
        filePath: String?
    ) {
        val item = JSONObject()
        item["width"] = bitmap.width
        item["height"] = bitmap.height
        item["url"] = filePath
        item["type"] = 0
        imageArray.add(item)
        sendResultIfComplete(size, imageArray, activity, callback)
    }

    /**
     * Wraps an action code and a string result into one Native2H5Event for the page; it is used
     * with "101" for both failure answers.
     */
    private fun sendEvent(
        callbackContext: H5Callbacks.NativeCallback,
        action: String,
        result: String
    ) {
        callbackContext.onResult(Native2H5Event(action, result))
    }

    /**
     * Sends the collected array once its size reaches the number of picked items; calls made with
     * fewer entries do nothing. The >= test fires on the call that adds the last entry.
     */
    private fun sendResultIfComplete(
        size: Int,
        imageArray: JSONArray,
        activity: AppCompatActivity,
        callback: H5Callbacks.NativeCallback
    ) {
        if (imageArray.size >= size) {
            showLoading(activity, false)

            // The result is emitted through an Observable that hops to the main thread and is
            // bound to the activity with AutoDisposeHelper, so callback.onResult runs on the main
            // thread; the error path answers "101".
            Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDisposeHelper.bind(activity))
                .subscribe(
                    {
                        // Action "0" marks success and carries the array itself, one JSON object
                        // per picked item.
                        callback.onResult(Native2H5Event("0", imageArray))
                    },
                    {
                        sendEvent(
                            callback,
                            "101",
                            ""
                        )
                    }
                )
        }
    }

    private fun showLoading(activity: AppCompatActivity, show: Boolean) {
    }

    /**
     * The handler's name is whatever NameResolver.resolve returns for this instance.
     */
    override fun getName(): String = NameResolver.resolve(this)

    companion object {
        /** The error branch of a base64 image (OpenAlbumErrorConsumer): the entry is still added, without a url. */
        @JvmStatic
        fun forwardImageError(handler: AppH5OpenAlbumHandler, index: Int, images: JSONArray, activity: AppCompatActivity,
                              callback: H5Callbacks.NativeCallback, bitmap: Bitmap, throwable: Throwable) {
            // index is passed in the position where the other helpers pass the expected total, so
            // completion is judged against it.
            handler.appendImageItem(index, images, activity, callback, bitmap, null)
        }
    }
}
