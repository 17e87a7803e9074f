/*
 * Holds one tool and makes it Parcelable, so that lists of tools can travel in an Intent, as the
 * search page's menuItems extra does. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. CREATOR is what Android uses to rebuild single instances and arrays.
 */
package com.quarinex.tool.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tool entry: its name, icon (remote image or a local drawable), link, tracking ids, the
 * group it belongs to ({@code stcatename}), its privilege type ("0" or empty: open) and whether the
 * user put it on the home tools.
 */
public class LSB2BToolsBaseModel implements Parcelable {
    private String resourceId;
    private String text;
    private String image;
    /**
     * Resource id of a bundled drawable; 0 unless set, as for tools built only from a remote image
     * URL.
     */
    private int localImageRes;
    private String link;
    private String limitId;
    private String tracePosition;
    /**
     * The presenter fills this with the title of the group the tool was read from.
     */
    private String stcatename;
    private String privilegeType;
    private boolean selected;

    public LSB2BToolsBaseModel() {
    }

    /**
     * Must mirror writeToParcel field for field; one swapped or missing read shifts every later
     * value, e.g. the name would come back in resourceId.
     */
    protected LSB2BToolsBaseModel(Parcel in) {
        resourceId = in.readString();
        text = in.readString();
        image = in.readString();
        localImageRes = in.readInt();
        link = in.readString();
        limitId = in.readString();
        tracePosition = in.readString();
        stcatename = in.readString();
        privilegeType = in.readString();
        // The flag travels as one byte: it is written as 1 or 0, and any nonzero byte reads back
        // as true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(text);
        dest.writeString(image);
        dest.writeInt(localImageRes);
        dest.writeString(link);
        dest.writeString(limitId);
        dest.writeString(tracePosition);
        dest.writeString(stcatename);
        dest.writeString(privilegeType);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because the tool holds only strings, an int and a flag, and no file descriptors.
        return 0;
    }

    /**
     * Used by getParcelableArrayListExtra and other Parcel readers to rebuild tools.
     */
    public static final Creator<LSB2BToolsBaseModel> CREATOR = new Creator<LSB2BToolsBaseModel>() {
        @Override
        public LSB2BToolsBaseModel createFromParcel(Parcel in) {
            return new LSB2BToolsBaseModel(in);
        }

        @Override
        public LSB2BToolsBaseModel[] newArray(int size) {
            return new LSB2BToolsBaseModel[size];
        }
    };

    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getLocalImageRes() { return localImageRes; }
    public void setLocalImageRes(int localImageRes) { this.localImageRes = localImageRes; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getLimitId() { return limitId; }
    public void setLimitId(String limitId) { this.limitId = limitId; }
    public String getTracePosition() { return tracePosition; }
    public void setTracePosition(String tracePosition) { this.tracePosition = tracePosition; }
    public String getStcatename() { return stcatename; }
    public void setStcatename(String stcatename) { this.stcatename = stcatename; }
    public String getPrivilegeType() { return privilegeType; }
    public void setPrivilegeType(String privilegeType) { this.privilegeType = privilegeType; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /** Puts the tool on the home tools, or takes it off. */
    public void changeSelectedState() {
        // Only flips the flag; adding the tool to or removing it from LSB2BToolsModel's customMenu
        // is left to the caller.
        selected = !selected;
    }
}
