package callback;

import java.util.List;

/**
 * The answer to a list page's refresh or load-more: the page of items, or why it failed.
 */
public interface DataCallback<T> {

    void onSuccess(List<T> data);

    void onError(String message);
}
