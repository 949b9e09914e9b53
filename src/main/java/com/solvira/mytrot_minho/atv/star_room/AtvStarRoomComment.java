/*
 * Shows a list of comments handed in through the intent as a JSON array, and lets the user post a
 * reply to one comment, delete their own comment, or report another user's comment. getBundle
 * reads the intent extras into fields: the comment array, the board id string, and the board and
 * comment numbers. init relies on those fields to fill the GListView, and every server request
 * reuses them. The list calls back into makeView for each row, which binds the text and attaches
 * per-row delete and report handlers. Each network action shows a progress dialog, enqueues an
 * asynchronous Retrofit call and dismisses the dialog in both callbacks; a successful post or
 * delete sets RESULT_OK and closes the screen.
 */
package com.solvira.mytrot_minho.atv.star_room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.etc.AtvReport;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertReport;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.google.android.gms.ads.AdView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements GListView.IMakeView so the list hands each row's binding to makeView; the public
 * fields below are per-screen state shared by the listeners and the row callbacks.
 */
public class AtvStarRoomComment extends AtvBase implements GListView.IMakeView {
    /**
     * View references assigned in findView; they stay null until findView has run.
     */
    public EditText _edtReply = null;
    public Button _btnSend = null;
    public GListView _list = null;

    /**
     * Board identifier sent with every request; getBundle assigns getStringExtra directly, so it
     * becomes null when EXTRAS_ARTIST_BOARD_ID is absent.
     */
    public String _artist_board_id = "";

    /**
     * Comments parsed from EXTRAS_JSON_STRING; stays null when the extra is missing, empty or not
     * a valid JSON array.
     */
    public JSONArray _jsonArrayComment = null;

    /**
     * A value of -1 means the matching extra was missing or empty; otherwise getBundle parses it
     * from its string form. _comment_no is the comment a new reply is posted under.
     */
    public int _board_no = -1;
    public int _comment_no = -1;

    /**
     * Final and always the empty string; the top-right menu compares it with the logged-in user
     * number, and the post-level report sends it as the reported member.
     */
    public final String _star_member_no = "";
    /**
     * Logged-in user number read in init; makeView compares each row's author number with it to
     * decide between the delete and the report button.
     */
    public String _enter_member_no = "";

    @Override
    public final void setView() {
        // Inflates the atv_star_info layout, which findView expects to contain the list, edtReply
        // and btnSend ids.
        setView(R.layout.atv_star_info);
    }

    @Override
    public final void findView() {
        _list = findViewById(R.id.list);
        _edtReply = findViewById(R.id.edtReply);
        _btnSend = findViewById(R.id.btnSend);
    }

    @Override
    public final void init() {
        // Sets up the shared top bar for this screen: title set, bottom area hidden, back button
        // shown.
        _txtTopTitle.setText("대댓글 작성");

        _baseTopBottom.setVisibility(View.GONE);
        _btnTopBack.setVisibility(View.VISIBLE);

        _txtTopRight.setVisibility(View.GONE);
        _btnTopRight.setVisibility(View.VISIBLE);

        // Registers row_comment as the row layout and this activity as the row builder, so
        // makeView is in place before any items are added.
        _list.setViewMaker(R.layout.row_comment, this);
        // Set before addItems so makeView already has the user number when rows are first bound.
        _enter_member_no = SPUtil.getInstance().getUserNoEnc(this);
        // The report area is hidden, and the second GONE overrides the VISIBLE set above, so
        // _btnTopRight finally ends up hidden as well.
        _baseReportRight.setVisibility(View.GONE);
        _btnTopRight.setVisibility(View.GONE);

        // Adds the comments parsed in getBundle as the list rows.
        _list.addItems(_jsonArrayComment);
    }

    @Override
    public final void configureListener() {
        // Clears any earlier listener, then routes the back button through onBackPressed, which
        // simply finishes.
        _btnTopBack.setOnClickListener(null);
        _btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _btnTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu choices are delivered as indices to the listener chosen below: report,
                // block or cancel by default, or delete and cancel when the owner check passes.
                Alert dialog = new Alert();
                String[] ar = new String[]{"게시글 신고하기", "작성자의 글 모두 차단하기", "취소"};

                // Owner check against _star_member_no; when it matches, only the delete option is
                // offered.
                if (_star_member_no.equals(SPUtil.getInstance().getUserNoEnc(AtvStarRoomComment.this))) {
                    ar = new String[]{"삭제하기", "취소"};
                    dialog._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dlg, int which) {
                            // Index 0 is the delete entry; it opens a confirmation alert whose
                            // listener acts only when which is 1.
                            if (which == 0) {
                                Alert dialog = new Alert();
                                dialog._closeListener = new InterfaceSet.OnCloseListener() {
                                    @Override
                                    public void onClose(DialogInterface dlg, int which) {
                                        if (which == 1) {
                                            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                                            // Deletes the whole board post identified by _board_no
                                            // and _artist_board_id, not a single comment.
                                            Call call = apiInterface.boardStar_del(SPUtil.getInstance().getUserNoEnc(AtvStarRoomComment.this), _board_no, _artist_board_id);
                                            final Dialog dialogProgress = ProgressDialogUtil.show(AtvStarRoomComment.this, true);
                                            call.enqueue(new APICallback() {
                                                @Override
                                                public void onFailure(Throwable e) {
                                                    // Failure only hides the progress dialog; the screen
                                                    // stays open and no message is shown.
                                                    ProgressDialogUtil.dismiss(dialogProgress);
                                                }

                                                @Override
                                                public void onResponse(int errorCode, String msgError, JSONObject jsonObject) {
                                                    ProgressDialogUtil.dismiss(dialogProgress);
                                                    if (errorCode != 0) {
                                                        new Alert().showAlert(AtvStarRoomComment.this, msgError);
                                                        return;
                                                    }
                                                    // RESULT_OK lets the launching screen know the post
                                                    // changed before this screen closes.
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }

                                            });
                                        }
                                    }
                                };
                                dialog.showAlert(AtvStarRoomComment.this, "삭제 하시겠습니까?");
                            }
                        }
                    };
                } else {
                    dialog._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dlg, int which) {
                            // Index 0 opens the report screen for the post with accuse type "B";
                            // index 1 asks for confirmation before blocking all of the author's
                            // posts.
                            if (which == 0) {
                                Intent intent = new Intent();
                                intent.setClass(AtvStarRoomComment.this, AtvReport.class);
                                // AtvReport receives the member, board number, board id and accuse
                                // type through these extras.
                                intent.putExtra("EXTRAS_MEMBER_NO", _star_member_no);
                                intent.putExtra("EXTRAS_BOARD_NO", _board_no);
                                intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                                intent.putExtra("EXTRAS_ACCUSE_TYPE", "B");
                                startActivity(intent);
                            } else if (which == 1) {
                                Alert dialog = new Alert();
                                dialog._closeListener = new InterfaceSet.OnCloseListener() {
                                    @Override
                                    public void onClose(DialogInterface dlg, int which) {
                                        if (which == 1) {
                                            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                                            // Blocks the post's author for the current user,
                                            // identified through the board number and board id.
                                            Call call = apiInterface.memberBlock_block_by_board(SPUtil.getInstance().getUserNoEnc(AtvStarRoomComment.this), _board_no, _artist_board_id);
                                            final Dialog dialogProgress = ProgressDialogUtil.show(AtvStarRoomComment.this, true);
                                            call.enqueue(new APICallback() {
                                                @Override
                                                public void onFailure(Throwable e) {
                                                    ProgressDialogUtil.dismiss(dialogProgress);
                                                }

                                                @Override
                                                public void onResponse(int errorCode, String msgError, JSONObject jsonObject) {
                                                    // Any response, whether errorCode is zero or not,
                                                    // dismisses the progress dialog and leaves the
                                                    // screen through onBackPressed.
                                                    ProgressDialogUtil.dismiss(dialogProgress);
                                                    onBackPressed();
                                                }
                                            });
                                        }
                                    }
                                };
                                dialog.showAlert(AtvStarRoomComment.this, "작성자의 글을 모두 차단 하시겠습니까?");
                            }
                        }
                    };
                }
                // Shows the menu built above; the listener assigned in the matching branch
                // receives the chosen index.
                dialog.showSeletItem(AtvStarRoomComment.this, ar);
            }
        });

        _baseReportRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AlertReport collects free text and passes it to this listener; a negative which
                // means the dialog closed without submitting, so nothing is sent.
                AlertReport alert = new AlertReport();
                alert._stringListener = new InterfaceSet.OnStringListener() {
                    @Override
                    public void onClose(String string, Dialog dlg, int which) {
                        if (which < 0) return;
                        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                        // The post-level report sends type "B", category "99" and -1 in the
                        // comment slot, whereas the row report in makeView sends type "C" with the
                        // row's comment number.
                        Call call = apiInterface.accuse_ins_direct(SPUtil.getInstance().getUserNoEnc(AtvStarRoomComment.this), _star_member_no, "B", "99", string, _board_no, _artist_board_id, -1);
                        final Dialog dialogProgress = ProgressDialogUtil.show(AtvStarRoomComment.this, true);
                        call.enqueue(new APICallback() {
                            @Override
                            public void onFailure(Throwable e) {
                                ProgressDialogUtil.dismiss(dialogProgress);
                            }

                            @Override
                            public void onResponse(int errorCode, String msgError, JSONObject jsonObject) {
                                ProgressDialogUtil.dismiss(dialogProgress);
                                if (errorCode != 0) {
                                    Alert alert = new Alert();
                                    alert.showAlert(AtvStarRoomComment.this, msgError);
                                } else {
                                    // On success msgError carries the server's message, and a
                                    // fixed receipt text replaces it when it is null or empty.
                                    String msg = msgError;
                                    if (FormatUtil.isNullorEmpty(msg)) {
                                        msg = "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다.";
                                    }

                                    Alert alert = new Alert();
                                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                                        @Override
                                        public void onClose(DialogInterface dlg, int which) {
                                        }
                                    };
                                    alert.showAlert(AtvStarRoomComment.this, msg);
                                }
                            }
                        });
                    }
                };
                alert.showReport(AtvStarRoomComment.this);
            }
        });

        _btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of whitespace counts as empty and is rejected
                // before any request is made.
                String strReply = _edtReply.getText().toString().trim();
                if (FormatUtil.isNullorEmpty(strReply)) {
                    Alert alert = new Alert();
                    alert.showAlert(AtvStarRoomComment.this, "내용을 입력해 주세요.");
                    return;
                }

                APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                // Posts the reply under comment _comment_no of board _board_no; either number is
                // -1 when its extra was missing.
                Call call = apiInterface.boardStar_cmt_ins(SPUtil.getInstance().getUserNoEnc(AtvStarRoomComment.this), _board_no, _comment_no, _artist_board_id, strReply);
                final Dialog dialog = ProgressDialogUtil.show(AtvStarRoomComment.this, false);
                call.enqueue(new APICallback() {
                    @Override
                    public void onFailure(Throwable e) {
                        ProgressDialogUtil.dismiss(dialog);
                    }

                    @Override
                    public void onResponse(int errorCode, String msgError, JSONObject jsonObject) {
                        ProgressDialogUtil.dismiss(dialog);

                        if (errorCode != 0) {
                            Alert alert = new Alert();
                            alert.showAlert(AtvStarRoomComment.this, msgError);
                            return;
                        }

                        // On success a non-empty server message is shown as a toast; the input is
                        // then cleared and the screen closes with RESULT_OK.
                        if (FormatUtil.isNullorEmpty(msgError) == false) {
                            Alert.toast(AtvStarRoomComment.this, 2, msgError);
                        }

                        _edtReply.setText("");

                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public final boolean getBundle() {
        // Parse failures are logged and leave the array null, so the screen opens with no rows
        // instead of crashing.
        JSONArray jarray = null;
        String json = getIntent().getStringExtra("EXTRAS_JSON_STRING");
        // Parsing is skipped for a missing or empty extra.
        if (json != null && "".equals(json) == false) {
            try {
                jarray = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        _jsonArrayComment = jarray;
        _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");

        // Both numbers arrive as strings; a missing or empty value keeps the -1 default, while a
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        String strBoardNo = getIntent().getStringExtra("EXTRAS_BOARD_NO");
        String strCommentNo = getIntent().getStringExtra("EXTRAS_COMMENT_NO");

        if (FormatUtil.isNullorEmpty(strBoardNo) == false) {
            _board_no = Integer.parseInt(strBoardNo);
        }

        if (FormatUtil.isNullorEmpty(strCommentNo) == false) {
            _comment_no = Integer.parseInt(strCommentNo);
        }

        // Returns true on every path that gets past the parsing above.
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Calls finish instead of the default back handling; if finish throws, the exception is
        // logged and finish is called once more.
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public final View makeView(GListView.GListAdapter adapter, int position, View convertView) {
        // Each item is a comment JSON object, and member_info holds the author's number, nick and
        // level.
        JSONObject item = (JSONObject) adapter.getItem(position);
        JSONObject jsonMemberInfo = JSONUtil.getJSONObject(item, "member_info");
        // IS_NO_DATA "Y" marks a placeholder row whose cont is shown as a plain message instead of
        // a comment.
        String isNoData = JSONUtil.getString("IS_NO_DATA", item);

        TextView txtUser = convertView.findViewById(R.id.txtUserName);
        TextView txtComment = convertView.findViewById(R.id.txtComment);
        TextView txtDate = convertView.findViewById(R.id.txtDate);
        TextView txtNoData = convertView.findViewById(R.id.txtNoData);

        ImageButton btnOption = convertView.findViewById(R.id.btnOption);
        ImageButton btnReportComment = convertView.findViewById(R.id.btnReportComment);

        TextView view_arrow = convertView.findViewById(R.id.img_cmt_cmt);

        View baseLine = convertView.findViewById(R.id.baseLine);
        View adViewBody = convertView.findViewById(R.id.adViewBody);
        AdView adView = convertView.findViewById(R.id.adView);

        // Both action buttons are hidden at the start of every bind because convertView may be
        // reused from another row; the author branch below then shows exactly one.
        btnOption.setVisibility(View.GONE);
        btnReportComment.setVisibility(View.GONE);

        // no is this comment's number and g0 its group number; no is final so the delete and
        // report listeners below can capture it.
        final int no = JSONUtil.getInteger("no", item);
        int gp_no = JSONUtil.getInteger("g0", item);
        // Placeholder rows hide the author, date, comment, ad and arrow views and show only the
        // message text.
        if (isNoData.equals("Y")) {
            txtUser.setVisibility(View.GONE);
            txtDate.setVisibility(View.GONE);
            txtComment.setVisibility(View.GONE);

            txtNoData.setText(JSONUtil.getString("cont", item));
            txtNoData.setVisibility(View.VISIBLE);


            adViewBody.setVisibility(View.GONE);
            view_arrow.setVisibility(View.GONE);
        } else {

            String member_no = JSONUtil.getString("member_no", jsonMemberInfo);

            // Example: nick "abc" and lv "3" are displayed as "abc Lv.3".
            txtUser.setText(JSONUtil.getString("nick", jsonMemberInfo) + " Lv." + JSONUtil.getString("lv", jsonMemberInfo));
            txtDate.setText(FormatUtil.getReplyDateFormat(JSONUtil.getString("reg_dttm", item)));

            txtUser.setVisibility(View.VISIBLE);
            txtDate.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.VISIBLE);

            txtNoData.setVisibility(View.GONE);

            txtComment.setLinksClickable(true);
            txtComment.setMovementMethod(LinkMovementMethod.getInstance());
            // cont is rendered as HTML, and LinkMovementMethod makes any links inside it tappable.
            txtComment.setText(Html.fromHtml(JSONUtil.getString("cont", item)));

            // The arrow appears only when the comment's number differs from its group number; for
            // example, no 12 in group 10 shows it, while no 10 in group 10 hides it.
            if (no != gp_no) {
                view_arrow.setVisibility(View.VISIBLE);
            } else {
                view_arrow.setVisibility(View.GONE);
            }

            // The ad container is hidden in both branches, so no row shows an ad.
            adViewBody.setVisibility(View.GONE);
            // The user's own comment gets the option button, which offers delete; a comment by any
            // other author gets the report button.
            if (member_no.equals(_enter_member_no)) {
                btnOption.setVisibility(View.VISIBLE);
            } else {
                btnReportComment.setVisibility(View.VISIBLE);
            }
        }

        // Hides the divider on the last row only; with 5 items, position 4 satisfies 4 >= 4, while
        // position 3 keeps its line.
        if (position >= adapter.getCount() - 1) {
            baseLine.setVisibility(View.INVISIBLE);
        } else {
            baseLine.setVisibility(View.VISIBLE);
        }

        // The listener is attached to every bind, but it can only be tapped on rows where the
        // option button was made visible above.
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 of this menu is delete; the follow-up confirmation acts only when which
                // is 1.
                String[] ar = new String[]{"삭제하기", "취소"};
                Alert dialog = new Alert();
                dialog._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dlg, int which) {
                        if (which == 0) {
                            Alert dialog = new Alert();
                            dialog._closeListener = new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dlg, int which) {
                                    if (which == 1) {
                                        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

                                        // The delete request is keyed by the captured comment
                                        // number no, not by the row position.
                                        Call call = apiInterface.boardStar_cmt_del(SPUtil.getInstance().getUserNoEnc(AtvStarRoomComment.this), no, _artist_board_id);
                                        final Dialog dialogProgress = ProgressDialogUtil.show(AtvStarRoomComment.this, true);
                                        call.enqueue(new APICallback() {
                                            @Override
                                            public void onFailure(Throwable e) {
                                                ProgressDialogUtil.dismiss(dialogProgress);
                                            }

                                            @Override
                                            public void onResponse(int errorCode, String msgError, JSONObject jsonObject) {
                                                try {
                                                    ProgressDialogUtil.dismiss(dialogProgress);
                                                    if (errorCode != 0) {
                                                        new Alert().showAlert(AtvStarRoomComment.this, msgError);
                                                        return;
                                                    }
                                                    // After a successful delete, the row at the captured
                                                    // position is removed locally and the list is
                                                    // refreshed, then the screen closes with RESULT_OK;
                                                    // any exception in this block is caught and logged.
                                                    JSONObject itemDel = (JSONObject) _list.getAdapter().getItem(position);
                                                    _list.getAdapter().remove(itemDel);
                                                    _list.getAdapter().notifyDataSetChanged();
                                                    setResult(RESULT_OK);
                                                    finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                            };
                            dialog.showAlert(AtvStarRoomComment.this, "삭제 하시겠습니까?");
                        }
                    }
                };
                dialog.showSeletItem(AtvStarRoomComment.this, ar);
            }
        });


        btnReportComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row-level report: entered text goes to the listener, and a negative which
                // cancels without sending anything.
                AlertReport alert = new AlertReport();
                alert._stringListener = new InterfaceSet.OnStringListener() {
                    @Override
                    public void onClose(String string, Dialog dlg, int which) {
                        if (which < 0) return;
                        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                        // Reports this row's author with type "C", category "99", the board
                        // identifiers and the captured comment number no.
                        Call call = apiInterface.accuse_ins_direct(SPUtil.getInstance().getUserNoEnc(AtvStarRoomComment.this), JSONUtil.getString("member_no", jsonMemberInfo), "C", "99", string, _board_no, _artist_board_id, no);
                        final Dialog dialogProgress = ProgressDialogUtil.show(AtvStarRoomComment.this, true);
                        call.enqueue(new APICallback() {
                            @Override
                            public void onFailure(Throwable e) {
                                ProgressDialogUtil.dismiss(dialogProgress);
                            }

                            @Override
                            public void onResponse(int errorCode, String msgError, JSONObject jsonObject) {
                                ProgressDialogUtil.dismiss(dialogProgress);
                                if (errorCode != 0) {
                                    Alert alert = new Alert();
                                    alert.showAlert(AtvStarRoomComment.this, msgError);
                                } else {
                                    String msg = msgError;
                                    if (FormatUtil.isNullorEmpty(msg)) {
                                        msg = "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다.";
                                    }

                                    Alert alert = new Alert();
                                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                                        @Override
                                        public void onClose(DialogInterface dlg, int which) {
                                        }
                                    };
                                    // Shows the server message, or the fixed receipt text when it
                                    // is empty; the attached close listener does nothing.
                                    alert.showAlert(AtvStarRoomComment.this, msg);
                                }
                            }
                        });
                    }
                };
                alert.showReport(AtvStarRoomComment.this);
            }
        });
        // Returns the same convertView it was given, now bound to this item.
        return convertView;
    }
}
