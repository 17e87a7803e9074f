/*
 * Holds a customer code and name. It also nests GetConsumerRequest, a separate bean with its own
 * cust_code and a _platform_num; the two classes share no state.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * Credit-sale customer.
 */
public class ConsumerInfo implements PosModel, Serializable {
    private String cust_code;
    private String cust_name;

    public String getCust_code() {
        return cust_code;
    }

    public void setCust_code(String cust_code) {
        this.cust_code = cust_code;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    /**
     * Static nested, so it is created without an outer ConsumerInfo, and its cust_code is
     * independent of the outer one.
     */
    public static class GetConsumerRequest implements PosModel, Serializable {
        private String cust_code;
        private String _platform_num;

        public String getCust_code() {
            return cust_code;
        }

        public void setCust_code(String cust_code) {
            this.cust_code = cust_code;
        }

        public String get_platform_num() {
            return _platform_num;
        }

        public void set_platform_num(String _platform_num) {
            this._platform_num = _platform_num;
        }
    }
}
