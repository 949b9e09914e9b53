package com.solvira.mytrot_minho.atv.more;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.event.AtvEventPPTimer;
import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdFullOrgManager;
import com.solvira.mytrot_minho.util.AdManager;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertAdSpecial;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.widget.ItemMyVph;
import com.solvira.mytrot_minho.widget.ItemNativeAd;
import com.solvira.mytrot_minho.widget.ItemNewspic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 무료충전소. Rewarded ads for tickets and points, tickets only or hearts (the charge mode), the
 * memory draw (추억의 뽑기, AtvEventPP) after an ad, news to read for a reward and the free charge.
 * The shared ad manager reports its ads and rewards to this screen through
 * _onAdFullManagerListener; when it has no ad ready, an AdManager ad is loaded instead
 * (AtvMoreCharge$33 gives what the ad earns).
 */
public class AtvMoreCharge extends AtvBase {

    /**
     * What an ad reward is paid in: tickets and points, tickets only, or hearts.
     */
    public enum enum_charge_mode { balance, vote, heart }

    // 광고
    public AdManager _adManager = null;
    public int _adManager_success_count = 0;
    /**
     * Failed AdManager loads in a row; a successful load resets it.
     */
    public int _try_load_ad_count = 0;
    public Dialog _dialogAd = null;

    // 광고 1회 보상 (EXTRAS_AD_TICKET, EXTRAS_AD_POINT; -1 when not sent)
    public int _amount_ticket_ad = -1;
    public double _point_amount = -1;

    public ItemMyVph _itemMyVph = null;
    public Button _btnFreeCharge = null;
    public TextView _btnModeBalance = null;
    public TextView _btnModeVote = null;
    public TextView _btnModeHeart = null;
    public TextView _txtAdDesc = null;
    public TextView _txtAdState = null;
    public Button _btnAd = null;
    public View _adViewBody = null;
    public ImageView _imgAdHouse = null;

    // 추억의 뽑기
    public View _baseEventPP = null;
    public TextView _txtPpobkkiTitle = null;
    public TextView _txtRemainCountPP = null;
    public TextView _txtPpobkkiTime = null;
    public Button _btnPpobkki = null;
    public Button _btnTimeCheat = null;
    public TextView _txtHeartGetUser = null;

    public String _can_time_cheat = "N";
    public int _ppobkki_cnt = 0;
    public long _diff = -1;
    /**
     * When the next draw may be played; null until the list is read.
     */
    public Date _can_apply_dttm = null;
    public AtvEventPPTimer _timer = null;
    /**
     * Counts list loads after the first, so the first response and every third one after it reload
     * the native ad.
     */
    public int _countCallByPpobkki = -1;
    public JSONArray _heart_get_user_list = new JSONArray();
    public int _index_heart_get_user = 0;

    // 뉴스
    public View _baseNewspic = null;
    public TextView _txtHotIssue = null;
    public LinearLayout _base_list = null;
    public TextView _txtNewspicDesc02 = null;
    public View _baseCharge2 = null;
    public TextView _txtOfferwall = null;
    public JSONArray _newspic_list = new JSONArray();
    public ArrayList<ItemNewspic> _itemNewspicList = new ArrayList<>();
    public int _newspicViewCount = 0;

    public ItemNativeAd _itemNativeAd = null;

    /**
     * Ad state and rewards from the shared ad manager.
     */
    public InterfaceSet.OnAdFullManagerListener _onAdFullManagerListener = new InterfaceSet.OnAdFullManagerListener() {
        @Override
        public void setActiveAdText(Constants.enum_ad adType, boolean isActive) {
            setAdStateText();
        }

        /**
         * A claimed reward (amounts of 0 or more) also loads the next ads; -1 amounts only
         * redraw the balances.
         */
        @Override
        public void setVotePointSync(JSONObject member, int amountTicketAd, double pointAmount) {
            setMyVoteCountPoint(member);
            if (amountTicketAd > -1 || pointAmount > -1)
                initAdLoad();
        }
    };

    @Override
    public void setView() {
        setView(R.layout.atv_more_charge);
    }

    @Override
    public boolean getBundle() {
        Intent intent = getIntent();
        _amount_ticket_ad = intent.getIntExtra("EXTRAS_AD_TICKET", -1);
        _point_amount = intent.getDoubleExtra("EXTRAS_AD_POINT", -1);
        return true;
    }

    @Override
    public void findView() {
        _itemMyVph = findViewById(R.id.itemMyVph);
        _btnFreeCharge = findViewById(R.id.btnFreeCharge);
        _btnModeBalance = findViewById(R.id.btnModeBalance);
        _btnModeVote = findViewById(R.id.btnModeVote);
        _btnModeHeart = findViewById(R.id.btnModeHeart);
        _txtAdDesc = findViewById(R.id.txtAdDesc);
        _txtAdState = findViewById(R.id.txtAdState);
        _btnAd = findViewById(R.id.btnAd);
        _adViewBody = findViewById(R.id.adViewBody);
        _imgAdHouse = findViewById(R.id.imgAdHouse);

        _baseEventPP = findViewById(R.id.baseEventPP);
        _txtPpobkkiTitle = findViewById(R.id.txtPpobkkiTitle);
        _txtRemainCountPP = findViewById(R.id.txtRemainCountPP);
        _txtPpobkkiTime = findViewById(R.id.txtPpobkkiTime);
        _btnPpobkki = findViewById(R.id.btnPpobkki);
        _btnTimeCheat = findViewById(R.id.btnTimeCheat);
        _txtHeartGetUser = findViewById(R.id.txtHeartGetUser);

        _baseNewspic = findViewById(R.id.baseNewspic);
        _txtHotIssue = findViewById(R.id.txtHotIssue);
        _base_list = findViewById(R.id.base_list);
        _txtNewspicDesc02 = findViewById(R.id.txtNewspicDesc02);
        _baseCharge2 = findViewById(R.id.baseCharge2);
        _txtOfferwall = findViewById(R.id.txtOfferwall);

        _itemNativeAd = findViewById(R.id.itemNativeAd);
    }

    @Override
    public void init() {
        _txtTopTitle.setText("무료충전소");
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);

        enum_charge_mode mode = enum_charge_mode.balance;
        try {
            mode = enum_charge_mode.valueOf(SPUtil.getInstance().getChargeMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setChargeMode(mode);

        // 자체 광고: the first banner of the stored list, its click logged as AH_ROW_<no>
        JSONObject banner = JSONUtil.getJSONObject(SPUtil.getInstance().getAdBannerList(this), 0);
        String img_url = JSONUtil.getStringUrl("img_url", banner);
        if (banner != null && !img_url.isEmpty()) {
            Picasso.with(this).load(img_url).into(_imgAdHouse);
            _imgAdHouse.setOnClickListener(new AtvMoreCharge$13(this, JSONUtil.getString("no", banner), JSONUtil.getStringUrl("click_url", banner)));
        }

        AdFullOrgManager._onAdFullManagerListener = _onAdFullManagerListener;
        _itemMyVph.setMyVoteCountPoint();

        initAdLoad();
        callApi_ppobkki_get_list();
    }

    @Override
    public void configureListener() {
        _btnModeBalance.setOnClickListener(v -> setChargeMode(enum_charge_mode.balance));
        _btnModeVote.setOnClickListener(v -> setChargeMode(enum_charge_mode.vote));
        _btnModeHeart.setOnClickListener(v -> setChargeMode(enum_charge_mode.heart));

        // 광고 보고 충전: hearts come through the AdManager ad and its heart animation; tickets and
        // points through the shared manager when it has an ad ready.
        _btnAd.setOnClickListener(v -> {
            if (enum_charge_mode.heart.name().equals(SPUtil.getInstance().getChargeMode(this))) {
                loadAdForType(3);
                return;
            }
            AdFullOrgManager adFullOrgManager = AtvBase._adFullOrgManager;
            if (adFullOrgManager != null && adFullOrgManager.canShowAdCount() > 0) {
                adFullOrgManager.show(true);
            } else {
                loadAdForType(1);
            }
        });

        // 무료 충전: on success the ticket info is read again
        _btnFreeCharge.setOnClickListener(v -> {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call call = apiInterface.vote_put_ticket_init(SPUtil.getInstance().getUserNoEnc(this));
            Dialog dialog = ProgressDialogUtil.show(this, true);
            call.enqueue(new AtvMoreCharge$24(this, dialog));
        });

        // 추억의 뽑기: only when the period has passed or an extra chance is held
        _btnPpobkki.setOnClickListener(v -> {
            if (getRemainMillis() > 0 && _ppobkki_cnt < 1) {
                new Alert().showAlert(this, "추억의 뽑기는 4시간마다 1번 참여할 수 있습니다.\n\n" + _txtPpobkkiTime.getText());
                return;
            }
            AdFullOrgManager adFullOrgManager = AtvBase._adFullOrgManager;
            int all_ad_count = adFullOrgManager == null ? 0 : adFullOrgManager.canShowAdCount();
            int reward_ad_count = adFullOrgManager == null ? 0 : adFullOrgManager.canShowAdCount_Reward();
            Alert alert = new Alert();
            alert.setCloseListener(new AtvMoreCharge$22(this, all_ad_count, reward_ad_count));
            alert.showAlert(this, "광고를 보고 추억의 뽑기에 참여하시겠습니까?", true, "확인", "취소");
        });

        // 광고 보고 뽑기권 받기: after the ad, one extra draw is charged
        _btnTimeCheat.setOnClickListener(v -> {
            final AdFullOrgManager adFullOrgManager = AtvBase._adFullOrgManager;
            if (adFullOrgManager == null || adFullOrgManager.canShowAdCount() < 1) {
                Alert.toast(this, 2, getString(R.string.alert_ad_no_fill));
                return;
            }
            adFullOrgManager._onAdCompleteListener = new InterfaceSet.OnAdCompleteListener() {
                @Override
                public void onAdClose() {
                    adFullOrgManager._onAdCompleteListener = null;
                    _btnTimeCheat.setVisibility(View.GONE);
                    callApi_ppobkki_charge();
                }
            };
            adFullOrgManager.show(false);
        });

        // 뉴스 읽기: the special popup, button 4 opens a news page
        _txtNewspicDesc02.setOnClickListener(v -> {
            AlertAdSpecial adSpecial = new AlertAdSpecial();
            adSpecial.setCloseListener(new AtvMoreCharge$5$1());
            adSpecial.showAdSpecial(this);
        });

        // 오퍼월: the news offerwall in AtvWeb, result under 9888
        _txtOfferwall.setOnClickListener(v -> {
            Alert alert = new Alert();
            alert.setCloseListener(new AtvMoreCharge$20(this));
            alert.showAlert(this, "뉴스를 읽고 보상을 받으시겠습니까?", true, "확인", "취소");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen may have bound the shared manager and its listener meanwhile.
        if (AtvBase._adFullOrgManager != null) {
            AtvBase._adFullOrgManager._activity = this;
            AtvBase._adFullOrgManager._context = this;
        }
        AdFullOrgManager._onAdFullManagerListener = _onAdFullManagerListener;
        if (_itemMyVph != null) _itemMyVph.setMyVoteCountPoint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9921 AtvEventPP, 9888 뉴스 오퍼월: the list and the member are read again.
        if (requestCode == 9921 || requestCode == 9888) {
            if (requestCode == 9888)
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            callApi_ppobkki_get_list();
            Call member_get_by_no = APIClient.getClient().create(APIInterface.class).member_get_by_no(SPUtil.getInstance().getUserNoEnc(this));
            member_get_by_no.enqueue(new AtvMoreCharge$29(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
        if (AdFullOrgManager._onAdFullManagerListener == _onAdFullManagerListener)
            AdFullOrgManager._onAdFullManagerListener = null;
    }

    /**
     * Stores the mode the next rewards are paid in and marks its button.
     */
    public void setChargeMode(enum_charge_mode mode) {
        SPUtil.getInstance().setChargeMode(this, mode.name());

        TextView[] buttons = {_btnModeBalance, _btnModeVote, _btnModeHeart};
        for (int i = 0; i < buttons.length; i++) {
            boolean selected = i == mode.ordinal();
            buttons[i].setSelected(selected);
            buttons[i].setTextColor(getResources().getColor(selected ? R.color.purpley : R.color.gray));
        }

        if (mode == enum_charge_mode.heart) {
            _txtAdDesc.setText("광고를 보면 하트를 드려요.");
        } else if (mode == enum_charge_mode.vote) {
            _txtAdDesc.setText("광고를 보면 보상을 모두 투표권으로 드려요.");
        } else if (_amount_ticket_ad > 0) {
            _txtAdDesc.setText(String.format("광고 1회 시청 시 투표권 %d장 + %sP", _amount_ticket_ad, _point_amount > 0 ? String.valueOf(_point_amount) : "0"));
        } else {
            _txtAdDesc.setText("광고를 보면 투표권과 포인트를 드려요.");
        }
    }

    /**
     * Merges the balances in data (vote_cnt, point, heart, each when present) into the stored
     * member and redraws the balance bar.
     */
    public void setMyVoteCountPoint(JSONObject data) {
        JSONObject user = SPUtil.getInstance().getUserInfo(this);
        if (user != null && data != null) {
            for (String key : new String[]{"vote_cnt", "point", "heart"}) {
                if (data.has(key)) JSONUtil.puts(user, key, data.opt(key));
            }
            SPUtil.getInstance().setUserInfo(this, user);
        }
        _itemMyVph.setMyVoteCountPoint();
    }

    /**
     * Binds the shared ad manager to this screen and loads the next ads.
     */
    public void initAdLoad() {
        if (AtvBase._adFullOrgManager == null)
            AtvBase._adFullOrgManager = new AdFullOrgManager(this, this);
        AtvBase._adFullOrgManager._activity = this;
        AtvBase._adFullOrgManager._context = this;
        AtvBase._adFullOrgManager.initAd();
        setAdStateText();
    }

    /**
     * Shows how many ads the shared manager has ready.
     */
    public void setAdStateText() {
        int count = AtvBase._adFullOrgManager == null ? 0 : AtvBase._adFullOrgManager.canShowAdCount();
        _txtAdState.setText(count > 0 ? String.format("지금 볼 수 있는 광고 %d개", count) : "광고를 불러오는 중입니다.");
    }

    /**
     * Loads one AdManager ad for adForType (1 tickets and points, 2 the memory draw, 3 hearts);
     * AtvMoreCharge$33 shows it and gives what the type earns. After two failed loads in a row it
     * stops with the no-fill toast.
     */
    public void loadAdForType(int adForType) {
        if (_try_load_ad_count > 1) {
            Alert.toast(this, 2, getString(R.string.alert_ad_no_fill));
            return;
        }
        _dialogAd = ProgressDialogUtil.show(this, true);
        _adManager = new AdManager();
        _adManager.ready(this, this, false, new AtvMoreCharge$33(this, adForType));
    }

    /**
     * Heart reward of the AdManager ad just seen; AtvMoreCharge$30 plays the heart animation.
     */
    public void callApi_vote_put_ticket_ad_point_heart() {
        AdFullOrgManager._ad_view_count += 1;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String use_booster_yn = SPUtil.getInstance().isHaveBoosterItem(this) ? "Y" : "N";
        Call call = apiInterface.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(this), _adManager._enum_ad.name(), use_booster_yn,
                SPUtil.getInstance().getAndroidID(this), AdFullOrgManager._ad_view_count, 0, enum_charge_mode.heart.name());
        Dialog dialog = ProgressDialogUtil.show(this, true);
        call.enqueue(new AtvMoreCharge$30(this, dialog));
    }

    /**
     * Draw slots, timer, news and winners; AtvMoreCharge$28 binds the reply.
     */
    public void callApi_ppobkki_get_list() {
        _countCallByPpobkki++;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call call = apiInterface.ppobkki_get_list(SPUtil.getInstance().getUserNoEnc(this), "N");
        Dialog dialog = ProgressDialogUtil.show(this, true);
        call.enqueue(new AtvMoreCharge$28(this, dialog));
    }

    /**
     * Charges one extra draw after an ad seen while waiting; AtvMoreCharge$27 reloads the list.
     */
    public void callApi_ppobkki_charge() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call call = apiInterface.ppobkki_get_list(SPUtil.getInstance().getUserNoEnc(this), "Y");
        Dialog dialog = ProgressDialogUtil.show(this, true);
        call.enqueue(new AtvMoreCharge$27(this, dialog));
    }

    /**
     * While waiting for the next draw, offers an ad that charges one extra draw.
     */
    public void ad_view_time_cheat() {
        _btnTimeCheat.setVisibility(View.VISIBLE);
    }

    public long getRemainMillis() {
        return _can_apply_dttm == null ? 0 : _can_apply_dttm.getTime() - System.currentTimeMillis();
    }

    /**
     * Time left until the next draw, or that a draw can be played now.
     */
    public void setCanApplyTime() {
        long sec = getRemainMillis() / 1000;
        if (sec > 0) {
            _txtPpobkkiTime.setText(String.format("다음 뽑기까지 %02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60));
        } else {
            _txtPpobkkiTime.setText("지금 뽑기에 참여할 수 있어요!");
        }
    }

    /**
     * Counts down every second; every third second the next winner is shown. When the four hours
     * end the list is read again.
     */
    public void initTimer() {
        _timer = new AtvEventPPTimer() {
            int _tick = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                setCanApplyTime();
                if (++_tick % 3 == 0) setDataBinding_heart_get_user();
            }

            @Override
            public void onFinish() {
                _timer = null;
                callApi_ppobkki_get_list();
            }
        };
        _timer.start();
    }

    /**
     * Shows the next recent winner of the draw, one after another.
     */
    public void setDataBinding_heart_get_user() {
        if (_heart_get_user_list == null || _heart_get_user_list.length() < 1) {
            _txtHeartGetUser.setVisibility(View.GONE);
            return;
        }
        if (_index_heart_get_user >= _heart_get_user_list.length())
            _index_heart_get_user = 0;
        JSONObject item = JSONUtil.getJSONObject(_heart_get_user_list, _index_heart_get_user);
        _txtHeartGetUser.setText(String.format("%s님이 추억의 뽑기에서 하트 %d개를 받았어요!", JSONUtil.getString("nick", item), JSONUtil.getInteger(0, "heart", item)));
        _txtHeartGetUser.setVisibility(View.VISIBLE);
        _index_heart_get_user++;
    }
}
