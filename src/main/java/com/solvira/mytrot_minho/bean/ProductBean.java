package com.solvira.mytrot_minho.bean;

/**
 * 상품 정보
 */
public final class ProductBean {

    /**
     * All fields start null and are filled by the caller.
     */
    public String sku;
    public String description;
    /**
     * Kept as raw text; nothing here parses it.
     */
    public String expired_dttm;
}
