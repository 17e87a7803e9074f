package com.quarinex.printer.base.model;

/**
 * The receipt printer brands the settings screen offers. ZIJIANG is the JC B3S label printer
 * (printed through {@code com.solrito.printer.label.LabelPrinter}); the Bluetooth brands print
 * ESC/POS through LPK130Printer; the others are printers built into the device.
 */
public enum PrintBrand {
    LPK130(0, "蓝牙打印机", true),
    ZIJIANG(1, "资江", true),
    YBX(2, "优博讯内置打印机", false),
    Z90(3, "Z90内置打印机", false);

    private final int id;
    private final String name;
    private final boolean bluetooth;

    PrintBrand(int id, String name, boolean bluetooth) {
        this.id = id;
        this.name = name;
        this.bluetooth = bluetooth;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    /** The brand with this id, or LPK130 for an unknown id. */
    public static PrintBrand valueOf(int id) {
        for (PrintBrand brand : values()) {
            if (brand.id == id) {
                return brand;
            }
        }
        return LPK130;
    }
}
