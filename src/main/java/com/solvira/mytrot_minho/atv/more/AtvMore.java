package com.solvira.mytrot_minho.atv.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.AtvIntro;
import com.solvira.mytrot_minho.atv.etc.AtvCertification;
import com.solvira.mytrot_minho.atv.etc.AtvPayment;
import com.solvira.mytrot_minho.atv.etc.AtvPuzzleRank;
import com.solvira.mytrot_minho.atv.etc.AtvTrade;
import com.solvira.mytrot_minho.atv.like.AtvLike;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APICallback;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 더보기 (bottom tab 5). The member's record (nick, level, artist, balances, recommend code),
 * the artist picker, the account popups (nickname, recommend code, phone verification), log-out,
 * and the entries to the screens reached from here: charge, shop, exchange, histories, rankings,
 * certificate, promotion board, locker, alarm settings, notices, FAQ and requests.
 * EXTRAS_TYPE "GET_CERTI" (the certificate mission) opens the certificate at once.
 */
public class AtvMore extends AtvBase {

    public TextView _txtNick = null;
    public TextView _txtArtist = null;
    public TextView _txtVoteCnt = null;
    public TextView _txtPoint = null;
    public TextView _txtHeart = null;
    public TextView _txtRcmdCode = null;

    @Override
    public void setView() {
        setView(R.layout.atv_more);
    }

    @Override
    public void findView() {
        _txtNick = findViewById(R.id.txtNick);
        _txtArtist = findViewById(R.id.txtArtist);
        _txtVoteCnt = findViewById(R.id.txtVoteCnt);
        _txtPoint = findViewById(R.id.txtPoint);
        _txtHeart = findViewById(R.id.txtHeart);
        _txtRcmdCode = findViewById(R.id.txtRcmdCode);
    }

    @Override
    public void init() {
        _menuIndex = 4;
        _canFinish = true;

        _txtTopTitle.setText("더보기");
        _btnTopRight.setVisibility(View.GONE);

        setDataBinding();

        if ("GET_CERTI".equals(getIntent().getStringExtra("EXTRAS_TYPE"))) {
            gotoCertification();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Balances change on the screens opened from here, so the record is read again each time.
        callApi_member_get_by_no();
    }

    @Override
    public void configureListener() {
        setOnClickOpen(R.id.btnCharge, AtvMoreCharge.class, null);
        setOnClickOpen(R.id.btnPayment, AtvPayment.class, null);
        setOnClickOpen(R.id.btnTrade, AtvTrade.class, null);
        setOnClickOpen(R.id.btnVoteHistory, AtvMoreVote.class, null);
        setOnClickOpen(R.id.btnPointHistory, AtvMorePoint.class, null);
        setOnClickOpen(R.id.btnHeartHistory, AtvMoreHeart.class, null);
        setOnClickOpen(R.id.btnRankVote, AtvMoreRankVote.class, null);
        setOnClickOpen(R.id.btnRankPoint, AtvMoreRank.class, null);
        setOnClickOpen(R.id.btnRankHeart, AtvMoreRankHeart.class, null);
        setOnClickOpen(R.id.btnRankLevel, AtvMoreLevel.class, null);
        setOnClickOpen(R.id.btnRankPuzzle, AtvPuzzleRank.class, null);
        setOnClickOpen(R.id.btnPromo, AtvMorePromo.class, null);
        setOnClickOpen(R.id.btnLike, AtvLike.class, null);
        setOnClickOpen(R.id.btnAlramSet, AtvMoreAlramSet.class, null);
        setOnClickOpen(R.id.btnNotice, AtvMoreNotice.class, "notice");
        setOnClickOpen(R.id.btnFaq, AtvMoreNotice.class, "faq");
        // AtvMoreReq: "1" asks for a trot video to be added, "2" is an inquiry with photos.
        setOnClickOpen(R.id.btnReqVod, AtvMoreReq.class, "1");
        setOnClickOpen(R.id.btnReq, AtvMoreReq.class, "2");

        // The artist line opens the artist picker; the picked artist becomes the member's.
        _txtArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertPop pop = new AlertPop();
                pop.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
                    @Override
                    public void onClick(View view, int position, JSONObject json) {
                        if (json != null) {
                            callApi_member_set_artist(JSONUtil.getInteger("no", json));
                        }
                    }
                });
                pop.showVoteArtist(AtvMore.this, "", false, true);
            }
        });

        findViewById(R.id.btnCertification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCertification();
            }
        });

        // The account popups report their close through the listener; the record is then read
        // again so a new nick, bonus tickets or a moved account show at once.
        final InterfaceSet.OnCloseListener refresh = new InterfaceSet.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                callApi_member_get_by_no();
            }
        };
        findViewById(R.id.btnNick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertPop pop = new AlertPop();
                pop.setOnCloseListener(refresh);
                pop.showNickname(AtvMore.this);
            }
        });
        findViewById(R.id.btnRcmdCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertPop pop = new AlertPop();
                pop.setOnCloseListener(refresh);
                pop.showRcmdCode(AtvMore.this);
            }
        });
        findViewById(R.id.btnAuthPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertPop pop = new AlertPop();
                pop.setOnCloseListener(refresh);
                pop.showAuthPhone(AtvMore.this);
            }
        });

        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert alert = new Alert();
                alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        // Only "확인" (1) logs out.
                        if (which == 1) {
                            logout();
                        }
                    }
                });
                alert.showAlert(AtvMore.this, "로그아웃 하시겠습니까?", true, "확인", "취소");
            }
        });
    }

    public final void setOnClickOpen(int id, final Class<?> cls, final String type) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (type != null) {
                    intent.putExtra("EXTRAS_TYPE", type);
                }
                intent.setClass(AtvMore.this, cls);
                startActivity(intent);
            }
        });
    }

    /**
     * The certificate of today's activity for the member's artist; its picture is the artist's.
     * A member with no artist is asked to set one first.
     */
    public final void gotoCertification() {
        JSONObject userInfo = SPUtil.getInstance().getUserInfo(this);
        if (JSONUtil.getInteger(-1, "artist_no", userInfo) < 1) {
            new Alert().showAlert(this, getString(R.string.txt_set_artist));
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("EXTRAS_ARTIST_NO", JSONUtil.getInteger(-1, "artist_no", userInfo));
        intent.putExtra("EXTRAS_ARTIST_NAME", JSONUtil.getString("artist_name", userInfo));
        intent.putExtra("EXTRAS_URL", JSONUtil.getStringUrl("artist_pic", userInfo));
        intent.putExtra("EXTRAS_TYPE", "today");
        intent.setClass(this, AtvCertification.class);
        startActivity(intent);
    }

    /**
     * Stores the record the server returns and shows it; a failure keeps the stored one.
     */
    public final void callApi_member_get_by_no() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call call = apiInterface.member_get_by_no(SPUtil.getInstance().getUserNoEnc(this));
        call.enqueue(memberCallback(false));
    }

    /**
     * Sets the member's artist on the server; the record that comes back is stored and shown, and
     * a refusal shows the server's message.
     */
    public final void callApi_member_set_artist(int artist_no) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call call = apiInterface.member_set_artist(SPUtil.getInstance().getUserNoEnc(this), artist_no);
        call.enqueue(memberCallback(true));
    }

    private APICallback memberCallback(final boolean alertFailure) {
        return new APICallback() {
            @Override
            public void onResponse(int code, String msg, JSONObject json) {
                if (code == 0) {
                    SPUtil.getInstance().setUserInfo(AtvMore.this, JSONUtil.getJSONObject(json, "data"));
                    setDataBinding();
                } else if (alertFailure) {
                    new Alert().showAlert(AtvMore.this, msg);
                }
            }
        };
    }

    public final void setDataBinding() {
        JSONObject userInfo = SPUtil.getInstance().getUserInfo(this);

        _txtNick.setText(JSONUtil.getString("nick", userInfo) + " Lv." + JSONUtil.getInteger(0, "lv", userInfo));

        String artistName = JSONUtil.getString("artist_name", userInfo);
        _txtArtist.setText(JSONUtil.getInteger(-1, "artist_no", userInfo) > 0 && !FormatUtil.isNullorEmpty(artistName) ? artistName : "-");

        _txtVoteCnt.setText(FormatUtil.toPriceFormat(JSONUtil.getDouble("vote_cnt", userInfo)) + " 장");
        _txtPoint.setText(FormatUtil.toPriceFormat(JSONUtil.getDouble("point", userInfo)) + " P");
        _txtHeart.setText(FormatUtil.toPriceFormat(JSONUtil.getDouble("heart", userInfo)) + " 개");
        _txtRcmdCode.setText(JSONUtil.getString("rcmd_code", userInfo));
    }

    /**
     * Forgets the member stored on this device (login flag, numbers, record) and starts the app
     * again, which then opens as for a new visitor.
     */
    public final void logout() {
        SPUtilBase.deleteData(this, "spu.pn.sys", "SPU_K_IS_LOGIN");
        SPUtilBase.deleteData(this, "spu.pn.sys", "SPU_K_USER_NUMBER");
        SPUtilBase.deleteData(this, "spu.pn.sys", "SPU_K_USER_NO_ENC");
        SPUtilBase.deleteData(this, "spu.pn.user", "SPU_K_USER_INFO");
        APIClient._member_no = -1;

        Intent intent = new Intent(this, AtvIntro.class);
        startActivity(intent);
        finishAffinity();
    }
}
