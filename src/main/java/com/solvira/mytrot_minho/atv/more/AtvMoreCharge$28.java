/*
 * Callback for the draw list request that fills most of the charge screen from the response's data
 * object. It stores the time-cheat flag, spare draw count, diff and next apply time on the
 * activity, and starts the timer only once. It then sets up the draw block, may offer a time-cheat
 * ad, rebinds the heart recipient list and rebuilds the news rows with one click listener each. It
 * also refreshes the native ad on every third call and sets the offerwall text. A nonzero code
 * only shows the server message.
 */
package com.solvira.mytrot_minho.atv.more;

import android.view.View;
import android.app.Dialog;
import android.text.Html;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.widget.ItemNewspic;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AtvMoreCharge$28 extends APICallback {
    public final AtvMoreCharge this$0;
    public final Dialog val$dialog;

    public AtvMoreCharge$28(AtvMoreCharge this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$dialog = dialog;
    }

    @Override
    public final void onFailure(Throwable t) {
        ProgressDialogUtil.dismiss(this.val$dialog);
    }

    @Override
    public final void onResponse(int returnCode, String returnMessage, JSONObject response) {
        ProgressDialogUtil.dismiss(this.val$dialog);
        if (returnCode != 0) {
            new Alert().showAlert(this.this$0, returnMessage);
            return;
        }
        int i;
        JSONObject data = JSONUtil.getJSONObject(response, "data");
        // Missing fields fall back to defaults: N for the flag, 0 draws, and -1 for diff, which
        // fails the diff > 0 test below.
        this.this$0._can_time_cheat = JSONUtil.getString(data, "can_time_cheat", "N");
        this.this$0._ppobkki_cnt = JSONUtil.getInteger(0, "ppobkki_cnt", data);
        JSONArray array = JSONUtil.getJSONArray("list", data);
        JSONArray newspic_array = JSONUtil.getJSONArray("newspic_list", data);
        JSONArray heart_get_user_array = JSONUtil.getJSONArray("heart_get_user_list", data);
        this.this$0._diff = (long) JSONUtil.getInteger(-1, "diff", data);
        String can_apply_dttm = JSONUtil.getString(data, "can_apply_dttm", "");
        String is_view_ad_chimaegame = JSONUtil.getString(data, "is_view_ad_chimaegame", "N");
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If parsing fails, the previous _can_apply_dttm stays and setCanApplyTime still runs
            // with it.
            this.this$0._can_apply_dttm = format.parse(can_apply_dttm);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.this$0.setCanApplyTime();
        // The null check keeps repeated list loads from starting a second timer.
        if (this.this$0._timer == null) {
            this.this$0.initTimer();
        }
        // An empty list hides the event block. The time-cheat check, the news list, the native ad
        // and the offerwall text still run.
        if (array.length() < 1) {
            this.this$0._baseEventPP.setVisibility(View.GONE);
        } else {
            // The block is made visible only if the user's stored level reaches the board level
            // and full-screen ads are on; otherwise its visibility is left as it was.
            boolean show_pp = JSONUtil.getInteger(0, "lv", SPUtil.getInstance().getUserInfo(this.this$0)) >= SPUtil.getInstance().getAvailableBoardLevel(this.this$0);
            if (show_pp && SPUtil.getInstance().getAdFullScreen(this.this$0).equals("Y")) {
                this.this$0._baseEventPP.setVisibility(View.VISIBLE);
            }
            String place_txt = "\ucd94\uc5b5\uc758 \ubf51\uae30(4\uc2dc\uac04 \ub9c8\ub2e4 1\ubc88)";
            this.this$0._txtPpobkkiTitle.setText(place_txt);
            // The default title is replaced by the count variant when spare draws exist; for
            // example, 2 spare draws fills %d with 2.
            if (this.this$0._ppobkki_cnt > 0) {
                place_txt = String.format("\ucd94\uc5b5\uc758 \ubf51\uae30(\ucd94\uac00\ubcf4\uc720 : %d\uc7a5)", new Object[]{Integer.valueOf(this.this$0._ppobkki_cnt)});
                this.this$0._txtPpobkkiTitle.setText(place_txt);
            }
            if (array.length() > 0) {
                int index = 0;
                i = 0;
                // Entries whose use_yn is N count as remaining; for example, 5 entries with 2
                // marked N show a total of 5 and 2 left.
                while (index < array.length()) {
                    JSONObject item = JSONUtil.getJSONObject(array, index);
                    if ("N".equals(JSONUtil.getString("use_yn", item))) {
                        i++;
                    }
                    index++;
                }
                this.this$0._txtRemainCountPP.setText(String.format("\ucd1d %s\uc7a5, \uc9c0\uae08 %s\uc7a5 \ub0a8\uc558\uc5b4\uc694.", new Object[]{FormatUtil.toPriceFormat(array.length()), FormatUtil.toPriceFormat(i)}));
                this.this$0._txtRemainCountPP.setVisibility(View.VISIBLE);
            }
        }
        if ("Y".equals(this.this$0._can_time_cheat)) {
            // The time-cheat ad is considered only when the server allows it and diff is positive
            // and below 14340.
            if (this.this$0._diff > 0 && this.this$0._diff < 14340L) {
                if (AtvBase._adFullOrgManager.canShowAdCount() + (AtvBase._adFullOrgManager.canShowAdCount_Reward() + 1) > 0) {
                    this.this$0.ad_view_time_cheat();
                }
            }
        }
        // The index is reset before the new array is swapped in, so the binding starts from the
        // first recipient.
        this.this$0._index_heart_get_user = 0;
        this.this$0._heart_get_user_list = heart_get_user_array;
        this.this$0.setDataBinding_heart_get_user();
        this.this$0._newspic_list = newspic_array;
        // Old rows are removed first so that repeated loads do not stack duplicate news items.
        this.this$0._base_list.removeAllViews();
        this.this$0._txtHotIssue.setVisibility(View.VISIBLE);
        // The hot issue text starts visible. It is hidden again when there are no items, or
        // together with both news sections when full-screen ads are off.
        if (newspic_array.length() < 1) {
            this.this$0._txtHotIssue.setVisibility(View.GONE);
            this.this$0._base_list.setVisibility(View.GONE);
        } else if (SPUtil.getInstance().getAdFullScreen(this.this$0).equals("Y")) {
            this.this$0._base_list.setVisibility(View.VISIBLE);
            this.this$0._itemNewspicList.clear();
            for (i = 0; i < newspic_array.length(); i++) {
                JSONObject item2 = JSONUtil.getJSONObject(newspic_array, i);
                String newspicUrl = JSONUtil.getStringUrl("url", item2);
                int newspic_no = JSONUtil.getInteger("no", item2);
                ItemNewspic itemNewspic = new ItemNewspic(this.this$0);
                itemNewspic.setData(item2);
                itemNewspic.setOnClickViewListener(new AtvMoreCharge$21(this.this$0, newspic_no, newspicUrl, itemNewspic));
                this.this$0._itemNewspicList.add(itemNewspic);
                this.this$0._base_list.addView(itemNewspic);
            }
        } else {
            this.this$0._txtHotIssue.setVisibility(View.GONE);
            this.this$0._base_list.setVisibility(View.GONE);
            this.this$0._baseNewspic.setVisibility(View.GONE);
            this.this$0._baseCharge2.setVisibility(View.GONE);
        }
        // The native ad reloads when _countCallByPpobkki is a multiple of 3, such as 0, 3 or 6;
        // this callback does not change that counter.
        if (this.this$0._countCallByPpobkki % 3 == 0) {
            this.this$0._itemNativeAd.initAd();
        }
        // 0 and 8 are View.VISIBLE and View.GONE. The ad body shows only when the server flag and
        // the full-screen setting are both Y.
        int i2 = (is_view_ad_chimaegame.equals("Y") && SPUtil.getInstance().getAdFullScreen(this.this$0).equals("Y")) ? 0 : 8;
        this.this$0._adViewBody.setVisibility(i2);
        String txt_newspic_desc = JSONUtil.getString("txt_newspic_desc", data);
        JSONUtil.getString("is_view_newspic_offerwall", data);
        this.this$0._txtNewspicDesc02.setText(Html.fromHtml(txt_newspic_desc));
        int ad_count = JSONUtil.getInteger("ad_count", data);
        int ad_profit = JSONUtil.getInteger("ad_profit", data);
        String str = "\ubbf8\uc158 <font color='red'>%s\uac1c</font>, \ucd5c\ub300 <font color='red'>%sP</font>\uae4c\uc9c0 \uc801\ub9bd \uac00\ub2a5\ud569\ub2c8\ub2e4.";
        // ad_count and ad_profit go through toPriceFormat and fill the two %s placeholders in that
        // order; Html.fromHtml then renders the font tags.
        String txt_content = String.format(str, new Object[]{FormatUtil.toPriceFormat(ad_count), FormatUtil.toPriceFormat(ad_profit)});
        this.this$0._txtOfferwall.setText(Html.fromHtml(txt_content));
        this.this$0._txtOfferwall.setVisibility(View.VISIBLE);
    }
}
