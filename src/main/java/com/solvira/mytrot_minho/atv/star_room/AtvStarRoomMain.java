/*
 * Main screen of one artist's star room. It works out which artist to show from intent extras, or
 * from the stored user info when those are invalid. It sets titles, then calls the star-room
 * main-data API each time the activity resumes; AtvStarRoomMain$19 fills the public fields and
 * views below with the reply. Click handlers send the artist number, name and board id to the
 * detail, rank, picture, keyword and board screens. Some of them start other top-level screens and
 * call finishAffinity.
 */
package com.solvira.mytrot_minho.atv.star_room;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.artist.AtvArtist;
import com.solvira.mytrot_minho.atv.star.AtvStar;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.SquareImageView;
import com.solvira.mytrot_minho.widget.ItemStarRoomTop;
import com.solvira.mytrot_minho.widget.ItemStarroomSummary;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvStarRoomMain extends AtvBase {

    /**
     * -1 means unknown; getBundle rejects any value of 0 or less.
     */
    public int _artist_no                           = -1;
    public String _artist_name                      = "";
    public String _artist_board_id                  = "";

    /**
     * Like and comment thresholds shown in the tip dialog; 5 is used until a response replaces
     * them.
     */
    public int _like_cnt                            = 5;
    public int _comment_cnt                         = 5;
    /**
     * Current user's nickname, read in init and passed to every Top3 widget so it can mark the
     * user's own entry.
     */
    public String _myNick                           = "";



    //-------------------------------------------
    // View 선언
    public JSONArray _artist_pic_list               = null;
    public SquareImageView _img01                   = null;

    public TextView _txtTip                         = null;

    /**
     * Thumbnail strip that the response always clears and hides.
     */
    public LinearLayout _baseImgList                = null;
    /**
     * Container for the recent-post rows built by the response callback.
     */
    public LinearLayout _baseStarRoomBody           = null;

    public TextView _txtMore                        = null;
    public TextView _txtMore2                       = null;
    public TextView _txt_keyword                    = null;

    /**
     * Top3 widgets; their numbers do not match their content (05 is cheer-up, 06 gallery, 01 star
     * room, 02 video, 03 vote, 04 donate), so init, the response and the click handlers must keep
     * the same pairing.
     */
    public ItemStarRoomTop _item_rank_01            = null;
    public ItemStarRoomTop _item_rank_02            = null;
    public ItemStarRoomTop _item_rank_03            = null;
    public ItemStarRoomTop _item_rank_04            = null;
    public ItemStarRoomTop _item_rank_05            = null;
    public ItemStarRoomTop _item_rank_06            = null;

    /**
     * Summary rows: monthly and weekly vote rank, donation, cheer-up, gallery, star room and
     * video, in that order.
     */
    public ItemStarroomSummary _btn01               = null;
    public ItemStarroomSummary _btn01_2             = null;
    public ItemStarroomSummary _btn02               = null;
    public ItemStarroomSummary _btn03               = null;
    public ItemStarroomSummary _btn04               = null;
    public ItemStarroomSummary _btn05               = null;
    public ItemStarroomSummary _btn06               = null;



    //-------------------------------------------
    // 활동생성
    @Override
    public final void setView() {
        setView(R.layout.atv_star_room_main);
    }

    //-------------------------------------------
    // 변수 Bundle 초기화
    @Override
    public final boolean getBundle() {

        // Extras are read first; a missing number becomes -1 and missing strings become null.
        _artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
        _artist_name = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");
        _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");

        // 비정상
        if (_artist_no < 1 || FormatUtil.isNullorEmpty(_artist_name) || FormatUtil.isNullorEmpty(_artist_board_id)) {

            // If any one of the three values is invalid, the stored user info is consulted, but
            // each value is replaced only when the stored one is itself valid. For example, with
            // no extras and stored artist_no 7, _artist_no becomes 7.
            SPUtil sp = SPUtil.getInstance();
            JSONObject jsonUserInfo = sp.getUserInfo(this);

            int _artist_no_TMP = JSONUtil.getInteger("artist_no", jsonUserInfo);
            String _artist_name_TMP = JSONUtil.getString("artist_name", jsonUserInfo);
            String _artist_board_id_TMP = JSONUtil.getString("artist_board_id", jsonUserInfo);

            if (_artist_no_TMP > 0) {
                _artist_no = _artist_no_TMP;
            }
            if (!FormatUtil.isNullorEmpty(_artist_name_TMP)) {
                _artist_name = _artist_name_TMP;
            }
            if (!FormatUtil.isNullorEmpty(_artist_board_id_TMP)) {
                _artist_board_id = _artist_board_id_TMP;
            }

        }

        // Only the artist number decides the result; a missing name or board id still returns
        // true, since the screen can still load by number.
        if (_artist_no <= 0) {
            return false;
        }

        return true;
    }


    //-------------------------------------------
    // 화면 데이터 초기화
    @Override
    public final void init() {

        // Uses fields filled in getBundle and views from findView, so both must have run before
        // this.
        _txtTopTitle.setText(_artist_name  +" 별방");
        _btnTopBack.setVisibility(View.VISIBLE);
        _btnTopRight.setVisibility(View.GONE);
        _baseTopBottom.setVisibility(View.GONE);

        // Titles follow the same widget-to-content pairing the response callback uses for the rank
        // lists.
        _item_rank_05.setTitle("이번달 응원글 Top3");
        _item_rank_06.setTitle("이번달 갤러리 Top3");
        _item_rank_01.setTitle("이번달 별방 Top3");
        _item_rank_02.setTitle("이번달 영상재생 Top3");
        _item_rank_03.setTitle("이번달 투표 Top3");
        _item_rank_04.setTitle("이번달 기부 Top3");

        _btn01.setTitle("월별 투표 순위");
        _btn01_2.setTitle("주별 투표 순위");
        _btn02.setTitle("누적 기부 포인트");
        _btn03.setTitle("응원글");
        _btn04.setTitle("갤러리");
        _btn05.setTitle("별방");
        _btn06.setTitle("영상");

        SPUtil sp = SPUtil.getInstance();
        JSONObject jsonUserInfo = sp.getUserInfo(this);

        // Read once here; the response callback passes it to the rank widgets, so it must be set
        // before the first reply arrives.
        _myNick = JSONUtil.getString("nick", jsonUserInfo);
    }


    //-------------------------------------------
    // View 초기화
    @Override
    public final void findView() {

        // Each field must be found before init or the response callback touch it, or those calls
        // would hit null.
        _img01 = findViewById(R.id.img01);
        _txtTip = findViewById(R.id.txtTip);
        _baseImgList = findViewById(R.id.baseImgList);
        _baseStarRoomBody = findViewById(R.id.baseStarRoomBody);
        _txtMore = findViewById(R.id.txtMore);
        _txtMore2 = findViewById(R.id.txtMore2);
        _txt_keyword = findViewById(R.id.txt_keyword);

        _item_rank_01 = findViewById(R.id.item_rank_01);
        _item_rank_02 = findViewById(R.id.item_rank_02);
        _item_rank_03 = findViewById(R.id.item_rank_03);
        _item_rank_04 = findViewById(R.id.item_rank_04);
        _item_rank_05 = findViewById(R.id.item_rank_05);
        _item_rank_06 = findViewById(R.id.item_rank_06);

        _btn01 = findViewById(R.id.btn01);
        _btn01_2 = findViewById(R.id.btn01_2);
        _btn02 = findViewById(R.id.btn02);
        _btn03 = findViewById(R.id.btn03);
        _btn04 = findViewById(R.id.btn04);
        _btn05 = findViewById(R.id.btn05);
        _btn06 = findViewById(R.id.btn06);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The request runs on every resume, so coming back from a sub-screen refreshes the counts,
        // lists and picture.
        int artist_no                       = _artist_no;

        SPUtil sp = SPUtil.getInstance();
        // The request sends the stored encrypted user number together with the artist number.
        String userInfo                     = sp.getUserNoEnc(this);

        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call call                           = apii.boardStar_get_starroom_main_data(userInfo, artist_no);
        // The dialog is handed to the callback, which closes it when the request fails or
        // succeeds.
        Dialog dialog                       = ProgressDialogUtil.show(this, true);

        call.toString();
        // Asynchronous: the views keep their earlier content until AtvStarRoomMain$19 runs.
        call.enqueue(new AtvStarRoomMain$19(this, dialog));
    }


    //-------------------------------------------
    // 버튼 리스너 설정
    @Override
    public final void configureListener() {

        // The message is built at click time, so it includes the _like_cnt and _comment_cnt from
        // the latest response, or 5 and 5 before one arrives.
        _txtTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String msg = "1. 갤러리와 별방에 이미지를 등록해주세요. \n" +
                        "좋아요 "+_like_cnt+"개, 댓글 "+ _comment_cnt +"개가 등록되면 메인 사진 후보에 등록됩니다.\n" +
                        "추후에 별방 이야기의 이미지도 추가될 예정입니다.\n" +
                        "\n" +
                        "2. 후보 사진 중에 맘에 드는 사진을 좋아요 눌러주세요. 1인 1회만 좋아요 가능합니다.\n" +
                        "\n" +
                        "3. 매시각마다 좋아요를 가장 많이 받은 Top10 중에 한장이 랜덤으로 메인 사진으로 등록됩니다.\n" +
                        "\n" +
                        "4. 후보 사진은 무제한으로 등록 가능하지만, 중복사진이나 양호하지 않은 사진은 관리자가 삭제할 수 있습니다.\n" +
                        "\n" +
                        "5. 매달 1일에는 후보 사진 Top10 를 제외한 나머지 후보 사진은 자동으로 삭제 됩니다. ";

                new Alert().showAlert(AtvStarRoomMain.this, msg);
            }
        });


        _txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("EXTRAS_ARTIST_NAME", _artist_name);
                intent.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                intent.putExtra("EXTRAS_ARTIST_NAME", _artist_name);
                // Sends an empty string when no response has set the picture list yet.
                intent.putExtra("EXTRAS_JSON_STRING", _artist_pic_list == null ? "" : _artist_pic_list.toString());
                intent.setClass(AtvStarRoomMain.this, AtvStarRoomPic.class);
                startActivity(intent);
            }
        });

        _txtMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("EXTRAS_ARTIST_NAME", _artist_name);
                intent.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                intent.putExtra("EXTRAS_ARTIST_NAME", _artist_name);
                intent.setClass(AtvStarRoomMain.this, AtvStarRoomKeyword.class);
                startActivity(intent);
            }
        });


        // Opens the board with EXTRAS_TYPE 1; the secret entry below uses 99 for the same screen.
        findViewById(R.id.baseStarRoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                intent.putExtra("EXTRAS_ARTIST_NAME", _artist_name);
                intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                intent.putExtra("EXTRAS_TYPE", 1);
                intent.setClass(AtvStarRoomMain.this, AtvStarRoom.class);
                startActivity(intent);
            }
        });


        // Entry to the secret room; the response hides it only when starroom_secret_yn is "N".
        findViewById(R.id.baseStarRoomSecret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtil sp = SPUtil.getInstance();
                JSONObject jsonUserInfo = sp.getUserInfo(AtvStarRoomMain.this);

                // Level and hours since joining come from the stored user info, not from the
                // server response, so they are only as fresh as that stored copy.
                int lv = JSONUtil.getInteger(0, "lv", jsonUserInfo);
                JSONUtil.getInteger(0, "artist_reg_days", jsonUserInfo);
                int artist_reg_hours = JSONUtil.getInteger(0, "artist_reg_hours", jsonUserInfo);

                // 레벨 2 이상, 가입 48시간 경과 시에만 입장
                if (lv >= 2 && artist_reg_hours >= 48) {
                    // Both conditions must hold: a user at Lv.2 with 47 hours gets the alert, not
                    // the board.
                    Intent intent = new Intent();
                    intent.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                    intent.putExtra("EXTRAS_ARTIST_NAME", _artist_name);
                    intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                    intent.putExtra("EXTRAS_TYPE", 99);
                    intent.setClass(AtvStarRoomMain.this, AtvStarRoom.class);
                    startActivity(intent);
                    return;
                }

                // The refusal message states the requirement and the user's current level and
                // hours, so the user can see which condition failed.
                String strMsg = "별방 비밀 이야기는\n" +
                        "레벨2, 별방 가입 2일(48시간) 경과 후 부터 입장이 가능합니다.\n" +
                        "\n" +
                        "현재 레벨 : Lv."+lv +
                        "\n" +
                        "별방 가입 : "+artist_reg_hours+ "시간 경과";

                new Alert().showAlert(AtvStarRoomMain.this, strMsg);
            }
        });


        // Every rank widget opens AtvStarRoomRank; only the EXTRAS_TYPE string differs, and it
        // must match the list shown in that widget.
        _item_rank_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.putExtra("EXTRAS_TYPE", "cheerup");
                i.setClass(AtvStarRoomMain.this, AtvStarRoomRank.class);
                startActivity(i);
            }
        });

        _item_rank_06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.putExtra("EXTRAS_TYPE", "gallery");
                i.setClass(AtvStarRoomMain.this, AtvStarRoomRank.class);
                startActivity(i);
            }
        });

        _item_rank_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.putExtra("EXTRAS_TYPE", "starroom");
                i.setClass(AtvStarRoomMain.this, AtvStarRoomRank.class);
                startActivity(i);
            }
        });

        _item_rank_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.putExtra("EXTRAS_TYPE", "vod");
                i.setClass(AtvStarRoomMain.this, AtvStarRoomRank.class);
                startActivity(i);
            }
        });

        _item_rank_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.putExtra("EXTRAS_TYPE", "vote");
                i.setClass(AtvStarRoomMain.this, AtvStarRoomRank.class);
                startActivity(i);
            }
        });

        _item_rank_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.putExtra("EXTRAS_TYPE", "donate");
                i.setClass(AtvStarRoomMain.this, AtvStarRoomRank.class);
                startActivity(i);
            }
        });



        // The monthly and weekly vote rows open the same rank screen, with "month" or "week" as
        // the type.
        _btn01.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
            @Override
            public void onClick(int position, View view) {

                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_TYPE", "month");
                i.setClass(AtvStarRoomMain.this, AtvStarRoomVoteMonthRank.class);
                startActivity(i);
            }
        });

        _btn01_2.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
            @Override
            public void onClick(int position, View view) {

                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_TYPE", "week");
                i.setClass(AtvStarRoomMain.this, AtvStarRoomVoteMonthRank.class);
                startActivity(i);
            }
        });

        // Starts AtvVote on tab index 1 and then calls finishAffinity, which closes this activity
        // and the ones below it in the task with the same affinity, so back does not return here.
        _btn02.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
            @Override
            public void onClick(int position, View view) {
                Intent i = new Intent();
                i.setClass(AtvStarRoomMain.this, AtvVote.class);
                i.putExtra("EXTRAS_FRG_INDEX", 1);
                startActivity(i);

                finishAffinity();
            }
        });
        // Same as the donation row but opens AtvVote at index 2.
        _btn03.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
            @Override
            public void onClick(int position, View view) {
                Intent i = new Intent();
                i.setClass(AtvStarRoomMain.this, AtvVote.class);
                i.putExtra("EXTRAS_FRG_INDEX", 2);
                startActivity(i);

                finishAffinity();
            }
        });
        // Opens AtvStar for this artist and also clears the task below it with finishAffinity.
        _btn04.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
            @Override
            public void onClick(int position, View view) {
                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_NAME", _artist_name);
                i.setClass(AtvStarRoomMain.this, AtvStar.class);
                startActivity(i);

                finishAffinity();
            }
        });
        // Unlike the secret entry, no EXTRAS_TYPE is sent, and this activity stays on the back
        // stack.
        _btn05.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
            @Override
            public void onClick(int position, View view) {
                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_NAME", _artist_name);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.setClass(AtvStarRoomMain.this, AtvStarRoom.class);
                startActivity(i);
            }
        });
        // Opens AtvArtist with no extras and closes this task's stack like the other top-level
        // jumps.
        _btn06.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
            @Override
            public void onClick(int position, View view) {
                Intent i = new Intent();
                i.setClass(AtvStarRoomMain.this, AtvArtist.class);
                startActivity(i);

                finishAffinity();
            }
        });
    }
}
