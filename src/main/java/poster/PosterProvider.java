package poster;

import androidx.fragment.app.Fragment;

/**
 * Gives the share module the poster fragments of the app (null when it has none).
 */
public interface PosterProvider {
    <T extends Fragment & PosterFragment> T getPosterFragment();

    <T extends Fragment & PosterHost> T getPosterHost();
}
