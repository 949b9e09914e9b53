/*
 * Shows the member's notification choices as toggle buttons, loads the saved choices from the
 * server when the screen opens, and sends the edited choices back when the user confirms. The
 * buttons' selected state is the only state the class keeps, and both network calls read or write
 * it. The "all" button stands for the other four together: every handler that changes a category
 * button recomputes it, and tapping it copies its new state onto all four. findView must run
 * before configureListener and init, because both use the button fields it fills.
 */
package com.solvira.mytrot_minho.atv.more;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreAlramSet extends AtvBase {
    /**
     * Master toggle, kept selected only while the artist, board, event and etc buttons are all
     * selected.
     */
    public ImageButton _btnAll = null;
    public ImageButton _btnArtist = null;
    public ImageButton _btnBoard = null;
    public ImageButton _btnEvent = null;
    public ImageButton _btnEtc = null;

    public Button _btnConfirm = null;

    @Override
    public void findView() {
        _btnAll = (ImageButton) findViewById(R.id.btnAll);
        _btnArtist = (ImageButton) findViewById(R.id.btnArtist);
        _btnBoard = (ImageButton) findViewById(R.id.btnBoard);
        _btnEvent = (ImageButton) findViewById(R.id.btnEvent);
        _btnEtc = (ImageButton) findViewById(R.id.btnEtc);
        _btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }

    @Override
    public void configureListener() {
        _btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the master first and then copies its new state to each category. For
                // example, with only artist selected and all off, one tap turns all on and selects
                // all four buttons.
                _btnAll.setSelected(!_btnAll.isSelected());
                _btnArtist.setSelected(_btnAll.isSelected());
                _btnBoard.setSelected(_btnAll.isSelected());
                _btnEvent.setSelected(_btnAll.isSelected());
                _btnEtc.setSelected(_btnAll.isSelected());
            }
        });
        _btnArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnArtist.setSelected(!_btnArtist.isSelected());
                // Recomputes the master after a category toggles. With three categories on,
                // switching etc off leaves all false, and switching it back on sets all true
                // again.
                if(_btnArtist.isSelected() && _btnBoard.isSelected() && _btnEvent.isSelected() && _btnEtc.isSelected()) {
                    _btnAll.setSelected(true);
                } else {
                    _btnAll.setSelected(false);
                }
            }
        });
        _btnBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnBoard.setSelected(!_btnBoard.isSelected());
                if(_btnArtist.isSelected() && _btnBoard.isSelected() && _btnEvent.isSelected() && _btnEtc.isSelected()) {
                    _btnAll.setSelected(true);
                } else {
                    _btnAll.setSelected(false);
                }
            }
        });
        _btnEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnEvent.setSelected(!_btnEvent.isSelected());
                if(_btnArtist.isSelected() && _btnBoard.isSelected() && _btnEvent.isSelected() && _btnEtc.isSelected()) {
                    _btnAll.setSelected(true);
                } else {
                    _btnAll.setSelected(false);
                }
            }
        });
        _btnEtc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnEtc.setSelected(!_btnEtc.isSelected());
                if(_btnArtist.isSelected() && _btnBoard.isSelected() && _btnEvent.isSelected() && _btnEtc.isSelected()) {
                    _btnAll.setSelected(true);
                } else {
                    _btnAll.setSelected(false);
                }
            }
        });
        _btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alram_set_all();
            }
        });
    }

    @Override
    public void init() {
        _txtTopTitle.setText("알림 설정");
        // Hides the base screen's top-bottom area for this screen only.
        _baseTopBottom.setVisibility(View.GONE);

        // The request is asynchronous, so the buttons keep their default state until the response
        // arrives.
        alram_get();
    }

    /**
     * Fetches the stored preferences for the encoded user number and turns each "Y" flag into a
     * selected button.
     */
    protected void alram_get() {
        APIInterface retrofit = APIClient.getClient().create(APIInterface.class);
        Call<String> call = retrofit.memberAlram_get(SPUtil.getInstance().getUserNoEnc(this));
        // The progress dialog opens before enqueue and is dismissed in both callbacks, so it
        // closes whether the call succeeds or fails.
        Dialog dialog = ProgressDialogUtil.show(this, true);
        call.toString();
        call.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
                // On failure the buttons keep their current state and no message is shown.
                ProgressDialogUtil.dismiss(dialog);
            }
            @Override
            public void onResponse(int resultCode, String resultMSg, JSONObject jsonObject) {
                ProgressDialogUtil.dismiss(dialog);
                JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");
                String favorite_yn = JSONUtil.getString("favorite_yn", data);
                String etc_yn = JSONUtil.getString("etc_yn", data);
                String admin_yn = JSONUtil.getString("admin_yn", data);
                String event_yn = JSONUtil.getString("event_yn", data);
                String community_yn = JSONUtil.getString("community_yn", data);

                // Only "Y" selects a button; any other value leaves the button as it was rather
                // than deselecting it.
                if(favorite_yn.equals("Y")) {
                    _btnArtist.setSelected(true);
                }
                if(etc_yn.equals("Y")) {
                    _btnEtc.setSelected(true);
                }
                if(event_yn.equals("Y")) {
                    _btnEvent.setSelected(true);
                }
                if(community_yn.equals("Y")) {
                    _btnBoard.setSelected(true);
                }

                // The master is derived here from the loaded flags rather than read from the
                // server.
                if(_btnArtist.isSelected() && _btnBoard.isSelected() && _btnEvent.isSelected() && _btnEtc.isSelected()) {
                    _btnAll.setSelected(true);
                } else {
                    _btnAll.setSelected(false);
                }
            }
        });
    }

    @Override
    public void setView() {
        // Inflates the layout that must contain the ids findView looks up.
        setView(R.layout.atv_more_alram_set);
    }

    /**
     * Saves all choices in one request, sending "Y" or "N" for each button in the order artist,
     * board, event, the fixed flag, then etc.
     */
    protected void alram_set_all() {
        APIInterface retrofit = APIClient.getClient().create(APIInterface.class);
        // 공지 알림은 항상 "Y"
        Call<String> call = retrofit.memberAlram_set_all(SPUtil.getInstance().getUserNoEnc(this), _btnArtist.isSelected() ? "Y" : "N", _btnBoard.isSelected() ? "Y" : "N", _btnEvent.isSelected() ? "Y" : "N", "Y", _btnEtc.isSelected() ? "Y" : "N");
        Dialog dialog = ProgressDialogUtil.show(this, true);
        call.toString();
        call.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog);
            }
            @Override
            public void onResponse(int resultCode, String resultMSg, JSONObject jsonObject) {
                ProgressDialogUtil.dismiss(dialog);
                // A result code of 0 is treated as success. An empty message is replaced by a
                // default confirmation, and the screen finishes only after the user closes the
                // alert.
                if(resultCode == 0) {
                    if (FormatUtil.isNullorEmpty(resultMSg)) {
                        resultMSg = "저장 되었습니다.";
                    }

                    Alert a = new Alert();
                    a._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {

                            finish();

                        }
                    };
                    a.showAlert(AtvMoreAlramSet.this, resultMSg);
                } else {
                    // On any other code the server's message is shown and the screen stays open,
                    // with the buttons unchanged, so the user can try again.
                    Alert a = new Alert();
                    a.showAlert(AtvMoreAlramSet.this, resultMSg);
                }
            }
        });
    }
}
