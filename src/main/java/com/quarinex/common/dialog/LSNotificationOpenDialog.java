/*
 * Non-cancellable, frameless dialog that prompts the user to open notification settings. Its
 * content is sized from the device screen width, and the settings button is pushed near the
 * content's bottom through its top margin. Each button reports a click tracking event first. Close
 * then dismisses the dialog, while the settings button only hands the dialog to the caller's
 * listener and leaves it open.
 */
package com.quarinex.common.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.common.R;
import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.component.util.DensityUtil;
import com.quarinex.component.view.font.TypeFaceTextView;

public class LSNotificationOpenDialog extends BaseDialogFragment {
    private ImageView closeButton;
    private TypeFaceTextView gotoSetButton;
    private DialogInterface.OnClickListener clickListener;

    public static LSNotificationOpenDialog newInstance(DialogInterface.OnClickListener onClickListener) {
        LSNotificationOpenDialog dialog = new LSNotificationOpenDialog();
        dialog.setClickListener(onClickListener);
        return dialog;
    }

    private void setClickListener(DialogInterface.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built; not cancellable
        // means back presses and outside taps do nothing, leaving the close button as the way out.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_open_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);

        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Matches the 86% window width set in BaseDialogFragment.onStart; on a 1080-pixel screen
        // the width is 928 and the height is 928 * 1080 / 900 = 1113.
        int width = screenWidth * 86 / 100;
        // Content keeps a 900:1080 width-to-height ratio
        int height = width * 1080 / 900;
        // The cast requires rl_content's parent to be a LinearLayout.
        LinearLayout.LayoutParams rlLayoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        rlLayoutParams.height = height;
        rlLayoutParams.width = width;
        rl_content.setLayoutParams(rlLayoutParams);

        gotoSetButton = (TypeFaceTextView) view.findViewById(R.id.tv_gotoSet);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gotoSetButton.getLayoutParams();
        // Places the button 17dp above the content's bottom edge; for that, mlp.height must be a
        // fixed pixel height rather than a layout constant.
        mlp.topMargin = height - DensityUtil.dp2px(view.getContext(), 17.0F) - mlp.height;
        gotoSetButton.setLayoutParams(mlp);

        closeButton = (ImageView) view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked under the same page as the settings button but with a different click
                // id.
                TrackModule trackModule = new TrackModule.Builder()
                        .setBussinessType("0")
                        .setPageId2("010101")
                        .setClickId2("800455")
                        .build();
                ComponentHub.getInstance().getTrackClient().reportTrackModule(TrackModule.MaiDianType.CLICK, trackModule);

                dismissAllowingStateLoss();
            }
        });

        gotoSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackModule trackModule = new TrackModule.Builder()
                        .setBussinessType("0")
                        .setPageId2("010101")
                        .setClickId2("250006")
                        .build();
                ComponentHub.getInstance().getTrackClient().reportTrackModule(TrackModule.MaiDianType.CLICK, trackModule);

                if (clickListener != null) {
                    // The dialog is passed with 1 as the which value; with no listener the tap is
                    // only tracked.
                    clickListener.onClick(getDialog(), 1);
                }
            }
        });

    }

}
