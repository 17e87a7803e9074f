package offlinecheck;

import offlinedata.AppConfigStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The offline count's operation log: each entry is appended to offline_check.log in the offline
 * count folder, so what was downloaded, deleted and uploaded can be traced on the device.
 */
public final class LogUtil {
    public static final String FILE_NAME = "offline_check.log";

    private LogUtil() {
    }

    public static File logFile() {
        return new File(AppConfigStore.baseUrl, FILE_NAME);
    }

    public static synchronized void write(String text) {
        File file = logFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException ignored) {
            // the log is best effort; a count never fails over it
        }
    }

    public static void saveLog(String text) {
        write(text);
    }

    public static void writeLog(String text) {
        write(text);
    }

    public static void log(String text) {
        write(text);
    }
}
