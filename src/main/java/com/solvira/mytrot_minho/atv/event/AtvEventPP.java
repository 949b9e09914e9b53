/*
 * Shows a grid of draw buttons, five per row, under a header of five ranked reward items, all
 * filled from one list request made in init. findView must run before init, since init uses the
 * list and header items it looks up. Clicking a free button sends a play request for that entry's
 * number. The reply's message appears in a dialog, and closing it ends the screen: always on
 * success, and only for code 1 on error. A countdown timer is started when the list arrives and
 * cancelled in onDestroy.
 */
package com.solvira.mytrot_minho.atv.event;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertAction;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GMultiListView;
import com.solvira.mytrot_minho.view.SliderListView;
import com.solvira.mytrot_minho.widget.ItemPPRank;

import java.util.ArrayList;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvEventPP extends AtvBase implements GMultiListView.IMakeView {
    /**
     * Grid of draw entries; row layout and per-row count are set in init, rows are built by
     * makeView.
     */
    private GMultiListView _multiList = null;

    private View _baseNoData = null;

    private View _header = null;

    /**
     * Header items for reward ranks 1 to 5, in that order; they are filled from the "bonus" object
     * keyed "1" to "5".
     */
    private ItemPPRank _itemReward01 = null;
    private ItemPPRank _itemReward02 = null;
    private ItemPPRank _itemReward03 = null;
    private ItemPPRank _itemReward04 = null;
    private ItemPPRank _itemReward05 = null;

    /**
     * Starts true and is cleared by getBundle when the extra type is "N"; while false, clicking a
     * free button does nothing at all.
     */
    private boolean _isViewAd = true;

    /**
     * Created in init, started in the list response, and cancelled and cleared in onDestroy.
     */
    private AtvEventPPTimer _timer = null;

    @Override
    public void setView() {
        setView(R.layout.atv_list);
    }

    @Override
    public boolean getBundle() {
        // Any value other than "N", including a missing extra (null), keeps _isViewAd true; the
        // method always returns true.
        String type = getIntent().getStringExtra("EXTRAS_TYPE");
        if("N".equals(type)) {
            _isViewAd = false;
        }

        return true;
    }

    @Override
    public void findView() {
        SliderListView sliderList = findViewById(R.id.sliderList);

        _multiList = findViewById(R.id.multiList);

        _baseNoData = findViewById(R.id.baseNoData);

        // The header is inflated and attached first because the five reward items live inside it,
        // not in the activity layout.
        _header = InflateUtil.inflate(this, R.layout.header_pp);
        _multiList.addHeaderView(_header);

        _itemReward01 = _header.findViewById(R.id.itemReward01);
        _itemReward02 = _header.findViewById(R.id.itemReward02);
        _itemReward03 = _header.findViewById(R.id.itemReward03);
        _itemReward04 = _header.findViewById(R.id.itemReward04);
        _itemReward05 = _header.findViewById(R.id.itemReward05);
    }

    @Override
    public void configureListener() {

    }

    @Override
    public void init() {
        _txtTopTitle.setText("추억의 뽑기");
        _txtTopTitle.setVisibility(View.GONE);
        _imgTopTitle.setImageResource(R.drawable.img_title_pp);
        _imgTopTitle.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);

        // Five entries per row matches the five buttons bound in makeView; mMv = this makes the
        // list call back into makeView for each row.
        _multiList.setRowItemCounts(5);
        _multiList.mResourceID = R.layout.row_pp;
        _multiList.mMv = this;
        _multiList.setNoData(_baseNoData);

        _itemReward01.setRank(1);
        _itemReward02.setRank(2);
        _itemReward03.setRank(3);
        _itemReward04.setRank(4);
        _itemReward05.setRank(5);

        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        final Call<JSONObject> call = apii.ppobkki_get_list(SPUtil.getInstance().getUserNoEnc(this), "N");
        // Both onResponse and onFailure dismiss this dialog, so it closes whether the call
        // succeeds or fails.
        final Dialog dialog = ProgressDialogUtil.show(this, true);
        final boolean isClear = true;

        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int resultCode, String resultMessage, JSONObject root) {
                ProgressDialogUtil.dismiss(dialog);

                // A nonzero code only shows the server message, leaving the header, list and timer
                // untouched.
                if(resultCode != 0) {
                    new Alert().showAlert(AtvEventPP.this, resultMessage);
                } else {
                    JSONObject data = JSONUtil.getJSONObject(root, "data");
                    JSONObject bonus = JSONUtil.getJSONObject(data, "bonus");
                    String canTimeCheat = JSONUtil.getString(data, "can_time_cheat", "N");

                    // If init's later assignment has already set _timer, that instance is the one
                    // started here rather than a new one.
                    if(_timer == null) {
                        _timer = new AtvEventPPTimer();
                    }

                    _timer.start();

                    // Key i of "bonus" goes to the header item of rank i, e.g. bonus["3"] fills
                    // _itemReward03.
                    for(int i=1; i<= 5; i++) {
                        JSONObject reward = JSONUtil.getJSONObject(bonus, String.valueOf(i));
                        switch (i) {
                            case 1: _itemReward01.setData(reward); break;
                            case 2: _itemReward02.setData(reward); break;
                            case 3: _itemReward03.setData(reward); break;
                            case 4: _itemReward04.setData(reward); break;
                            case 5: _itemReward05.setData(reward); break;
                        }
                    }

                    JSONArray list = JSONUtil.getJSONArray("list", data);
                    // isClear is fixed at true, so existing rows are always emptied before the new
                    // list is added.
                    if(isClear)
                        _multiList.removeAll();
                    _multiList.addItems(list);

                    // The no-data view shows only when the grid holds zero entries after the
                    // reload.
                    _multiList.setNoDataVisibility(_multiList.getCountAll() < 1);

                    // An empty list also closes the screen, but only once the user dismisses the
                    // alert.
                    if(list.length() < 1) {
                        Alert alert = new Alert();
                        alert._closeListener = new InterfaceSet.OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int which) {
                                AtvEventPP.this.finish();
                            }
                        };
                        alert.showAlert(AtvEventPP.this, "진행중인 뽑기가 없습니다.\n\n잠시 후에 다시 이용해주세요.");
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ProgressDialogUtil.dismiss(dialog);
            }
        });

        // enqueue answers asynchronously, so this assignment normally runs before the response
        // handler, which then finds _timer set and starts this instance.
        _timer = new AtvEventPPTimer();
    }

    @Override
    public View makeView(GMultiListView.GListAdapter adapter, int position, View convertView) {
        // No view is inflated here, so convertView must be non-null and already hold the five
        // btnPP buttons.
        View rowView = convertView;

        @SuppressWarnings("unchecked")
        ArrayList<JSONObject> items = (ArrayList<JSONObject>)adapter.getItem(position);
        JSONObject data = null;

        ImageButton btnPP01 = rowView.findViewById(R.id.btnPP01);
        ImageButton btnPP02 = rowView.findViewById(R.id.btnPP02);
        ImageButton btnPP03 = rowView.findViewById(R.id.btnPP03);
        ImageButton btnPP04 = rowView.findViewById(R.id.btnPP04);
        ImageButton btnPP05 = rowView.findViewById(R.id.btnPP05);

        // Missing slots pass null, which hides that button. For example, a row list of two entries
        // binds buttons 1 and 2 and hides buttons 3 to 5.
        data = items.size() > 0 ? items.get(0) : null;
        setViewBinding(btnPP01, data);

        data = items.size() > 1 ? items.get(1) : null;
        setViewBinding(btnPP02, data);

        data = items.size() > 2 ? items.get(2) : null;
        setViewBinding(btnPP03, data);

        data = items.size() > 3 ? items.get(3) : null;
        setViewBinding(btnPP04, data);

        data = items.size() > 4 ? items.get(4) : null;
        setViewBinding(btnPP05, data);

        return rowView;
    }

    /**
     * Binds one grid button to one entry, or hides it with INVISIBLE when there is no entry, which
     * keeps its space in the row.
     */
    private void setViewBinding(ImageButton btnPP, JSONObject data) {
        if(data == null) {
            btnPP.setVisibility(View.INVISIBLE);
        } else {
            // The entry number and use flag are captured here so the click handler uses the values
            // from bind time.
            final int ppBbkkiNo = JSONUtil.getInteger("no", data);
            final String useYn = JSONUtil.getString("use_yn", data);

            // "Y" shows the button in its selected (taken) state.
            btnPP.setSelected("Y".equals(useYn));
            btnPP.setVisibility(View.VISIBLE);
            btnPP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Anything other than exactly "N", including a missing value, counts as
                    // already taken.
                    if(!"N".equals(useYn)) {
                        new Alert().showAlert(AtvEventPP.this,"다른 분이 이미 뽑았습니다.\n\n다른 뽑기를 선택해주세요.");
                    } else {
                        if(_isViewAd) {
                            APIInterface apii = APIClient.getClient().create(APIInterface.class);
                            // The play request sends the captured entry number for this button.
                            final Call<JSONObject> call = apii.ppobkki_play_v2(SPUtil.getInstance().getUserNoEnc(AtvEventPP.this), ppBbkkiNo);
                            final Dialog dialog = ProgressDialogUtil.show(AtvEventPP.this, false);

                            call.enqueue(new APICallback() {
                                @Override
                                public void onResponse(int resultCode, String resultMessage, JSONObject root) {
                                    ProgressDialogUtil.dismiss(dialog);

                                    // Error branch: the grid is refreshed if the reply carries
                                    // entries, then the message is shown.
                                    if(resultCode != 0) {
                                        JSONObject data = JSONUtil.getJSONObject(root, "data");
                                        JSONObject bonus = JSONUtil.getJSONObject(data, "bonus");

                                        // This list is read from root, not from data as in init;
                                        // an empty list leaves the current rows in place.
                                        JSONArray list = JSONUtil.getJSONArray("list", root);
                                        if(list.length() > 0) {
                                            _multiList.removeAll();
                                            _multiList.addItems(list);

                                            _multiList.setNoDataVisibility(_multiList.getCountAll() < 1);
                                        }

                                        Alert alert = new Alert();
                                        alert._closeListener = new InterfaceSet.OnCloseListener() {
                                            @Override
                                            public void onClose(DialogInterface dialog, int which) {
                                                // Only code 1 ends the screen on close; any other
                                                // error code returns the user to the grid.
                                                if(resultCode == 1)
                                                    AtvEventPP.this.finish();
                                            }
                                        };
                                        alert.showAlert(AtvEventPP.this, resultMessage);
                                    } else {
                                        JSONObject data = JSONUtil.getJSONObject(root, "data");

                                        // bonus_num 1 to 5 picks the matching bonus drawable, e.g.
                                        // 3 gives pp_bonus_3. Any other value leaves resId at -1
                                        // and falls back to a plain alert.
                                        int reward = JSONUtil.getInteger("bonus_num", data);
                                        int resId = -1;

                                        // drawable shown for each bonus rank
                                        switch (reward) {
                                            case 1: resId = R.drawable.pp_bonus_1; break;
                                            case 2: resId = R.drawable.pp_bonus_2; break;
                                            case 3: resId = R.drawable.pp_bonus_3; break;
                                            case 4: resId = R.drawable.pp_bonus_4; break;
                                            case 5: resId = R.drawable.pp_bonus_5; break;
                                        }

                                        // Both success paths finish the activity once their dialog
                                        // is closed.
                                        if(resId > -1) {
                                            AlertAction action = new AlertAction();
                                            action._closeListener = new InterfaceSet.OnCloseListener() {
                                                @Override
                                                public void onClose(DialogInterface dialog, int which) {
                                                    AtvEventPP.this.finish();
                                                }
                                            };
                                            action.showAlertAction(resId, AtvEventPP.this, "추억의 뽑기", resultMessage);
                                        } else {
                                            Alert alert = new Alert();
                                            alert._closeListener = new InterfaceSet.OnCloseListener() {
                                                @Override
                                                public void onClose(DialogInterface dialog, int which) {
                                                    AtvEventPP.this.finish();
                                                }
                                            };
                                            alert.showAlert(AtvEventPP.this, resultMessage);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    // A failed call only removes the progress dialog, with no
                                    // message, and the screen stays open.
                                    ProgressDialogUtil.dismiss(dialog);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further callbacks after the activity is gone; nulling lets a later
        // check see that no timer exists.
        if(_timer != null) {
            _timer.cancel();
            _timer = null;
        }
    }
}
