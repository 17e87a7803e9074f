/*
 * Holds per-employee POS settings: store, several int options, a print count, a salesperson, a pay
 * key, receipt template choices per ticket type and a template list. Template choice is kept in
 * six code/name field pairs: one general pair and one for each ticket type the methods list. Four
 * type-keyed methods route a type string to the matching pair. For a given type,
 * getTemplateCode(type) and setTemplateCode(type, code) use the same field, as do the two name
 * methods, so a value set for "3" is read back only through "3".
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * POS settings of the logged-in employee (store, switches, print copies), kept as JSON in SpUtil.
 */
public class PosSettingModel implements PosModel, Serializable {
    /** No store is an empty code, as the callers test it (TextUtils.isEmpty) and clear it (""). */
    private String deptCode = "";
    /**
     * Starts as an empty string like deptCode, so a fresh instance has an empty store name rather
     * than null.
     */
    private String deptName = "";
    /**
     * The is_ options are ints that start at 0. The class attaches no meaning to any value and
     * does not limit them to 0 or 1.
     */
    private int is_member;
    private int is_outside;
    private int is_print;
    private int is_sales;
    /**
     * Starts at 1 rather than the int default 0. setPrintCount stores any int, including 0 or a
     * negative, without checking it.
     */
    private int printCount = 1;
    /**
     * salesId and salesName stay null until set, unlike the two dept fields, so callers reading
     * them need a null check.
     */
    private String salesId;
    private String salesName;
    private int is_hx_member;
    private String payKey;
    /**
     * The general template pair. The type-keyed methods read and write it for any type outside
     * their listed cases, including null.
     */
    private String templateCode;
    private String templateName;
    /**
     * Each following code/name pair belongs to one ticket type. Adding a type means adding a pair
     * here and a case in all four type-keyed switches; otherwise the new type falls through to the
     * general pair.
     */
    private String productTemplateCode;
    private String productTemplateName;
    private String serviceTemplateCode;
    private String serviceTemplateName;
    private String withholdPickTemplateCode;
    private String withholdPickTemplateName;
    private String packageChargeTemplateCode;
    private String packageChargeTemplateName;
    private String cashierPaymentTemplateCode;
    private String cashierPaymentTemplateName;
    /**
     * List of PosTicketTemplateResult entries, held by reference. Nothing in this class looks
     * codes up in it or checks the chosen codes against it.
     */
    private List<PosTicketTemplateResult> template;

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public int getIs_outside() {
        return is_outside;
    }

    public void setIs_outside(int is_outside) {
        this.is_outside = is_outside;
    }

    public int getIs_print() {
        return is_print;
    }

    public void setIs_print(int is_print) {
        this.is_print = is_print;
    }

    public int getIs_sales() {
        return is_sales;
    }

    public void setIs_sales(int is_sales) {
        this.is_sales = is_sales;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public int getIs_hx_member() {
        return is_hx_member;
    }

    public void setIs_hx_member(int is_hx_member) {
        this.is_hx_member = is_hx_member;
    }

    public String getPayKey() {
        return payKey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getProductTemplateCode() {
        return productTemplateCode;
    }

    public void setProductTemplateCode(String productTemplateCode) {
        this.productTemplateCode = productTemplateCode;
    }

    public String getProductTemplateName() {
        return productTemplateName;
    }

    public void setProductTemplateName(String productTemplateName) {
        this.productTemplateName = productTemplateName;
    }

    public String getServiceTemplateCode() {
        return serviceTemplateCode;
    }

    public void setServiceTemplateCode(String serviceTemplateCode) {
        this.serviceTemplateCode = serviceTemplateCode;
    }

    public String getServiceTemplateName() {
        return serviceTemplateName;
    }

    public void setServiceTemplateName(String serviceTemplateName) {
        this.serviceTemplateName = serviceTemplateName;
    }

    public String getWithholdPickTemplateCode() {
        return withholdPickTemplateCode;
    }

    public void setWithholdPickTemplateCode(String withholdPickTemplateCode) {
        this.withholdPickTemplateCode = withholdPickTemplateCode;
    }

    public String getWithholdPickTemplateName() {
        return withholdPickTemplateName;
    }

    public void setWithholdPickTemplateName(String withholdPickTemplateName) {
        this.withholdPickTemplateName = withholdPickTemplateName;
    }

    public String getPackageChargeTemplateCode() {
        return packageChargeTemplateCode;
    }

    public void setPackageChargeTemplateCode(String packageChargeTemplateCode) {
        this.packageChargeTemplateCode = packageChargeTemplateCode;
    }

    public String getPackageChargeTemplateName() {
        return packageChargeTemplateName;
    }

    public void setPackageChargeTemplateName(String packageChargeTemplateName) {
        this.packageChargeTemplateName = packageChargeTemplateName;
    }

    public String getCashierPaymentTemplateCode() {
        return cashierPaymentTemplateCode;
    }

    public void setCashierPaymentTemplateCode(String cashierPaymentTemplateCode) {
        this.cashierPaymentTemplateCode = cashierPaymentTemplateCode;
    }

    public String getCashierPaymentTemplateName() {
        return cashierPaymentTemplateName;
    }

    public void setCashierPaymentTemplateName(String cashierPaymentTemplateName) {
        this.cashierPaymentTemplateName = cashierPaymentTemplateName;
    }

    public List<PosTicketTemplateResult> getTemplate() {
        return template;
    }

    public void setTemplate(List<PosTicketTemplateResult> template) {
        this.template = template;
    }

    /**
     * The receipt template code of a ticket type: "0" goods sale, "1" service sale, "13" withholding
     * pick-up, "3" package recharge, "12" cash-in; other types use templateCode.
     */
    public String getTemplateCode(String type) {
        // A switch on a null String would throw NullPointerException, so null is turned into ""
        // and lands in default. Matching is exact: "3" picks packageChargeTemplateCode, while "03"
        // or " 3" fall to templateCode.
        switch (type == null ? "" : type) {
            case "0":
                return productTemplateCode;
            case "1":
                return serviceTemplateCode;
            case "13":
                return withholdPickTemplateCode;
            case "3":
                return packageChargeTemplateCode;
            case "12":
                return cashierPaymentTemplateCode;
            default:
                // Example: getTemplateCode("7") and getTemplateCode(null) both return
                // templateCode, the same value as the no-argument getTemplateCode().
                return templateCode;
        }
    }

    /**
     * Writes the field that getTemplateCode(type) reads for the same type, so
     * setTemplateCode("12", c) followed by getTemplateCode("12") yields c. It differs from the
     * one-argument setter only by arity; setTemplateCode(x) always writes templateCode.
     */
    public void setTemplateCode(String type, String code) {
        // Null again maps to "", so setTemplateCode(null, c) updates the general templateCode
        // instead of throwing.
        switch (type == null ? "" : type) {
            case "0":
                productTemplateCode = code;
                break;
            case "1":
                serviceTemplateCode = code;
                break;
            case "13":
                withholdPickTemplateCode = code;
                break;
            case "3":
                packageChargeTemplateCode = code;
                break;
            case "12":
                cashierPaymentTemplateCode = code;
                break;
            default:
                // An unmatched type, such as "2", overwrites the general templateCode, and no
                // error signals that the type was unknown.
                templateCode = code;
        }
    }

    /** The name of the receipt template chosen for a ticket type (same types as getTemplateCode). */
    public String getTemplateName(String type) {
        // Mirrors getTemplateCode case for case, so the name and code fetched for one type come
        // from the same pair. The case lists of all four methods have to stay identical.
        switch (type == null ? "" : type) {
            case "0":
                return productTemplateName;
            case "1":
                return serviceTemplateName;
            case "13":
                return withholdPickTemplateName;
            case "3":
                return packageChargeTemplateName;
            case "12":
                return cashierPaymentTemplateName;
            default:
                return templateName;
        }
    }

    /**
     * Pairs with setTemplateCode(type, code): calling both with the same type updates one
     * code/name pair together. Null or unknown types update templateName.
     */
    public void setTemplateName(String type, String name) {
        switch (type == null ? "" : type) {
            case "0":
                productTemplateName = name;
                break;
            case "1":
                serviceTemplateName = name;
                break;
            case "13":
                withholdPickTemplateName = name;
                break;
            case "3":
                packageChargeTemplateName = name;
                break;
            case "12":
                cashierPaymentTemplateName = name;
                break;
            default:
                templateName = name;
        }
    }
}
