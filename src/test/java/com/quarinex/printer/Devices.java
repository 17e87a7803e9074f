package com.quarinex.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import android.bluetooth.BluetoothDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.UUID;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Test wiring: attaches device stand-ins to the Bluetooth sockets the app opens, and waits. */
final class Devices {
    private Devices() {
    }

    /**
     * Robolectric's SPP socket does not know its remote device; a real one does (the receipt
     * driver compares it with the paired address).
     */
    @Implements(BluetoothDevice.class)
    public static class SppDeviceShadow extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice device;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
            ReflectionHelpers.setField(socket, "mDevice", device);
            return socket;
        }
    }

    /** Waits (running the main looper) until the app has opened the socket, then returns its shadow. */
    static ShadowBluetoothSocket awaitSocket(Supplier<BluetoothSocket> socket) {
        BluetoothSocket[] opened = new BluetoothSocket[1];
        waitFor(() -> (opened[0] = socket.get()) != null, 20_000);
        if (opened[0] == null) {
            throw new AssertionError("the app opened no Bluetooth connection");
        }
        return Shadow.extract(opened[0]);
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
