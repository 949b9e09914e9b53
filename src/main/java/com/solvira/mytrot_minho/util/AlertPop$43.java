/*
 * Input filter that refuses inserted text made up entirely of UTF-16 surrogate characters, which
 * is how emoji outside the basic plane are stored, and shows an alert when it refuses.
 */
package com.solvira.mytrot_minho.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

// ─────────────────────────────────────────────────────────
// 이모티콘 입력 필터
// ─────────────────────────────────────────────────────────
public final class AlertPop$43 implements InputFilter {
    public final AlertPop alertPop;

    public AlertPop$43(AlertPop alertPop) {
        this.alertPop = alertPop;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                                     Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // The whole source must match, and source text containing '-' is let through. When
            // start equals end, as in a deletion, the loop body never runs.
            if (Pattern.compile("[\\uD83C-\\uDBFF\\uDC00-\\uDFFF]+").matcher(source).matches()
                    && !source.toString().matches(".*-.*")) {
                new Alert().showAlert(this.alertPop.mContext, "이모티콘은 입력할 수 없습니다.");
                // Returning an empty string drops the insertion. Returning null below keeps the
                // input as typed.
                return "";
            }
        }
        return null;
    }
}
