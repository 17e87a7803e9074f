/*
 * Click listener bound to one position. Each click passes that position and the clicked view to an
 * ItemClickCallback.
 */
package ui.listener;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    public final ItemClickCallback callback;
    public final int position;

    /**
     * The position is fixed at construction. A listener keeps reporting this index until it is
     * replaced, even if the item moves.
     */
    public IndexedClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.callback.onItemClick(this.position, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View v);
    }
}
