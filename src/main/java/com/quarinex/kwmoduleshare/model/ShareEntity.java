/*
 * Plain serializable holder for a share's link, title, description, image and channel, with a
 * getter and setter per field and no checks on any of them.
 */
package com.quarinex.kwmoduleshare.model;

import java.io.Serializable;

/**
 * What to share: link, title, description, image and the channel (WeChat session, moments, ...).
 */
public class ShareEntity implements Serializable {

    private String link;
    private String title;
    private String desc;
    private String image;
    /**
     * Stored as a String exactly as set, including null.
     */
    private String channel;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
