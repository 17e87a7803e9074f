package pos.navigation

import android.content.Context
import com.quarinex.pos.model.StoreInfo
import com.quarinex.router.Router
import java.util.ArrayList

/**
 * 门店选择器导航
 */
object StoreChooser {

    /**
     * The callback is held on the singleton until replaced or cleared by dismiss.
     */
    private var callback: ((StoreInfo?) -> Unit)? = null

    /**
     * 显示门店选择列表
     * @param context Context
     * @param storeList 门店列表
     */
    fun navigateToChoiceStore(
        context: Context,
        storeList: ArrayList<StoreInfo>
    ) {
        Router.getInstance()
            .build("choicestore")
            .withSerializable("list", storeList)
            .navigation(context)
    }

    /**
     * Clears the stored callback.
     */
    fun dismiss() {
        callback = null
    }

    /**
     * 设置回调
     */
    fun setCallback(callback: (StoreInfo?) -> Unit): StoreChooser {
        this.callback = callback
        return this
    }

    /**
     * 获取回调
     */
    fun getCallback(): ((StoreInfo?) -> Unit)? {
        return callback
    }
}
