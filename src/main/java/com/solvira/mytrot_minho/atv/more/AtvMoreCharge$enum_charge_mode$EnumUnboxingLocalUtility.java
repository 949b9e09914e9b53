/*
 * Maps the charge-mode ordinals 1, 2 and 3 to their names. Any other value ends in `throw null`,
 * which raises a NullPointerException.
 */
package com.solvira.mytrot_minho.atv.more;

public final class AtvMoreCharge$enum_charge_mode$EnumUnboxingLocalUtility {
    public static String name(int i) {
        if (i == 1) {
            return "balance";
        }
        if (i == 2) {
            return "vote";
        }
        if (i == 3) {
            return "heart";
        }
        throw null;
    }
}
