package named;

/**
 * Something known by a name (a CC component is called by its name).
 */
public interface INamed {
    String getName();
}
