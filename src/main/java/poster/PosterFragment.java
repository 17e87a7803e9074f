package poster;

/**
 * A fragment that draws the share poster.
 */
public interface PosterFragment {
}
