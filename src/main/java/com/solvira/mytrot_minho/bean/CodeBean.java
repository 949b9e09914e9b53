/*
 * Pairs an integer code with its name in public fields that stay writable after construction.
 */
package com.solvira.mytrot_minho.bean;

public final class CodeBean {

    public int code = -1;
    public String codeName = "";

    public CodeBean(int code, String codeName) {
        this.code = code;
        this.codeName = codeName;
    }
}
