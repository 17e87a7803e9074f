package com.quarinex.common.share;

import androidx.fragment.app.Fragment;

import poster.PosterFragment;

/**
 * The app's share poster fragment: one instance shared by every share.
 */
public class LSFragmentPoster extends Fragment implements PosterFragment {
    private static LSFragmentPoster instance;

    public static synchronized LSFragmentPoster getInstance() {
        if (instance == null) {
            instance = new LSFragmentPoster();
        }
        return instance;
    }
}
