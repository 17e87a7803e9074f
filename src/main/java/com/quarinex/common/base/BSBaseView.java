package com.quarinex.common.base;

import android.content.Intent;

import com.quarinex.basic.base.mvp.ExBaseView;
import com.quarinex.common.dialog.BaseConfirmDialog;

/**
 * The page of a BS presenter: ExBaseView plus error dialogs and finishing with a result.
 */
public interface BSBaseView extends ExBaseView {

    /** Shows the message in a confirm dialog with one button. */
    void showErrorDialog(String message);

    void showErrorDialog(BaseConfirmDialog dialog);

    void showErrorDialog(BaseConfirmDialog.Builder builder);

    void finishActivityForResult(int resultCode, Intent data);
}
