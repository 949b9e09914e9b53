/*
 * Screen that converts between balances read from the stored user info: points to vote tickets at
 * 2 per point, points to hearts at 10 points per heart, blue to points at 20 per point, and hearts
 * to vote tickets at 20 per heart. init caps each seek bar using views that findView binds, so
 * findView must run before init and configureListener. In each of the four sections the seek bar
 * and its edit box keep each other in step. Each button checks the amount, asks for confirmation,
 * sends one server request, and closes the screen after a successful reply.
 */
package com.solvira.mytrot_minho.atv.etc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APICallback;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Each section treats its seek bar as the amount that counts: the button handlers read getProgress
 * and never parse the edit box, so the box only matters once its TextWatcher has pushed a value
 * into the bar.
 */
public class AtvTrade extends AtvBase {

    /**
     * Points to turn into vote tickets; its max is the whole point balance with no rounding.
     */
    public SeekBar _seekBar = null;
    public TextView _txtMyPoint = null;

    /**
     * Labels showing the chosen points and the resulting ticket count, refreshed on every progress
     * change.
     */
    public TextView _txtTrade_P = null;
    public TextView _txtTrade_V = null;

    /**
     * Typed amount for the point-to-ticket section, mirrored both ways with _seekBar.
     */
    public EditText _edtPoint = null;
    public Button _btnTrade = null;

    /**
     * Labels for the point-to-heart section: chosen points and the whole hearts they buy.
     */
    public TextView _txtTrade_P_Heart = null;
    public TextView _txtTrade_V_Heart = null;

    /**
     * Point-to-heart controls; the bar's max is the point balance rounded down to a multiple of
     * 10.
     */
    public SeekBar _seekBar_Heart = null;
    public TextView _txtMyPoint_Heart = null;
    public EditText _edtPoint_Heart = null;
    public Button _btnTrade_Heart = null;

    /**
     * Labels for the blue-to-point section: chosen blue amount and the points it yields.
     */
    public TextView _txtTrade_Blue = null;
    public TextView _txtTrade_Blue_Point = null;

    /**
     * Blue-to-point controls; the bar's max is the blue balance rounded down to a multiple of 10,
     * although the exchange itself works in steps of 20.
     */
    public SeekBar _seekBar_Blue = null;
    public TextView _txtMyPoint_Blue = null;
    public EditText _edtPoint_Blue = null;
    public Button _btnTrade_Blue = null;

    /**
     * Labels for the heart-to-ticket section: chosen hearts and the resulting ticket count.
     */
    public TextView _txtTrade_HV_Heart = null;
    public TextView _txtTrade_HV_Vote = null;

    /**
     * Heart-to-ticket controls; the bar's max is the heart balance rounded down to a multiple of
     * 10.
     */
    public SeekBar _seekBar_HV = null;
    public TextView _txtMyPoint_HV = null;
    public EditText _edtPoint_HV = null;
    public Button _btnTrade_HV = null;



    @Override
    public final void setView() {
        // The layout must contain every id looked up in findView, or the matching field stays
        // null.
        setView(R.layout.atv_trade);
    }

    @Override
    public final void findView() {
        // findViewById returns null for an id that is not in the layout, and init would then throw
        // on the first setMax or setText.
        _seekBar = (SeekBar)findViewById(R.id.seekBar);
        _txtMyPoint = (TextView) findViewById(R.id.txtMyPoint);
        _txtTrade_P = (TextView) findViewById(R.id.txtTrade_P);
        _txtTrade_V = (TextView) findViewById(R.id.txtTrade_V);
        _btnTrade = (Button) findViewById(R.id.btnTrade);
        _edtPoint = (EditText) findViewById(R.id.edtPoint);

        _txtTrade_P_Heart = (TextView) findViewById(R.id.txtTrade_P_Heart);
        _txtTrade_V_Heart = (TextView) findViewById(R.id.txtTrade_V_Heart);

        _seekBar_Heart = (SeekBar)findViewById(R.id.seekBar_Heart);
        _txtMyPoint_Heart = (TextView) findViewById(R.id.txtMyPoint_Heart);
        _edtPoint_Heart = (EditText) findViewById(R.id.edtPoint_Heart);
        _btnTrade_Heart = (Button) findViewById(R.id.btnTrade_Heart);

        _txtTrade_Blue = (TextView) findViewById(R.id.txtTrade_Blue);
        _txtTrade_Blue_Point = (TextView) findViewById(R.id.txtTrade_Blue_Point);

        _seekBar_Blue = (SeekBar)findViewById(R.id.seekBar_Blue);
        _txtMyPoint_Blue = (TextView) findViewById(R.id.txtMyPoint_Blue);
        _edtPoint_Blue = (EditText) findViewById(R.id.edtPoint_Blue);
        TextView txtBlue = (TextView)findViewById(R.id.txtBlue);
        _btnTrade_Blue = (Button) findViewById(R.id.btnTrade_Blue);

        _txtTrade_HV_Heart = (TextView) findViewById(R.id.txtTrade_HV_Heart);
        _txtTrade_HV_Vote = (TextView) findViewById(R.id.txtTrade_HV_Vote);

        _seekBar_HV = (SeekBar)findViewById(R.id.seekBar_HV);
        _txtMyPoint_HV = (TextView) findViewById(R.id.txtMyPoint_HV);
        _edtPoint_HV = (EditText) findViewById(R.id.edtPoint_HV);
        TextView txt_Point = (TextView)findViewById(R.id.txtPoint);
        _btnTrade_HV = (Button) findViewById(R.id.btnTrade_HV);
    }

    @Override
    public final void init() {
        // _txtTopTitle and _baseTopBottom are not declared in this class, and the bottom area is
        // hidden on this screen.
        _txtTopTitle.setText("포인트 → 투표권 or 하트 교환");
        _baseTopBottom.setVisibility(View.GONE);

        // Balances come from the user info kept by SPUtil, so this screen shows that saved
        // snapshot rather than asking the server.
        JSONObject json = SPUtil.getInstance().getUserInfo(AtvTrade.this);

        // 하트 교환용 포인트와 블루, 하트는 10 단위로 내림
        int point = JSONUtil.getInteger("point", json);
        // The heart section gets its own rounded copy while the vote section keeps the full value;
        // for example, 1234 points gives 1234 for tickets and 1230 for hearts.
        int point_heart = point - (point % 10);
        int blue = JSONUtil.getInteger("blue", json);
        // Rounds down to a multiple of 10: a blue balance of 47 becomes 40, and 55 becomes 50.
        blue = blue - (blue % 10);
        int heart = JSONUtil.getInteger("heart", json);
        heart = heart - (heart % 10);

        // The vote section needs no rounding, because each single point converts to 2 tickets.
        _seekBar.setMax(point);
        _txtMyPoint.setText(point + "P");

        _seekBar_Heart.setMax(point_heart);
        _txtMyPoint_Heart.setText(point_heart + "P");

        _seekBar_Blue.setMax(blue);
        _txtMyPoint_Blue.setText(blue + "쩜");

        // Hearts are also rounded down, so a balance of 37 hearts lets the bar reach only 30.
        _seekBar_HV.setMax(heart);
        _txtMyPoint_HV.setText(heart + "개");
    }

    @Override
    public final void configureListener() {




        // 포인트 -> 투표권
        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 15 shows "15P" and 30 tickets.
                _txtTrade_P.setText(progress + "P");
                _txtTrade_V.setText((progress * 2) + "장");
                // Writing the box fires its TextWatcher, which posts setProgress with the same
                // value back to this bar.
                _edtPoint.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }
        });

        _edtPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box is skipped, so clearing it leaves the bar at its last value and the
                // button still uses that value.
                if(!FormatUtil.isNullorEmpty(_edtPoint.getText().toString())) {
                    int progress = Integer.parseInt(_edtPoint.getText().toString());
                    // Typed values above the balance are clamped: with max 1234, typing 2000 shows
                    // a toast and sets both the bar and the box to 1234.
                    if(_seekBar.getMax() < progress) {
                        int max = _seekBar.getMax();
                        Alert.toast(AtvTrade.this, 2, max + "P 까지만 입력할 수 있습니다.");
                        _seekBar.setProgress(max);
                        // This setText runs onTextChanged again with max, which then takes the
                        // else branch and leaves the value unchanged.
                        _edtPoint.setText(max + "");
                    } else {
                        // The update is posted to the UI thread queue instead of running inside
                        // the text callback, and it checks the max again before applying the
                        // value.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(_seekBar.getMax() >= progress) {
                                    _seekBar.setProgress(progress);
                                    // Moves the cursor to the end of the text after the value is
                                    // applied.
                                    _edtPoint.setSelection(_edtPoint.getText().length());
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /** 포인트 -> 투표권 */
        _btnTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is taken from the bar, which the TextWatcher keeps in step with the
                // box.
                int point = _seekBar.getProgress();
                int vote = point * 2;
                // Amounts below 10 are refused with an alert and no request; for example, 9P is
                // rejected and 10P becomes 20 tickets.
                if(point < 10) {
                    new Alert().showAlert(AtvTrade.this, "10P 이상 부터 교환할 수 있습니다.");
                } else {
                    // Confirmation dialog with confirm and cancel buttons; the request is sent
                    // only when the close result is 1.
                    new Alert()
                            .setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int result) {
                                    if(result == 1) {
                                        // 서버로 교환 요청
                                        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                                        // The request carries the encoded user number and the
                                        // point amount, not the ticket count.
                                        Call<JSONObject> call = apiInterface.point_buy_vote_ticket(SPUtil.getInstance().getUserNoEnc(AtvTrade.this), point);
                                        // The progress dialog opens before the call is queued, and
                                        // both callbacks dismiss it.
                                        Dialog progressDialogUtil = ProgressDialogUtil.show(AtvTrade.this, false);
                                        call.toString();
                                        call.enqueue(new APICallback() {
                                            @Override
                                            public void onResponse(int ApiResult, String Msg, JSONObject Data) {
                                                ProgressDialogUtil.dismiss(progressDialogUtil);
                                                // ApiResult 0 is the success branch: it shows the
                                                // server message, or a default completion text when
                                                // that is empty, and closing that alert finishes the
                                                // screen.
                                                if(ApiResult == 0) {
                                                    if(FormatUtil.isNullorEmpty(Msg)) {
                                                        Msg = "교환이 완료 되었습니다.";
                                                    }

                                                    new Alert()
                                                            .setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                                                @Override
                                                                public void onClose(DialogInterface dialog, int result) {
                                                                    finish();
                                                                }
                                                            }).showAlert(AtvTrade.this, Msg);
                                                } else {
                                                    // Any other ApiResult shows the server message and
                                                    // keeps the screen open, with the bars unchanged.
                                                    new Alert().showAlert(AtvTrade.this, Msg);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t) {
                                                // On a transport failure the progress dialog is
                                                // dismissed and nothing else is shown.
                                                ProgressDialogUtil.dismiss(progressDialogUtil);
                                            }
                                        });
                                    }
                                }
                            }).showAlert(AtvTrade.this, "포인트 " + FormatUtil.toPriceFormat(point) + "P를 투표권 " + FormatUtil.toPriceFormat(vote) + "장으로 교환하시겠습니까?", false, "확인", "취소");
                }
            }
        });

        /** 포인트 -> 하트 */
        // 포인트 -> 하트
        _seekBar_Heart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division drops leftover points: progress 125 shows 12 hearts.
                int heart = progress / 10;

                _txtTrade_P_Heart.setText(progress + "P");
                _txtTrade_V_Heart.setText(heart + "개");
                // Mirrors the value into the box, as in the point-to-ticket section.
                _edtPoint_Heart.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }
        });

        _edtPoint_Heart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!FormatUtil.isNullorEmpty(_edtPoint_Heart.getText().toString())) {
                    int progress = Integer.parseInt(_edtPoint_Heart.getText().toString());
                    // The same clamp logic as the point-to-ticket box, against the rounded
                    // heart-section max.
                    if(_seekBar_Heart.getMax() < progress) {
                        int max = _seekBar_Heart.getMax();
                        Alert.toast(AtvTrade.this, 2, max + "P 까지만 입력할 수 있습니다.");
                        _seekBar_Heart.setProgress(max);
                        _edtPoint_Heart.setText(max + "");
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(_seekBar_Heart.getMax() >= progress) {
                                    _seekBar_Heart.setProgress(progress);
                                    _edtPoint_Heart.setSelection(_edtPoint_Heart.getText().length());
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        _btnTrade_Heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed value such as 125 stays within the rounded max, so it can be off the
                // 10-point grid at this point.
                int point = _seekBar_Heart.getProgress();
                int heart = point / 10;

                // Below 10 points not even one heart can be bought, so the request is refused.
                if(point < 10) {
                    new Alert().showAlert(AtvTrade.this, "10P 이상 부터 교환할 수 있습니다.");
                } else {
                    // Rounds down to whole hearts: 125 gives 12 hearts and 120 points. The bar and
                    // box are rewritten before the dialog, so the screen, the dialog and the
                    // request all show the same amount.
                    int point_final = heart * 10;
                    _seekBar_Heart.setProgress(point_final);
                    _edtPoint_Heart.setText(point_final + "");

                    new Alert()
                            .setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int result) {
                                    if(result == 1) {
                                        // 서버로 교환 요청
                                        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                                        // Sends the rounded point amount, so leftover points are
                                        // never charged.
                                        Call<JSONObject> call = apiInterface.point_buy_heart(SPUtil.getInstance().getUserNoEnc(AtvTrade.this), point_final);
                                        Dialog progressDialogUtil = ProgressDialogUtil.show(AtvTrade.this, false);
                                        call.toString();
                                        call.enqueue(new APICallback() {
                                            @Override
                                            public void onResponse(int ApiResult, String Msg, JSONObject Data) {
                                                ProgressDialogUtil.dismiss(progressDialogUtil);
                                                if(ApiResult == 0) {
                                                    if(FormatUtil.isNullorEmpty(Msg)) {
                                                        Msg = "교환이 완료 되었습니다.";
                                                    }

                                                    new Alert()
                                                            .setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                                                @Override
                                                                public void onClose(DialogInterface dialog, int result) {
                                                                    finish();
                                                                }
                                                            }).showAlert(AtvTrade.this, Msg);
                                                } else {
                                                    new Alert().showAlert(AtvTrade.this, Msg);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t) {
                                                ProgressDialogUtil.dismiss(progressDialogUtil);
                                            }
                                        });
                                    }
                                }
                            }).showAlert(AtvTrade.this, "포인트 " + FormatUtil.toPriceFormat(point_final) + "P를 하트 " + FormatUtil.toPriceFormat(heart) + "개로 교환하시겠습니까?", false, "확인", "취소");
                }
            }
        });

        // 블루 -> 포인트
        _seekBar_Blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division by 20: 47 blue shows 2P, and the remainder is not shown.
                int point = progress / 20;

                _txtTrade_Blue.setText(progress + "쩜");
                _txtTrade_Blue_Point.setText(point + "P");
                // Mirrors the value into the box so the typed and dragged values stay the same.
                _edtPoint_Blue.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }
        });

        _edtPoint_Blue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!FormatUtil.isNullorEmpty(_edtPoint_Blue.getText().toString())) {
                    int progress = Integer.parseInt(_edtPoint_Blue.getText().toString());
                    // Clamps typed blue amounts to the rounded blue max, in the same way as the
                    // point boxes.
                    if(_seekBar_Blue.getMax() < progress) {
                        int max = _seekBar_Blue.getMax();
                        Alert.toast(AtvTrade.this, 2, max + "P 까지만 입력할 수 있습니다.");
                        _seekBar_Blue.setProgress(max);
                        _edtPoint_Blue.setText(max + "");
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(_seekBar_Blue.getMax() >= progress) {
                                    _seekBar_Blue.setProgress(progress);
                                    _edtPoint_Blue.setSelection(_edtPoint_Blue.getText().length());
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 블루 -> 포인트 버튼
        _btnTrade_Blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the bar, which may hold any value up to the max, including one off the
                // 20 grid.
                int blue = _seekBar_Blue.getProgress();
                int point = blue / 20;

                // Below 20 no whole point can be produced, so the request is refused.
                if(blue < 20) {
                    new Alert().showAlert(AtvTrade.this, "20쩜 이상 부터 교환할 수 있습니다.");
                } else {
                    // Rounds down to a multiple of 20: 47 gives 2P and 40 blue, and a max of 50
                    // likewise gives 40.
                    int blue_final = point * 20;
                    _seekBar_Blue.setProgress(blue_final);
                    _edtPoint_Blue.setText(blue_final + "");

                    new Alert()
                            .setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int result) {
                                    if(result == 1) {
                                        // 서버로 교환 요청
                                        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                                        // Sends the rounded blue amount, not the point count.
                                        Call<JSONObject> call = apiInterface.buy_point_by_blue(SPUtil.getInstance().getUserNoEnc(AtvTrade.this), blue_final);
                                        Dialog progressDialogUtil = ProgressDialogUtil.show(AtvTrade.this, false);
                                        call.toString();
                                        call.enqueue(new APICallback() {
                                            @Override
                                            public void onResponse(int ApiResult, String Msg, JSONObject Data) {
                                                ProgressDialogUtil.dismiss(progressDialogUtil);
                                                if(ApiResult == 0) {
                                                    if(FormatUtil.isNullorEmpty(Msg)) {
                                                        Msg = "교환이 완료 되었습니다.";
                                                    }

                                                    new Alert()
                                                            .setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                                                @Override
                                                                public void onClose(DialogInterface dialog, int result) {
                                                                    finish();
                                                                }
                                                            }).showAlert(AtvTrade.this, Msg);
                                                } else {
                                                    new Alert().showAlert(AtvTrade.this, Msg);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t) {
                                                ProgressDialogUtil.dismiss(progressDialogUtil);
                                            }
                                        });
                                    }
                                }
                            }).showAlert(AtvTrade.this, FormatUtil.toPriceFormat(blue_final) + "쩜을 포인트 " + FormatUtil.toPriceFormat(point) + "P로 교환하시겠습니까?", false, "확인", "취소");
                }
            }
        });


        // 하트 -> 투표권
        _seekBar_HV.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                _txtTrade_HV_Heart.setText(progress + "개");
                // Each heart is worth 20 tickets: 12 hearts shows 240.
                _txtTrade_HV_Vote.setText((progress * 20) + "장");
                // Mirrors the heart count into the box, the same way the other sections do.
                _edtPoint_HV.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }
        });

        _edtPoint_HV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!FormatUtil.isNullorEmpty(_edtPoint_HV.getText().toString())) {
                    int progress = Integer.parseInt(_edtPoint_HV.getText().toString());
                    // The clamp message uses the heart unit, because this box counts hearts and
                    // not points.
                    if(_seekBar_HV.getMax() < progress) {
                        int max = _seekBar_HV.getMax();
                        Alert.toast(AtvTrade.this, 2, max + "개 까지만 입력할 수 있습니다.");
                        _seekBar_HV.setProgress(max);
                        _edtPoint_HV.setText(max + "");
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(_seekBar_HV.getMax() >= progress) {
                                    _seekBar_HV.setProgress(progress);
                                    _edtPoint_HV.setSelection(_edtPoint_HV.getText().length());
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 하트 -> 투표권 버튼
        _btnTrade_HV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hearts need no rounding, because each whole heart converts on its own.
                int heart = _seekBar_HV.getProgress();
                int vote = heart * 20;

                // The minimum is 10 hearts, so 9 is refused and 10 becomes 200 tickets.
                if(heart < 10) {
                    new Alert().showAlert(AtvTrade.this, "하트 10개 이상 부터 교환할 수 있습니다.");
                } else {
                    // Writes the value already in the bar back to the bar and the box, so nothing
                    // is rounded here.
                    _seekBar_HV.setProgress(heart);
                    _edtPoint_HV.setText(heart + "");

                    new Alert()
                            .setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int result) {
                                    if(result == 1) {
                                        // 서버로 교환 요청
                                        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                                        // Sends the heart count; the ticket count is only used in
                                        // the confirmation text.
                                        Call<JSONObject> call = apiInterface.heart_buy_vote_ticket(SPUtil.getInstance().getUserNoEnc(AtvTrade.this), heart);
                                        Dialog progressDialogUtil = ProgressDialogUtil.show(AtvTrade.this, false);
                                        call.toString();
                                        call.enqueue(new APICallback() {
                                            @Override
                                            public void onResponse(int ApiResult, String Msg, JSONObject Data) {
                                                ProgressDialogUtil.dismiss(progressDialogUtil);
                                                if(ApiResult == 0) {
                                                    if(FormatUtil.isNullorEmpty(Msg)) {
                                                        Msg = "교환이 완료 되었습니다.";
                                                    }

                                                    new Alert()
                                                            .setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                                                @Override
                                                                public void onClose(DialogInterface dialog, int result) {
                                                                    finish();
                                                                }
                                                            }).showAlert(AtvTrade.this, Msg);
                                                } else {
                                                    new Alert().showAlert(AtvTrade.this, Msg);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t) {
                                                ProgressDialogUtil.dismiss(progressDialogUtil);
                                            }
                                        });
                                    }
                                }
                            }).showAlert(AtvTrade.this, "하트 " + FormatUtil.toPriceFormat(heart) + "개를 투표권 " + FormatUtil.toPriceFormat(vote) + "장으로 교환하시겠습니까?", false, "확인", "취소");
                }
            }
        });

    }

   @Override
    public final void onDestroy() {
        // Only delegates to the base class; this class does not release the listeners or views.
        super.onDestroy();
    }
}
