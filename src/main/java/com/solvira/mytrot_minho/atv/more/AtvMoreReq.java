/*
 * Sends a free-text request to the server, either a video-addition request (category "1") or an
 * inquiry (category "2") that can carry up to three photos. getBundle reads the category from the
 * launching intent, and init uses it to choose which parts of the layout show. Tapping a photo
 * slot stores its index in _selectedPhotoIndex and starts an album pick through
 * SelectPhotoManager. onActivityResult hands the pick on, and onSelectImageDone stores the bitmap
 * and file in the matching ImageBean. Confirm checks the text and looks for duplicate photos,
 * sends a multipart call, and closes the screen after a successful reply.
 */
package com.solvira.mytrot_minho.atv.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.bean.ImageBean;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APICallback;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SelectPhotoManager;
import com.solvira.mytrot_minho.view.SquareImageView;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreReq extends AtvBase implements SelectPhotoManager.PhotoSelectCallback {
    /**
     * Kept as a string. Only "1" and "2" are compared in this class, and init gives every value
     * other than "1" the inquiry layout.
     */
    public String _category = "1"; // 1:트롯영상 추가요청, 2:문의하기
    /**
     * Index 0 to 2 of the photo slot tapped last. It stays -1 until a slot is tapped, and
     * onActivityResult refuses a pick while it is still negative.
     */
    public int _selectedPhotoIndex = -1;

    public EditText _edtContents = null;
    public Button _btnCancel = null, _btnConfirm = null;
    public View _base_tip = null; // 안내 영역
    public TextView _txtGotoSearch = null; // 검색 바로 가기
    /**
     * Three fixed slots, one per thumbnail. The array is final, but each bean's bitmap and file
     * change as photos are picked or removed. Slot order maps to the form fields pic1, pic2 and
     * pic3 on send.
     */
    public final ImageBean[] _imgBeanArr = {new ImageBean(), new ImageBean(), new ImageBean()};
    public View _baseFiles = null;
    public SquareImageView _imgAttach01 = null, _imgAttach02 = null, _imgAttach03 = null;

    /**
     * Created lazily in init, on the first slot tap or in onActivityResult, always with this
     * activity as its callback.
     */
    public SelectPhotoManager m_photoManger = null; // 앨범에서 사진 선택용

    @Override
    public void setView() {
        setView(R.layout.atv_req);
    }

    @Override
    public void findView() {
        _edtContents = findViewById(R.id.edtContents);
        _btnCancel = findViewById(R.id.btnCancel);
        _btnConfirm = findViewById(R.id.btnConfirm);
        _base_tip = findViewById(R.id.base_tip);
        TextView txtTip = findViewById(R.id.txtTip);
        _txtGotoSearch = findViewById(R.id.txtGotoSearch);

        _imgAttach01 = findViewById(R.id.imgAttach01);
        _imgAttach02 = findViewById(R.id.imgAttach02);
        _imgAttach03 = findViewById(R.id.imgAttach03);

        _baseFiles = findViewById(R.id.baseFiles);
    }

    @Override
    public boolean getBundle() {
        // 1:트롯영상 추가요청, 2:문의하기
        _category = getIntent().getStringExtra("EXTRAS_TYPE");

        return true;
    }

    @Override
    public void init() {
        _btnTopBack.setVisibility(View.VISIBLE);
        _btnTopRight.setVisibility(View.GONE);
        _baseTopBottom.setVisibility(View.GONE);

        // The HTML markup makes the link text bold and underlined.
        _txtGotoSearch.setText(Html.fromHtml("<b><u>검색 바로 가기</u></b>"));

        // Video requests hide the attachment area, so their ImageBeans never get files and nothing
        // is attached on send.
        if(_category.equals("1")) { // 트롯영상 추가요청
            _txtTopTitle.setText("트롯 영상 추가해 주세요.");

            _baseFiles.setVisibility(View.GONE);
        }
        else { // 문의하기
            _txtTopTitle.setText("문의하기");

            _baseFiles.setVisibility(View.VISIBLE);

            // Inquiries hide the tip area and replace the input hint.
            _base_tip.setVisibility(View.GONE);
            _edtContents.setHint("문의하실 내용을 입력해 주세요.");

            // 첨부 이미지
            _imgAttach01.setBackground(getDrawable(R.drawable._s_background_rounding));
            // Clipping each thumbnail to the outline of its rounded background drawable gives it
            // rounded corners.
            _imgAttach01.setClipToOutline(true);
            _imgAttach02.setBackground(getDrawable(R.drawable._s_background_rounding));
            _imgAttach02.setClipToOutline(true);
            _imgAttach03.setBackground(getDrawable(R.drawable._s_background_rounding));
            _imgAttach03.setClipToOutline(true);

            // Links each slot bean to its thumbnail view: index 0 to imgAttach01, 1 to
            // imgAttach02, 2 to imgAttach03.
            _imgBeanArr[0].imgView = _imgAttach01;
            _imgBeanArr[1].imgView = _imgAttach02;
            _imgBeanArr[2].imgView = _imgAttach03;

            // The null guard makes a later init call reuse the existing manager.
            if (m_photoManger == null) {
                m_photoManger = new SelectPhotoManager(this);
                m_photoManger.mCallback = this;
            }
        }
    }

    @Override
    public void configureListener() {
        _btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and the cancel button both go through the unsaved-text check in
                // onBackCheck.
                onBackCheck();
            }
        });

        _txtGotoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If text has been typed, the user is asked before leaving. If the field is empty,
                // the screen returns RESULT_OK to the caller at once.
                if(!FormatUtil.isNullorEmpty(_edtContents.getText().toString())) {
                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            // The screen closes only when the dialog closes with which equal to 1.
                            // Any other choice keeps the user here with the text intact.
                            if(which == 1) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    };

                    alert.showAlert(AtvMoreReq.this,"입력 중인 내용이 있습니다.\n\n검색 화면으로 이동하시겠습니까?\n\n입력 중인 내용은 삭제됩니다.",true,"이동","취소");
                }
                else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        _btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackCheck();
            }
        });

        _btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String txt = _edtContents.getText().toString();
                // Empty text stops the send before any network work starts.
                if(FormatUtil.isNullorEmpty(txt)) {
                    Alert alert = new Alert();
                    alert.showAlert(AtvMoreReq.this,"내용을 입력해 주세요.");
                    return;
                }

                File file01 = null, file02 = null, file03 = null;

                // 첨부 파일을 모으고 같은 이미지를 걸러내자
                if (_category.equals("2")) {
                    // Copies the slot files in array order, so file01 always comes from the first
                    // slot. An empty slot leaves its file null.
                    int fileCount = 0;
                    for (ImageBean imgBean : _imgBeanArr) {
                        fileCount++;

                        if (fileCount == 1)
                            file01 = imgBean.file;
                        else if (fileCount == 2)
                            file02 = imgBean.file;
                        else if (fileCount == 3)
                            file03 = imgBean.file;
                    }

                    // 동일한 사진 1장만 등록하자
                    ArrayList<String> localURIArr = new ArrayList<>();
                    // Two slots picked from the same localUri block the send. Slots with no file
                    // or no localUri are skipped. Example: slots holding URIs A, B and A fail on
                    // the third slot.
                    for(ImageBean imgBean : _imgBeanArr){
                        if(imgBean.file != null && !FormatUtil.isNullorEmpty(imgBean.localUri)){
                            if(localURIArr.contains(imgBean.localUri)){
                                Alert alert = new Alert();
                                alert.showAlert(AtvMoreReq.this,"중복되는 사진이 있습니다.\n동일한 사진은 1장만 등록해 주세요.");
                                return;
                            }
                            else {
                                localURIArr.add(imgBean.localUri);
                            }
                        }
                    }
                }

                // Every text field is sent as a text/plain part. The category travels as the
                // message type, and the user number comes from SPUtil.
                final APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                RequestBody _qchapi = RequestBody.create(MediaType.parse("text/plain"), "shuttle.put");
                RequestBody _rsbUserNo = RequestBody.create(MediaType.parse("text/plain"), SPUtil.getInstance().getUserNoEnc(AtvMoreReq.this));
                RequestBody _rsbMsgType = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(_category));
                RequestBody _rsbContents = RequestBody.create(MediaType.parse("text/plain"), txt);

                // Each photo becomes a form part named pic1, pic2 or pic3 that carries its file
                // name. An empty slot leaves its part null, so a video request passes three nulls.
                MultipartBody.Part body01 = null;
                if(file01 != null) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file01);
                    body01 = MultipartBody.Part.createFormData("pic1", file01.getName(), requestFile);
                }

                MultipartBody.Part body02 = null;
                if(file02 != null) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file02);
                    body02 = MultipartBody.Part.createFormData("pic2", file02.getName(), requestFile);
                }

                MultipartBody.Part body03 = null;
                if(file03 != null) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file03);
                    body03 = MultipartBody.Part.createFormData("pic3", file03.getName(), requestFile);
                }

                // The progress dialog is shown after the call is built. Both callbacks dismiss it
                // first, so it closes on success, on an error reply and on a transport failure.
                final Call call = apiInterface.shuttle_put(_qchapi, _rsbUserNo, _rsbMsgType, _rsbContents, body01, body02, body03);
                final Dialog dialog = ProgressDialogUtil.show(AtvMoreReq.this, true);
                call.toString();
                call.enqueue(new APICallback() {
                    @Override
                    public void onFailure(Throwable e) {
                        // On a transport failure the screen stays open and keeps the text and
                        // photos, so the user can try again.
                        ProgressDialogUtil.dismiss(dialog);

                        Alert alert = new Alert();
                        alert.showAlert(AtvMoreReq.this, "요청을 보내지 못했습니다.\n\n잠시 후 다시 시도해 주세요.");
                    }

                    @Override
                    public void onResponse(int rslt, final String rsltMsg, JSONObject joRslt) {
                        ProgressDialogUtil.dismiss(dialog);

                        // A non-zero result code shows the server's message and leaves the form as
                        // it is.
                        if (rslt != 0) {
                            Alert alert = new Alert();
                            alert.showAlert(AtvMoreReq.this,rsltMsg);
                            return;
                        }

                        String msg = rsltMsg;
                        // With a success code but no message, a default text is chosen by
                        // category. Example: category "2" with an empty message shows the
                        // inquiry-registered text.
                        if (FormatUtil.isNullorEmpty(rsltMsg)) {
                            if (_category.equals("1"))
                                msg = "트롯 영상 추가 요청이 접수 되었습니다.";

                            if (_category.equals("2"))
                                msg = "문의 내용이 등록되었습니다.\n\n관리자가 확인 후 회신 드릴 예정입니다.";
                        }

                        Alert alert = new Alert();
                        // The screen closes only after this success alert is dismissed.
                        alert._closeListener = new InterfaceSet.OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int which) {
                                finish();
                            }
                        };

                        alert.showAlert(AtvMoreReq.this, msg);
                    }
                });
            }
        });

        _imgAttach01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each slot tap sets its own index first, because both the album result and the
                // delete option act on _selectedPhotoIndex.
                _selectedPhotoIndex = 0;
                System.out.println("onPhotoSelected, _selectedPhotoIndex : " + _selectedPhotoIndex);
                if (m_photoManger == null) {
                    m_photoManger = new SelectPhotoManager(AtvMoreReq.this);
                    m_photoManger.mCallback = AtvMoreReq.this;
                }

                String[] arrSelection = {"앨범에서 선택", "취소"};
                // The delete entry appears only when the slot already holds data. Choices are
                // matched by position: 0 starts the album pick and 1 calls remove on the slot.
                if (_imgBeanArr[_selectedPhotoIndex].isExistsData())
                    arrSelection = new String[]{"앨범에서 선택", "삭제", "취소"};

                AlertDialog.Builder dlg = new AlertDialog.Builder(AtvMoreReq.this);
                dlg.setItems(arrSelection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Free-style crop is switched on before each pick.
                            m_photoManger.m_isCrop_Freestyle = true;
                            m_photoManger.doPickFromGallery();
                        } else if (which == 1) {
                            _imgBeanArr[_selectedPhotoIndex].remove();
                        }
                    }
                });
                dlg.show();
            }
        });

        _imgAttach02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first slot, for index 1.
                _selectedPhotoIndex = 1;
                System.out.println("onPhotoSelected, _selectedPhotoIndex : " + _selectedPhotoIndex);
                if (m_photoManger == null) {
                    m_photoManger = new SelectPhotoManager(AtvMoreReq.this);
                    m_photoManger.mCallback = AtvMoreReq.this;
                }

                String[] arrSelection = {"앨범에서 선택", "취소"};
                if (_imgBeanArr[_selectedPhotoIndex].isExistsData())
                    arrSelection = new String[]{"앨범에서 선택", "삭제", "취소"};

                AlertDialog.Builder dlg = new AlertDialog.Builder(AtvMoreReq.this);
                dlg.setItems(arrSelection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            m_photoManger.m_isCrop_Freestyle = true;
                            m_photoManger.doPickFromGallery();
                        } else if (which == 1) {
                            _imgBeanArr[_selectedPhotoIndex].remove();
                        }
                    }
                });
                dlg.show();
            }
        });

        _imgAttach03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first slot, for index 2.
                _selectedPhotoIndex = 2;
                System.out.println("onPhotoSelected, _selectedPhotoIndex : " + _selectedPhotoIndex);
                if (m_photoManger == null) {
                    m_photoManger = new SelectPhotoManager(AtvMoreReq.this);
                    m_photoManger.mCallback = AtvMoreReq.this;
                }

                String[] arrSelection = {"앨범에서 선택", "취소"};
                if (_imgBeanArr[_selectedPhotoIndex].isExistsData())
                    arrSelection = new String[]{"앨범에서 선택", "삭제", "취소"};

                AlertDialog.Builder dlg = new AlertDialog.Builder(AtvMoreReq.this);
                dlg.setItems(arrSelection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            m_photoManger.m_isCrop_Freestyle = true;
                            m_photoManger.doPickFromGallery();
                        } else if (which == 1) {
                            _imgBeanArr[_selectedPhotoIndex].remove();
                        }
                    }
                });
                dlg.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked before the manager sees the result when the request code is 2 and the result is
        // RESULT_OK. The method returns early if no slot has been selected, or if the file's MIME
        // type is known but is not jpeg, jpg or png.
        if (resultCode == RESULT_OK && requestCode == 2) {
            if(data.getData() != null) {
                if (_selectedPhotoIndex < 0) {
                    Alert alert = new Alert();
                    alert.showAlert(AtvMoreReq.this, "사진을 다시 선택해주세요.");
                    return;
                }

                /**
                 * 이미지 확장자를 제한한다.
                 * */
                final String mimeType = CommonUtil.getMimeType(CommonUtil.getRealPathFromURI(this,data.getData()));

                // An empty or unknown MIME type passes this check. Example: image/png passes and
                // image/gif is refused.
                if (!FormatUtil.isNullorEmpty(mimeType) && !mimeType.toLowerCase().endsWith("jpeg") && !mimeType.toLowerCase().endsWith("jpg") && !mimeType.toLowerCase().endsWith("png")) {
                    Alert alert = new Alert();
                    alert.showAlert(AtvMoreReq.this, "사진은 jpg, png 형태의 파일만 등록하실 수 있습니다.");
                    return;
                }
            }
            else{
                // Missing data only shows an alert, and execution still reaches the hand-off to
                // the manager below.
                Alert alert = new Alert();
                alert.showAlert(AtvMoreReq.this, "사진을 가져오는 동안 오류가 발생하였습니다. 앱을 재시작 후에 다시 시도해주세요.");
            }
        }

        // Both request codes are passed to the manager. The callback is set to this activity each
        // time, so onSelectImageDone gets the result even if the manager was just recreated.
        if (requestCode == 69 || requestCode == 2) {
            if(m_photoManger == null) m_photoManger = new SelectPhotoManager(AtvMoreReq.this);
            m_photoManger.mCallback = AtvMoreReq.this;
            m_photoManger.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Temp files are removed through the manager before super.onDestroy runs.
        if(m_photoManger != null) m_photoManger.removeTempFile(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBackCheck();
    }

    public void onBackCheck() {
        // Only non-empty text brings up the confirm dialog. Closing it with which equal to 1
        // finishes the screen, and any other choice keeps editing.
        if(!FormatUtil.isNullorEmpty(_edtContents.getText().toString())) {
            Alert alert = new Alert();
            alert._closeListener = new InterfaceSet.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    if(which == 1)
                        finish();
                }
            };

            alert.showAlert(AtvMoreReq.this,"입력 중인 내용이 있습니다.\n\n취소 하시겠습니까?",true,"확인","아니오, 계속 입력합니다.");
        }
        else finish();
    }

    @Override
    public void onSelectImageDone(Bitmap bitmap, File file) {
        // A null bitmap clears the current slot instead of storing anything.
        if(bitmap != null) {
            // 이미지 크기 체크
            Uri u = Uri.fromFile(file);

            // The image size is read through CommonUtil from the file's URI.
            BitmapFactory.Options options = CommonUtil.getBitmapFactoryFromUri(AtvMoreReq.this, u);

            int width = options.outWidth;
            int height = options.outHeight;

            // Both sides must be larger than 320. Example: 1000 by 320 is refused and 321 by 321
            // is stored. A refused image leaves the slot's previous content in place.
            if (width <= 320 || height <= 320) {
                Alert alert = new Alert();
                alert.showAlert(AtvMoreReq.this, getString(R.string.please_photo_width_01));
                return;
            }

            // Stored in the slot tapped last.
            _imgBeanArr[_selectedPhotoIndex].setBitmap(bitmap);
            _imgBeanArr[_selectedPhotoIndex].setFile(file);
        }
        else _imgBeanArr[_selectedPhotoIndex].remove();
    }

    /**
     * A failed selection does nothing, so the slot keeps its previous content.
     */
    @Override
    public void onFailedSelectImage() {
    }
}
