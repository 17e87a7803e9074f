/*
 * Checks a link-sharing request coming from the web page, hands it to the app's share component
 * and reports the outcome back through the native callback. handleEvent parses the event into
 * Param and rejects it with code "104" if the type is not a link, the link or title is blank, or
 * the channel is not listed. Otherwise it fills in the share component from ComponentHub, picks
 * the channels and subscribes to share(activity). A result of 1 is reported as code "0" with an
 * empty JSON object, and any other result or an error is reported as "106". The reply always
 * arrives through the callback, and handleEvent itself returns null.
 */
package com.quarinex.common.h5.h5handler

import androidx.appcompat.app.AppCompatActivity

import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.internal.ComponentHub

import model.PosModel

import org.json.JSONObject

class AppH5ShareHandler : H52NativeHandler {

    companion object {

        const val SHARE_TYPE_LINK = "1" // 页面链接
        const val SHARE_TYPE_IMAGE = "2"
        const val SHARE_TYPE_MINI_PROGRAM = "3"


        /**
         * Only the integer 1 counts as success, so a null result or a value such as 0 produces the
         * "106" failure reply.
         */
        private fun onShareResult(callback: H5Callbacks.NativeCallback?, code: Int?) {
            if (code == 1) {
                callback?.onResult(Native2H5Event("0", JSONObject()))
            } else {
                callback?.onResult(Native2H5Event("106", "分享失败"))
            }
        }

        /**
         * The throwable is not passed on, so the page gets the same "106" reply as for a result
         * other than 1.
         */
        private fun onShareError(callback: H5Callbacks.NativeCallback?,throwable:Throwable) {
             callback?.onResult(Native2H5Event("106", "分享失败"))
        }
    }

    /**
     * Every field defaults to an empty string except shareChannel, which defaults to "0". Later,
     * "0" or a blank value means share to all channels.
     */
    data class Param(
        var link: String? = "",
        var title: String? = "",
        var desc: String? = "",
        var image: String? = "",
        var shareChannel: String? = "0",
        var shareType: String? = "",
    ) : PosModel

    // 支持的分享渠道
    private val supportedChannels:ArrayList<String> =  arrayListOf(
        "14",
        "0",
        "2",
        "3",
        "5",
        "6",
        "7",
        "8",
        "9",
        "10",
        "11",
        "12",
        "13",
        "14",
        "15",
        "16",
        "17",
    )

    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?,
    ): String? {
        val param = jsEvent.parseObject(Param::class.java)
        // A null parse result and any shareType other than "1" get the same "104" reply, so image
        // and mini-program requests stop here.
        if (param == null || SHARE_TYPE_LINK != param.shareType) {
            callback?.onResult(Native2H5Event("104", "当前版本只支持链接分享"))
        } else {
            // After the link and title check, a blank channel skips the whitelist because it later
            // means all channels. A non-blank channel must appear in supportedChannels.
            if (param.link.isNullOrBlank() || param.title.isNullOrBlank()) {
                callback?.onResult(Native2H5Event("104", "link或者title是空"))
            } else if (!param.shareChannel.isNullOrBlank() && !supportedChannels.contains(param.shareChannel)) {
                callback?.onResult(Native2H5Event("104", "暂不支持此分享渠道"))
            } else {
                // If no share component is registered, the reply is "106" rather than a "104"
                // validation error.
                val share = ComponentHub.getInstance().share
                if (share != null) {
                    share
                        .setLink(param.link)
                        .setTitle(param.title)
                        .setDesc(param.desc)
                        .setImage(param.image)

                    val shareChannel = param.shareChannel;
                    // For example, a shareChannel of "0" or "" selects every channel, while "5"
                    // restricts the share to that single channel.
                    if (shareChannel.isNullOrBlank() || shareChannel == "0"){
                        share.channels().selectAll()
                    } else{
                        share.setChannel(shareChannel)
                    }

                        // Both the success and error branches of the subscription reply to the
                        // page, so every started share produces a callback.
                        share.share(activity)
                        .subscribe(
                            { integer ->
                                onShareResult(callback, integer)
                            },
                            { throwable ->
                                onShareError(callback, throwable)
                            }
                        )
                } else {
                    callback?.onResult(Native2H5Event("106", "分享组件未初始化"))
                }
            }
        }
        // The result is delivered only through the callback, never through this return value.
        return null
    }
}
