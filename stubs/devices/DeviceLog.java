// Shared record of what the device stand-ins (printers, label printers, built-in printers) were
// sent, so a run or a test can read what was printed. Not part of any vendor SDK.
package devices;

import java.util.ArrayList;
import java.util.List;

public final class DeviceLog {
    private static final List<String> EVENTS = new ArrayList<>();
    private static final List<Object> ITEMS = new ArrayList<>();

    private DeviceLog() {
    }

    /** Records one thing a device was sent: a line of text, a bitmap, a byte block. */
    public static synchronized void record(String device, String event, Object item) {
        EVENTS.add(device + ": " + event);
        ITEMS.add(item);
        System.out.println("[device " + device + "] " + event);
    }

    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized List<Object> items(String device) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < EVENTS.size(); i++) {
            if (EVENTS.get(i).startsWith(device + ": ")) {
                out.add(ITEMS.get(i));
            }
        }
        return out;
    }

    public static synchronized void clear() {
        EVENTS.clear();
        ITEMS.clear();
    }
}
