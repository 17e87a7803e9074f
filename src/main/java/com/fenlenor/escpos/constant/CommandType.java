/*
 * Pairs each printer command language with a fixed byte sequence, read through getCheckCommand;
 * every call returns the same array instance, so writing into it changes the constant for all
 * users.
 */
package com.fenlenor.escpos.constant;

public enum CommandType {
    ESC(new byte[] { 0x10, 0x04, 0x02 }),
    TSC(new byte[]{0x1B, 0x21, 0x3F}),
    CPCL(new byte[]{0x1B, 'h'});

    private byte[] checkCommand;

    CommandType(byte[] checkCommand) {
        this.checkCommand = checkCommand;
    }

    public byte[] getCheckCommand() {
        return checkCommand;
    }
}
