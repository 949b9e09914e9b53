package com.solvira.mytrot_minho.atv;

import android.app.Dialog;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

//SNS 로그인 회원정보 확인 콜백
public final class SnsLoginCheckCallback extends APICallback {
    private final AtvBase activity;
    private final Dialog dialog;
    private final String snsId;
    private final String email;
    /**
     * Every call from this class uses login type "A".
     */
    private final String loginType = "A";

    public SnsLoginCheckCallback(AtvBase activity, Dialog dialog, String snsId, String email) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.snsId = snsId;
        this.email = email;
    }

    @Override
    public void onFailure(Throwable throwable) {
        ProgressDialogUtil.dismiss(dialog);
    }

    @Override
    public void onResponse(int statusCode, String message, JSONObject jsonObject) {
        ProgressDialogUtil.dismiss(dialog);
        JSONObject json = JSONUtil.getJSONObject(jsonObject, "data");
        String memberNo = JSONUtil.getString("member_no", json);
        String snsId = JSONUtil.getString("sns_id", json);
        JSONUtil.getString("login_type", json);
        // An empty member_no means the SNS account is not registered yet, so it is registered
        // first and then logged in.
        if (FormatUtil.isNullorEmpty(memberNo)) {
            // 가입되지 않은 회원이면 가입 후 로그인
            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
            String version = CommonUtil.getCurrentVersion(activity);
            SPUtil.getInstance();
            Call call = apiService.member_add(email, "", this.loginType, this.snsId, "1", "MYTROT_MINHO", version, SPUtilBase.readString(activity, "spu.pn.sys", "SPU_K_REGISTKEY", ""));
            final Dialog progressDialog = ProgressDialogUtil.show(activity, true);
            call.toString();
            call.enqueue(new APICallback() {
                @Override
                public void onFailure(Throwable throwable) {
                    ProgressDialogUtil.dismiss(progressDialog);
                }

                @Override
                public void onResponse(int statusCode, String message, JSONObject jsonObject) {
                    ProgressDialogUtil.dismiss(progressDialog);
                    activity.callApi_login(email, "A", SnsLoginCheckCallback.this.snsId);
                }
            });
        } else if (snsId.equals(this.snsId)) {
            activity.callApi_login(email, this.loginType, this.snsId);
        }
    }
}
