package app.filter.base;

import java.util.List;

/**
 * Told the outcome of a filtering (named as the filter calls it).
 */
public interface FilterListener<Model> {

    /** The text was cleared: the whole list is shown again. */
    void a();

    /** The list now shows results, filtered by constraint. */
    void b(CharSequence constraint, List<Model> results);
}
