/*
 * Holds a member card payment response and passes it between components as a Parcelable.
 * writeToParcel writes each field with writeValue, and the Parcel constructor reads them back with
 * readValue in the same order, so the two must stay in step. The nested CardInfo follows the same
 * pattern, while GiveDiscountModel writes nothing at all. The lists are written as lists, so their
 * CardInfo elements are parceled by their own code.
 */
package com.quarinex.pos.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import model.PosModel;

/**
 * Member cards that can pay an order, with the amounts in fen.
 */
public class CardListResponse implements PosModel, Parcelable {
    private int dealHitPay;
    private int dealCardRealPay;
    private ArrayList<CardInfo> allCardList;
    private List<CardInfo> cardRealPayItem;
    private GiveDiscountModel giveDiscount;
    private String tips;

    public int getDealHitPay() {
        return dealHitPay;
    }

    public void setDealHitPay(int dealHitPay) {
        this.dealHitPay = dealHitPay;
    }

    public int getDealCardRealPay() {
        return dealCardRealPay;
    }

    public void setDealCardRealPay(int dealCardRealPay) {
        this.dealCardRealPay = dealCardRealPay;
    }

    public ArrayList<CardInfo> getAllCardList() {
        return allCardList;
    }

    public void setAllCardList(ArrayList<CardInfo> allCardList) {
        this.allCardList = allCardList;
    }

    public List<CardInfo> getCardRealPayItem() {
        return cardRealPayItem;
    }

    public void setCardRealPayItem(List<CardInfo> cardRealPayItem) {
        this.cardRealPayItem = cardRealPayItem;
    }

    public GiveDiscountModel getGiveDiscount() {
        return giveDiscount;
    }

    public void setGiveDiscount(GiveDiscountModel giveDiscount) {
        this.giveDiscount = giveDiscount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public CardListResponse() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field has to go at the
     * same position in both. This class's loader lets readValue find CardInfo and
     * GiveDiscountModel.
     */
    protected CardListResponse(Parcel in) {
        dealHitPay = (Integer) in.readValue(getClass().getClassLoader());
        dealCardRealPay = (Integer) in.readValue(getClass().getClassLoader());
        // readValue rebuilds a written list as an ArrayList, so this cast and the List cast below
        // both hold. A null list reads back as null.
        allCardList = (ArrayList<CardInfo>) in.readValue(getClass().getClassLoader());
        cardRealPayItem = (List<CardInfo>) in.readValue(getClass().getClassLoader());
        // GiveDiscountModel parcels no data, so a fresh empty instance comes back; a null stays
        // null.
        giveDiscount = (GiveDiscountModel) in.readValue(getClass().getClassLoader());
        tips = (String) in.readValue(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints are boxed to Integer here and are never null, so the unboxing casts on read
        // cannot fail.
        dest.writeValue(dealHitPay);
        dest.writeValue(dealCardRealPay);
        dest.writeValue(allCardList);
        dest.writeValue(cardRealPayItem);
        dest.writeValue(giveDiscount);
        dest.writeValue(tips);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * The framework finds this field by its name and uses it to rebuild instances from a parcel.
     */
    public static final Creator<CardListResponse> CREATOR = new Creator<CardListResponse>() {
        @Override
        public CardListResponse createFromParcel(Parcel in) {
            return new CardListResponse(in);
        }

        @Override
        public CardListResponse[] newArray(int size) {
            return new CardListResponse[size];
        }
    };

    /**
     * It has no fields, so a parcel keeps only whether an instance was present.
     */
    public static class GiveDiscountModel implements PosModel, Parcelable {

        public GiveDiscountModel() {
        }

        protected GiveDiscountModel(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GiveDiscountModel> CREATOR = new Creator<GiveDiscountModel>() {
            @Override
            public GiveDiscountModel createFromParcel(Parcel in) {
                return new GiveDiscountModel(in);
            }

            @Override
            public GiveDiscountModel[] newArray(int size) {
                return new GiveDiscountModel[size];
            }
        };
    }

    public static class CardInfo implements PosModel, Parcelable {
        /**
         * A public field, and it is carried through the parcel, so a selection set by a caller
         * survives being passed on.
         */
        public boolean _select;
        private String virtualOrderNo;
        private String pkgName;
        private String outCardCode;
        /**
         * Integer amounts, in fen like the response's amounts.
         */
        private int surplusTotalAmount;
        private int useTotalAmount;

        public boolean is_select() {
            return _select;
        }

        public void set_select(boolean _select) {
            this._select = _select;
        }

        public String getVirtualOrderNo() {
            return virtualOrderNo;
        }

        public void setVirtualOrderNo(String virtualOrderNo) {
            this.virtualOrderNo = virtualOrderNo;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getOutCardCode() {
            return outCardCode;
        }

        public void setOutCardCode(String outCardCode) {
            this.outCardCode = outCardCode;
        }

        public int getSurplusTotalAmount() {
            return surplusTotalAmount;
        }

        public void setSurplusTotalAmount(int surplusTotalAmount) {
            this.surplusTotalAmount = surplusTotalAmount;
        }

        public int getUseTotalAmount() {
            return useTotalAmount;
        }

        public void setUseTotalAmount(int useTotalAmount) {
            this.useTotalAmount = useTotalAmount;
        }

        public CardInfo() {
        }

        /**
         * Same order as writeToParcel below. _select is written boxed as a Boolean and the ints as
         * Integers, so none of these casts can fail.
         */
        protected CardInfo(Parcel in) {
            _select = (Boolean) in.readValue(getClass().getClassLoader());
            virtualOrderNo = (String) in.readValue(getClass().getClassLoader());
            pkgName = (String) in.readValue(getClass().getClassLoader());
            outCardCode = (String) in.readValue(getClass().getClassLoader());
            surplusTotalAmount = (Integer) in.readValue(getClass().getClassLoader());
            useTotalAmount = (Integer) in.readValue(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is the contract with the Parcel constructor above.
            dest.writeValue(_select);
            dest.writeValue(virtualOrderNo);
            dest.writeValue(pkgName);
            dest.writeValue(outCardCode);
            dest.writeValue(surplusTotalAmount);
            dest.writeValue(useTotalAmount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by readValue when rebuilding the card lists of a CardListResponse.
         */
        public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
            @Override
            public CardInfo createFromParcel(Parcel in) {
                return new CardInfo(in);
            }

            @Override
            public CardInfo[] newArray(int size) {
                return new CardInfo[size];
            }
        };
    }
}
