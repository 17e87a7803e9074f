package com.quarinex.pos.account;

import com.quarinex.pos.model.RegisterDeviceModel;

/**
 * The POS account of this device: the registration the store choice returned (its second logo
 * is printed on tickets) and the account detail whose photo is the ticket logo.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private RegisterDeviceModel registerDeviceModel;
    private DetailModel detailModel;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public RegisterDeviceModel getRegisterDeviceModel() {
        return registerDeviceModel;
    }

    public void setRegisterDeviceModel(RegisterDeviceModel registerDeviceModel) {
        this.registerDeviceModel = registerDeviceModel;
    }

    public DetailModel getDetailModel() {
        return detailModel;
    }

    public void setDetailModel(DetailModel detailModel) {
        this.detailModel = detailModel;
    }

    public static class DetailModel {
        private String photo;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
