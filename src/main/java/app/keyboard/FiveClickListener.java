package app.keyboard;

import android.view.View;

/**
 * Click listener of a tool bar's fifth (settle) button; subclasses handle {@link #onClick(View)}.
 */
public abstract class FiveClickListener implements View.OnClickListener {

    @Override
    public abstract void onClick(View v);
}
