package com.quarinex.printer.base;

/**
 * A receipt printer's state as read from its status bytes.
 */
public enum PrinterStatus {
    NORMAL("正常"), BUSY("忙碌"), COVER_OPEN("开盖"), FEEDING("走纸中"), PAPER_OUT("缺纸"), ERROR("错误"),
    UNKNOWN_ERROR("未知错误");

    private final String message;

    PrinterStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
