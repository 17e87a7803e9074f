/*
 * Outer class with no fields of its own; it only hosts the nested PayDetails bean, which holds an
 * interface code, a payment code and a payment name as strings.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PayReportModel implements PosModel, Serializable {

    /**
     * PayDetails is a static nested class, so it can be created without a PayReportModel instance;
     * its three fields have the same names as PayTypeInfo's interface_code, payment_code and
     * payment_name.
     */
    public static class PayDetails implements PosModel, Serializable {
        private String interface_code;
        private String payment_code;
        private String payment_name;

        public String getInterface_code() {
            return interface_code;
        }

        public void setInterface_code(String interface_code) {
            this.interface_code = interface_code;
        }

        public String getPayment_code() {
            return payment_code;
        }

        public void setPayment_code(String payment_code) {
            this.payment_code = payment_code;
        }

        public String getPayment_name() {
            return payment_name;
        }

        public void setPayment_name(String payment_name) {
            this.payment_name = payment_name;
        }
    }
}
