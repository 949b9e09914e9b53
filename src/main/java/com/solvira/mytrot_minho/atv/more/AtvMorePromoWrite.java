/*
 * Activity screen where the user posts a promotion proof to the board: an SNS community name, up
 * to three photos, optional content and URL, and agreement to the content terms, sent as one
 * multipart upload. init binds the three photo slots to their views and may show the example guide
 * once a day. configureListener wires every tap. Tapping a photo view stores the slot index in
 * _selectedPhotoIndex and opens the gallery through SelectPhotoManager; onActivityResult checks
 * the MIME type and hands the result back to the manager, which reports through onSelectImageDone.
 * The write button validates the form, uploads it, and on success closes the screen with
 * RESULT_OK.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.star.AtvStarInfo;
import com.solvira.mytrot_minho.bean.ImageBean;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertAgree;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SelectPhotoManager;
import com.solvira.mytrot_minho.view.SquareImageView;

import java.io.File;
import java.util.ArrayList;

import com.solvira.mytrot_minho.network.APICallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Receives picker results through the SelectPhotoManager.PhotoSelectCallback methods,
 * onSelectImageDone and onFailedSelectImage. It is registered as that callback in init, in each
 * photo click handler and again in onActivityResult.
 */
public class AtvMorePromoWrite extends AtvBase implements SelectPhotoManager.PhotoSelectCallback
{
    /**
     * Three fixed upload slots. Index 0, 1 and 2 become the pic1, pic2 and pic3 parts of the
     * upload. Each bean gets its ImageView in init, so a bean must not be shown before init has
     * run.
     */
    public final ImageBean _imgBeanArr[] = new ImageBean[] { new ImageBean(), new ImageBean(), new ImageBean() };

    /**
     * Holds the slot that the next picker result is written to. It stays -1 until one of the
     * attach views is tapped. onActivityResult rejects a gallery result while it is still
     * negative.
     */
    public int _selectedPhotoIndex = -1;

    public ScrollView _scrollView = null;
    public EditText _edtTitle = null;
    public Button _btnTitle = null;
    public TextView _txtExample = null;
    public TextView _txtExample02 = null;
    public TextView _txtTip03 = null;
    public ImageButton _btnCheck = null;

    public SquareImageView _imgAttach01 = null;
    public SquareImageView _imgAttach02 = null;
    public SquareImageView _imgAttach03 = null;
    public TextView _txtAttach01 = null;

    public EditText _edtContent = null;
    public EditText _edtUrl = null;
    public Button _btnWrite = null;

    /**
     * Number of the SNS entry picked from the list dialog. It stays -1 if nothing was picked, and
     * is then sent to the server as the string "-1".
     */
    public int _sns_no = -1;

    /**
     * Created lazily and recreated on demand wherever it is used. onActivityResult may run on a
     * fresh activity instance before any click, so each use checks for null first.
     */
    public SelectPhotoManager m_photoManger = null;

    @Override
    public void setView()
    {
        setView(R.layout.atv_more_promo_write);
    }

    @Override
    public void findView()
    {
        _scrollView = (ScrollView) findViewById(R.id.scrollView);

        _edtTitle = (EditText) findViewById(R.id.edtTitle);
        _btnTitle = (Button) findViewById(R.id.btnTitle);

        _imgAttach01 = (SquareImageView) findViewById(R.id.imgAttach01);
        _imgAttach02 = (SquareImageView) findViewById(R.id.imgAttach02);
        _imgAttach03 = (SquareImageView) findViewById(R.id.imgAttach03);

        _edtContent = (EditText) findViewById(R.id.edtContent);
        _edtUrl = (EditText) findViewById(R.id.edtUrl);
        _btnWrite = (Button) findViewById(R.id.btnWrite);

        _txtExample = (TextView) findViewById(R.id.txtExample);
        _txtExample02 = (TextView) findViewById(R.id.txtExample02);

        _txtAttach01 = (TextView) findViewById(R.id.txtAttach01);

        _txtTip03 = (TextView) findViewById(R.id.txtTip03);
        _btnCheck = (ImageButton) findViewById(R.id.btnCheck);
    }

    @Override
    public void init()
    {
        // Menu index used by the AtvBase screen; the value 1 is set here and nothing else in this
        // class reads it.
        _menuIndex = 1;

        _txtTopTitle.setText("인증샷 등록");

        _baseTopBottom.setVisibility(View.GONE);

        // Rounded background plus setClipToOutline makes the picked bitmap follow the rounded
        // corners instead of drawing square over them.
        _imgAttach01.setBackground(getDrawable(R.drawable._s_background_rounding));
        _imgAttach01.setClipToOutline(true);
        _imgAttach02.setBackground(getDrawable(R.drawable._s_background_rounding));
        _imgAttach02.setClipToOutline(true);
        _imgAttach03.setBackground(getDrawable(R.drawable._s_background_rounding));
        _imgAttach03.setClipToOutline(true);

        // Binds each slot to its view so that ImageBean.setBitmap and remove update the matching
        // thumbnail on screen.
        _imgBeanArr[0].imgView = _imgAttach01;
        _imgBeanArr[1].imgView = _imgAttach02;
        _imgBeanArr[2].imgView = _imgAttach03;

        // Registers this activity as the callback right away, so results that arrive before any
        // photo click still reach onSelectImageDone.
        if(m_photoManger == null) m_photoManger = new SelectPhotoManager(this).setCallback(this);

        _txtExample.setText(Html.fromHtml("- <u><font color='#FF6300'>스크린샷 예시를 반드시 확인</font></u>해주시고, 업로드 바랍니다."));
        _txtExample02.setText(Html.fromHtml("- <u><font color='#FF6300'>마이트롯 활동 인증서를 반드시 포함해서 인증해주세요.</font></u> 스크린샷에 포함되어 있어야 보상이 지급됩니다."));

        // 매일 1차례만 가이드가 보이도록.
        String currentDate = FormatUtil.getCurrentDate();
        // Compares today's date string with the one stored when the guide was last offered. If
        // they differ, or nothing is stored yet (the "" default), the guide may be shown again
        // today.
        if(!currentDate.equals(SPUtil.getInstance().readString(this, SPUtil.SPU_SYS, "SPU_K_MARKETING_ALERT_DATE", "")))
        {
            // Example entries come from the stored JSON array. If the array is missing or empty,
            // no guide is shown and no date is written, so the check runs again the next time the
            // screen opens.
            JSONArray snsArray = SPUtil.getInstance().readJSONArray(this, SPUtil.SPU_SYS, "SPU_K_MARKETING_EX_JSON_ARRAY");
            if(snsArray != null && snsArray.length() > 0)
            {
                Alert a = new Alert();
                a.setCloseListener(new InterfaceSet.OnCloseListener()
                {
                    @Override
                    public void onClose(DialogInterface d, int index)
                    {
                        // Only close index 1, the confirm choice of the two-button alert, opens
                        // the example chooser. Any other index just closes the prompt.
                        if(index == 1)
                        {
                            // snsArray 얻기.
                            JSONArray snsArray = SPUtil.getInstance().readJSONArray(AtvMorePromoWrite.this, SPUtil.SPU_SYS, "SPU_K_MARKETING_EX_JSON_ARRAY");
                            // Reads the array again inside the listener instead of capturing the
                            // outer variable. The chooser works on whatever is stored at the
                            // moment the user confirms.
                            if(snsArray != null && snsArray.length() > 0)
                            {
                                Alert alert = new Alert();
                                String snsTitleArray[] = new String[snsArray.length()];
                                // Builds one title per example entry in array order, so the
                                // chooser's selected position maps straight back to
                                // snsArray.getJSONObject(position).
                                for(int i=0;i<snsArray.length();i++)
                                {
                                    JSONObject jsonSns = JSONUtil.getJSONObject(snsArray, i);

                                    snsTitleArray[i] = JSONUtil.getString("title", jsonSns);
                                }

                                alert.setCloseListener(new InterfaceSet.OnCloseListener()
                                {
                                    @Override
                                    public void onClose(DialogInterface d, int select)
                                    {
                                        // SNS 커뮤니티 정보 표시.
                                        if(select > -1)
                                        {
                                            // Uses the chooser position as an index into the same
                                            // array. A negative selection is filtered out just
                                            // above, so nothing opens on cancel.
                                            JSONObject jsonSns = JSONUtil.getJSONObject(snsArray, select);

                                            if(jsonSns != null)
                                            {
                                                Intent it = new Intent();
                                                it.setClass(AtvMorePromoWrite.this, AtvStarInfo.class);
                                                it.putExtra("EXTRAS_JSON_STRING", jsonSns.toString());
                                                startActivity(it);
                                            }
                                        }
                                    }
                                });

                                alert.showSeletItem(AtvMorePromoWrite.this, snsTitleArray);
                            }
                        }
                    }
                });
                // The alert is not modal to this code. Execution continues immediately, so the
                // date below is written whether the user confirms or cancels.
                a.showAlert(this, "스크린샷 예시를 확인해보시겠습니까?", true, "확인", "취소");

                // Stores today's date as soon as the guide has been offered. Reopening the screen
                // on the same day skips the prompt; the example chooser can still be reached by
                // tapping _txtExample.
                SPUtil.getInstance().writeString(this, SPUtil.SPU_SYS, "SPU_K_MARKETING_ALERT_DATE", currentDate);
            }
        }

        // 약관 동의.
        boolean isSelected = getSharedPreferences(SPUtil.SPU_SYS, SPUtil.SPU_MODE_NOW).getBoolean("SPU_K_IS_AGREE_WRITE_BOARD", false);
        // Restores the checked state from the stored agreement flag. Without a stored true value
        // the box starts unchecked and the write button will refuse to post.
        if(isSelected == true)
        {
            _btnCheck.setSelected(true);
        }
    }

    @Override
    public void configureListener()
    {
        // The SNS list dialog drives both the visible button label and _edtTitle, which is what
        // the write button later validates and sends as sns_name and title.
        _btnTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertPop dialog = new AlertPop();
                dialog.setClickJsonListener(new InterfaceSet.OnClickJsonListener()
                {
                    @Override
                    public void onClick(View v, int index, JSONObject value)
                    {
                        // A non-negative index means a list entry was chosen. Index -10 is the
                        // dialog's request for a community that is not listed. Any other negative
                        // index changes nothing.
                        if(index >= 0)
                        {
                            String sns_name = JSONUtil.getString("sns_name", value);

                            _btnTitle.setText(sns_name);
                            _edtTitle.setText(sns_name);

                            // Keeps the picked entry's number so that the upload carries sns_no
                            // alongside the name.
                            _sns_no = JSONUtil.getInteger("no", value);
                        }
                        else if(index == -10)
                        {
                            // sns_name 입력 요청.
                            AlertPop dialog = new AlertPop();
                            // The request dialog's close result is ignored. Asking for a new
                            // community never changes the title, the button or _sns_no.
                            dialog.setCloseListener(new InterfaceSet.OnCloseListener()
                            {
                                @Override
                                public void onClose(DialogInterface d, int index)
                                {
                                }
                            });
                            dialog.showReqSns(AtvMorePromoWrite.this);
                        }
                    }
                });
                dialog.showSnsList(AtvMorePromoWrite.this);
            }
        });

        // Same example chooser as the daily guide in init, but shown on every tap with no date
        // check.
        _txtExample.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // snsArray 얻기.
                JSONArray snsArray = SPUtil.getInstance().readJSONArray(AtvMorePromoWrite.this, SPUtil.SPU_SYS, "SPU_K_MARKETING_EX_JSON_ARRAY");
                if(snsArray != null && snsArray.length() > 0)
                {
                    Alert alert = new Alert();
                    String snsTitleArray[] = new String[snsArray.length()];
                    for(int i=0;i<snsArray.length();i++)
                    {
                        JSONObject jsonSns = JSONUtil.getJSONObject(snsArray, i);

                        snsTitleArray[i] = JSONUtil.getString("title", jsonSns);
                    }

                    alert.setCloseListener(new InterfaceSet.OnCloseListener()
                    {
                        @Override
                        public void onClose(DialogInterface d, int index)
                        {
                            // SNS 커뮤니티 정보 표시.
                            if(index > -1)
                            {
                                JSONObject jsonSns = JSONUtil.getJSONObject(snsArray, index);

                                if(jsonSns != null)
                                {
                                    Intent it = new Intent();
                                    it.setClass(AtvMorePromoWrite.this, AtvStarInfo.class);
                                    it.putExtra("EXTRAS_JSON_STRING", jsonSns.toString());
                                    startActivity(it);
                                }
                            }
                        }
                    });

                    alert.showSeletItem(AtvMorePromoWrite.this, snsTitleArray);
                }
            }
        });

        // All three attach handlers run the same flow and differ only in the slot index they set.
        _imgAttach01.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The slot must be recorded before the picker opens. The result comes back
                // asynchronously through onActivityResult and onSelectImageDone, which read this
                // field to know which bean to fill.
                _selectedPhotoIndex = 0;

                System.out.println("onPhotoSelected");
                // Recreates the manager if it is gone, so the gallery pick below never runs on a
                // null manager.
                if(m_photoManger == null) m_photoManger = new SelectPhotoManager(AtvMorePromoWrite.this).setCallback(AtvMorePromoWrite.this);

                // A slot that already holds an image gets a three-item menu: pick, delete, cancel.
                // An empty slot gets two items, so the menu positions differ between the two
                // branches.
                if(_imgBeanArr[_selectedPhotoIndex].isExistsData())
                {
                    String[] modeChooserItem = new String[] { "앨범에서 선택", "삭제", "취소" };

                    AlertDialog.Builder builder = new AlertDialog.Builder(AtvMorePromoWrite.this);
                    builder.setItems(modeChooserItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0)
                            {
                                // Opens the gallery with cropping turned off. Size is checked
                                // instead in onSelectImageDone, which needs both sides larger than
                                // 320 pixels.
                                m_photoManger.setIsCrop(false).setIsCropFreestyle(true).doPickFromGallery();
                            }
                            else if(which == 1)
                            {
                                _imgBeanArr[_selectedPhotoIndex].remove();
                                _txtAttach01.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    builder.show();
                }
                else
                {
                    // Menu for an empty slot: position 0 opens the gallery, and position 1 is
                    // handled by the which == 1 branch below.
                    String[] modeChooserItem = new String[] { "앨범에서 선택", "취소"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(AtvMorePromoWrite.this);
                    builder.setItems(modeChooserItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0)
                            {
                                m_photoManger.setIsCrop(false).setIsCropFreestyle(true).doPickFromGallery();
                            }
                            else if(which == 1)
                            {
                                _imgBeanArr[_selectedPhotoIndex].remove();
                                _txtAttach01.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    builder.show();
                }
            }
        });

        // Second slot: same flow as the first, with index 1.
        _imgAttach02.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _selectedPhotoIndex = 1;

                System.out.println("onPhotoSelected");
                if(m_photoManger == null) m_photoManger = new SelectPhotoManager(AtvMorePromoWrite.this).setCallback(AtvMorePromoWrite.this);

                if(_imgBeanArr[_selectedPhotoIndex].isExistsData())
                {
                    String[] modeChooserItem = new String[] { "앨범에서 선택", "삭제", "취소" };

                    AlertDialog.Builder builder = new AlertDialog.Builder(AtvMorePromoWrite.this);
                    builder.setItems(modeChooserItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0)
                            {
                                m_photoManger.setIsCrop(false).setIsCropFreestyle(true).doPickFromGallery();
                            }
                            else if(which == 1)
                            {
                                _imgBeanArr[_selectedPhotoIndex].remove();
                                _txtAttach01.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    builder.show();
                }
                else
                {
                    String[] modeChooserItem = new String[] { "앨범에서 선택", "취소"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(AtvMorePromoWrite.this);
                    builder.setItems(modeChooserItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0)
                            {
                                m_photoManger.setIsCrop(false).setIsCropFreestyle(true).doPickFromGallery();
                            }
                            else if(which == 1)
                            {
                                _imgBeanArr[_selectedPhotoIndex].remove();
                                _txtAttach01.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    builder.show();
                }
            }
        });

        // Third slot: same flow as the first, with index 2.
        _imgAttach03.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _selectedPhotoIndex = 2;

                System.out.println("onPhotoSelected");
                if(m_photoManger == null) m_photoManger = new SelectPhotoManager(AtvMorePromoWrite.this).setCallback(AtvMorePromoWrite.this);

                if(_imgBeanArr[_selectedPhotoIndex].isExistsData())
                {
                    String[] modeChooserItem = new String[] { "앨범에서 선택", "삭제", "취소" };

                    AlertDialog.Builder builder = new AlertDialog.Builder(AtvMorePromoWrite.this);
                    builder.setItems(modeChooserItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0)
                            {
                                m_photoManger.setIsCrop(false).setIsCropFreestyle(true).doPickFromGallery();
                            }
                            else if(which == 1)
                            {
                                _imgBeanArr[_selectedPhotoIndex].remove();
                                _txtAttach01.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    builder.show();
                }
                else
                {
                    String[] modeChooserItem = new String[] { "앨범에서 선택", "취소"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(AtvMorePromoWrite.this);
                    builder.setItems(modeChooserItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0)
                            {
                                m_photoManger.setIsCrop(false).setIsCropFreestyle(true).doPickFromGallery();
                            }
                            else if(which == 1)
                            {
                                _imgBeanArr[_selectedPhotoIndex].remove();
                                _txtAttach01.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    builder.show();
                }
            }
        });

        // Opens the terms dialog. The checkbox ends up selected only when the dialog closes with
        // index 1; every other close index clears it.
        _btnCheck.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertAgree a = new AlertAgree();

                a.showAgree(AtvMorePromoWrite.this);
                a.setCloseListener(new InterfaceSet.OnCloseListener()
                {
                    @Override
                    public void onClose(DialogInterface d, int index)
                    {
                        // Index 1 is the agree result. Any other value deselects the box, so
                        // closing without agreeing undoes an earlier check.
                        if(index == 1)
                        {
                            _btnCheck.setSelected(true);
                        }
                        else
                        {
                            _btnCheck.setSelected(false);
                        }
                    }
                });
            }
        });

        // The tip text opens the same agreement dialog and updates the same checkbox as _btnCheck.
        _txtTip03.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertAgree a = new AlertAgree();

                a.showAgree(AtvMorePromoWrite.this);
                a.setCloseListener(new InterfaceSet.OnCloseListener()
                {
                    @Override
                    public void onClose(DialogInterface d, int index)
                    {
                        if(index == 1)
                        {
                            _btnCheck.setSelected(true);
                        }
                        else
                        {
                            _btnCheck.setSelected(false);
                        }
                    }
                });
            }
        });

        // Scrolls the content field into view, so the soft keyboard does not leave it hidden near
        // the bottom of the scroll view.
        _edtContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // edtContent 영역이 보이도록 스크롤.
                CommonUtil.scrollToView(_edtContent, _scrollView, 0);
            }
        });

        // top section.
        _btnTopBack.setOnClickListener(new View.OnClickListener()
        {
            // The top back button and the system back key both go through onBackCheck, so unsent
            // content triggers the same confirm prompt from either.
            @Override
            public void onClick(View v)
            {
                onBackCheck();
            }
        });

        // Validates in a fixed order and stops at the first failure: SNS name, terms agreement,
        // first photo, then duplicate photos. Only after all four pass does it build the multipart
        // request and show the progress dialog.
        _btnWrite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String title = _edtTitle.getText().toString();
                String content = _edtContent.getText().toString();

                // An empty title means no SNS community has been chosen or typed, so the post is
                // refused before anything else is checked.
                if(FormatUtil.isNullorEmpty(title))
                {
                    // sns 선택.
                    Alert a = new Alert();
                    a.showAlert(AtvMorePromoWrite.this, "마이트롯 인증글을 등록하신 SNS 커뮤니티 이름을 선택해 주세요.");
                    return;
                }

                // The post is refused while the terms checkbox is unselected, even if everything
                // else is filled in.
                if(_btnCheck.isSelected() == false)
                {
                    // 약관 동의.
                    Alert a = new Alert();
                    a.showAlert(AtvMorePromoWrite.this, "사용자 제작 콘텐츠(UGC) 약관에 동의해주세요.");
                    return;
                }

                File fileUpload01 = null;
                File fileUpload02 = null;
                File fileUpload03 = null;

                // Copies each slot's file into its own variable in array order. A null file leaves
                // that variable null, and the matching pic part is then left out below.
                int index = 0;
                for(ImageBean bean :_imgBeanArr)
                {
                    index ++;
                    if(index == 1) fileUpload01 = bean.file;
                    else if(index == 2) fileUpload02 = bean.file;
                    else if(index == 3) fileUpload03 = bean.file;
                }

                // Only the first slot is required. A post with photos only in slots 2 or 3 is
                // refused here.
                if(_imgBeanArr[0].isExistsData() == false)
                {
                    Alert a = new Alert();
                    a.showAlert(AtvMorePromoWrite.this, "첫번째 사진을 등록해 주세요.");
                    return;
                }

                // Rejects picking the same gallery item twice, compared by localUri. Example:
                // slots 0 and 2 both hold the same URI; slot 0 adds it to the list, slot 2 finds
                // it already there and the alert stops the post. Slots with no file or an empty
                // URI are skipped.
                ArrayList<String> imgUriList = new ArrayList<>();
                for(ImageBean bean : _imgBeanArr)
                {
                    if(bean.file == null) continue;

                    if(FormatUtil.isNullorEmpty(bean.localUri)) continue;

                    if(imgUriList.contains(bean.localUri))
                    {
                        Alert a = new Alert();
                        a.showAlert(AtvMorePromoWrite.this, "중복되는 사진이 있습니다.\n동일한 사진은 1장만 등록해 주세요.");
                        return;
                    }
                    else
                    {
                        imgUriList.add(bean.localUri);
                    }
                }

                // userInfo.
                JSONObject userInfo = SPUtil.getInstance().getUserInfo(AtvMorePromoWrite.this);

                String nick = JSONUtil.getString("nick", userInfo);

                String p_title = _edtTitle.getText().toString();
                String p_content = _edtContent.getText().toString();
                String p_sns_url = _edtUrl.getText().toString();

                // Content is optional; when it is empty the title text is sent as the content
                // instead.
                if(FormatUtil.isNullorEmpty(p_content)) p_content = p_title;

                // Every text field is a plain-text part. The mode part names the server action.
                RequestBody _mode = RequestBody.create(MediaType.parse("text/plain"), "boardPromo.ins");
                RequestBody _user_no = RequestBody.create(MediaType.parse("text/plain"), SPUtil.getInstance().getUserNoEnc(AtvMorePromoWrite.this));
                RequestBody _nick = RequestBody.create(MediaType.parse("text/plain"), nick);
                // The same title text goes out twice, as sns_name and as title.
                RequestBody _sns_name = RequestBody.create(MediaType.parse("text/plain"), p_title);
                RequestBody _title = RequestBody.create(MediaType.parse("text/plain"), p_title);
                RequestBody _content = RequestBody.create(MediaType.parse("text/plain"), p_content);
                RequestBody _sns_url = RequestBody.create(MediaType.parse("text/plain"), p_sns_url);
                // Sends the picked list entry number, or "-1" when none was picked.
                RequestBody _sns_no = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(AtvMorePromoWrite.this._sns_no));

                MultipartBody.Part imgBodyS01 = null;
                MultipartBody.Part imgBodyS02 = null;
                MultipartBody.Part imgBodyS03 = null;

                // Each present file becomes a form-data part named pic1, pic2 or pic3 and keeps
                // its own file name. Absent files leave the part variable null.
                if(fileUpload01 != null)
                {
                    String thePath = fileUpload01.getAbsolutePath();

                    // create RequestBody instance from file
                    RequestBody requestBodyS01 = RequestBody.create(MediaType.parse("multipart/form-data"), fileUpload01);

                    // MultipartBody.Part is used to send also the actual file name
                    imgBodyS01 = MultipartBody.Part.createFormData("pic1", fileUpload01.getName(), requestBodyS01);
                }

                if(fileUpload02 != null)
                {
                    String thePath = fileUpload02.getAbsolutePath();

                    // create RequestBody instance from file
                    RequestBody requestBodyS02 = RequestBody.create(MediaType.parse("multipart/form-data"), fileUpload02);
                    imgBodyS02 = MultipartBody.Part.createFormData("pic2", fileUpload02.getName(), requestBodyS02);
                }

                if(fileUpload03 != null)
                {
                    String thePath = fileUpload03.getAbsolutePath();

                    // create RequestBody instance from file
                    RequestBody requestBodyL01 = RequestBody.create(MediaType.parse("multipart/form-data"), fileUpload03);
                    imgBodyS03 = MultipartBody.Part.createFormData("pic3", fileUpload03.getName(), requestBodyL01);
                }

                // All eleven parts are passed in a fixed order that must match the boardPromo_ins
                // signature of APIInterface.
                Call call = APIClient.getClient().create(APIInterface.class).boardPromo_ins(_mode, _user_no, _nick, _sns_name, _title, _content, _sns_url, _sns_no, imgBodyS01, imgBodyS02, imgBodyS03);

                // The progress dialog is created before enqueue and captured by both callbacks,
                // each of which dismisses it before showing any alert.
                Dialog progressDialog = ProgressDialogUtil.show(AtvMorePromoWrite.this, false);

                call.toString();
                call.enqueue(new APICallback()
                {
                    @Override
                    public void onResponse(int code, String message, JSONObject json)
                    {
                        ProgressDialogUtil.dismiss(progressDialog);

                        // A non-zero code is an error: the server message is shown and the screen
                        // stays open, so the user can retry.
                        if(code != 0)
                        {
                            // error.
                            Alert a = new Alert();
                            a.showAlert(AtvMorePromoWrite.this, message);
                            return;
                        }

                        String p_message = message;

                        // Falls back to a fixed thank-you text when the success response carries
                        // no message.
                        if(FormatUtil.isNullorEmpty(p_message)) p_message = "관리자 확인 후, 투표권과 포인트를 적립해 드리겠습니다.";

                        Alert a = new Alert();
                        a.setCloseListener(new InterfaceSet.OnCloseListener()
                        {
                            @Override
                            public void onClose(DialogInterface d, int index)
                            {
                                // Closes the screen only after the success alert is dismissed,
                                // reporting RESULT_OK to the screen that started it.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        a.showAlert(AtvMorePromoWrite.this, p_message);
                    }

                    @Override
                    public void onFailure(Throwable t)
                    {
                        // A transport failure shows a generic retry message. The form stays
                        // filled, so pressing the write button again resends it.
                        ProgressDialogUtil.dismiss(progressDialog);

                        Alert a = new Alert();
                        a.showAlert(AtvMorePromoWrite.this, "등록 중 오류가 발생하였습니다. 잠시 후 다시 시도해주세요.");
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // Lets the photo manager delete its temporary files before the activity is torn down.
        if(m_photoManger != null) m_photoManger.removeTempFile(this);

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 2: 갤러리에서 선택.
        if (resultCode == RESULT_OK && requestCode == 2)
        {
            // Request code 2 is the gallery pick. A null URI shows an error but does not return,
            // so the result is still forwarded to the photo manager below.
            Uri selectUri = data.getData();
            if (selectUri == null)
            {
                Alert a = new Alert();
                a.showAlert(this, "사진을 가져오는 동안 오류가 발생하였습니다. 앱을 재시작 후에 다시 시도해주세요.");
            }
            else
            {
                // Rejects a result when no slot was recorded, for example after the activity was
                // recreated and the field reset to -1. Returning here also keeps the result from
                // reaching the manager.
                if(_selectedPhotoIndex < 0)
                {
                    Alert a = new Alert();
                    a.showAlert(this, "사진을 다시 선택해주세요.");
                    return;
                }

                String localPathUri = selectUri.toString();

                // image.
                String filePathReal = CommonUtil.getRealPathFromURI(this, data.getData());
                String mimeType = CommonUtil.getMimeType(filePathReal);

                // An unknown (empty) MIME type is let through. Otherwise the lower-cased type must
                // end in jpeg, jpg or png. Example: "image/PNG" passes, "image/gif" is rejected
                // and returns before the manager sees it.
                if(FormatUtil.isNullorEmpty(mimeType) || mimeType.toLowerCase().endsWith("jpeg") || mimeType.toLowerCase().endsWith("jpg") || mimeType.toLowerCase().endsWith("png"))
                {
                    // it's OK.
                }
                else
                {
                    Alert a = new Alert();
                    a.showAlert(this, "사진은 jpg, png 형태의 파일만 등록하실 수 있습니다.");
                    return;
                }
            }
        }

        // 69: crop 결과, 2: 갤러리에서 선택.
        if(requestCode == 69 || requestCode == 2)
        {
            // Handles crop results (69) and gallery results (2). The callback is set again here
            // because a manager rebuilt here has none, and the manager reports through
            // onSelectImageDone or onFailedSelectImage.
            if(m_photoManger == null) m_photoManger = new SelectPhotoManager(this);
            m_photoManger.setCallback(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackCheck()
    {
        // Only the content field is checked. A chosen SNS or attached photos alone let the screen
        // close without a prompt.
        String p_content = _edtContent.getText().toString();
        if(FormatUtil.isNullorEmpty(p_content) == false)
        {
            Alert a = new Alert();
            a.setCloseListener(new InterfaceSet.OnCloseListener()
            {
                @Override
                public void onClose(DialogInterface d, int index)
                {
                    if(index == 1)
                    {
                        finish();
                    }
                }
            });
            // Index 1 (confirm) discards the input and finishes. The second button leaves the user
            // on the form.
            a.showAlert(this, "입력 중인 내용이 있습니다.\n\n취소 하시겠습니까?", true, "확인", "아니오, 계속 입력합니다.");
            return;
        }

        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Routes the hardware back key through the same unsaved-content check instead of closing
        // at once.
        onBackCheck();
    }

    @Override
    public void onSelectImageDone(Bitmap bmpSelected, File file)
    {
        if(bmpSelected != null)
        {
            // 이미지 사이즈 체크.
            BitmapFactory.Options options = CommonUtil.getBitmapFactoryFromUri(AtvMorePromoWrite.this, Uri.fromFile(file));
            // Reads the dimensions from the saved file rather than from the bitmap, using the
            // options returned by CommonUtil.getBitmapFactoryFromUri.
            int imgWidth = options.outWidth;
            int imgHeight = options.outHeight;

            // 1:1 비율로 강제 Crop 하지 않고, 320x320 최소 사이즈 보다 큰 사진이면, 그냥 사용.
            if(imgWidth > 320 && imgHeight > 320)
            {
                // it's Okay.
                // Crop 과정을 거치지 않았으므로, CENTER_CROP 일 경우 상하좌우가 짤리는 것을 방지하기 위해 SCALE_TYPE 수정.
                ImageBean bean = _imgBeanArr[_selectedPhotoIndex];
                // Both sides must be strictly over 320. Example: 321x500 is accepted, while
                // 320x640 fails because 320 is not greater than 320. CENTER_INSIDE shows the whole
                // uncropped image instead of trimming its edges.
                bean.imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                bean.setBitmap(bmpSelected);
                bean.setFile(file);
            }
            else
            {
                // A too-small image is rejected and the method returns early, so the slot keeps
                // its previous content and the hint text is not touched.
                Alert a = new Alert();
                a.showAlert(this, getString(R.string.please_photo_width_01));
                return;
            }

            // Hides the shared attach hint once any slot has received an accepted image.
            _txtAttach01.setVisibility(View.GONE);
        }
        else
        {
            // A null bitmap clears the current slot and shows the hint again.
            _imgBeanArr[_selectedPhotoIndex].remove();
            _txtAttach01.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailedSelectImage()
    {
        // A failed selection leaves every slot as it was and only shows the attach hint again.
        _txtAttach01.setVisibility(View.VISIBLE);
    }
}
