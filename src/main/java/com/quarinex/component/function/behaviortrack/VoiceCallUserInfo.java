/*
 * Holds five public strings (avatar, card, link, phone, name) and makes them Parcelable. They can
 * be set directly or through setters. writeToParcel writes them in that listed order, and the
 * Parcel constructor reads them back in the same order. CREATOR is the entry point Android uses to
 * rebuild instances from a Parcel.
 */
package com.quarinex.component.function.behaviortrack;

import android.os.Parcel;
import android.os.Parcelable;

import model.PosModel;

public class VoiceCallUserInfo implements PosModel,Parcelable {

    public String avatar;
    public String card;
    public String link;
    public String phone;
    public String name;

    /**
     * Leaves every field null. It is needed because declaring the Parcel constructor removes
     * Java's implicit no-argument constructor.
     */
    public  VoiceCallUserInfo(){

    }

    public String getAvatar() {
        return avatar;
    }

    public String getCard() {
        return card;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay aligned with the Parcel constructor. A new field has to be added
        // at the same position in both, or later reads shift by one.
        dest.writeString(this.avatar);
        dest.writeString(this.card);
        dest.writeString(this.link);
        dest.writeString(this.phone);
        dest.writeString(this.name);
    }

    public VoiceCallUserInfo(Parcel in) {
        this.avatar = in.readString();
        this.card = in.readString();
        this.link = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
    }

    public static final Creator<VoiceCallUserInfo> CREATOR = new Creator<VoiceCallUserInfo>() {
        @Override
        public VoiceCallUserInfo createFromParcel(Parcel source) {
            return new VoiceCallUserInfo(source);
        }

        @Override
        public VoiceCallUserInfo[] newArray(int size) {
            return new VoiceCallUserInfo[size];
        }
    };
}
