/*
 * These tests drive BBSRecyclerView's paging with no network. Its load listener records each
 * request as text in requests, and the test feeds results back through getBbsExecuteListener:
 * success or failure, then complete, as a response would. The rows are plain strings that
 * RowAdapter shows one per TextView. Assertions then read the adapter's data, the current page and
 * the empty layout.
 */
package com.daldenia.component.ui.view.bbsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BBSRecyclerViewTest {

    /**
     * This is a minimal adapter so the list has real rows to bind; each item's string becomes its
     * TextView's text.
     */
    static class RowAdapter extends KWRecyclerLoadMoreAdapter<String> {
        RowAdapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getData().get(position));
        }
    }

    /**
     * JUnit makes a new test instance per test, so this log starts empty in each one.
     */
    private final List<String> requests = new ArrayList<>();

    private BBSRecyclerView<String> newList(RowAdapter adapter) {
        BBSRecyclerView<String> view = new BBSRecyclerView<>(RuntimeEnvironment.getApplication());
        // The start page is 1 and the page size is 2. The first load or a refresh is logged as
        // "first:isRefresh:page", and a further page as "more:page".
        view.setBBSAdapter(adapter).setStartPage(1).setPageSize(2)
                .setOnLoadListener(new AbsBBSRecyclerView.OnLoadListener() {
                    @Override
                    public void sendRequestData(boolean isRefresh, int page) {
                        requests.add("first:" + isRefresh + ":" + page);
                    }

                    @Override
                    public void sendRequestLoadMoreData(int page) {
                        requests.add("more:" + page);
                    }
                });
        return view;
    }

    @Test
    public void buildRequestsFirstPageAndRefreshReplacesRows() {
        RowAdapter adapter = new RowAdapter();
        BBSRecyclerView<String> view = newList(adapter);
        view.build();
        assertEquals(Arrays.asList("first:false:1"), requests);
        view.getBbsExecuteListener().executeSuccess(Arrays.asList("a", "b"));
        view.getBbsExecuteListener().executeComplete();
        assertEquals(Arrays.asList("a", "b"), adapter.getData());
        assertEquals(View.GONE, view.getEmptyLayout().getVisibility());

        // A refresh asks for the start page again with isRefresh true. Its single row replaces the
        // two earlier ones, and the current page is back at 1.
        view.startRefresh();
        assertEquals("first:true:1", requests.get(1));
        view.getBbsExecuteListener().executeSuccess(Arrays.asList("c"));
        view.getBbsExecuteListener().executeComplete();
        assertEquals(Arrays.asList("c"), adapter.getData());
        assertEquals(1, view.getCurrentPage());
    }

    @Test
    public void failureWithNoRowsShowsMessageInEmptyView() {
        BBSRecyclerView<String> view = newList(new RowAdapter());
        // With auto load off, build sends no request. The failure then arrives with no rows
        // loaded, so the empty layout shows and carries the failure message as its TextView text.
        view.setAutoLoadEnabled(false).build();
        assertTrue(requests.isEmpty());
        view.getBbsExecuteListener().executeFailure("网络错误");
        view.getBbsExecuteListener().executeComplete();
        assertEquals(View.VISIBLE, view.getEmptyLayout().getVisibility());
        assertEquals("网络错误", ((TextView) view.getEmptyLayout()).getText().toString());
    }
}
