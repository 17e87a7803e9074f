package toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; an empty message or a missing context shows nothing.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** A message from the string resources. */
    public static void show(Context context, int msgId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(msgId));
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message);
    }
}
