// Stand-in for the zpSDK label printer SDK's zpSDK.zpSDK.PrinterInterface: the printer as the
// app's label printer code sees it (only what the app calls).
package zpSDK.zpSDK;

import android.graphics.Bitmap;

public interface PrinterInterface {
    boolean openPrinterSync(String macAddress);

    void close();

    int getPrintersState();

    void drawBitmap(Bitmap bitmap, int x, int y, int width, int height, int rotate, int labelType);
}
