/*
 * Lets an H5 page upload a file the user picks. handleEvent opens the document picker, and
 * onFilePicked turns the returned Uri into a local File. uploadFile then passes that file's path
 * to FileUploadManager with a listener that answers the page. Failing to get a file gives code
 * "101", a cancelled upload "101", a failed upload "106", and success "0" with {"url": ...}.
 */
package app.h5.event

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import naming.NameResolver
import app.upload2.FileUploadInfo
import app.upload3.UploadListener
import app.upload3.UploadNotifier
import com.blankj.utilcode.util.UriUtils
import com.quarinex.component.file.UriFileUtil
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.AppActivityResultUtil
import com.quarinex.fileupdownload.FileUploadManager
import com.quarinex.fileupdownload.file.KWFileType
import org.json.JSONObject
import java.io.File

/**
 * 上传文件
 */
class UploadFileEvent : H52NativeHandler {
    override fun handleEvent(activity: AppCompatActivity, jsEvent: H52NativeEvent, callback: H5Callbacks.NativeCallback?): String? {
        // The picker replies asynchronously, so this returns before any answer reaches the page.
        pickFile(activity, callback)
        return null
    }

    private fun setLoading(activity: AppCompatActivity, show: Boolean) {
    }

    private fun pickFile(activity: AppCompatActivity, finishListener: H5Callbacks.NativeCallback?) {
        AppActivityResultUtil.openDocument(activity, arrayOf("*/*")) { uri ->
            onFilePicked(finishListener, activity, uri)
        }
    }

    private fun onFilePicked(finishListener: H5Callbacks.NativeCallback?, activity: AppCompatActivity, uri: Uri?) {
        // With no Uri nothing is uploaded, and the page gets code "101".
        if (uri == null) {
            finishListener?.onResult(Native2H5Event("101", "访问文件失败"))
            return
        }

        // 取uri的文件名
        val documentFile = DocumentFile.fromSingleUri(activity, uri)
        val name = documentFile?.name
        // Without a display name the file comes from UriUtils.uri2File instead of a named copy.
        val file: File? = if (name.isNullOrEmpty()) {
            UriUtils.uri2File(uri)
        } else {
            // The display name is passed with a leading underscore, so "report.pdf" is passed as
            // "_report.pdf".
            UriFileUtil.uriToFile(activity, uri, "_$name")
        }

        // Either conversion can return null, which gives the same "101" reply as a missing Uri.
        if (file == null) {
            finishListener?.onResult(Native2H5Event("101", "访问文件失败"))
            return
        }

        // 使用FileUploadManager上传文件
        uploadFile(activity, finishListener, file)
    }

    private fun uploadFile(activity: AppCompatActivity, finishListener: H5Callbacks.NativeCallback?, file: File) {
        setLoading(activity, true)

        /**
         * 统一上传
         */
        FileUploadManager.getInstance().uploadManager.uploadFileWithCallback(
            KWFileType.UN_KNOW,
            file.absolutePath,
            object : UploadListener {
                // A cancel uses the same "101" code as a file that could not be read, so the page
                // cannot tell them apart by code.
                override fun onUploadCanceled(info: FileUploadInfo?) {
                    setLoading(activity, false)
                    finishListener?.onResult(Native2H5Event("101", "取消上传"))
                }

                // The reason and message are not forwarded, so every failure reaches the page as
                // "106".
                override fun onUploadFailed(info: FileUploadInfo?, reason: Int, message: String?) {
                    setLoading(activity, false)
                    finishListener?.onResult(Native2H5Event("106", "上传失败"))
                }

                override fun onUploadSucceed(info: FileUploadInfo?) {
                    setLoading(activity, false)
                    val json = JSONObject().apply {
                        // If info or its url is null, the page still gets code "0", with an empty
                        // url.
                        put("url", info?.url ?: "")
                    }
                    finishListener?.onResult(Native2H5Event("0", json))
                }

                // Legacy errors go to UploadNotifier with this listener, not to finishListener, so
                // the page gets no reply from here.
                override fun onUploadLegacyError(errorCode: Int, errorMessage: String?) {
                    UploadNotifier.notifyLegacyFailure(this, errorCode, errorMessage)
                }

                override fun onUploadPaused(info: FileUploadInfo?) {
                    // A pause is passed to UploadNotifier as a cancel and sends nothing to the
                    // page.
                    UploadNotifier.notifyCanceled(this, info)
                }

                // Task creation and progress are ignored, so the page sees only the final result.
                override fun onUploadTaskCreated(info: FileUploadInfo?, taskId: String?) {
                }

                override fun onUploadProgress(info: FileUploadInfo?, current: Long, max: Long, percent: Int) {
                }
            },
        )
    }

    override fun getName(): String {
        return NameResolver.resolve(this)
    }
}
