/*
 * Shows a search box and a result list. A valid search asks PosConsumerPresenter to query, and the
 * presenter answers through showConsumers or showMessage; both refill or clear the shared
 * consumers list before refreshing the adapter. Tapping a row sets the result with that customer
 * and finishes, so the adapter and its click handlers both read the same list.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.pos.R;
import com.quarinex.pos.model.ConsumerInfo;
import com.quarinex.pos.presenter.PosConsumerContract;
import com.quarinex.pos.presenter.PosConsumerPresenter;

import java.util.ArrayList;

import router.Route;

/**
 * Credit-sale customer lookup of the checkout: the cashier enters the last 4 digits of the
 * customer's mobile number, picks one of the customers found, and the checkout gets it back as
 * the "consumer" extra.
 */
@Route(path = "customer")
public class PosChoiceConsumerActivity extends BSBaseActivity<PosConsumerContract.View, PosConsumerPresenter>
        implements PosConsumerContract.View {

    private EditText searchEdit;
    /**
     * The adapter's backing list. It is final and only cleared and refilled in place, because the
     * adapter reads this field directly.
     */
    private final ArrayList<ConsumerInfo> consumers = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pos_item_text_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Captured per bind, so a recycled row's click returns the customer it was last bound
            // to.
            final ConsumerInfo consumer = consumers.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(consumer.getCust_name());
            ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(consumer.getCust_code());
            holder.itemView.setOnClickListener(v -> {
                Intent data = new Intent();
                // Sent as an Intent extra, so ConsumerInfo has to be Serializable or Parcelable
                // for this call to compile.
                data.putExtra("consumer", consumer);
                setResult(RESULT_OK, data);
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return consumers.size();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_choice_consumer;
    }

    @Override
    public PosConsumerPresenter createPresenter() {
        return new PosConsumerPresenter();
    }

    @Override
    public void initView(View view) {
        searchEdit = findViewById(R.id.search_edit);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.search).setOnClickListener(v -> {
            String last4 = searchEdit.getText().toString().trim();
            // Only the length after trimming is checked. For example, " 1234 " is sent as "1234",
            // "123" and "12345" show the toast, and "abcd" is sent, since digits are not enforced.
            if (TextUtils.isEmpty(last4) || last4.length() != 4) {
                showToast("请输入客户手机号后4位");
                return;
            }
            getPresenter().queryConsumer(last4);
        });
    }

    @Override
    public void showConsumers(ArrayList<ConsumerInfo> result) {
        consumers.clear();
        // Expects a non-null list; an empty one just clears the rows.
        consumers.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        // A message also clears earlier results, so customers from a previous search can no longer
        // be picked.
        consumers.clear();
        adapter.notifyDataSetChanged();
        showToast(msg);
    }
}
