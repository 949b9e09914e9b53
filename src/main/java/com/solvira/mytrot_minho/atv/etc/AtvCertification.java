/*
 * Shows an activity certificate for one artist and lets the user save or share it as a JPEG. The
 * layout is wired in findView and the intent extras are read in getBundle. init then fills the
 * certificate with placeholder values, requests the real counts from the server and asks for the
 * storage permission. The download and share handlers both capture the _base_certi view's drawing
 * cache. Below Android Q they refuse to run until _have_permission, set by init_check_permission's
 * callbacks, is true.
 */
package com.solvira.mytrot_minho.atv.etc;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 활동 인증서
 */

public class AtvCertification extends AtvBase {
    // 인증서 화면
    public View _base_certi = null;

    // 프로필 이미지
    public CircleImageView _imgProfile = null;

    // 아티스트 닉네임
    public TextView _txtArtist = null;

    // 나의 닉네임
    public TextView _txtMyNick = null;

    // 활동 횟수
    public TextView _txtPlayCount = null;
    /**
     * Each count label gets the server value plus a unit suffix in setDataBinding, for example 12
     * votes shows as "12장".
     */
    public TextView _txtVoteCount = null;
    public TextView _txtDonateCount = null;
    public TextView _txtBoardCount01 = null;
    public TextView _txtBoardCount02 = null;
    public TextView _txtStarRoomCount = null;
    public TextView _txtHeartCount = null;

    // 날짜
    public TextView _txtDate = null;
    /**
     * Both date labels always receive the same string.
     */
    public TextView _txtDate2 = null;

    // 다운로드
    public Button _btnDownload = null;

    // 공유
    public Button _btnShare = null;

    // 아티스트 번호
    public int _artist_no = 7;

    // 아티스트
    public String _artist_name = "";

    // 이미지
    public String _url = "";

    // 기간
    public String _period = "today";

    // 파일명
    public final String _fileName = "MYTROT_" + FormatUtil.getCurrentDateHms() + ".jpg";

    // 파일 권한
    public boolean _have_permission = false;

    //region [*** EVENT ***]
    @Override
    public void configureListener() {
        // 다운로드
        _btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pre-Q devices need WRITE_EXTERNAL_STORAGE, because from Q onward the image
                // goes through MediaStore. Closing the alert re-runs the permission request, so
                // the user can grant it and press the button again.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !_have_permission) {
                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            init_check_permission();
                        }
                    };
                    alert.showAlert(AtvCertification.this, "저장 권한이 없습니다.");
                    return;
                }

                try {
                    // The certificate view is rendered into its drawing cache, so the saved image
                    // is exactly what is on screen, including any text set by setDataBinding.
                    _base_certi.buildDrawingCache();
                    Bitmap bitmap = _base_certi.getDrawingCache();

                    // getDrawingCache can return null, for example when the view has no size yet;
                    // the toast then points the user to the phone's own screenshot feature.
                    if (bitmap == null) {
                        Alert.toast(AtvCertification.this, 2, "저장 실패했습니다. 핸드폰 캡쳐 기능을 이용해주세요.");
                        return;
                    }
                    else {
                        OutputStream outputStream = null;
                        // The new MediaStore row is remembered so it can be deleted if writing
                        // fails, leaving no empty entry in the gallery.
                        Uri insertedUri = null;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ContentResolver resolver = getContentResolver();

                            ContentValues contentValues = new ContentValues();

                            // _fileName is built once when the activity is created, so every save
                            // made from the same screen uses the same name.
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, _fileName);
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                            // RELATIVE_PATH puts the file in DCIM/mytrot, which is the same folder
                            // the pre-Q branch builds by hand.
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/mytrot");

                            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            insertedUri = imageUri;

                            outputStream = resolver.openOutputStream(imageUri);
                        }
                        else {
                            // Before Q the file is written directly into the public DCIM
                            // directory, and mkdir creates the mytrot folder on first use.
                            String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "mytrot";
                            File dir = new File(imagesDir);
                            if (!dir.exists()) {
                                dir.mkdir();
                            }

                            File file = new File(imagesDir, _fileName);

                            // FileOutputStream truncates an existing file, so a second pre-Q save
                            // with the same _fileName replaces the first.
                            outputStream = new FileOutputStream(file);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Uri imageUri = Uri.fromFile(file);
                            }
                        }

                        // JPEG at quality 100 matches the .jpg name and the image/jpeg type.
                        boolean saved = false;
                        try {
                            // compress returns false instead of throwing when encoding fails, so
                            // the result is kept and checked after the stream is closed.
                            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                        }
                        finally {
                            // The finally block closes the stream even when compress or flush
                            // throws. It removes the MediaStore row whenever the image was not
                            // fully written.
                            outputStream.close();
                            if (!saved && insertedUri != null) {
                                getContentResolver().delete(insertedUri, null, null);
                            }
                        }

                        if (!saved) {
                            Alert.toast(AtvCertification.this, 2, "저장 실패했습니다. 핸드폰 캡쳐 기능을 이용해주세요.");
                            return;
                        }
                    }
                }
                catch (Exception e) {
                    // Any exception from insert, openOutputStream, file creation or close lands
                    // here, and the user gets the same failure toast as a null bitmap.
                    Alert.toast(AtvCertification.this, 2, "저장 실패했습니다. 핸드폰 캡쳐 기능을 이용해주세요.");
                    e.printStackTrace();
                    return;
                }

                Alert.toast(AtvCertification.this, 2, "저장 되었습니다.");
            }
        });

        // 공유
        _btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing inserts the image into the gallery, so it is gated by the same pre-Q
                // permission check as downloading.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !_have_permission) {
                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            init_check_permission();
                        }
                    };
                    alert.showAlert(AtvCertification.this, "저장 권한이 없습니다.");
                    return;
                }

                _base_certi.buildDrawingCache();
                Bitmap bitmap = _base_certi.getDrawingCache();

                Intent intent = new Intent(Intent.ACTION_SEND);

                Uri uri = null;

                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    // insertImage stores the bitmap in the gallery under the title "Title" and
                    // returns its content URI string, which becomes the stream shared through the
                    // chooser.
                    String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);

                    uri = Uri.parse(imageUrl);
                }
                catch (Exception e) {
                    // A failure anywhere in this block, including a null bitmap reaching compress,
                    // leaves uri null, so the failure alert below is shown instead of the chooser.
                    e.printStackTrace();
                }

                if (uri != null) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "친구에게 공유하기"));
                }
                else {
                    Alert alert = new Alert();
                    alert.showAlert(AtvCertification.this, "공유하기 실패 했습니다.");
                }
            }
        });
    }

    //endregion

    //region [*** METHOD ***]

    @Override
    public void findView() {
        _base_certi = findViewById(R.id.base_certi);

        _imgProfile = (CircleImageView) findViewById(R.id.imgProfile);

        _txtArtist = (TextView) findViewById(R.id.txtArtist);

        _txtMyNick = (TextView) findViewById(R.id.txtMyNick);

        _txtPlayCount = (TextView) findViewById(R.id.txtPlayCount);

        _txtVoteCount = (TextView) findViewById(R.id.txtVoteCount);

        _txtDonateCount = (TextView) findViewById(R.id.txtDonateCount);

        _txtBoardCount01 = (TextView) findViewById(R.id.txtBoardCount01);

        _txtBoardCount02 = (TextView) findViewById(R.id.txtBoardCount02);

        _txtStarRoomCount = (TextView) findViewById(R.id.txtStarRoomCount);

        _txtHeartCount = (TextView) findViewById(R.id.txtHeartCount);

        _txtDate = (TextView) findViewById(R.id.txtDate);

        _txtDate2 = (TextView) findViewById(R.id.txtDate2);

        _btnDownload = (Button) findViewById(R.id.btnDownload);

        _btnShare = (Button) findViewById(R.id.btnShare);
    }

    @Override
    public boolean getBundle() {
        // A missing artist number becomes -1 here, replacing the field's initial value.
        _artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
        _artist_name = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");
        _url = getIntent().getStringExtra("EXTRAS_URL");
        // getStringExtra returns null when an extra is absent, so _period, _artist_name and _url
        // can end up null rather than keeping their initial values.
        _period = getIntent().getStringExtra("EXTRAS_TYPE");
        return true;
    }

    @Override
    public void init() {
        // Both top bars are hidden, so the title set here is not visible on this screen.
        _txtTopTitle.setText("활동 인증서");

        _baseTopTitle.setVisibility(View.GONE);
        _baseTopBottom.setVisibility(View.GONE);

        // The certificate counts are requested with the encrypted user number, the artist number
        // and the period taken from the intent.
        Call call = APIClient.getClient().create(APIInterface.class).member_get_cert_info(SPUtil.getInstance().getUserNoEnc(AtvCertification.this), _artist_no, _period);
        Dialog dialog = ProgressDialogUtil.show(AtvCertification.this, true);

        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int resultCode, String message, JSONObject jsonObject) {
                ProgressDialogUtil.dismiss(dialog);

                // A non-zero resultCode is treated as an error, and the server's message is shown
                // as is.
                if (resultCode != 0) {
                    Alert alert = new Alert();
                    alert.showAlert(AtvCertification.this, message);
                    return;
                }

                JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");

                // This second binding overwrites the placeholder values written by the
                // setDataBinding(null) call at the end of init.
                setDataBinding(data);

                // The mission check is sent only after the certificate data has loaded
                // successfully, and its response is ignored.
                Call call = APIClient.getClient().create(APIInterface.class).memberMission_check_mission_get_cert(SPUtil.getInstance().getUserNoEnc(AtvCertification.this));

                call.enqueue(new APICallback() {
                    @Override
                    public void onResponse(int resultCode, String message, JSONObject jsonObject) {

                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure only the progress dialog is closed, so the placeholder
                // values stay on screen.
                ProgressDialogUtil.dismiss(dialog);
            }
        });

        // fit() scales the profile image to the circle view's measured size, and empty_photo is
        // shown until the image loads.
        Picasso.with(this)
                .load(_url)
                .fit()
                .placeholder(R.drawable.empty_photo)
                .into(_imgProfile);

        // 권한 체크
        init_check_permission();

        // 바인딩
        setDataBinding(null);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE through TedPermission and records the outcome in
     * _have_permission. The download and share handlers read that flag and call this method again
     * when it is false.
     */
    public void init_check_permission() {
        TedPermission.Builder builder = new TedPermission.Builder(this);
        builder.setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                _have_permission = true;
            }

            @Override
            public void onPermissionDenied() {
                // Even when the request reports a denial, the flag follows the permission's actual
                // grant state as reported by ContextCompat.
                if (ContextCompat.checkSelfPermission(AtvCertification.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    _have_permission = true;
                else
                    _have_permission = false;
            }
        });

        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        builder.check();
    }

    /**
     * Fills every certificate label from data, while the user's nickname is read from the locally
     * stored user info rather than from the server response. init calls this with null before the
     * request answers, and the response handler calls it again with the server object.
     */
    public void setDataBinding(JSONObject data) {
        JSONObject userInfo = SPUtil.getInstance().getUserInfo(this);

        _txtPlayCount.setText(JSONUtil.getInteger(0, "pnt_play", data) + "회");
        _txtVoteCount.setText(JSONUtil.getInteger(0, "pnt_vote", data) + "장");
        _txtDonateCount.setText(JSONUtil.getInteger(0, "pnt_donate", data) + "P");
        _txtHeartCount.setText(JSONUtil.getInteger(0, "heart_donate", data) + "하트");
        _txtBoardCount01.setText(JSONUtil.getInteger(0, "pnt_board1", data) + "회");
        _txtBoardCount02.setText(JSONUtil.getInteger(0, "pnt_board2", data) + "회");
        _txtStarRoomCount.setText(JSONUtil.getInteger(0, "pnt_starroom", data) + "회");

        _txtArtist.setText(_artist_name);
        _txtMyNick.setText(JSONUtil.getString("nick", userInfo));

        String date = JSONUtil.getString("date_st", data);

        // When the server gives no date_st, or data is null, today's date from FormatUtil is used,
        // so the date labels are never left blank.
        if (FormatUtil.isNullorEmpty(date))
            date = FormatUtil.getCurrentDate();

        _txtDate.setText(date);
        _txtDate2.setText(date);
    }

    //endregion

    //region [*** OVERRIDE ***]
    @Override
    public void setView() {
        // The certificate layout must provide every view id looked up in findView, including
        // base_certi, which is the area that gets captured.
        setView(R.layout.atv_certification);
    }
    //endregion
}
