/*
 * Holds one text string; WifiPrinter prints each PrintContent in a list as its own left-aligned
 * line.
 */
package com.quarinex.printer.base.model;

/**
 * One piece of plain text to print.
 */
public class PrintContent {
    private String content;

    public PrintContent() {
    }

    public PrintContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
