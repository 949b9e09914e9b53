/*
 * Lets a user compose a text post with an attached photo about an artist, then upload it as a
 * multipart request. init reads the intent extras and the stored user info to preset the artist,
 * the mode and the agreement box. Picking a photo goes through SelectPhotoManager: results come
 * back through onActivityResult and end in onSelectImageDone, which stores the accepted file in
 * _file. The write button checks the shared fields (_file, _artist_no, _artist_board_id, the
 * agreement box and the text) and enqueues the upload. If a board id is present, the photo and the
 * artist become optional and a different action name is sent.
 */
package com.solvira.mytrot_minho.atv.star;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APICallback;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertAgree;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SelectPhotoManager;

import java.io.File;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvStarWrite extends AtvBase implements SelectPhotoManager.PhotoSelectCallback {

    private ScrollView _scrollView = null;

    private ImageView _imgAttach = null;
    private EditText _edtContent = null;

    private View _baseArtist = null;
    private TextView _txtArtist = null;
    private TextView _txtTip01 = null;

    private Button  _btnWrite = null;
    private TextView _txtTip03 = null;
    private ImageButton _btnCheck = null;

    SelectPhotoManager m_photoManger = null;
    private File _file = null;


    /**
     * Stays -1 until an artist is chosen or preset from user info; validation needs a value of at
     * least 1.
     */
    private int _artist_no = -1;
    /**
     * Replaced in getBundle by the EXTRAS_TYPE extra before it is sent as the category part.
     */
    private int _category = 1;

    /**
     * Set from the intent in init; a non-empty value switches the screen into board mode, where
     * the photo and the artist are optional.
     */
    private String _artist_board_id = "";


    @Override
    public void setView() { setView(R.layout.atv_star_write); }

    @Override
    public void findView() {
        _scrollView = findViewById(R.id.scrollView);
        _imgAttach = findViewById(R.id.imgAttach);
        _edtContent = findViewById(R.id.edtContent);

        _baseArtist = findViewById(R.id.baseArtist);
        _txtArtist = findViewById(R.id.txtArtist);

        _btnWrite = findViewById(R.id.btnWrite);

        _txtTip01 = findViewById(R.id.txtTip01);

        _txtTip03 = findViewById(R.id.txtTip03);
        _btnCheck = findViewById(R.id.btnCheck);
    }

    @Override
    public void configureListener() {

        _btnTopBack.setOnClickListener(v -> { onBackCheck(); });

        _baseArtist.setOnClickListener(v -> {

            AlertPop aPop = new AlertPop();
            // A null result leaves the previously chosen artist and its label unchanged; otherwise
            // the artist number and name come from the "no" and "name" keys.
            aPop._jsonListener = (vv, state, obj) -> {
                if(obj != null) {
                    _artist_no = JSONUtil.getInteger("no", obj);
                    String artist_name = JSONUtil.getString("name", obj);

                    _txtArtist.setText(artist_name);
                }
                int selectedArtistNo = _artist_no;
            };
            aPop.showVoteArtist(this, "" , false, true );
        });

        _edtContent.setOnClickListener(v -> {
            CommonUtil.scrollToView(_edtContent, _scrollView, 0);
        });

        _imgAttach.setOnClickListener(v -> {
            m_photoManger.doPickFromGallery();
        });

        _btnCheck.setOnClickListener(v -> {
            AlertAgree aa = new AlertAgree();
            aa.showAgree(this);
            // Any state other than 1 clears the box, so dismissing the agreement removes an
            // earlier agreement as well.
            aa._closeListener = (dd, state) -> {
                if(state == 1) {
                    _btnCheck.setSelected(true);
                } else { _btnCheck.setSelected(false); }
            };
        });


        _txtTip03.setOnClickListener(v -> {
            AlertAgree aa = new AlertAgree();
            aa.showAgree(this);
            aa._closeListener = (dd, state) -> {
                if(state == 1) {
                    _btnCheck.setSelected(true);
                } else { _btnCheck.setSelected(false); }
            };
        });


        // The scroll runs 500 ms after the focus change, and any exception from it is ignored.
        _edtContent.setOnFocusChangeListener((v, hasFocus) -> {

            Handler h = new Handler();
            h.postDelayed(() -> {
                try { _scrollView.scrollTo(0, 2000);
                } catch (Exception ignored) {}
            }, 500);
        });
        _edtContent.setOnClickListener(v -> {

            Handler h = new Handler();
            h.postDelayed(() -> {
                try { _scrollView.scrollTo(0, 2000);
                } catch (Exception ignored) {}
            }, 500);
        });

        _btnWrite.setOnClickListener(v -> {

            final String content = _edtContent.getText().toString();

            // Only outside board mode are a photo and an artist required, and the photo is checked
            // first; in board mode both checks are skipped.
            if(FormatUtil.isNullorEmpty(_artist_board_id)){
                if(_file == null) { new Alert().showAlert(this, "이미지를 선택해 주세요.");
                    return; }
                else if(_artist_no < 1) { new Alert().showAlert(this, "가수를 선택해 주세요.");
                    return; }
            }
            // The remaining checks run in every mode and stop at the first failure. Length counts
            // UTF-16 chars, so "ab" is rejected and "abc" passes.
            if(!_btnCheck.isSelected()) { new Alert().showAlert(this, "사용자 제작 콘텐츠(UGC) 약관에 동의해주세요.");
                return; }
            else if(FormatUtil.isNullorEmpty(content)) { new Alert().showAlert(this, "내용을 입력해 주세요.");
                return; }
            else if (content.length() < 3) { new Alert().showAlert(this, "내용을 최소 3자 이상 입력해 주세요.");
                return;}

            // Stored once validation passes and before the request is sent, so a failed upload
            // still leaves the box preselected on the next visit.
            SPUtil.getInstance().writeBoolean(this, "SPU_K_IS_AGREE_WRITE_BOARD", true );
            JSONObject obj = SPUtil.getInstance().getUserInfo(this);
            final String nick = JSONUtil.getString("nick", obj);
            final String writeContent = _edtContent.getText().toString();

            // A missing extra becomes "", so the form part built from it below gets a non-null
            // string.
            _artist_board_id= (FormatUtil.isNullorEmpty(_artist_board_id)) ? "" : _artist_board_id;

            // The action name is "board.ins" by default and becomes "boardStar.ins" only in board
            // mode.
            RequestBody act = RequestBody.create(MediaType.parse("text/plain"), "board.ins");
            if(!FormatUtil.isNullorEmpty(_artist_board_id)){
                act = RequestBody.create(MediaType.parse("text/plain"), "boardStar.ins");
            }

            RequestBody artist_board_id_body  = RequestBody.create(MediaType.parse("text/plain"), _artist_board_id);
            RequestBody enc__no = RequestBody.create(MediaType.parse("text/plain"), SPUtil.getInstance().getUserNoEnc(this));
            RequestBody val__nick = RequestBody.create(MediaType.parse("text/plain"), nick);
            RequestBody val__content = RequestBody.create(MediaType.parse("text/plain"), writeContent );
            RequestBody val__category = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(_category) );
            RequestBody val__artist_no = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(_artist_no) );
            // Stays null when no photo was accepted, which can only get this far in board mode.
            MultipartBody.Part pic1 = null;
            if(_file != null) {
                RequestBody requestBody1 = RequestBody.create(
                        MediaType.parse("multipart/form-data"), _file);
                pic1 = MultipartBody.Part.createFormData("pic1", _file.getName(), requestBody1);
            }


            Call<JSONObject> call = APIClient.getClient().create(APIInterface.class).board_ins(act, enc__no, val__artist_no , val__category, val__nick, val__content ,  pic1, artist_board_id_body);

            final Dialog dialog = ProgressDialogUtil.show(this,false);
            call.toString();
            call.enqueue(new APICallback() {
                @Override
                public void onFailure(Throwable t) {
                    ProgressDialogUtil.dismiss(dialog);
                    new Alert().showAlert(AtvStarWrite.this, "등록 중 오류가 발생하였습니다. 잠시 후 다시 시도해 주세요.");
                }
                @Override
                public void onResponse(int code, String msg, JSONObject data) {
                    ProgressDialogUtil.dismiss(dialog);

                    // Code 0 means success. An empty message is replaced by a default text, and
                    // closing the alert returns RESULT_OK to the caller and finishes. Any other
                    // code shows the server message as is.
                    if (code == 0) {
                        if (FormatUtil.isNullorEmpty(msg)) { msg = "등록 되었습니다."; }
                        Alert alert = new Alert();
                        alert._closeListener = (aa, type) -> {
                            setResult(RESULT_OK);
                            finish();
                        };
                        alert.showAlert(AtvStarWrite.this, msg);

                    } else { new Alert().showAlert(AtvStarWrite.this, msg); }
                }
            });

        });
    }

    /**
     * Only non-empty text triggers the confirmation; an attached photo alone does not. State 1
     * from the alert finishes the screen, and any other state keeps the user editing.
     */
    private void onBackCheck() {
        if(!FormatUtil.isNullorEmpty(_edtContent.getText().toString())) {
            Alert alert = new Alert();
            alert._closeListener = (dd, state) -> {
                if(state == 1) {
                    finish();
                }
            };
            alert.showAlert(this, "입력 중인 내용이 있습니다.\n\n취소 하시겠습니까?"
                    , true, "확인", "아니오, 계속 입력합니다." );
        } else { finish(); }
    }

    @Override
    public void onBackPressed() { onBackCheck(); }

    @Override
    public boolean getBundle() {
        // A missing extra yields -1.
        _category = getIntent().getIntExtra("EXTRAS_TYPE", -1);
        // Only a positive category counts as a valid launch; for example 0 or the missing value -1
        // returns false.
        return (_category > 0) ? true : false;
    }

    @Override
    public void init() {
        // Can be null when the extra is absent; the write handler turns that into "".
        _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");

        _menuIndex = 1;
        _txtTopTitle.setText("갤러리 작성");
        _baseTopBottom.setVisibility(View.GONE);

        _imgAttach.setBackground( getDrawable(R.drawable._s_background_rounding) );
        _imgAttach.setClipToOutline( true);

        JSONObject userInfo = SPUtil.getInstance().getUserInfo(this);
        final int artist_no = JSONUtil.getInteger("artist_no", userInfo);
        final String artist_name = JSONUtil.getString("artist_name", userInfo);
        // The artist is preset only when both the stored number is positive and the name is
        // non-empty; otherwise the user has to pick one.
        if(artist_no > 0 && !FormatUtil.isNullorEmpty(artist_name) ) {
            _artist_no = artist_no;
            _txtArtist.setText(artist_name);
        }

        // Created only once, with this activity as the callback that receives onSelectImageDone
        // and onFailedSelectImage.
        if( m_photoManger == null) {
            m_photoManger = new SelectPhotoManager(this);
            m_photoManger.mCallback = this;
        }

        // In board mode the tip text changes and the artist chooser block is hidden, since no
        // artist is required there.
        if( !FormatUtil.isNullorEmpty(_artist_board_id)) {
            _txtTip01.setText("* 별방에서의 이미지는 필수가 아닌 선택입니다.");
            View v = findViewById(R.id.baseArtistBody);
            v.setVisibility(View.GONE);
        }
        // The checkbox starts selected only once the member has agreed before.
        boolean isAgree = SPUtil.getInstance().readBoolean(this, "SPU_K_IS_AGREE_WRITE_BOARD", false );
        if(isAgree) {
            _btnCheck.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Objects.toString(data);

        // 2: picked from gallery, 69: crop result
        if (resultCode == RESULT_OK && requestCode == 2) {
            // A null Uri only shows an alert; the result is still passed on to the photo manager
            // below.
            if (data.getData() == null) {
                new Alert().showAlert(this, "사진을 가져오는 동안 오류가 발생하였습니다. 앱을 재시작 후에 다시 시도해주세요.");
            }
            else {
                data.getData().toString();
                final String imageFilePath = CommonUtil.getRealPathFromURI(this, data.getData());
                String mimeType = CommonUtil.getMimeType(imageFilePath);
                // A path whose MIME type is empty or unknown passes this check. Only a known type
                // that does not end in jpeg, jpg or png is rejected, and the return skips the
                // hand-off below, so no image is taken.
                if (!FormatUtil.isNullorEmpty(mimeType)
                        && (!mimeType.toLowerCase().endsWith("jpeg")
                        && !mimeType.toLowerCase().endsWith("jpg")
                        && !mimeType.toLowerCase().endsWith("png"))) {
                    new Alert().showAlert(this, "사진은 jpg, png 형태의 파일만 등록하실 수 있습니다.");
                    return;
                }
            }
        }
        // Both request codes, including cancelled results, go to the photo manager, which later
        // reports back through onSelectImageDone.
        if (requestCode == 69 || requestCode == 2) {
            m_photoManger.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSelectImageDone(Bitmap bitmap, File file) {
        // A null bitmap is ignored, and the previous _file stays as it was.
        if(bitmap != null) {
            // The size is read from the saved file, not from the bitmap passed in.
            final BitmapFactory.Options info = CommonUtil.getBitmapFactoryFromUri(this, Uri.fromFile(file));
            final int imagWidth = info.outWidth;
            final int imageHeight = info.outHeight;
            // Both sides must be strictly larger than 320, so 640x320 is rejected because the
            // height is not above 320, while 321x321 is accepted.
            if (imagWidth > 320 && imageHeight > 320) {
                _imgAttach.setScaleType(ImageView.ScaleType.CENTER_CROP);
                _imgAttach.setImageBitmap(bitmap);
                // Assigned only here, so _file always refers to an image that passed the size
                // check.
                _file = file;
            }
            else { new Alert().showAlert(this, getString(R.string.please_photo_width_01)); }
        }
    }

    @Override
    public void onFailedSelectImage() {
    }

    @Override
    protected void onDestroy() {
        // The manager's temporary files are removed before the base class finishes destruction.
        if(m_photoManger != null) {
            m_photoManger.removeTempFile(this);
        }
        super.onDestroy();
    }
}
