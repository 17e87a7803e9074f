/*
 * Lists the members a search returned and reports the fuid of the one tapped. newInstance stores
 * the list and callback on the dialog. onCreateDialog turns each entry into a "name  mobile" row,
 * with a null member or field shown as an empty string. Tapping a row passes that member's fuid to
 * the callback.
 */
package com.quarinex.pos.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.quarinex.pos.model.MemberLoginInfoByName

/**
 * Lists the members a name search found (name and mobile); picking one hands its fuid to the
 * callback and closes the list.
 */
class PosMemberChoiceDialog : DialogFragment() {

    /**
     * Plain properties, not arguments, so a dialog the system recreates starts with an empty list
     * and no callback.
     */
    private var members: List<MemberLoginInfoByName?> = emptyList()
    private var onChoice: ((String?) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Row positions match list indexes, so which in the click handler picks the same entry
        // back out of members.
        val items = members.map { "${it?.name ?: ""}  ${it?.mobile ?: ""}" }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle("请选择会员")
            .setItems(items) { _, which ->
                onChoice?.invoke(members[which]?.fuid)
            }
            .setNegativeButton("取消", null)
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            context: Context,
            members: List<MemberLoginInfoByName?>?,
            onChoice: (String?) -> Unit
        ): PosMemberChoiceDialog {
            val dialog = PosMemberChoiceDialog()
            // A null list becomes empty, and the dialog then shows only its title and cancel
            // button.
            dialog.members = members ?: emptyList()
            dialog.onChoice = onChoice
            return dialog
        }
    }
}
