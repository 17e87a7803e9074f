// Stand-in for the KidPush message client (com.quarinex.kidpush), a module not in this source: one pushed message.
package com.quarinex.kidpush.model;

import java.io.Serializable;

public class KidPushResponse implements Serializable {
    private String msgId;
    private String title;
    private String content;
    /** Router link or URL the message opens. */
    private String link;

    public KidPushResponse() {
    }

    public KidPushResponse(String msgId, String title, String content, String link) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.link = link;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
