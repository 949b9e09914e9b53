/*
 * Lets a user file a report against a member, gallery item or board post, and sends it to the
 * server as one multipart request. getBundle reads the target member, report type, board number
 * and optional artist board id from the intent, and rejects a missing member or type; init then
 * picks the title and hides the photo areas for type "B". Up to three photos sit in the
 * _imgBeanArr slots, which are kept packed from slot 0, and _selectedPhotoIndex says which slot
 * the next gallery result fills. onActivityResult passes that result to SelectPhotoManager, which
 * reports back through onSelectImageDone. The confirm button requires a reason from the dialog,
 * then sends the text fields and pic1..pic3, and closes the screen after a successful reply.
 */
package com.solvira.mytrot_minho.atv.etc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.bean.ImageBean;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SelectPhotoManager;
import com.solvira.mytrot_minho.view.SquareImageView;

import java.io.File;
import java.util.Objects;

import com.solvira.mytrot_minho.common.Constants;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class AtvReport extends AtvBase implements SelectPhotoManager.PhotoSelectCallback {
    //----------------------------------------------
    // init members
    //----------------------------------------------
    // [start]/////////////////////////////////////////

    public ScrollView _scrollView = null;
    /**
     * Tapping this row opens the reason picker; _txtReason shows the chosen reason's name.
     */
    public RelativeLayout _baseReason = null;
    public TextView _txtReason = null;
    public android.widget.EditText _edtContent = null;
    public android.widget.Button _btnFile = null;
    /**
     * The three thumbnails are bound in order to _imgBeanArr slots 0..2 in init, so img01 always
     * shows slot 0.
     */
    public SquareImageView _img01 = null;
    public SquareImageView _img02 = null;
    public SquareImageView _img03 = null;
    public android.widget.Button _btnConfirm = null;
    public View _basePhoto01 = null;
    public View _basePhoto02 = null;

	// [end]///////////////////////////////////////////

    public final ImageBean[] _imgBeanArr = {new ImageBean(), new ImageBean(), new ImageBean()};
    /**
     * Created lazily in init or onActivityResult; whichever runs first builds it, and the callback
     * is pointed back at this activity.
     */
    public SelectPhotoManager m_photoManger = null;

    /**
     * Left at -1 when the intent has no EXTRAS_BOARD_NO, and then sent to the server as wb_no
     * "-1".
     */
    public int _boardNo = 0;
    /**
     * Stays 0 until a reason is picked, and becomes -1 if the reason lookup throws; confirm
     * refuses any value below 1.
     */
    public int _reasonCode = 0;                 //[필수]신고사유 선택 코드값.
    /**
     * The default "B" is replaced in getBundle, which returns false if the extra is missing or
     * empty, so init may call equals on it without a null check.
     */
    public String _accuse_type = "B";            //["M","P","B"] 1개값   //[필수]인자값 M(멤버),P(사진),B(게시글 default: B)                          ? M : "회원신고",   P:"갤러리신고", B:"게시글신고"
    public String _target_member_no = "";       //[필수]신고대상 멤버넘버
    /**
     * May be null; a non-empty value switches the title to "별방 신고" and is sent as artist_board_id,
     * with an empty string sent otherwise.
     */
    public String _artist_board_id = "";            //별방에서 신고시에만 게시글 아이디
    //----------------------------------------------
    // init
    //----------------------------------------------
    @Override
    public final boolean getBundle() {
        // Only the member number and report type are required; the board number and artist board
        // id are optional and are not checked here.
        Intent intent = getIntent();
        _target_member_no = intent.getStringExtra("EXTRAS_MEMBER_NO");
        _accuse_type = intent.getStringExtra("EXTRAS_ACCUSE_TYPE");
        _boardNo = intent.getIntExtra("EXTRAS_BOARD_NO", -1);
        _artist_board_id = intent.getStringExtra("EXTRAS_ARTIST_BOARD_ID");
        if(FormatUtil.isNullorEmpty(_target_member_no)) return false;
        if(FormatUtil.isNullorEmpty(_accuse_type)) return false;
        return true;
    }

    @Override
    public final void findView() {
        // Relies on the atv_report layout from setView already being inflated, since findViewById
        // on the activity returns null before a content view is set.
        _scrollView = this.findViewById(R.id.scrollView);
        _baseReason = this.findViewById(R.id.baseReason);
        _txtReason = this.findViewById(R.id.txtReason);
        _edtContent = this.findViewById(R.id.edtContent);
        RelativeLayout basePhone = this.findViewById(R.id.basePhone);
        _btnFile = this.findViewById(R.id.btnFile);
        _img01 = this.findViewById(R.id.img01);
        _img02 = this.findViewById(R.id.img02);
        _img03 = this.findViewById(R.id.img03);
        RelativeLayout base_bottom = this.findViewById(R.id.base_bottom);
        _btnConfirm = this.findViewById(R.id.btnConfirm);
        _basePhoto01 = this.findViewById(R.id.basePhoto01);
        _basePhoto02 = this.findViewById(R.id.basePhoto02);
    }

    @Override
    public final void init() {
        Intent intent = getIntent();
        // "M" gets the member title; every other type gets the gallery title, which a non-empty
        // artist board id then overrides.
        if (_accuse_type.equals("M")) {                           // ["M","P","B"] 1개값
            _txtTopTitle.setText("회원 신고");
        } else {
            _txtTopTitle.setText("갤러리 신고");
            if (!FormatUtil.isNullorEmpty(_artist_board_id)) {
                _txtTopTitle.setText("별방 신고");
            }
        }
        //----------------------------------------------------------------------------------------------
        // setVisibility
        //----------------------------------------------------------------------------------------------
        _baseTopBottom.setVisibility(View.GONE);
        // The null check keeps one photo manager for the activity, so a repeated init does not
        // drop a manager that holds temp files or a pending selection.
        if (m_photoManger == null) {
            m_photoManger = new SelectPhotoManager(this);
            m_photoManger.mCallback = this;
        }
        //----------------------------------------------------------------------------------------------
        // set custom
        //----------------------------------------------------------------------------------------------
        _imgBeanArr[0].imgView = _img01;
        // Slot order matches thumbnail order, the click listeners (slot 0 for img01, and so on)
        // and the upload order pic1..pic3.
        _imgBeanArr[1].imgView = _img02;
        _imgBeanArr[2].imgView = _img03;
        // With the rounded drawable as background, setClipToOutline clips the thumbnail to that
        // outline, so the picture gets the same rounded corners.
        _img01.setBackground(this.getDrawable(R.drawable._s_background_rounding));
        _img01.setClipToOutline(true);
        _img02.setBackground(this.getDrawable(R.drawable._s_background_rounding));
        _img02.setClipToOutline(true);
        _img03.setBackground(this.getDrawable(R.drawable._s_background_rounding));
        _img03.setClipToOutline(true);
        //---------------------------------------------
        // 게시글 신고일경우 사진첨부 안보여줌
        //---------------------------------------------
        if (_accuse_type.equals("B")) {
            _basePhoto01.setVisibility(View.GONE);
            _basePhoto02.setVisibility(View.GONE);
        }
    }
    //----------------------------------------------
    // configure
    //----------------------------------------------
    @Override
    public final void configureListener() {
        //---------------------------------------------
        // Linear
        //---------------------------------------------
        _edtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls _scrollView so that the content field is brought into view, with a 0
                // offset.
                CommonUtil.scrollToView(_edtContent, _scrollView, 0);
            }
        });
        _btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is recomputed before every pick, so the gallery result goes into the
                // first empty slot and not a stale index.
                setSelectedPhotoIndex();
                m_photoManger.doPickFromGallery();
            }
        });
        _img01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty slot starts a gallery pick; a filled slot asks for confirmation to
                // delete its photo.
                if (!_imgBeanArr[0].isExistsData()) {
                    setSelectedPhotoIndex();
                    m_photoManger.doPickFromGallery();
                } else {
                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (which == 1) {
                                        // After the removal, two passes pull later photos forward
                                        // so that filled slots stay packed from slot 0. Example:
                                        // with slots [A,B,C], deleting slot 0 gives [_,B,C], the
                                        // first pass moves it to [B,C,_], and slot 1 is then
                                        // filled, so the second pass does nothing.
                                        _imgBeanArr[0].remove();
                                        //하나씩 당겨주기
                                        if (!_imgBeanArr[0].isExistsData()) {
                                            _imgBeanArr[0].setBitmap(_imgBeanArr[1].bitmap);
                                            _imgBeanArr[0].localUri = _imgBeanArr[1].localUri;
                                            _imgBeanArr[0].setFile(_imgBeanArr[1].file);
                                            _imgBeanArr[1].setBitmap(_imgBeanArr[2].bitmap);
                                            _imgBeanArr[1].localUri = _imgBeanArr[2].localUri;
                                            _imgBeanArr[1].setFile(_imgBeanArr[2].file);
                                            _imgBeanArr[2].remove();
                                        }
                                        // Covers a gap in slot 1 only, e.g. [A,_,C] becomes
                                        // [A,C,_]; when the first pass has already run, slot 2 is
                                        // empty and this copies empty data.
                                        if (!_imgBeanArr[1].isExistsData()) {
                                            _imgBeanArr[1].setBitmap(_imgBeanArr[2].bitmap);
                                            _imgBeanArr[1].localUri = _imgBeanArr[2].localUri;
                                            _imgBeanArr[1].setFile(_imgBeanArr[2].file);
                                            _imgBeanArr[2].remove();
                                        }
                                        // Recounts the filled slots so the next pick targets the
                                        // new first empty slot, e.g. 2 after the removal from
                                        // [A,B,C].
                                        setSelectedPhotoIndex();
                                    }
                                }
                            };
                    alert.showAlert(AtvReport.this, "삭제 하시겠습니까?", false, "확인", "취소");
                }
            }
        });
        _img02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pick-or-delete flow as img01, for slot 1. Deleting from [A,B,C] leaves
                // [A,_,C], and the second pass compacts it to [A,C,_].
                if (!_imgBeanArr[1].isExistsData()) {
                    setSelectedPhotoIndex();
                    m_photoManger.doPickFromGallery();
                } else {
                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (which == 1) {
                                        // Only which == 1 triggers the removal and compaction; any
                                        // other value leaves all three slots unchanged.
                                        _imgBeanArr[1].remove();
                                        //하나씩 당겨주기
                                        if (!_imgBeanArr[0].isExistsData()) {
                                            _imgBeanArr[0].setBitmap(_imgBeanArr[1].bitmap);
                                            _imgBeanArr[0].localUri = _imgBeanArr[1].localUri;
                                            _imgBeanArr[0].setFile(_imgBeanArr[1].file);
                                            _imgBeanArr[1].setBitmap(_imgBeanArr[2].bitmap);
                                            _imgBeanArr[1].localUri = _imgBeanArr[2].localUri;
                                            _imgBeanArr[1].setFile(_imgBeanArr[2].file);
                                            _imgBeanArr[2].remove();
                                        }
                                        if (!_imgBeanArr[1].isExistsData()) {
                                            _imgBeanArr[1].setBitmap(_imgBeanArr[2].bitmap);
                                            _imgBeanArr[1].localUri = _imgBeanArr[2].localUri;
                                            _imgBeanArr[1].setFile(_imgBeanArr[2].file);
                                            _imgBeanArr[2].remove();
                                        }
                                        setSelectedPhotoIndex();
                                    }
                                }
                            };
                    alert.showAlert(AtvReport.this, "삭제 하시겠습니까?", false, "확인", "취소");
                }
            }
        });
        _img03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow for slot 2; removing the last slot leaves no gap, so when slots 0 and
                // 1 are filled neither compaction pass moves anything.
                if (!_imgBeanArr[2].isExistsData()) {
                    setSelectedPhotoIndex();
                    m_photoManger.doPickFromGallery();
                } else {
                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (which == 1) {
                                        _imgBeanArr[2].remove();
                                        //하나씩 당겨주기
                                        if (!_imgBeanArr[0].isExistsData()) {
                                            _imgBeanArr[0].setBitmap(_imgBeanArr[1].bitmap);
                                            _imgBeanArr[0].localUri = _imgBeanArr[1].localUri;
                                            _imgBeanArr[0].setFile(_imgBeanArr[1].file);
                                            _imgBeanArr[1].setBitmap(_imgBeanArr[2].bitmap);
                                            _imgBeanArr[1].localUri = _imgBeanArr[2].localUri;
                                            _imgBeanArr[1].setFile(_imgBeanArr[2].file);
                                            _imgBeanArr[2].remove();
                                        }
                                        if (!_imgBeanArr[1].isExistsData()) {
                                            _imgBeanArr[1].setBitmap(_imgBeanArr[2].bitmap);
                                            _imgBeanArr[1].localUri = _imgBeanArr[2].localUri;
                                            _imgBeanArr[1].setFile(_imgBeanArr[2].file);
                                            _imgBeanArr[2].remove();
                                        }
                                        setSelectedPhotoIndex();
                                    }
                                }
                            };
                    alert.showAlert(AtvReport.this, "삭제 하시겠습니까?", false, "확인", "취소");
                }
            }
        });
        //----------------------------------------------
        // Button
        //----------------------------------------------
        _baseReason.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The list shows the names in codeReportBoardArr order, so the tapped position can
                // be used directly as an index into that array.
                AlertDialog.Builder b = new AlertDialog.Builder(AtvReport.this);
                String reasonArr[] = new String[3];
                // Only the first three entries of Constants.codeReportBoardArr are
                // offered. There must be at least three, or this loop throws.
                for (int i = 0; i < 3; i++) {
                    reasonArr[i] = Constants.codeReportBoardArr[i].codeName;
                }
                b.setItems(reasonArr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int code;
                        try {
                            // The try blocks cover a bad index: the code becomes -1, which confirm
                            // treats as no reason, and the label becomes "-".
                            code = Constants.codeReportBoardArr[which].code;
                        } catch (Exception e) {
                            e.printStackTrace();
                            code = -1;
                        }
                        _reasonCode = code;
                        String codeName;
                        try {
                            codeName = Constants.codeReportBoardArr[which].codeName;
                        } catch (Exception e) {
                            e.printStackTrace();
                            codeName = "-";
                        }
                        _txtReason.setText(codeName);
                        // Turns the label black once a reason is chosen, to set it apart from its
                        // unchosen look.
                        _txtReason.setTextColor(AtvReport.this.getResources().getColor(R.color.black));
                    }
                });
                b.show();
            }
        });
        _btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both 0 (nothing picked) and -1 (lookup failed) stop here, as would any entry
                // whose own code is below 1.
                if (_reasonCode < 1) {
                    new Alert().showAlert(AtvReport.this, "신고사유를 선택해 주세요.");
                    return;
                }
                String content = _edtContent.getText().toString();

                // The counter maps slot 0 to reportFile01, slot 1 to reportFile02 and slot 2 to
                // reportFile03; an empty slot gives a null file.
                int i = 0;
                File reportFile01 = null;
                File reportFile02 = null;
                File reportFile03 = null;
                for (ImageBean img : _imgBeanArr) {
                    i++;
                    if (i == 1) reportFile01 = img.file; //사진파일
                    else if (i == 2) reportFile02 = img.file; //사진파일 2
                    else if (i == 3) reportFile03 = img.file; //사진파일 3
                }
                //[S]request---------------------------------------------------------------------------------------------------
                RequestBody status = RequestBody.create(MediaType.parse("text/plain"),                                  //[필수]인자값
                        "accuse.ins");
                // The reporter is the signed-in user, sent as the encoded number that SPUtil
                // returns.
                RequestBody member_no = RequestBody.create(MediaType.parse("text/plain"),                               //[필수]신고자
                        SPUtil.getInstance().getUserNoEnc(AtvReport.this));
                String content2 = _edtContent.getText().toString();
                // An empty content field is replaced by the fixed text "빠른신고", so accuse_contents
                // is never sent empty.
                if (FormatUtil.isNullorEmpty(content2)) content2 = "빠른신고";
                RequestBody target_member_no = RequestBody.create(MediaType.parse("text/plain"),                        //신고대상
                        _target_member_no);
                RequestBody accuse_type = RequestBody.create(MediaType.parse("text/plain"),                             //["M","P","B"] 1개값   //[필수]인자값 M(멤버),P(사진),B(게시글 default: B)                          ? M : "회원신고",   P:"갤러리신고", B:"게시글신고"
                        _accuse_type);
                RequestBody cs_code = RequestBody.create(MediaType.parse("text/plain"),                                 //[필수]신고사유 선택(set 코드 참고)
                        String.valueOf(_reasonCode));
                RequestBody accuse_contents = RequestBody.create(MediaType.parse("text/plain"),
                        content2);
                // Sent even for non-board reports; without the extra this is "-1".
                RequestBody wb_no = RequestBody.create(MediaType.parse("text/plain"),
                        String.valueOf(_boardNo));
                RequestBody artist_board_id = RequestBody.create(MediaType.parse("text/plain"),
                        FormatUtil.isNullorEmpty(_artist_board_id) ? "" : _artist_board_id);

                // Each picture part is built only for a non-null file and is passed as null
                // otherwise, under form names pic1, pic2 and pic3 with the file's own name.
                MultipartBody.Part accuse_pic01 = null;
                if (reportFile01 != null) {
                    RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), reportFile01);
                    accuse_pic01 = MultipartBody.Part.createFormData("pic1", reportFile01.getName(), fileReqBody);  //[선택]신고대상 게시글 첨부파일 (file type)
                }
                MultipartBody.Part accuse_pic02 = null;
                if (reportFile02 != null) {
                    RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), reportFile02);
                    accuse_pic02 = MultipartBody.Part.createFormData("pic2", reportFile02.getName(), fileReqBody);  //[선택]신고대상 게시글 첨부파일 (file type)
                }
                MultipartBody.Part accuse_pic03 = null;
                if (reportFile03 != null) {
                    RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), reportFile03);
                    accuse_pic03 = MultipartBody.Part.createFormData("pic3", reportFile03.getName(), fileReqBody);  //[선택]신고대상 게시글 첨부파일 (file type)
                }
                //[E]--------------------------------------------------------------------------------------------------------
                APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                // The call takes the fields in the order the interface declares them, with
                // artist_board_id passed last after the three picture parts.
                Call _call = apiInterface.accuse_ins(status, member_no, target_member_no, accuse_type, cs_code, accuse_contents, wb_no, accuse_pic01, accuse_pic02, accuse_pic03, artist_board_id);

                // The progress dialog is dismissed in both onResponse and onFailure, so every
                // finished request takes it down.
                Dialog progressDialog = ProgressDialogUtil.show(AtvReport.this, true);
                _call.toString();
                _call.enqueue(new APICallback() {
                    @Override
                    public void onResponse(int resultCode, String message, JSONObject responseObject) {
                        ProgressDialogUtil.dismiss(progressDialog);
                        // A non-zero result shows the server's message and keeps the screen open,
                        // so the user can change the report and send it again.
                        if (resultCode != 0) {
                            new Alert().showAlert(AtvReport.this, message);
                            return;
                        }
                        //신고기능은 success 만 있는경우도 있다.
                        String successStr = message;
                        // A success reply may come without a message, in which case the built-in
                        // confirmation text is shown instead.
                        if (FormatUtil.isNullorEmpty(successStr)) {
                            successStr = "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다.";
                        }
                        Alert alert = new Alert();
                        // The activity finishes only when the success alert is closed, so the user
                        // sees the confirmation first.
                        alert._closeListener = new InterfaceSet.OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int which) {
                                finish();
                            }
                        };
                        alert.showAlert(AtvReport.this, successStr);
                    }

                    @Override
                    public void onFailure(Throwable cause) {
                        // Network or parsing failures show one generic retry message and leave the
                        // form as it is.
                        ProgressDialogUtil.dismiss(progressDialog);
                        new Alert().showAlert(AtvReport.this, "등록 중 오류가 발생하였습니다. 잠시 후 다시 시도해 주세요.");
                    }
                });
            }
        });    //end btnConfirm.setOnClickListener(...
    }    //end  configureListener()

    //----------------------------------------------
    // etc
    //----------------------------------------------
    public int _selectedPhotoIndex = 0;
    /**
     * Counts the filled slots and uses the count as the next slot to fill, which works because
     * deletions keep the slots packed from 0. Example: 0 filled gives 0, 2 filled gives 2, and 3
     * filled gives 3, capped to 2 so a pick replaces the last photo.
     */
    public final void setSelectedPhotoIndex() {
        int cnt = 0;
        for (ImageBean imgBean : _imgBeanArr) {
            if (imgBean.isExistsData()) {
                cnt++;
            }
        }
        _selectedPhotoIndex = cnt;
        // The cap keeps the index inside the three-element array.
        if (_selectedPhotoIndex > 2) {
            _selectedPhotoIndex = 2;
        }
    }

    @Override
    public final void setView() {
        // Inflates atv_report, the layout whose ids findView looks up.
        setView(R.layout.atv_report);
    }

    // /////////////////////////////////////////////////
    // < CUSTOM DEFINE Method >
    // /////////////////////////////////////////////////

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from request code 2 is first checked here, then passed to the photo manager
        // below; codes 69 and 2 are the only ones forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        Objects.toString(data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 갤러리 이미지
                case 2:
                    // With no URI the error is shown, but the break still lets the manager below
                    // see the result.
                    if (data.getData() == null) {
                        new Alert().showAlert(AtvReport.this, "사진을 가져오는 동안 오류가 발생하였습니다.");
                        break;
                    }
                    String strUri = data.getData().toString();
                    // The URI string is stored in the current slot before the type check, so a
                    // rejected file still leaves its URI in that slot.
                    _imgBeanArr[_selectedPhotoIndex].localUri = strUri;
                    String strRealPath = CommonUtil.getRealPathFromURI(AtvReport.this, data.getData());
                    String strType = CommonUtil.getMimeType(strRealPath);
                    // Rejects only a known type that does not end in jpeg, jpg or png; an empty or
                    // unknown type passes. The return skips the manager, so a rejected image never
                    // reaches onSelectImageDone.
                    if (!FormatUtil.isNullorEmpty(strType) && !strType.toLowerCase().endsWith("jpeg") && !strType.toLowerCase().endsWith("jpg") && !strType.toLowerCase().endsWith("png")) {
                        new Alert().showAlert(AtvReport.this, "사진은 jpg, png 형태의 파일만 등록하실 수 있습니다.");
                        return;
                    }
                    break;
            }
        }

        // The manager is rebuilt if missing and its callback reset, so the result is delivered to
        // this activity even after init's manager is gone.
        if (requestCode == 69 ||
                requestCode == 2) {
            if (m_photoManger == null) {
                m_photoManger = new SelectPhotoManager(this);
            }
            m_photoManger.mCallback = this;
            m_photoManger.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onSelectImageDone(Bitmap photo, File file) {
        ImageBean[] beans = _imgBeanArr;
        if (photo != null) {
            Uri uri = Uri.fromFile(file);
            BitmapFactory.Options options = CommonUtil.getBitmapFactoryFromUri(this, uri);
            //---------------------------------------------
            // 가로, 세로 모두 320 초과여야 함
            //---------------------------------------------
            if (options.outWidth <= 320 || options.outHeight <= 320) {
                // Example: a 1080x320 image is rejected because its height is not above 320, while
                // 321x321 passes; a rejected photo leaves the slot and the index unchanged.
                new Alert().showAlert(this, getString(R.string.please_photo_width_01));
                return;
            }
            beans[_selectedPhotoIndex].setBitmap(photo);
            beans[_selectedPhotoIndex].setFile(file);
            // Moves forward so a second result without a new count targets the next slot; the
            // button and thumbnail handlers recount before each pick anyway.
            _selectedPhotoIndex++;
        } else {
            beans[_selectedPhotoIndex].remove();
        }
    }

    /**
     * Failed selections are ignored, so the slots and _selectedPhotoIndex stay as they were.
     */
    @Override
    public final void onFailedSelectImage() {

    }

    @Override
    public final void onDestroy() {
        // Temp files held by the photo manager are removed before the activity is torn down; when
        // no manager was ever made, there is nothing to remove.
        if (m_photoManger != null) {
            m_photoManger.removeTempFile(this);
        }
        super.onDestroy();
    }
}
