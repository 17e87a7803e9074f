/*
 * Routes calls from a web page to native code by matching the event's code string to a handler
 * class. The call is passed on unchanged with the activity, the event and the optional callback,
 * and the handler's string result is returned. Each matched call builds a fresh handler, so no
 * handler object is shared between events. getName reports the supported codes as one "::"-joined
 * string, which has to be kept in step with the cases here.
 */
package app.fendezo

import app.h5.alipay.AliPayMiniProHandler
import androidx.appcompat.app.AppCompatActivity
import com.quarinex.common.h5.h5handler.AppH5GetPositionHandler
import com.quarinex.common.h5.h5handler.AppH5OpenAlbumHandler
import com.quarinex.common.h5.h5handler.AppH5RecorderHandler
import com.quarinex.common.h5.h5handler.AppH5ScanHandler
import com.quarinex.common.h5.h5handler.AppH5ShareHandler
import com.quarinex.common.h5.h5handler.AppH5TakePhotoHandler
import com.quarinex.common.h5.h5handler.AppH5TakeVideoHandler
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.shell.network.h5handler.AppH5PrintLabelHandler
import com.quarinex.shell.network.h5handler.AppH5PrintPriceLabelHandler
import com.quarinex.shell.network.h5handler.AppH5PrintTangShiOrderHandler
import com.quarinex.shell.network.h5handler.AppH5PrintTextHandler
import com.quarinex.shell.network.h5handler.AppH5SpeakHandler
import com.daldenia.app.choice_tools.main.VelriNorH5Handler
import app.h5.event.GetNetworkTypeEvent
import app.h5.event.OpenLinkEvent
import app.h5.event.UploadFileEvent

/**
 * H5 事件分发器
 * 统一处理 H5 -> Native 的调用
 */
class H5EventDispatcher : H52NativeHandler {

    override fun handleEvent(
        activity: AppCompatActivity,
        event: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {
        // The result is whatever the chosen handler returns, so it may be null even for a known
        // code. Any code not listed here, including a misspelled or wrongly cased one, returns
        // null without reaching any handler.
        return when (event.code) {
            "printLabel" -> AppH5PrintLabelHandler().handleEvent(activity, event, callback)
            "speakText" -> AppH5SpeakHandler().handleEvent(activity, event, callback)
            "printPriceLabel" -> AppH5PrintPriceLabelHandler().handleEvent(activity, event, callback)
            "printReceiptText" -> AppH5PrintTextHandler().handleEvent(activity, event, callback)
            "printTangShiOrder" -> AppH5PrintTangShiOrderHandler().handleEvent(activity, event, callback)
            "takePhoto" -> AppH5TakePhotoHandler().handleEvent(activity, event, callback)
            "selectFile" -> UploadFileEvent().handleEvent(activity, event, callback)
            "velriNor" -> VelriNorH5Handler().handleEvent(activity, event, callback)
            "openAlbum" -> AppH5OpenAlbumHandler().handleEvent(activity, event, callback)
            "openLink" -> OpenLinkEvent().handleEvent(activity, event, callback)
            "getNetType" -> GetNetworkTypeEvent().handleEvent(activity, event, callback)
            "payAliPayMiniPro" -> AliPayMiniProHandler().handleEvent(activity, event, callback)
            "getCurrentPosition" -> AppH5GetPositionHandler().handleEvent(activity, event, callback)
            "scan" -> AppH5ScanHandler().handleEvent(activity, event, callback)
            "takeVideo" -> AppH5TakeVideoHandler().handleEvent(activity, event, callback)
            "share" -> AppH5ShareHandler().handleEvent(activity, event, callback)
            "startRecordAudio", "stopRecordAudio", "onRecordAudioEnd" -> {
                // One handler class serves all three recording codes and receives the event
                // unchanged. Start, stop and end each reach a separate new instance, so nothing
                // kept in an instance field carries over between them.
                AppH5RecorderHandler().handleEvent(activity, event, callback)
            }
            else -> null
        }
    }

    /**
     * This holds the same 19 codes as handleEvent in a different order, each followed by "::",
     * including a trailing "::" after the last one.
     */
    override fun getName(): String {
        // A code added to or removed from handleEvent has to be changed here too, with its own
        // "::" after it.
        return "velriNor::takePhoto::takeVideo::openAlbum::scan::getNetType::getCurrentPosition::openLink::share::startRecordAudio::stopRecordAudio::onRecordAudioEnd::selectFile::printLabel::printPriceLabel::printReceiptText::printTangShiOrder::speakText::payAliPayMiniPro::"
    }
}
