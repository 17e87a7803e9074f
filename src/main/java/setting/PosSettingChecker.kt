package setting

import android.content.Context
import android.text.TextUtils
import com.quarinex.pos.util.PosPrintHelper
import pos.navigation.TicketTemplateNavigator

/**
 * Runs a POS screen's start action once a store is configured: without one the POS settings
 * ("posnewsetting", for the given ticket template type) open first and the action runs when they
 * report back.
 */
object PosSettingChecker {
    private var action: (() -> Unit)? = null

    fun withAction(action: () -> Unit): PosSettingChecker {
        this.action = action
        return this
    }

    fun check(context: Context, templateType: String) {
        val run = action ?: return
        action = null
        if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().deptCode)) {
            TicketTemplateNavigator.setCallback(run).navigateToTicketTemplate(context, templateType)
        } else {
            run()
        }
    }
}
