/*
 * Registers an activity-result launcher at construction, starts the selection activity with a
 * mode, and hands back the parcelable list returned under "data" when the result is OK; other
 * result codes or a missing list invoke nothing.
 */
package app.velrinor

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.daldenia.app.choice_tools.main.AppVelriNorApiHelper
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity

@Deprecated("使用ChoiceToolsApiHelper")
class VelriNorApi(context: AppCompatActivity, callback: (result: ArrayList<NodeDataBean>) -> Unit) {

    private val activity: AppCompatActivity

    private val tag = VelriNorApi::class.java.name
    private var launcher: ActivityResultLauncher<Intent>

    init {
        activity = context
        // AndroidX requires this registration before the activity reaches STARTED, so the object
        // must be built early, for example during onCreate, or registration throws.
        launcher = context.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            LogUtils.dTag(tag, "ActivityResult:$result")
            if (result.resultCode == RESULT_OK) {
                result.data?.getParcelableArrayListExtra<NodeDataBean>("data")?.let { data ->
                    callback.invoke(
                        data
                    )
                }
            }
        }
    }

    /**
     * 跳转到选品工具activity;
     *
     * 回调为ArrayList(选中的列表，请判null，判长度，notify)
     *
     */
    @Deprecated("使用ChoiceToolsApiHelper")
    fun start(mode: AppVelriNorApiHelper.Mode) {
        val intent = Intent(activity, VelriNorMainActivity::class.java)
        // The mode id goes out wrapped in a one-element int array, so the receiving activity has
        // to read it as an array.
        intent.putExtra("mode", intArrayOf(mode.id))
        launcher.launch(intent)
    }
}
