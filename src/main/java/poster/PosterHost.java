package poster;

/**
 * A fragment that hosts the share poster.
 */
public interface PosterHost {
}
