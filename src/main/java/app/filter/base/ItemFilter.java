package app.filter.base;

/**
 * Decides whether one item matches the typed text ({@code a}: the name the filter calls it by).
 */
public interface ItemFilter<Model> {

    /** True when model matches prefix. */
    boolean a(Model model, CharSequence prefix);
}
