/*
 * Keeps at most one PickBaseDialog on screen among those shown through showDialog by dismissing
 * the remembered one, if it is still added and visible, before showing the new one.
 */
package ui.dialog;

import androidx.fragment.app.FragmentManager;

import com.quarinex.home.tools.PickBaseDialog;

public class DialogManager {

    /**
     * One-slot array shared by all callers; showDialog reads and writes it under the class lock.
     */
    public static PickBaseDialog[] currentDialog = new PickBaseDialog[1];

    public static synchronized void showDialog(PickBaseDialog dialog, FragmentManager fragmentManager, String tag){
        if (currentDialog.length == 1 && currentDialog[0] != null && currentDialog[0].isAdded() && currentDialog[0].isVisible()) {
            currentDialog[0].dismiss();
        }
        currentDialog[0] = dialog;
        currentDialog[0].show(fragmentManager, tag);
    }
}
