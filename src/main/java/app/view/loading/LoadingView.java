/*
 * Callbacks a screen provides for showing and hiding loading progress.
 */
package app.view.loading;

import android.content.Context;

public interface LoadingView {

    void reLogin();

    Context getContext();

    void showLoadingProgress();

    void hideLoadingProgress();
}
