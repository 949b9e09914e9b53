/*
 * Shows a full-screen house ad in a translucent dialog and reports to _closeListener how it
 * closed. showAd takes the first entry of the stored full-banner ad list, loads its image and sets
 * up three exits. Tapping the image logs the click, records the ad's link and reports 1. The close
 * button and a back-key cancel each report -1. A listener that receives 1 can then call
 * showWebView to open the recorded link.
 */
package com.solvira.mytrot_minho.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.squareup.picasso.Picasso;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

public final class AlertAdHouse extends Alert {
    /**
     * Set by showAd; the click handler uses it for the log request and the progress dialog, so it
     * is null until showAd runs.
     */
    public Context     mContext;
    public ImageButton _btnClose = null;
    public ImageView   _imgAd    = null;
    /**
     * Built by showAd; the image and close handlers read this field when they report and dismiss.
     */
    public Dialog      _dialog   = null;

    /**
     * Landing page of the ad shown, set when the ad image is tapped.
     */
    public String      _clickUrl = "";

    public AlertAdHouse() { }

    /**
     * Opens the landing page of the tapped ad in the browser, started from the activity when there
     * is one. Does nothing before a tap.
     */
    public final void showWebView(Context context, Activity activity) {
        // An empty or null link means no ad has been tapped yet, so there is nothing to open.
        if (FormatUtil.isNullorEmpty(_clickUrl)) return;
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse(_clickUrl));
        if (activity != null) {
            activity.startActivity(mIntent);
        } else {
            // Android requires a new task when an activity is started from a context that is not
            // an activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }

    public final void showAd(Context context) {
        mContext = context;

        _dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        _dialog.setContentView(R.layout.alert_ad_house);

        _btnClose = (ImageButton)_dialog.findViewById(R.id.btnClose);
        _imgAd = (ImageView)_dialog.findViewById(R.id.imgAd);

        // 전면광고 정보 조회
        SPUtil spUtill = SPUtil.getInstance();
        // Only index 0 of the stored list is shown, and its "no" value later tags the click log;
        // for example, ad number 7 is logged as AH_FUL_7.
        JSONObject oAdFull = JSONUtil.getJSONObject(spUtill.getAdBannerFullList(mContext), 0);
        final String img_url = JSONUtil.getStringUrl("img_url", oAdFull);
        final String click_url = JSONUtil.getStringUrl("click_url", oAdFull);
        final String string = JSONUtil.getString("no", oAdFull);

        // The loading drawable shows until the image arrives, and fit() scales the image to the
        // view's bounds.
        Picasso.with(mContext).load(img_url).fit().placeholder(R.drawable.loading).into(_imgAd);

        // 광고이미지 클릭 처리
        _imgAd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strAdd = "AH_FUL_" + string;

                APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                Call call = apiInterface.logClick_add_log(SPUtil.getInstance().getUserNoEnc(mContext),strAdd);
                // Both callbacks dismiss the progress dialog, so it closes whether the log request
                // succeeds or fails; the ad dialog itself closes at once without waiting for the
                // request.
                final Dialog progressDialog = ProgressDialogUtil.show(mContext, true);
                call.enqueue(new APICallback(){
                    public void onResponse(int code, String message, JSONObject oResult) {
                        ProgressDialogUtil.dismiss(progressDialog);
                    }
                    public void onFailure(Throwable t) {
                        ProgressDialogUtil.dismiss(progressDialog);
                    }
                });
                
                // 링크열기: the listener opens the link through showWebView.
                _clickUrl = click_url;
                // The link is stored before the listener runs, so a listener that calls
                // showWebView on code 1 finds it already set.
                if (_closeListener != null) _closeListener.onClose(_dialog, 1);
                _dialog.dismiss();
            }
        });
        
        // 닫기버튼 클릭 처리
        _btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // -1 tells the listener the ad was closed without a tap, the same code the
                // back-key cancel below reports.
                if (_closeListener != null) _closeListener.onClose(_dialog, -1);
                _dialog.dismiss();
            }
        });

        // CancelListener
        _dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (_closeListener != null) _closeListener.onClose(dialog, -1);
                dialog.dismiss();
            }
        });

        // The back key cancels the dialog, and the cancel listener above then reports -1.
        _dialog.setCancelable(true);
        _dialog.show();
    }
}
