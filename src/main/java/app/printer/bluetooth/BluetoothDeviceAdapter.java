/*
 * Supplies a list of Bluetooth devices to an Android list widget, one row per device. Each row
 * shows the device name, or its address when the name is empty, and a selection label. The label
 * depends on printerMode. "LABEL" compares the device address with the stored label printer
 * address; any other mode compares it with the stored Bluetooth address. Rows are recycled through
 * a ViewHolder kept in each view's tag.
 */
package app.printer.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinex.printer.R;

import java.util.ArrayList;
import java.util.List;

import prefs.PreferenceUtil;

public class BluetoothDeviceAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list. getCount, getItem and
     * getView then read that list directly.
     */
    private List<BluetoothDevice> lists = new ArrayList<>();

    private Context context;
    private String printerMode;

    public BluetoothDeviceAdapter(Context context, List<BluetoothDevice> lists, String printerMode) {
        this.lists = lists;
        this.context = context;
        this.printerMode = printerMode;
    }

    public List<BluetoothDevice> getLists() {
        return lists;
    }

    /**
     * Only swaps the reference. The widget does not redraw until notifyDataSetChanged is called.
     */
    public void setLists(List<BluetoothDevice> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A fresh row is inflated once and its two TextViews are cached in the holder. A recycled
        // row reuses its holder and skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_bluetooth, null, false);
            ViewHolder.setNameView(holder, ((TextView) view.findViewById(R.id.tv_name)));
            ViewHolder.setSelectView(holder, ((TextView) view.findViewById(R.id.tv_select)));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = ((ViewHolder) convertView.getTag());
        }

        // TextUtils.isEmpty treats null and "" alike, so a device with no name is shown by its
        // address.
        ViewHolder.getNameView(holder).setText(TextUtils.isEmpty(lists.get(position).getName()) ? lists.get(position).getAddress() : lists.get(position).getName());
        // The stored address is read again on every bind, so a newly saved choice shows once rows
        // are redrawn. A match shows 已选择; any other address shows 未选择.
        if (TextUtils.equals(printerMode, "LABEL")) {
            ViewHolder.getSelectView(holder).setText(!TextUtils.equals(lists.get(position).getAddress(), PreferenceUtil.getLabelPrinterAddress()) ? "未选择" : "已选择");
        } else {
            ViewHolder.getSelectView(holder).setText(!TextUtils.equals(lists.get(position).getAddress(), PreferenceUtil.getBluetoothAddress()) ? "未选择" : "已选择");
        }
        return view;
    }

    public static class ViewHolder {
        private TextView nameView;

        private TextView selectView;

        public static TextView getNameView(ViewHolder holder) {
            return holder.nameView;
        }

        public static TextView setNameView(ViewHolder holder,TextView nameView) {
            holder.nameView = nameView;
            return holder.nameView;
        }

        public static TextView getSelectView(ViewHolder holder) {
            return holder.selectView;
        }

        public static TextView setSelectView(ViewHolder holder,TextView selectView) {
            holder.selectView = selectView;
            return holder.selectView;
        }
    }
}
