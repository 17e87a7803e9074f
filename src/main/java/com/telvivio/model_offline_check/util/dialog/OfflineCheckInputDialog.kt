/*
 * Builds a single-field AlertDialog from values that newInstance puts into the fragment arguments,
 * and reports the outcome through the callback. onCreateDialog reads those arguments back, so
 * newInstance must be the way the dialog is made.
 */
package com.telvivio.model_offline_check.util.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import input.InputCallback

/**
 * The one-line input dialog of the count screens (shelf codes): title, message, a field holding
 * the default text, confirm hands the text to the callback, cancel tells it so.
 */
class OfflineCheckInputDialog : DialogFragment() {

    /**
     * Set directly rather than through the arguments, so a fragment the system recreates has null
     * here, and its buttons then only close the dialog.
     */
    var callback: InputCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val input = EditText(requireContext())
        input.setText(args.getString(KEY_DEFAULT) ?: "")
        // Only the exact text "number" gives a decimal number keyboard; null or any other type
        // gives plain text.
        input.inputType = if (args.getString(KEY_TYPE) == "number") {
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            InputType.TYPE_CLASS_TEXT
        }
        input.setSelectAllOnFocus(true)
        // The confirm text is trimmed, so " A12 " reaches onInput as "A12"; an empty field gives
        // an empty string, not a cancel.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
            .setView(input)
            .setPositiveButton("确定") { _, _ -> callback?.onInput(input.text.toString().trim()) }
            .setNegativeButton("取消") { _, _ -> callback?.onCancel() }
            .create()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_DEFAULT = "default"
        private const val KEY_TYPE = "type"

        @JvmStatic
        fun newInstance(title: String?, message: String?, default: String?, type: String?, callback: InputCallback): OfflineCheckInputDialog {
            val dialog = OfflineCheckInputDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putString(KEY_DEFAULT, default)
                putString(KEY_TYPE, type)
            }
            dialog.callback = callback
            return dialog
        }
    }
}
