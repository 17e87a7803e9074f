package app.filter.base;

/**
 * Decides whether one item matches the typed text.
 */
public interface ItemFilter<Model> {

    /** True when model matches prefix. */
    boolean matches(Model model, CharSequence prefix);
}
