/*
 * Screen that controls automatic order-ticket printing through the TicketPrinter singleton and
 * shows its results. In onCreate it registers itself under one key as both the item callback and
 * the printing listener, and onDestroy unregisters both, so the singleton's lists and progress
 * reach this list and status line only while the screen exists. The waiting tab first shows the
 * in-memory queue and then asks for items; the printed tab asks only the server. Tapping a row
 * reprints the model at the same position in items, which the adapter's rows mirror one to one.
 */
package com.daldenia.printer.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.printer.R;
import com.daldenia.printer.model.TicketPrintModel;
import com.daldenia.printer.print.ITicketPrintingListener;
import com.daldenia.printer.print.TicketPrintState;
import com.daldenia.printer.print.TicketPrinter;
import com.daldenia.printer.presenter.IRequestItemsCallback;
import com.daldenia.printer.utils.PrintManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Automatic order-ticket printing (route "orderautoprint"): start or pause the printer, see the
 * tickets waiting in the queue or those already printed, and print one again by tapping it.
 */
public class TicketPrinterActivity extends AppCompatActivity implements IRequestItemsCallback, ITicketPrintingListener {
    /**
     * Both registrations use this key, and unregistering must pass the same one.
     */
    private static final String KEY = "0";
    /**
     * Kept in the same order as the adapter's strings, so a row position indexes its model.
     */
    private final List<TicketPrintModel> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView stateText;
    /**
     * The tab currently shown; updateItems reads it to label every row as printed or waiting.
     */
    private boolean showPrinted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_printer);
        stateText = findViewById(R.id.tv_print_state);
        ListView list = findViewById(R.id.lv_tickets);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores a position beyond the model list.
            if (position < items.size()) {
                TicketPrinter.getInstance().rePrint(items.get(position));
            }
        });
        Button start = findViewById(R.id.btn_start_print);
        start.setOnClickListener(v -> {
            // The switch is saved before the service starts, so the stored setting matches the
            // choice the user made.
            PrintManagerUtil.savePrintSwitchState(true);
            PrintManagerUtil.managerPrintService(this, "自动打印", true);
            showState(null);
        });
        Button pause = findViewById(R.id.btn_pause_print);
        pause.setOnClickListener(v -> {
            // Pausing only stops the printer; the saved switch and the service are left as they
            // are.
            TicketPrinter.getInstance().pausePrinter();
            showState(null);
        });
        findViewById(R.id.tv_tab_waiting).setOnClickListener(v -> load(false));
        findViewById(R.id.tv_tab_printed).setOnClickListener(v -> load(true));
        TicketPrinter.getInstance().registerIRequestItemsCallback(KEY, this);
        TicketPrinter.getInstance().registerTicketPrintingListener(KEY, this);
        showState(null);
        load(false);
    }

    private void load(boolean printed) {
        showPrinted = printed;
        if (!printed) {
            // The queue is shown at once; the answer to the request below can replace it.
            updateItems(TicketPrinter.getInstance().getQueueItems());
        }
        // "1" asks for printed orders and "0" for waiting ones; page "1" is always requested.
        TicketPrinter.getInstance().getPrintItems(printed ? "1" : "0", "1", this);
    }

    private void showState(String extra) {
        String state = TicketPrinter.getInstance().isEnablePrint() ? "自动打印中" : "自动打印已暂停";
        // With extra text, the state is followed by a full-width colon and the detail, for example
        // an order number and a stage.
        stateText.setText(extra == null ? state : state + "：" + extra);
    }

    @Override
    public void updateItems(List<TicketPrintModel> list) {
        // A null list clears the screen.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        List<String> rows = new ArrayList<>();
        for (TicketPrintModel model : items) {
            rows.add((showPrinted ? "已打印 " : "待打印 ") + model.getCOrderNum());
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    @Override
    public void printing(TicketPrintModel item, TicketPrintState state) {
        // state.name() gives the enum constant's name, for example PRINTTING.
        showState(item.getCOrderNum() + " " + state.name());
    }

    @Override
    public void printFailed(TicketPrintModel item, String error) {
        showState(item.getCOrderNum() + " 打印失败 " + (error == null ? "" : error));
    }

    @Override
    protected void onDestroy() {
        TicketPrinter.getInstance().unregisterIRequestItemsCallback(KEY, this);
        TicketPrinter.getInstance().unregisterITicketPrintingListener(KEY, this);
        super.onDestroy();
    }
}
