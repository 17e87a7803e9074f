/*
 * Base class for requests sent through MasterController's singleton. sendRequest takes two Parcels
 * from the pool and writes the emvOpLog int ahead of the subclass payload from writeRequest. It
 * forwards the request under the client package name and request code, takes a leading result int
 * from the reply, and lets readResponse read whatever follows. BinaryItem lists are sent as a
 * count followed by one byte array per item.
 */
package app.ipc;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.service.MasterController;

import java.util.ArrayList;
import java.util.List;

import app.binary.BinaryItem;
import app.binary.BinaryUtils;

public abstract class MasterRequest {

    private String clientPackageName;
    private int requestCode;

    /**
     * The package name is taken from the MasterController singleton when the object is built, not
     * each time a request is sent.
     */
    public MasterRequest(int requestCode) {
        this.requestCode = requestCode;
        this.clientPackageName = MasterController.getInstance().getClientPackageName();
    }

    public MasterRequest(String clientPackageName, int requestCode) {
        this.clientPackageName = clientPackageName;
        this.requestCode = requestCode;
    }

    public abstract void writeRequest(Parcel parcel);

    public abstract void readResponse(Parcel parcel);

    public void onRequestError(RequestException e) {
    }

    public int sendRequest(int emvOpLog) {
        int resultCode;
        Parcel requestParcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try {
            requestParcel.writeInt(emvOpLog);
            writeRequest(requestParcel);
            MasterController.getInstance().sendRequest(clientPackageName, this.requestCode, requestParcel, replyParcel);
            // An empty reply counts as result 0, and readResponse is still called on that empty
            // parcel. The result int has to be read first, so that readResponse starts right after
            // it.
            if (replyParcel.dataAvail() == 0) {
                resultCode = 0;
            } else {
                resultCode = replyParcel.readInt();
            }
            readResponse(replyParcel);
            return resultCode;
        } catch (RequestException e) {
            e.printStackTrace();
            onRequestError(e);
            return -1;
        } finally {
            // Both parcels are recycled whether the call succeeds or fails, so subclasses must not
            // keep a reference to either parcel once writeRequest or readResponse has returned.
            requestParcel.recycle();
            replyParcel.recycle();
        }
    }

    public void writeItem(Parcel parcel, BinaryItem item) {
        parcel.writeByteArray(item.toBinary());
    }

    /**
     * The layout is a count followed by each item's byte array, which is the same layout that
     * readItems expects.
     */
    public void writeItems(Parcel parcel, List items) {
        parcel.writeInt(items.size());
        for (int i = 0; i < items.size(); i++) {
            writeItem(parcel, (BinaryItem) items.get(i));
        }
    }

    public void writeStrings(Parcel parcel, List<String> list) {
        parcel.writeInt(list.size());
        for (int i = 0; i < list.size(); i++) {
            parcel.writeByteArray(BinaryUtils.toBytes(list.get(i)));
        }
    }

    public static void readItem(Parcel parcel, BinaryItem item) {
        item.fromBinary(parcel.createByteArray());
    }

    /**
     * Reads a count, then for each entry creates an item through the class's no-argument
     * constructor, fills it from the next byte array and appends it. With a count of 2, itemCount
     * goes 2, 1, 0 and two items are added. A count of 0 or less adds nothing.
     */
    public static void readItems(Parcel parcel, Class<? extends BinaryItem> itemClass, List list) {
        int itemCount = parcel.readInt();
        while (true) {
            int remaining = itemCount - 1;
            if (itemCount <= 0) {
                return;
            }
            BinaryItem item = null;
            try {
                item = itemClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            readItem(parcel, item);
            list.add(item);
            itemCount = remaining;
        }
    }

    public static <T extends BinaryItem> List<T> readList(Parcel parcel, Class<T> itemClass) {
        ArrayList<T> result = new ArrayList<>();
        readItems(parcel, itemClass, result);
        return result;
    }

}
