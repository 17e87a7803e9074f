package fileurl;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/** The link an H5 page gets for a local file: its file URL. */
public final class FileUrls {

    private FileUrls() {
    }

    public static String toUrl(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        return Uri.fromFile(new File(filePath)).toString();
    }
}
