/*
 * Builds the app's custom popup dialogs: voting, point and heart donation, nickname and
 * recommend-code entry, an SNS community list, an artist picker, a cheer-post form, a news-reading
 * reward check and a payment choice. Each sits on a full-screen translucent Dialog with its own
 * layout. Each show method first stores the Context in mContext, wires buttons to listeners (many
 * of them AlertPop$N classes built with this instance) and reports the outcome through the
 * _closeListener, _stringListener or _jsonListener it inherits from Alert. Lists are filled by
 * Retrofit calls built from APIClient and enqueued with callbacks, most with a ProgressDialogUtil
 * dialog on screen meanwhile. Fields such as _artist_no, _sort and _dialogVoteArtist carry state
 * between a dialog and its listeners, so opening a second dialog on the same instance overwrites
 * them.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.GMultiListView;
import com.solvira.mytrot_minho.view.SquareImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.regex.Pattern;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Extends Alert, whose listener fields and showAlert/toast helpers are used throughout; the public
 * fields below hold state that listener objects built with this instance can reach.
 */
public final class AlertPop extends Alert {
    /**
     * No-data view of the artist picker, looked up only in showVoteArtist.
     */
    public View _baseNoData;
    /**
     * Set at the start of every show method and by artistKeywordAdd; dialogs, alerts, preference
     * reads and Picasso loads all use it.
     */
    public Context mContext;
    /**
     * Artist chosen for the open dialog; -1 means none. showVote's confirm rejects anything below
     * 1, and showWrite resets it to -1.
     */
    public int _artist_no = -1;
    /**
     * Event fund number stored by showEventFund, -1 until then.
     */
    public int _event_fund_no = -1;
    /**
     * _txtArtist, _txtTip03 and _btnCheck are views of the cheer-post form, assigned by showWrite
     * so its listeners can update them.
     */
    public TextView _txtArtist = null;
    public TextView _txtTip03 = null;
    public ImageButton _btnCheck = null;
    /**
     * Artist grid of showVoteArtist; callApi_artist_vote_listing clears and refills it, so it must
     * be assigned before that call.
     */
    public GMultiListView _multiList = null;
    /**
     * Holds the artist picker from showVoteArtist or the SNS list from showSnsList, whichever was
     * opened last on this instance.
     */
    public Dialog _dialogVoteArtist = null;
    /**
     * Sort value sent with list requests: "sortno" when the artist picker opens, "order_no" when
     * the SNS list opens.
     */
    public String _sort = "";
    /**
     * Phone-auth dialog and its code field from showAuthPhone, kept so listeners given only the
     * phone field can still reach them.
     */
    public Dialog _dialogAuthPhone = null;
    public EditText _edtPhoneAuth = null;
    /**
     * One filter object created with the instance and shared by every nickname field this AlertPop
     * opens.
     */
    public final AlertPop$43 filterEmoji = new AlertPop$43(this);
    /**
     * Favourites flag of the SNS list: cleared by showSnsList and set to "Y" when the first reply
     * is narrowed to favourites.
     */
    public String _favorite_yn = "";
    /**
     * The three SNS tab labels (order, name, favourites); the selected one carries bg_seq_selected
     * as its background.
     */
    public TextView _txtSeq = null;
    public TextView _txtSeqName = null;
    public TextView _txtSeqFavorite = null;
    /**
     * True until the first SNS list reply with resultCode 0 is handled; showSnsList sets it back
     * to true on each open.
     */
    public boolean _isFirstCallSnsList = true;
    /**
     * Start of the news reading in System.currentTimeMillis milliseconds; -1 until the read button
     * is pressed.
     */
    public long _newspic_start = -1L;

    /**
     * Checks each edit of a nickname field and, when the new text breaks a rule, puts back the
     * text seen before the edit and shows an alert.
     */
    public final class NicknameTextWatcher implements TextWatcher {

        /**
         * Whole field text captured by beforeTextChanged, used to undo a rejected edit; null until
         * the first edit.
         */
        public String beforeText;

        public final EditText et;

        public NicknameTextWatcher(EditText editText) {
            this.et = editText;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // An empty field is accepted so the user can clear it.
            if (editable.length() == 0) {
                return;
            }
            // The ^ and $ anchors make find() test the whole text: every character must be an
            // ASCII letter, a digit, a Hangul syllable or jamo, or one of the listed extra code
            // points. Example: "민호1" passes, while "민호!" fails and goes to the restore branch
            // below.
            if (Pattern.compile("^[a-zA-Z0-9가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$").matcher(editable.toString()).find()) {
                // Length counts UTF-16 chars: 10 passes, and 11 restores the previous text and
                // warns about the 10-character limit.
                if (editable.toString().length() > 10) {
                    try {
                        // setText fires this watcher again with the restored text; the try keeps a
                        // failing restore or cursor move from stopping the alert.
                        this.et.setText(this.beforeText);
                        this.et.setSelection(this.et.getText().toString().length());
                    } catch (Exception e) {
                    }
                    new Alert().showAlert(AlertPop.this.mContext, "닉네임은 10자 이하로 입력바랍니다.");
                    return;
                }
                return;
            }
            // Any disallowed character: the previous text is put back, and when both texts are
            // non-empty the cursor goes one place before the end of the old text.
            this.et.setText(this.beforeText);
            if (this.et.getText().length() > 0 && this.beforeText.length() > 0 && this.et.getText().length() >= this.beforeText.length() - 1) {
                this.et.setSelection(this.beforeText.length() - 1);
            }
            new Alert().showAlert(AlertPop.this.mContext, "기호는 입력할 수 없습니다.");
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Runs on every change, including the ones caused by setText inside afterTextChanged.
            this.beforeText = charSequence.toString();
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    /**
     * Sends the user's choice to member_choice with the getUserNoEnc value, the app version and
     * the stored registration key; AlertPop$51 receives the reply together with the progress
     * dialog shown here.
     */
    public static void _access$1800(AlertPop pop, String choice) {
        Dialog dialog = ProgressDialogUtil.show(pop.mContext, true);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        SPUtil instance = SPUtil.getInstance();
        Context context = pop.mContext;
        instance.getClass();
        String userNoEnc = SPUtil.getUserNoEnc(context);
        String currentVersion = CommonUtil.getCurrentVersion(pop.mContext);
        SPUtil instance1 = SPUtil.getInstance();
        Context context1 = pop.mContext;
        instance1.getClass();
        Call call = apiInterface.member_choice(userNoEnc, choice, "MYTROT_MINHO", currentVersion,
                SPUtilBase.readString(context1, "spu.pn.sys", "SPU_K_REGISTKEY", ""));
        call.toString();
        call.enqueue(new AlertPop$51(pop, dialog));
    }

    /**
     * Binds one artist cell. The name is always set, and the picture only when "pic" holds a URL;
     * without one the image is INVISIBLE, so it keeps its space in the row and gets no click
     * listener.
     */
    public static void _access$400(AlertPop pop, SquareImageView imageView, TextView textView, JSONObject item) {
        pop.getClass();
        String picUrl = JSONUtil.getStringUrl("pic", item);
        textView.setText(JSONUtil.getString("name", item));
        // A tap on the name and a tap on the picture go to separate listeners ($17 and $18), both
        // given the row's JSON item.
        textView.setOnClickListener(new AlertPop$17(pop, item));
        if (FormatUtil.isNullorEmpty(picUrl)) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            // The rounded background plus setClipToOutline clips the loaded picture to the rounded
            // shape.
            imageView.setBackground(pop.mContext.getDrawable(R.drawable._s_background_rounding));
            imageView.setClipToOutline(true);
            RequestCreator creator = Picasso.with(pop.mContext).load(picUrl);
            // fit(): the load waits until the view is measured and then scales to its size.
            creator.fit();
            creator.placeholder(R.drawable.loading);
            creator.into(imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new AlertPop$18(pop, item));
        }
    }

    /**
     * Asks for one keyword of 1 to 15 characters. The text with 1, or null with -1, goes to the
     * listener.
     */
    public static void artistKeywordAdd(Context mContext, InterfaceSet.OnStringListener listener) {
        // The method is static, so a fresh instance carries the context and listener to the button
        // listeners.
        AlertPop pop = new AlertPop();
        pop.mContext = mContext;
        pop._stringListener = listener;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_keyword);
        EditText edtEtc = (EditText) dialog.findViewById(R.id.edtEtc);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new AlertPop$39(pop, edtEtc, dialog));
        btnCancel.setOnClickListener(new AlertPop$40(pop, dialog));
        // With setCancelable(false) neither the back key nor an outside tap closes it; only the
        // two buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Fills _multiList with the artist list. It uses the hourly cache in preferences when allowed,
     * otherwise artist_vote_listing. favoriteFirst decides whether reOrderAritst lifts the user's
     * artist to the top of the cached list, and it is handed on to AlertPop$21 along with the
     * keyword and hour key for a fetched list.
     */
    public final void callApi_artist_vote_listing(String keyword, boolean favoriteFirst, boolean useCache) {
        SPUtil instance = SPUtil.getInstance();
        Context context = this.mContext;
        instance.getClass();
        String empty = "";
        // Hour key saved along with the cached list.
        String savedDate = SPUtilBase.readString(context, "spu.pn.sys", "SPU_K_ARTIST_LIST_DATE", "");
        // Two-digit padding: month 7 becomes "07" and hour 3 becomes "03".
        NumberFormat decimalFormat = new DecimalFormat("00");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        String year = Integer.toString(calendar.get(Calendar.YEAR));
        String month = decimalFormat.format(calendar.get(Calendar.MONTH) + 1);
        String day = decimalFormat.format(calendar.get(Calendar.DATE));
        // Calendar.HOUR_OF_DAY is the 24-hour field, 0 to 23.
        String hour = decimalFormat.format(calendar.get(Calendar.HOUR_OF_DAY));
        // Produces "<year>-MM-dd HH", for example "<year>-07-05 03". It is compared with equals
        // against SPU_K_ARTIST_LIST_DATE, so both values must be built the same way.
        String dateKey = new StringBuilder().append(year).append("-").append(month)
                .append("-").append(day).append(" ").append(hour).toString();
        SPUtil instance2 = SPUtil.getInstance();
        Context context1 = this.mContext;
        instance2.getClass();
        JSONArray readJSONArray = null;
        try {
            // A read failure leaves readJSONArray null, which forces a network request.
            readJSONArray = SPUtilBase.readJSONArray(context1, "spu.pn.sys", "SPU_K_ARTIST_LIST_V2");
        } catch (Exception e) {
        }
        Objects.toString(readJSONArray);
        // Search type "name" is sent only with a non-empty keyword.
        String searchType = !FormatUtil.isNullorEmpty(keyword) ? "name" : empty;
        // Reuse the cached list while it was saved within the same hour
        if (savedDate.equals(dateKey) && readJSONArray != null && readJSONArray.length() >= 1 && useCache) {
            // The cached path does not filter by keyword, so a keyword narrows the list only when
            // the request is sent (useCache false or the cache older than this hour).
            JSONArray ordered = reOrderAritst(favoriteFirst, readJSONArray);
            // removeAll before addItems so the grid is replaced, not appended to.
            _multiList.removeAll();
            _multiList.addItems(ordered);
        } else {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            SPUtil instance3 = SPUtil.getInstance();
            Context context2 = this.mContext;
            instance3.getClass();
            Call call = apiInterface.artist_vote_listing(SPUtil.getUserNoEnc(context2), 99999, -1, _sort, "", "N", searchType, keyword);
            // The progress dialog is shown only on this network path and is handed to AlertPop$21.
            Dialog dialog = ProgressDialogUtil.show(this.mContext, true);
            call.toString();
            call.enqueue(new AlertPop$21(this, dialog, keyword, dateKey, favoriteFirst));
        }
    }

    /**
     * Refreshes the stored user info from member_get_by_no and, on resultCode 0, writes one value
     * into txt: "point" with " P", "vote_cnt" with " 장" or "heart" with " 개". Any other key
     * updates only the stored info. On failure txt keeps whatever it showed.
     */
    public final void callApi_member_get_by_no(TextView txt, String key) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        SPUtil instance = SPUtil.getInstance();
        Context context = this.mContext;
        instance.getClass();
        Call call = apiInterface.member_get_by_no(SPUtil.getUserNoEnc(context));
        call.toString();
        call.enqueue(new APICallback() {
            @Override
            public final void onFailure(Throwable throwable) {
            }

            @Override
            public final void onResponse(int resultCode, String message, JSONObject jsonObject) {
                JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");
                if (resultCode == 0) {
                    try {
                        SPUtil instance1 = SPUtil.getInstance();
                        Context context1 = AlertPop.this.mContext;
                        instance1.getClass();
                        // Saved before txt is updated, so code that later reads SPUtil.getUserInfo
                        // sees the fresh counts, such as showVote's confirm check against
                        // vote_cnt.
                        SPUtil.setUserInfo(context1, data);
                        if (key.equals("point")) {
                            txt.setText(FormatUtil.toPriceFormat(JSONUtil.getDouble("point", data)) + " P");
                        } else if (key.equals("vote_cnt")) {
                            txt.setText(FormatUtil.toPriceFormat(JSONUtil.getDouble("vote_cnt", data)) + " 장");
                        } else if (key.equals("heart")) {
                            txt.setText(FormatUtil.toPriceFormat(JSONUtil.getDouble("heart", data)) + " 개");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the SNS list into gList. The fourth argument travels in the request's keyword slot,
     * and showSnsList passes _favorite_yn there.
     */
    public final void callApi_snsList_get_list(GListView gList, String type, String sort, String keyword) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        SPUtil instance = SPUtil.getInstance();
        Context context = this.mContext;
        instance.getClass();
        Call call = apiInterface.snsList_get_list(SPUtil.getUserNoEnc(context), type, sort, keyword, -1, 99999);
        Dialog dialog = ProgressDialogUtil.show(this.mContext, false);
        call.toString();
        call.enqueue(new APICallback() {
            @Override
            public final void onResponse(int resultCode, String message, JSONObject jsonObject) {
                // The list is cleared before the result check, so a reply with a non-zero
                // resultCode leaves it empty; a network failure only dismisses the progress dialog
                // and keeps the old rows.
                gList.removeAll();
                ProgressDialogUtil.dismiss(dialog);
                AlertPop pop = AlertPop.this;
                if (resultCode != 0) {
                    new Alert().showAlert(pop.mContext, message);
                    return;
                }
                JSONArray jsonArray = JSONUtil.getJSONArray("list_data", JSONUtil.getJSONObject(jsonObject, "data"));
                // On the first load, show only favorites when there are any
                if (pop._isFirstCallSnsList) {
                    JSONArray favorites = new JSONArray();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject item = JSONUtil.getJSONObject(jsonArray, index);
                        if (JSONUtil.getString("favorite_yn", item).equals("Y")) {
                            favorites.put(item);
                        }
                    }
                    // With no favourites the full list is shown and the order tab stays selected;
                    // with some, the favourites tab is highlighted and _favorite_yn becomes "Y".
                    if (favorites.length() > 0) {
                        pop._favorite_yn = "Y";
                        pop._txtSeq.setBackground(null);
                        pop._txtSeqName.setBackground(null);
                        pop._txtSeqFavorite.setBackground(pop.mContext.getDrawable(R.drawable.bg_seq_selected));
                        jsonArray = favorites;
                    }
                    // Cleared only after a reply with resultCode 0, so an error reply keeps the
                    // favourites check for the next load.
                    pop._isFirstCallSnsList = false;
                }
                gList.addItems(jsonArray);
            }

            @Override
            public final void onFailure(Throwable throwable) {
                ProgressDialogUtil.dismiss(dialog);
            }
        });
    }

    /**
     * Creates a new APIInterface from APIClient's client on each call.
     */
    public final APIInterface getAPI() {
        return APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Returns the list with the user's artist ("artist_no" in user info, matched against each
     * item's "no") moved to index 0 and the rest kept in order. Example: items 5, 7, 9 with
     * artist_no 7: after index 1 the list is [5, 7]; remove(1) and add(0) make [7, 5]; then 9 is
     * appended, giving [7, 5, 9]. If favoriteFirst is false or artist_no is 0 or less, the same
     * array object comes back untouched.
     */
    public final JSONArray reOrderAritst(boolean favoriteFirst, JSONArray jsonArray) {
        SPUtil instance = SPUtil.getInstance();
        Context context = this.mContext;
        instance.getClass();
        int favoriteArtistNo = JSONUtil.getInteger("artist_no", SPUtil.getUserInfo(context));
        // Move the user's own artist to the top
        if (favoriteFirst && favoriteArtistNo > 0) {
            ArrayList list = new ArrayList<>();
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject item = JSONUtil.getJSONObject(jsonArray, index);
                int artistNo = JSONUtil.getInteger("no", item);
                list.add(item);
                if (favoriteArtistNo == artistNo) {
                    // remove(index) hits the item just added, because after add the list holds
                    // exactly index + 1 entries.
                    list.remove(index);
                    list.add(0, item);
                }
            }
            // A new JSONArray is built; the input array is not changed.
            jsonArray = new JSONArray();
            for (int index = 0; index < list.size(); index++) {
                try {
                    jsonArray.put(index, list.get(index));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * Same effect as setOnClickJsonListener: both set _jsonListener.
     */
    public final void setClickJsonListener(InterfaceSet.OnClickJsonListener listener) {
        _jsonListener = listener;
    }

    public final void setOnClickJsonListener(InterfaceSet.OnClickJsonListener listener) {
        _jsonListener = listener;
    }

    public final void setStringListener(InterfaceSet.OnStringListener listener) {
        _stringListener = listener;
    }

    /**
     * Shows msg with two ways to pay: points report 1 and in-app payment reports 2 to
     * _closeListener; close reports -1.
     */
    public final void show(Context mContext, String msg) {
        this.mContext = mContext;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_pay_type);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
        Button btnPoint = (Button) dialog.findViewById(R.id.btnPoint);
        Button btnInApp = (Button) dialog.findViewById(R.id.btnInApp);
        ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btnClose);
        txtMsg.setText(msg);
        btnClose.setOnClickListener(new AlertPop$67(this, dialog));
        btnPoint.setOnClickListener(new AlertPop$68(this, dialog));
        btnInApp.setOnClickListener(new AlertPop$69(this, dialog));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Phone verification popup opened from AtvMore; the auth-number section (baseAuth) starts
     * hidden.
     */
    public final void showAuthPhone(AtvMore mContext) {
        this.mContext = mContext;
        _dialogAuthPhone = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        _dialogAuthPhone.setContentView(R.layout.alert_auth_phone);
        EditText edtPhone = (EditText) _dialogAuthPhone.findViewById(R.id.edtPhone);
        _edtPhoneAuth = (EditText) _dialogAuthPhone.findViewById(R.id.edtPhoneAuth);
        View baseAuth = _dialogAuthPhone.findViewById(R.id.baseAuth);
        Button btnAuth = (Button) _dialogAuthPhone.findViewById(R.id.btnAuth);
        Button btnAuthNumber = (Button) _dialogAuthPhone.findViewById(R.id.btnAuthNumber);
        Button btnCancel = (Button) _dialogAuthPhone.findViewById(R.id.btnCancel);
        ImageButton btnCheck = (ImageButton) _dialogAuthPhone.findViewById(R.id.btnCheck);
        baseAuth.setVisibility(View.GONE);
        // This listener gets the activity and the button, not this AlertPop.
        btnCheck.setOnClickListener(new AlertPop$24(mContext, btnCheck));
        // $25 and $26 get only the phone field; the code field is reachable through _edtPhoneAuth.
        btnAuth.setOnClickListener(new AlertPop$25(this, edtPhone));
        btnAuthNumber.setOnClickListener(new AlertPop$26(this, edtPhone));
        btnCancel.setOnClickListener(new AlertPop$27(this));
        _dialogAuthPhone.setCancelable(false);
        _dialogAuthPhone.show();
    }

    /**
     * Point-donation popup for artistNo. The user's points first show the stored value and are
     * then refreshed by callApi_member_get_by_no. The goal round (nth), target and current points
     * come from the caller.
     */
    public final void showDonate(int artistNo, int nth, int targetPoint, int currentPoint, Context mContext, String artistName, String imageUrl) {
        this.mContext = mContext;
        _artist_no = artistNo;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_donate);
        CircleImageView imgProfile = (CircleImageView) dialog.findViewById(R.id.imgProfile);
        TextView txtHintDonate = (TextView) dialog.findViewById(R.id.txtHintDonate);
        TextView txtMyPoint = (TextView) dialog.findViewById(R.id.txtMyPoint);
        TextView txtDonateNth = (TextView) dialog.findViewById(R.id.txtDonateNth);
        TextView txtPointTarget = (TextView) dialog.findViewById(R.id.txtPointTarget);
        TextView txtCurrentPoint = (TextView) dialog.findViewById(R.id.txtCurrentPoint);
        Button btnCheck = (Button) dialog.findViewById(R.id.btnCheck);
        EditText edtDonate = (EditText) dialog.findViewById(R.id.edtDonate);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        // artistName replaces [NAME] inside the bold tag before Html.fromHtml parses the string.
        txtHintDonate.setText(Html.fromHtml("<b>[NAME]</b> 님 이름으로<br>기부할 포인트를 입력해주세요.".replace("[NAME]", artistName)));
        SPUtil instance = SPUtil.getInstance();
        Context context2 = this.mContext;
        instance.getClass();
        double d = JSONUtil.getDouble("point", SPUtil.getUserInfo(context2));
        if (!FormatUtil.isNullorEmpty(imageUrl)) {
            RequestCreator creator = Picasso.with(this.mContext).load(imageUrl);
            creator.fit();
            creator.placeholder(R.drawable.loading);
            creator.into(imgProfile);
        }
        txtDonateNth.setText(nth + "차 목표");
        txtMyPoint.setText(FormatUtil.toPriceFormat(d) + " P");
        txtPointTarget.setText(FormatUtil.toPriceFormat(targetPoint) + " P");
        // currentPoint is not passed through toPriceFormat, unlike targetPoint on the line above.
        txtCurrentPoint.setText(new StringBuilder().append(currentPoint).append(" P").toString());
        // Runs after the stored value is shown, so the label changes when the reply arrives.
        callApi_member_get_by_no(txtMyPoint, "point");
        btnCheck.setOnClickListener(new AlertPop$28(this, btnCheck, edtDonate));
        btnConfirm.setOnClickListener(new AlertPop$29(this, edtDonate, artistName, dialog));
        btnCancel.setOnClickListener(new AlertPop$30(this, dialog));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Heart-donation popup for an event fund. It follows the same flow as showDonate but uses
     * alert_event_fund, shows a title, and reads heart counts (" 개") from "heart" in the user
     * info.
     */
    public final void showEventFund(int eventFundNo, int artistNo, int targetHeart, int currentHeart, Context mContext, String title, String imageUrl) {
        this.mContext = mContext;
        // Both numbers are kept in fields so the listeners built with this instance can reach
        // them.
        _event_fund_no = eventFundNo;
        _artist_no = artistNo;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_event_fund);
        CircleImageView imgProfile = (CircleImageView) dialog.findViewById(R.id.imgProfile);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtHintDonate = (TextView) dialog.findViewById(R.id.txtHintDonate);
        TextView txtMyPoint = (TextView) dialog.findViewById(R.id.txtMyPoint);
        TextView txtDonateNth = (TextView) dialog.findViewById(R.id.txtDonateNth);
        TextView txtPointTarget = (TextView) dialog.findViewById(R.id.txtPointTarget);
        TextView txtCurrentPoint = (TextView) dialog.findViewById(R.id.txtCurrentPoint);
        Button btnCheck = (Button) dialog.findViewById(R.id.btnCheck);
        EditText edtDonate = (EditText) dialog.findViewById(R.id.edtDonate);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        SPUtil instance = SPUtil.getInstance();
        Context context2 = this.mContext;
        instance.getClass();
        double d = JSONUtil.getDouble("heart", SPUtil.getUserInfo(context2));
        if (!FormatUtil.isNullorEmpty(imageUrl)) {
            RequestCreator creator = Picasso.with(this.mContext).load(imageUrl);
            creator.fit();
            creator.placeholder(R.drawable.loading);
            creator.into(imgProfile);
        }
        txtTitle.setText(title);
        txtMyPoint.setText(FormatUtil.toPriceFormat(d) + " 개");
        txtPointTarget.setText(FormatUtil.toPriceFormat(targetHeart) + " 개");
        txtCurrentPoint.setText(new StringBuilder().append(currentHeart).append(" 개").toString());
        callApi_member_get_by_no(txtMyPoint, "heart");
        btnCheck.setOnClickListener(new AlertPop$31(this, btnCheck, edtDonate));
        btnConfirm.setOnClickListener(new AlertPop$32(this, edtDonate, title, dialog));
        btnCancel.setOnClickListener(new AlertPop$33(this, dialog));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Reward popup for reading an article. The read button starts a timer and opens newspic_url;
     * confirm reports 1 to _closeListener only after more than the required seconds have passed,
     * and close reports -1.
     */
    public final void showNewspicAd(Context context, int seq, String newspic_url) {
        mContext = context;
        SPUtil instance = SPUtil.getInstance();
        Context context2 = mContext;
        instance.getClass();
        // Required reading time from preferences, 20 seconds when unset; confirm reads it again at
        // tap time.
        int seconds = context2.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_SECONDS_VIEW_ADPICK", 20);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_newspic_ad);
        TextView txtDesc = (TextView) dialog.findViewById(R.id.txtDesc);
        Button btnReadNews = (Button) dialog.findViewById(R.id.btnReadNews);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
        txtDesc.setText("이동하는 화면에서\n" + seconds
                + "초 이상 뉴스를 보시면,\n 투표권과 포인트를 적립해드립니다.\n\n진행하시겠습니까?");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InterfaceSet.OnCloseListener onCloseListener = AlertPop.this._closeListener;
                if (onCloseListener != null) {
                    onCloseListener.onClose(dialog, -1);
                }
                dialog.dismiss();
            }
        });
        btnReadNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The timestamp is taken before the browser is opened.
                AlertPop.this._newspic_start = System.currentTimeMillis();
                // ACTION_VIEW with the parsed URL lets the system pick the app that opens it.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(newspic_url));
                context.startActivity(intent);
                // Disabled after one tap; after a short read, the article is reopened through the
                // confirm button instead.
                btnReadNews.setEnabled(false);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AlertPop pop = AlertPop.this;
                // _newspic_start is still -1 when the read button was never pressed.
                if (pop._newspic_start < 1L) {
                    new Alert().showAlert(context, "뉴스를 먼저 읽어주세요.");
                    return;
                }
                // Integer division truncates: 20999 ms gives 20 seconds.
                int elapsedSeconds = (int) ((System.currentTimeMillis() - pop._newspic_start) / 1000L);
                SPUtil instance1 = SPUtil.getInstance();
                Context context1 = pop.mContext;
                instance1.getClass();
                int requiredSeconds = context1.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_SECONDS_VIEW_ADPICK", 20);
                // Not read long enough: restart the timer and reopen the article
                if (elapsedSeconds <= requiredSeconds) {
                    pop._newspic_start = System.currentTimeMillis();
                    Alert.toast(context, 2, requiredSeconds + "초 이상 기사를 읽어주세요.");
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(newspic_url)));
                    return;
                }
                InterfaceSet.OnCloseListener onCloseListener = pop._closeListener;
                if (onCloseListener != null) {
                    onCloseListener.onClose(dialog, 1);
                }
                // Only a long-enough read reaches here; close is the other way out, reporting -1.
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Nickname change. NicknameTextWatcher keeps it to 10 letters, digits or Hangul and
     * filterEmoji drops emoji. A saved nickname reports 1 to _closeListener; cancel reports null
     * and -1 to _stringListener.
     */
    public final void showNickname(Context mContext) {
        this.mContext = mContext;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_nick);
        EditText edtNick = (EditText) dialog.findViewById(R.id.edtNick);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        SPUtil instance = SPUtil.getInstance();
        instance.getClass();
        // The current nickname is filled in before the checks are attached.
        edtNick.setText(JSONUtil.getString("nick", SPUtil.getUserInfo(mContext)));
        // setFilters replaces any filters set by the layout, such as a maxLength, with filterEmoji
        // alone.
        edtNick.setFilters(new InputFilter[]{filterEmoji});
        // The watcher is attached after setText, so the filled-in nickname is not checked.
        edtNick.addTextChangedListener(new NicknameTextWatcher(edtNick));
        btnConfirm.setOnClickListener(new AlertPop$37(this, edtNick, dialog));
        btnCancel.setOnClickListener(new AlertPop$38(this, dialog));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Recommend code entry (6 characters), on the nickname layout. An accepted code reports 1 to
     * _closeListener once its alert is closed; cancel reports null and -1 to _stringListener.
     */
    public final void showRcmdCode(Context mContext) {
        this.mContext = mContext;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        // Reuses alert_nick with only the title and hint changed; none of the nickname filter or
        // watcher checks are attached here.
        dialog.setContentView(R.layout.alert_nick);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        EditText edtNick = (EditText) dialog.findViewById(R.id.edtNick);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        txtTitle.setText(R.string.txt_rcmd_code);
        edtNick.setHint(R.string.hint_rcmd_code);
        btnConfirm.setOnClickListener(new AlertPop$41(this, edtNick, dialog));
        btnCancel.setOnClickListener(new AlertPop$42(this, dialog));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks for a new SNS community, name and web address, sent through snsList_ins. A saved one
     * reports 1 to _closeListener once its alert is closed; cancel reports -1.
     */
    public final void showReqSns(Context mContext) {
        this.mContext = mContext;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_req_sns);
        EditText edtSns = (EditText) dialog.findViewById(R.id.edtSns);
        EditText edtUrl = (EditText) dialog.findViewById(R.id.edtUrl);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new AlertPop$60(this, edtSns, edtUrl, dialog));
        // Neither field is checked here; both go to the confirm listener $60.
        btnCancel.setOnClickListener(new AlertPop$59(this, dialog));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The SNS community list with three tabs (order_no, sns_name, favourites), a search field and
     * a heart per row. _jsonListener gets a tapped row with its position, -1 on close and -10 for
     * the button that asks for a new community.
     */
    public final void showSnsList(Context mContext) {
        this.mContext = mContext;
        // Stored in _dialogVoteArtist, the same field showVoteArtist uses, replacing any dialog
        // held there.
        _dialogVoteArtist = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        _dialogVoteArtist.setContentView(R.layout.alert_sns_list);
        ImageButton btnClose = (ImageButton) _dialogVoteArtist.findViewById(R.id.btnClose);
        Button btnReqSns = (Button) _dialogVoteArtist.findViewById(R.id.btnReqSns);
        GListView list = (GListView) _dialogVoteArtist.findViewById(R.id.list);
        EditText edtTitle = (EditText) _dialogVoteArtist.findViewById(R.id.edtTitle);
        Button btnSearch = (Button) _dialogVoteArtist.findViewById(R.id.btnSearch);
        _txtSeq = (TextView) _dialogVoteArtist.findViewById(R.id.txtSeq);
        _txtSeqName = (TextView) _dialogVoteArtist.findViewById(R.id.txtSeqName);
        _txtSeqFavorite = (TextView) _dialogVoteArtist.findViewById(R.id.txtSeqFavorite);
        // Opens on the order_no tab; the first reply may switch to the favourites
        // (callApi_snsList_get_list).
        _sort = "order_no";
        _favorite_yn = "";
        _isFirstCallSnsList = true;
        _txtSeq.setBackground(this.mContext.getDrawable(R.drawable.bg_seq_selected));
        // Rows are built from row_sns by AlertPop$52.
        list.setViewMaker(R.layout.row_sns, new AlertPop$52(this));
        // The search button and all three tab labels receive the search field and the list.
        btnSearch.setOnClickListener(new AlertPop$53(this, edtTitle, list));
        btnClose.setOnClickListener(new AlertPop$54(this));
        _txtSeq.setOnClickListener(new AlertPop$55(this, edtTitle, list));
        _txtSeqName.setOnClickListener(new AlertPop$56(this, edtTitle, list));
        _txtSeqFavorite.setOnClickListener(new AlertPop$57(this, edtTitle, list));
        btnReqSns.setOnClickListener(new AlertPop$58(this));
        // First request: empty type, "order_no" sort and the just-cleared _favorite_yn.
        callApi_snsList_get_list(list, "", _sort, _favorite_yn);
        _dialogVoteArtist.setCancelable(false);
        _dialogVoteArtist.show();
    }

    /**
     * Vote popup. It shows the user's tickets, the artist's total and the user's votes for this
     * artist, then checks the typed amount and asks for confirmation. The amount goes as a string
     * with 1 to _stringListener; cancel sends "" with -1.
     */
    public final void showVote(Context mContext, int artistNo, String artist_name, String imageUrl, int artistVoteCnt, int myVoteCnt) {
        this.mContext = mContext;
        _artist_no = artistNo;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_vote);
        CircleImageView imgProfile = (CircleImageView) dialog.findViewById(R.id.imgProfile);
        TextView txtHintDonate = (TextView) dialog.findViewById(R.id.txtHintDonate);
        TextView txtMyPoint = (TextView) dialog.findViewById(R.id.txtMyPoint);
        TextView txtArtistVote = (TextView) dialog.findViewById(R.id.txtArtistVote);
        TextView txtMyVote = (TextView) dialog.findViewById(R.id.txtMyVote);
        TextView txtCurrentPoint = (TextView) dialog.findViewById(R.id.txtCurrentPoint);
        Button btnCheck = (Button) dialog.findViewById(R.id.btnCheck);
        EditText edtDonate = (EditText) dialog.findViewById(R.id.edtDonate);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        txtHintDonate.setText(Html.fromHtml("<b>[NAME]</b> 님에게 투표하세요.".replace("[NAME]", artist_name)));
        SPUtil instance = SPUtil.getInstance();
        Context context2 = this.mContext;
        instance.getClass();
        double d = JSONUtil.getDouble("vote_cnt", SPUtil.getUserInfo(context2));
        if (!FormatUtil.isNullorEmpty(imageUrl)) {
            RequestCreator creator = Picasso.with(mContext).load(imageUrl);
            creator.fit();
            creator.placeholder(R.drawable.loading);
            creator.into(imgProfile);
            imgProfile.setVisibility(View.VISIBLE);
        } else {
            // Without an image URL the profile view is GONE and takes no space.
            imgProfile.setVisibility(View.GONE);
        }
        txtMyPoint.setText(FormatUtil.toPriceFormat(d) + " 장");
        txtArtistVote.setText(FormatUtil.toPriceFormat(artistVoteCnt) + " 장");
        txtMyVote.setText(new StringBuilder().append(myVoteCnt).append(" 장").toString());
        callApi_member_get_by_no(txtMyPoint, "vote_cnt");
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Checked fills in every ticket held ("vote_cnt" in the stored user info);
                // unchecked clears the field.
                btnCheck.setSelected(!btnCheck.isSelected());
                if (btnCheck.isSelected()) {
                    SPUtil instance1 = SPUtil.getInstance();
                    Context context = AlertPop.this.mContext;
                    instance1.getClass();
                    edtDonate.setText(String.valueOf(JSONUtil.getInteger("vote_cnt", SPUtil.getUserInfo(context))));
                } else {
                    edtDonate.setText("");
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // When checkDoubleTab returns true, the tap is dropped.
                if (CommonUtil.checkDoubleTab()) {
                    return;
                }
                AlertPop pop = AlertPop.this;
                if (pop._artist_no < 1) {
                    new Alert().showAlert(pop.mContext, "가수를 선택해 주세요.");
                    return;
                }
                String input = edtDonate.getText().toString();
                if (FormatUtil.isNullorEmpty(input)) {
                    new Alert().showAlert(pop.mContext, "투표권을 입력해 주세요.");
                    return;
                }
                // The text must be decimal digits that fit in a long for parseLong.
                long voteInt = Long.parseLong(input);
                SPUtil instance1 = SPUtil.getInstance();
                Context context = pop.mContext;
                instance1.getClass();
                // Tickets held, from the stored user info, which callApi_member_get_by_no
                // refreshes once its reply arrives.
                int integer = JSONUtil.getInteger("vote_cnt", SPUtil.getUserInfo(context));
                // The checks run in order: at least 1, then no more than held. Example: holding 30
                // and typing 50 gives the limit alert with 30; typing 0 gives the minimum alert.
                if (voteInt < 1L) {
                    new Alert().showAlert(pop.mContext, "1장 부터 투표 할 수 있습니다.");
                    return;
                }
                if (integer < voteInt) {
                    new Alert().showAlert(pop.mContext, "보유하고 있는 " + FormatUtil.toPriceFormat(integer) + "장 까지 투표할 수 있습니다.");
                    return;
                }
                String format = String.format("%s 님에게 투표권 %s장을 투표하시겠습니까?", artist_name, FormatUtil.toPriceFormat(voteInt));
                SPUtil instance2 = SPUtil.getInstance();
                Context context2 = pop.mContext;
                instance2.getClass();
                int userFavoriteArtistNo = SPUtil.getUserFavoriteArtistNo(context2);
                // When the user has a favourite artist (number above 0) and votes for someone
                // else, the question is prefixed with the favourite's name.
                if (pop._artist_no != userFavoriteArtistNo && userFavoriteArtistNo > 0) {
                    SPUtil instance3 = SPUtil.getInstance();
                    Context context3 = pop.mContext;
                    instance3.getClass();
                    format = String.format("회원님의 최애 가수님은 %s 님이세요.\n\n그래도 ", SPUtil.getUserFavoriteArtistName(context3)) + format;
                }
                Alert alert = new Alert();
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public final void onClose(DialogInterface dialogInterface, int which) {
                        // Only which == 1 passes the vote on and closes the vote popup; any other
                        // answer leaves it open.
                        if (which == 1) {
                            InterfaceSet.OnStringListener onStringListener = AlertPop.this._stringListener;
                            if (onStringListener != null) {
                                onStringListener.onClose(String.valueOf(voteInt), dialog, 1);
                            }
                            dialog.dismiss();
                        }
                    }
                };
                alert.showAlert(pop.mContext, format, false, "확인", "취소");
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InterfaceSet.OnStringListener onStringListener = AlertPop.this._stringListener;
                if (onStringListener != null) {
                    // Cancel passes an empty string, not null.
                    onStringListener.onClose("", dialog, -1);
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Artist picker: a grid of three per row under a header with search, two sort tabs and an
     * optional favourite-first check. closable controls both the close button and whether back can
     * cancel. The stored favourite check decides the first ordering, and the first load may use
     * the hourly cache.
     */
    public final void showVoteArtist(Context mContext, String title, boolean closable, boolean showFavorite) {
        this.mContext = mContext;
        _dialogVoteArtist = new Dialog(this.mContext, android.R.style.Theme_Translucent_NoTitleBar);
        _dialogVoteArtist.setContentView(R.layout.alert_vote_artist);
        ImageButton btnClose = (ImageButton) _dialogVoteArtist.findViewById(R.id.btnClose);
        btnClose.setVisibility(closable ? View.VISIBLE : View.GONE);
        TextView txtTopTitle = (TextView) _dialogVoteArtist.findViewById(R.id.txtTopTitle);
        _multiList = (GMultiListView) _dialogVoteArtist.findViewById(R.id.multiList);
        _baseNoData = _dialogVoteArtist.findViewById(R.id.baseNoData);
        // Header views are looked up inside the inflated header, not in the dialog.
        View header = InflateUtil.inflate(this.mContext, R.layout.header_artist_popup);
        View baseCheckFavorite = header.findViewById(R.id.baseCheckFavorite);
        header.findViewById(R.id.baseSeq);
        Button btnCheckFavorite = (Button) header.findViewById(R.id.btnCheckFavorite);
        TextView txtSeq = (TextView) header.findViewById(R.id.txtSeq);
        TextView txtSeqName = (TextView) header.findViewById(R.id.txtSeqName);
        EditText edtTitle = (EditText) header.findViewById(R.id.edtTitle);
        Button btnSearch = (Button) header.findViewById(R.id.btnSearch);
        SPUtil instance = SPUtil.getInstance();
        Context context3 = this.mContext;
        instance.getClass();
        boolean checkedFavorite = context3.getSharedPreferences("spu.pn.sys", 0)
                .getBoolean("SPU_K_CHECKED_FAVORITE_POPUP_ARTIST", false);
        btnCheckFavorite.setSelected(checkedFavorite);
        txtSeq.setBackground(this.mContext.getDrawable(R.drawable.bg_seq_selected));
        if (!FormatUtil.isNullorEmpty(title)) {
            txtTopTitle.setText(title);
        }
        // Starts sorted by "sortno", with the txtSeq tab highlighted to match.
        _sort = "sortno";
        baseCheckFavorite.setVisibility(showFavorite ? View.VISIBLE : View.GONE);
        _multiList.addHeaderView(header);
        _multiList.setRowItemCounts(3);
        GMultiListView multiList = _multiList;
        AlertPop$10 rowItemView = new AlertPop$10(this);
        // Row layout and maker are assigned straight to the fields before the first load below
        // fills the grid.
        multiList.mResourceID = R.layout.row_vote_artist;
        multiList.mMv = rowItemView;
        // Empty keyword and useCache true: within the same hour the stored list is shown without a
        // request.
        callApi_artist_vote_listing("", checkedFavorite, true);
        // $11 receives the favourite flag read at open time, not the button's later state.
        btnSearch.setOnClickListener(new AlertPop$11(this, edtTitle, checkedFavorite));
        btnCheckFavorite.setOnClickListener(new AlertPop$12(this, btnCheckFavorite));
        btnClose.setOnClickListener(new AlertPop$13(this));
        txtSeq.setOnClickListener(new AlertPop$14(this, btnCheckFavorite, txtSeq, txtSeqName, edtTitle));
        txtSeqName.setOnClickListener(new AlertPop$15(this, btnCheckFavorite, txtSeq, txtSeqName, edtTitle));
        edtTitle.setOnKeyListener(new AlertPop$16(this, btnCheckFavorite, edtTitle));
        _dialogVoteArtist.setCancelable(closable);
        _dialogVoteArtist.show();
    }

    /**
     * The cheer-post form: artist (picked through showVoteArtist), nickname, contents and the UGC
     * terms check. A saved post reports 1 to _closeListener; cancel reports -1 to _stringListener.
     */
    public final void showWrite(Context mContext) {
        this.mContext = mContext;
        // Reset so each new form needs an artist chosen again.
        _artist_no = -1;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_write);
        ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.scrollView);
        _txtArtist = (TextView) dialog.findViewById(R.id.txtArtist);
        EditText edtNick = (EditText) dialog.findViewById(R.id.edtNick);
        EditText edtContents = (EditText) dialog.findViewById(R.id.edtContents);
        _btnCheck = (ImageButton) dialog.findViewById(R.id.btnCheck);
        _txtTip03 = (TextView) dialog.findViewById(R.id.txtTip03);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        SPUtil instance = SPUtil.getInstance();
        instance.getClass();
        // The nickname of the last saved post and the terms agreement (both written by
        // AlertPop$8 and AlertPop$22) are filled in again.
        edtNick.setText(SPUtilBase.readString(mContext, "spu.pn.sys", "SPU_K_BOARD_NICK", ""));
        _btnCheck.setSelected(mContext.getSharedPreferences("spu.pn.sys", 0).getBoolean("SPU_K_IS_AGREE_WRITE_BOARD", false));
        // $3 and $4 both get the scroll view, one on focus and one on tap of the contents field.
        edtContents.setOnFocusChangeListener(new AlertPop$3(scrollView));
        edtContents.setOnClickListener(new AlertPop$4(scrollView));
        _btnCheck.setOnClickListener(new AlertPop$5(this));
        _txtTip03.setOnClickListener(new AlertPop$6(this));
        _txtArtist.setOnClickListener(new AlertPop$7(this));
        btnConfirm.setOnClickListener(new AlertPop$8(this, edtNick, edtContents, dialog));
        btnCancel.setOnClickListener(new AlertPop$9(this, edtContents, dialog));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * One-button notice: confirm reports 1 to _closeListener and closes the dialog.
     */
    public final void showYoutudePolicy(Context mContext) {
        this.mContext = mContext;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_youtube_msg);
        ((Button) dialog.findViewById(R.id.btnConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InterfaceSet.OnCloseListener onCloseListener = AlertPop.this._closeListener;
                if (onCloseListener != null) {
                    onCloseListener.onClose(dialog, 1);
                }
                dialog.dismiss();
            }
        });
        // The back key cannot close it, so confirm is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }
}
