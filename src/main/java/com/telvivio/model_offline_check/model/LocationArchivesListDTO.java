/*
 * Holds one location of the count (code, name and amount, all as text) and travels between screens
 * as a Parcelable whose only content is its Gson JSON string.
 */
package com.telvivio.model_offline_check.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.io.Serializable;

/** Bean of the offline stock count, filled by Gson from the backend answers and stored as JSON in the local database. */
public class LocationArchivesListDTO implements Serializable, Parcelable {
    private String locationCode;
    private String locationName;
    /**
     * Text as received; no numeric parsing or range check happens here.
     */
    private String amount;

    public LocationArchivesListDTO() {
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads back this one string, so the two must stay a pair; renaming a
        // field changes its JSON key under Gson's default naming.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<LocationArchivesListDTO> CREATOR = new Creator<LocationArchivesListDTO>() {
        @Override
        public LocationArchivesListDTO createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), LocationArchivesListDTO.class);
        }

        @Override
        public LocationArchivesListDTO[] newArray(int size) {
            // Sized by the parcel for typed arrays; each slot starts null until the parcel fills
            // it.
            return new LocationArchivesListDTO[size];
        }
    };

}
