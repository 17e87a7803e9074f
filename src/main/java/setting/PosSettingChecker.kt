package setting

import android.content.Context
import pos.navigation.TicketTemplateNavigator

/**
 * Runs a POS screen's start action after the POS settings: the settings ("posnewsetting", for the
 * given ticket template type) open first and the action runs when they report back, where it
 * checks what was chosen.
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
        TicketTemplateNavigator.setCallback(run).navigateToTicketTemplate(context, templateType)
    }
}
