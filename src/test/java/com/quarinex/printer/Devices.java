package com.quarinex.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Test wiring: attaches device stand-ins to the Bluetooth sockets the app opens, and waits. */
final class Devices {
    private Devices() {
    }

    /** Waits (running the main looper) until the app has opened the socket, then returns its shadow. */
    static ShadowBluetoothSocket awaitSocket(Supplier<BluetoothSocket> socket) {
        waitFor(() -> socket.get() != null, 10_000);
        return Shadow.extract(socket.get());
    }

    /** Runs the main looper until done is true or the time is up; returns done. */
    static boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
