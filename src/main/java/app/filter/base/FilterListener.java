package app.filter.base;

import java.util.List;

/**
 * Told the outcome of a filtering.
 */
public interface FilterListener<Model> {

    /** The text was cleared: the whole list is shown again. */
    void onFilterCleared();

    /** The list now shows results, filtered by constraint. */
    void onFiltered(CharSequence constraint, List<Model> results);
}
