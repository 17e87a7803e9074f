/*
 * Splits print text into typed segments, where "@" marks tagged content. Text without the
 * separator comes back as one NORMAL segment holding the whole string; text that contains it is
 * handed to parseTags.
 */
package com.quarinex.printer.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PrintTextParser {

    public static final String SEPARATOR = "@";
    public static final String TYPE_NORMAL = "NORMAL";

    /**
     * Static and mutable, so it is shared by every call to parse and every thread.
     */
    public static Stack<String> tagStack = new Stack<>();

    /**
     * 对打印内容进行解析
     */
    public static List<ContentSegment> parse(String content) {
        List<ContentSegment> result = new ArrayList<>();

        // content must be non-null, since indexOf is called on it directly.
        int start = content.indexOf(SEPARATOR);

        if (start == -1) {
            result.add(new ContentSegment(content, TYPE_NORMAL));
            return result;
        }

        parseTags(content);

        return result;
    }

    private static void parseTags(String content) {

    }

    /**
     * Holder that pairs a piece of text with the name of its type.
     */
    public static class ContentSegment {

        public String content; // 显示的内容
        public String type; // 这个内容的类型

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ContentSegment() {

        }

        public ContentSegment(String content, String type) {
            this.content = content;
            this.type = type;
        }
    }



}
