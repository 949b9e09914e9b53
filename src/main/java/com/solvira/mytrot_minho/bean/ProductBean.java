/*
 * Plain holder for one product's SKU, description, expiry string and two numbers, exposed both as
 * public fields and through setters and getters that read or write them directly with no checks.
 */
package com.solvira.mytrot_minho.bean;

/**
 * 상품 정보
 */
public final class ProductBean {

    public String sku;
    public String description;
    /**
     * Expiry is kept as a raw string, with no parsing or format check here.
     */
    public String expired_dttm;
    /**
     * The held item's own number and the number of the product it came from; 0 until set.
     */
    public int no;
    public int product_no;

    public final void setNo(int no) {
        this.no = no;
    }

    public final void setProduct_no(int product_no) {
        this.product_no = product_no;
    }

    public final void setSKU(String sku) {
        this.sku = sku;
    }

    public final String getSKU() {
        return sku;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final void set_expired_dttm(String expired_dttm) {
        this.expired_dttm = expired_dttm;
    }

    public final String get_expired_dttm() {
        return expired_dttm;
    }
}
