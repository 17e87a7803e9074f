/*
 * Shows the update description with an OK and a Cancel button and, for forced updates, a progress
 * bar that follows the download. The message and force flag are stored in the arguments bundle and
 * read back in onCreate, while the two click listeners are kept only in fields set by newInstance.
 * The fragment registers on the event bus in onCreate and unregisters in onDestroy; between those
 * calls it receives DownloadInfoHolder events on the main thread and updates the bar and the
 * stored file path from them.
 */
package com.quarinex.common.update.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.common.dialog.BaseDialogFragment;
import com.quarinex.common.update.model.DownloadInfo;
import com.quarinex.component.eventbus.EventBusHelper;
import com.daldenia.component.R;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import update.holder.DownloadInfoHolder;

public class DialogForUpdate extends BaseDialogFragment implements View.OnClickListener {

    private String messageText;
    private View cancelButton;
    private View okButton;
    private TextView messageView;
    /**
     * Listeners live only in fields, not in the arguments, and both are null-checked before use.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private boolean forceUpdate = false;
    private ProgressBar progressBar;
    private String filePath;

    public static DialogForUpdate newInstance(String message,
            DialogInterface.OnClickListener posListener,
            boolean forceUpdate,
            DialogInterface.OnClickListener negListener) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("force", forceUpdate);
        DialogForUpdate forUpdate = new DialogForUpdate();
        forUpdate.setArguments(args);
        forUpdate.setPosListener(posListener);
        forUpdate.setNegListener(negListener);
        return forUpdate;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // OK does not dismiss by itself: the positive listener closes a non-forced dialog, while a
        // forced one stays open and reveals the progress bar.
        if (i == R.id.ok_btn) {
            if (positiveListener != null) {
                positiveListener.onClick(getDialog(), 0);
            }
            if (forceUpdate) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.cancel_btn) {
            if (negativeListener != null) {
                negativeListener.onClick(getDialog(), 0);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.LSDialogFrame);

        // Arguments must be set, as newInstance does; a fragment created without them fails here.
        Bundle bundle = getArguments();
        messageText = bundle.getString("message");
        forceUpdate = bundle.getBoolean("force");
        // Paired with the unregister in onDestroy, so events are received for the fragment's whole
        // lifetime.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_forupdate, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfoHolder holder) {
        DownloadInfo info = holder.getDownloadInfo();
        if (info == null) {
            return;
        }
        // State 1 updates progress, 2 hides the bar and closes a non-forced dialog, and 3 and 4
        // only reset the bar; any other value is ignored. The file path is kept for states 1 and 2
        // only.
        switch (info.getState()) {
            case 1:
                filePath = info.getFilePath();
                progressBar.setProgress(info.getProgress());
                break;
            case 2:
                filePath = info.getFilePath();
                progressBar.setProgress(0);
                progressBar.setVisibility(View.INVISIBLE);
                // A forced dialog stays open after state 2, and it has no Cancel button.
                if (!forceUpdate) {
                    dismissAllowingStateLoss();
                }
                break;
            case 3:
            case 4:
                progressBar.setProgress(0);
                progressBar.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(R.id.cancel_btn);
        okButton = view.findViewById(R.id.ok_btn);
        messageView = view.findViewById(R.id.message);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar = view.findViewById(R.id.progress_bar);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        messageView.setText(messageText);
        // Forced updates hide Cancel, leaving OK as the only button.
        cancelButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }

    @Override
    public void applyDialogWindow() {
    }

    public void setNegListener(DialogInterface.OnClickListener negListener) {
        this.negativeListener = negListener;
    }

    public void setPosListener(DialogInterface.OnClickListener posListener) {
        this.positiveListener = posListener;
    }
}
