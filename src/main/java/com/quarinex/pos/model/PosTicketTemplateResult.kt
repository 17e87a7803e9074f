/*
 * Ticket template record passed between Android components as a Parcelable. writeToParcel writes
 * the four fields in declaration order, and TemplateResultCreator reads them back in that same
 * order into the constructor. The creator is exposed through the CREATOR field.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import parcel.ClassMarker
import model.PosModel

@ClassMarker
class PosTicketTemplateResult(	val temp_code: String? = null,
                                 val temp_name: String? = null,
                                 val temp_type: String? = null,
                                 val temp_sate: String? = null
) : PosModel,Parcelable {

    /**
     * Display label that joins the code and the name with a pipe; a null part renders as the text
     * "null".
     */
    val name: String
        get() = "$temp_code|$temp_name"


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match createFromParcel exactly, since parcel values are read back
     * by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(temp_code)
        out.writeString(temp_name)
        out.writeString(temp_type)
        out.writeString(temp_sate)
    }

    class TemplateResultCreator : Parcelable.Creator<PosTicketTemplateResult> {
        override fun createFromParcel(source: Parcel): PosTicketTemplateResult {
            return PosTicketTemplateResult(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()


            )
        }

        override fun newArray(size: Int): Array<PosTicketTemplateResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PosTicketTemplateResult> = TemplateResultCreator()
    }


}
