/*
 * API callback for the heart-reward request made from the charge screen. Both outcomes first
 * dismiss the progress dialog. On result code 0 it stores the returned member, builds the
 * translucent heart dialog, and hands it to an AlertAction. It then starts the timed animation in
 * AtvMoreCharge$30$2, and AtvMoreCharge$30$1 refreshes the screen when the dialog closes. On any
 * other code it shows the server message and refetches the member asynchronously through
 * AtvMoreCharge$29.
 */
package com.solvira.mytrot_minho.atv.more;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertAction;
import com.solvira.mytrot_minho.util.AlertAction$2;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import java.util.ArrayList;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

public final class AtvMoreCharge$30 extends APICallback {
    public final AtvMoreCharge charge;
    /**
     * This is the progress dialog shown while the request runs. It is dismissed on failure and on
     * every response.
     */
    public final Dialog dialog;

    public AtvMoreCharge$30(AtvMoreCharge atvMoreCharge, Dialog dialog) {
        this.charge = atvMoreCharge;
        this.dialog = dialog;
    }

    @Override // kotlinx.coroutines.APICallback
    public final void onFailure(Throwable th) {
        // A transport failure only hides the progress indicator. No message is shown and no member
        // data changes.
        ProgressDialogUtil.dismiss(this.dialog);
    }

    @Override // kotlinx.coroutines.APICallback
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        ProgressDialogUtil.dismiss(this.dialog);
        AtvMoreCharge atvMoreCharge = this.charge;
        // Only code 0 counts as success. Any other code, including an error, takes the
        // alert-and-refetch branch.
        if (i == 0) {
            JSONObject jsonData = JSONUtil.getJSONObject(jSONObject, "data");
            JSONObject jsonUser = JSONUtil.getJSONObject(jsonData, "member");
            // heart_amount is read from data, not from member. The animation and the close
            // listener both use this value.
            int heartAmount = JSONUtil.getInteger("heart_amount", jsonData);
            // The member is saved before any UI work, so it is stored even when the activity is
            // finishing or building the dialog throws.
            SPUtil.getInstance().setUserInfo(atvMoreCharge, jsonUser);
            AlertAction alertAction = new AlertAction();
            // The listener is attached before the dialog exists. It carries the member JSON and
            // heart count through to the close-time refresh.
            alertAction._closeListener = new AtvMoreCharge$30$1(this, jsonUser, heartAmount);
            // Build and show the heart animation dialog
            if (!atvMoreCharge.isFinishing()) {
                // Building and the animation are skipped when the activity is finishing, and
                // exceptions while building are only logged.
                try {
                    Dialog heartDialog = new Dialog(atvMoreCharge, android.R.style.Theme_Translucent_NoTitleBar);
                    heartDialog.setContentView(R.layout.alert_action_heart);
                    RelativeLayout baseParent = (RelativeLayout) heartDialog.findViewById(R.id.baseParent);
                    ImageView imgAction = (ImageView) heartDialog.findViewById(R.id.imgAction);
                    ImageView imgHeart01 = (ImageView) heartDialog.findViewById(R.id.imgHeart01);
                    ImageView imgHeart02 = (ImageView) heartDialog.findViewById(R.id.imgHeart02);
                    ImageView imgHeart03 = (ImageView) heartDialog.findViewById(R.id.imgHeart03);
                    ImageView imgHeart04 = (ImageView) heartDialog.findViewById(R.id.imgHeart04);
                    ImageView imgHeart05 = (ImageView) heartDialog.findViewById(R.id.imgHeart05);
                    ImageView imgHeart06 = (ImageView) heartDialog.findViewById(R.id.imgHeart06);
                    ImageView imgHeart07 = (ImageView) heartDialog.findViewById(R.id.imgHeart07);
                    ImageView imgHeart08 = (ImageView) heartDialog.findViewById(R.id.imgHeart08);
                    ImageView imgHeart09 = (ImageView) heartDialog.findViewById(R.id.imgHeart09);
                    ImageView imgHeart10 = (ImageView) heartDialog.findViewById(R.id.imgHeart10);
                    alertAction._txtMessage = (TextView) heartDialog.findViewById(R.id.txtMessage);
                    Button btnConfirm = (Button) heartDialog.findViewById(R.id.btnConfirm);
                    // The list order sets the animation order: index 0 is imgHeart01 and index 9
                    // is imgHeart10. The animation's per-image and per-heart steps address images
                    // by these indices.
                    alertAction._imgList = new ArrayList<>();
                    alertAction._imgList.add(imgHeart01);
                    alertAction._imgList.add(imgHeart02);
                    alertAction._imgList.add(imgHeart03);
                    alertAction._imgList.add(imgHeart04);
                    alertAction._imgList.add(imgHeart05);
                    alertAction._imgList.add(imgHeart06);
                    alertAction._imgList.add(imgHeart07);
                    alertAction._imgList.add(imgHeart08);
                    alertAction._imgList.add(imgHeart09);
                    alertAction._imgList.add(imgHeart10);
                    // All ten images start hidden, so the scheduled steps are what make them
                    // appear.
                    for (int index = 0; index < alertAction._imgList.size(); index++) {
                        alertAction._imgList.get(index).setVisibility(View.INVISIBLE);
                    }
                    // AlertAction$2 receives both the AlertAction and the dialog, so the confirm
                    // button can act on the dialog it belongs to.
                    btnConfirm.setOnClickListener(new AlertAction$2(alertAction, heartDialog));
                    heartDialog.setCancelable(true);
                    heartDialog.show();
                    // The animation is scheduled only after show(), so its first step runs 180 ms
                    // after the dialog is displayed.
                    atvMoreCharge.runOnUiThread(new AtvMoreCharge$30$2(alertAction, heartAmount, str));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The alert carries the server message. The member is then refetched in the
            // background, and the result is handled by AtvMoreCharge$29.
            new Alert().showAlert(atvMoreCharge, str);
            Call member_get_by_no = APIClient.getClient().create(APIInterface.class).member_get_by_no(SPUtil.getInstance().getUserNoEnc(atvMoreCharge));
            member_get_by_no.toString();
            member_get_by_no.enqueue(new AtvMoreCharge$29(atvMoreCharge));
        }
    }
}
