/*
 * Filters an adapter's data list in performFiltering, then publishes the result back into the
 * adapter. The first non-empty query snapshots the adapter's list into originalList. Every later
 * query works from that snapshot under a lock, including an empty one, which restores the full
 * list. The matching rule comes from an ItemFilter, and a listener is told when the filter is
 * cleared and after each publish.
 */
package app.filter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import com.quarinex.adapter.adapters.DataListAdapter;
import app.filter.base.ItemFilter;
import app.filter.base.FilterListener;

public class ModelFilter<Model> extends Filter {

    private final Object lock = new Object();
    /**
     * Null until the first non-empty query. After that it is never reset, so later changes to the
     * adapter's list are not seen by the filter.
     */
    private List<Model> originalList = null;
    private ItemFilter<Model> itemFilter;
    private app.filter.base.FilterListener<Model> filterListener;
    private DataListAdapter<Model> adapter;
    private CharSequence constraint;

    public ModelFilter(DataListAdapter<Model> adapter) {
        this.adapter = adapter;
    }

    public ModelFilter<Model> setItemFilter(ItemFilter<Model> itemFilter) {
        this.itemFilter = itemFilter;
        return this;
    }

    public ModelFilter<Model> setFilterListener(app.filter.base.FilterListener<Model> mItemFilterListener) {
        this.filterListener = mItemFilterListener;
        return this;
    }

    public CharSequence getConstraint() {
        return constraint;
    }

    @Override
    public FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();
        // Before any snapshot, an empty query has nothing to restore. Results with null values are
        // returned, and publishResults then leaves the adapter alone.
        if (originalList == null && (prefix == null || prefix.length() == 0)) {
            return results;
        }

        constraint = prefix;
        if (originalList == null) {
            synchronized (lock) {
                originalList = new ArrayList<>(adapter.getDataList());
            }
        }
        if (prefix == null || prefix.length() == 0) {
            ArrayList<Model> list;
            synchronized (lock) {
                list = new ArrayList<>(originalList);
            }
            results.values = list;
            results.count = list.size();
            if (this.filterListener != null) {
                this.filterListener.onFilterCleared();
            }
        } else {
            List<Model> list;
            ArrayList<Model> unfilteredValues;
            synchronized (lock) {
                unfilteredValues = new ArrayList<>(originalList);
            }
            if (itemFilter != null) {
                list = new ArrayList<>();
                for (Model model : unfilteredValues) {
                    if (itemFilter.matches(model, prefix)) {
                        list.add(model);
                    }
                }
            } else {
                // With no ItemFilter every item matches, so the whole snapshot is returned.
                list = unfilteredValues;
            }
            results.values = list;
            results.count = list.size();
        }

        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            adapter.setNewList((List<Model>) results.values);
        }
        // onFiltered is skipped until a snapshot exists.
        if (this.filterListener != null && originalList != null) {
            this.filterListener.onFiltered(constraint, (List<Model>) results.values);
        }
    }
}
