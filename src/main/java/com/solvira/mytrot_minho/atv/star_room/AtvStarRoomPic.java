/*
 * Shows an artist's profile photos in a three-column list and lets the user upload or delete
 * photos. Intent extras supply the artist and an optional preloaded JSON list, and init then
 * fetches the list from the server in recent order; the header tabs refetch it in recent or like
 * order. A picked photo passes through onActivityResult to SelectPhotoManager, and
 * onSelectImageDone uploads it as a multipart request. Each upload or delete reloads the list, and
 * _type remembers the current sort so that a reload after a delete keeps it.
 */
package com.solvira.mytrot_minho.atv.star_room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SelectPhotoManager;
import com.solvira.mytrot_minho.view.GMultiListView;
import com.solvira.mytrot_minho.widget.ItemPicArtist;

import java.io.File;
import java.util.ArrayList;

import com.solvira.mytrot_minho.network.APICallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/*
 * 아티스트 프로필 사진 게시판.
 */
public class AtvStarRoomPic extends AtvBase implements GMultiListView.IMakeView, SelectPhotoManager.PhotoSelectCallback
{
	public GMultiListView _multiList = null;
	public View _header = null;

	public TextView _txtFilter = null;

	public TextView _txtSeqRecent = null;
	public TextView _txtSeqComment = null;
	public TextView _txtSeqLike = null;
	public Button _btnWrite = null;
	public View _base_help;
	public View _baseNoData = null;
	public String _artist_name = "";
	public int _artist_no = -1;

	/**
	 * Latest photo array, first set from the intent extra and then replaced by each list response.
	 */
	public JSONArray _artist_pic_list = null;

	public SelectPhotoManager m_photoManger = null;
	/**
	 * File of the last photo sent for upload.
	 */
	public File _file = null;

	/**
	 * Sort key of the last list request, "recent" or "like" as used here; the reload after a
	 * delete reuses it.
	 */
	public String _type = "";


	@Override
	public final void findView()
	{
		_multiList = (GMultiListView)findViewById(R.id.multiList);
		_baseNoData = findViewById(R.id.baseNoData);

		// The sort tabs and filter label live in a header view added to the list, so they are
		// looked up in _header rather than in the activity layout.
		_header = InflateUtil.inflate(this, R.layout.header_gallery);
		_multiList.addHeaderView(_header);

		_txtFilter = (TextView)_header.findViewById(R.id.txtFilter);
		_txtSeqRecent = (TextView)_header.findViewById(R.id.txtSeqRecent);
		_txtSeqComment = (TextView)_header.findViewById(R.id.txtSeqComment);
		_txtSeqLike = (TextView)_header.findViewById(R.id.txtSeqLike);
		_base_help = _header.findViewById(R.id.base_help);
		TextView _txtTip = (TextView)_header.findViewById(R.id.txtTip);

		_btnWrite= (Button)findViewById(R.id.btnWrite);
	}


	@Override
	public final boolean getBundle()
	{
		_artist_name = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");
		// A missing extra leaves the artist number at -1, which is still sent to every API call.
		_artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
		getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");

		// The optional JSON extra becomes the preloaded list; a parse error leaves it null, so
		// init skips adding it.
		String json = getIntent().getStringExtra("EXTRAS_JSON_STRING");
		if(!FormatUtil.isNullorEmpty(json))
		{
			JSONArray array;
			if (json != null && !"".equals(json)) {
				try {
					array = new JSONArray(json);
				} catch (JSONException e) {
					e.printStackTrace();
					array = null;
				}
			} else {
				array = null;
			}
			_artist_pic_list = array;
		}

		return true;
	}


	@Override
	public final void init()
	{
		String _sUserNo = SPUtil.getUserNoEnc(this);

		_txtFilter.setVisibility(View.GONE);
		_txtSeqComment.setVisibility(View.GONE);
		_txtSeqLike.setText("인기순");
		_txtTopTitle.setText(_artist_name + " 프로필 사진");
		_baseTopBottom.setVisibility(View.GONE);

		// Three items per row; makeView fills up to three picture slots from each row's item list.
		_multiList.setRowItemCounts(3);
		_multiList.mResourceID = R.layout.row_artist_pic;
		_multiList.mMv = this;
		_multiList.setNoData(_baseNoData);

		// The preloaded list shows at once, but the request below clears it and replaces it with
		// the server's recent list.
		if(_artist_pic_list != null)
			_multiList.addItems(_artist_pic_list);

		//사진 선택 활성화.
		if (m_photoManger == null)
		{
			// Created only once; onDestroy asks this same manager to remove its temp file.
			m_photoManger = new SelectPhotoManager(this);
			m_photoManger.mCallback = this;
		}

		callApi_artist_artist_pic_list("recent");
	}


	@Override
	public final void setView() { setView(R.layout.atv_starroom_pic); }


	@Override
	public final void configureListener()
	{
		_btnWrite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Results come back to this activity through onActivityResult and the
				// PhotoSelectCallback methods, because mCallback is set to this in init.
				m_photoManger.doPickFromGallery();
			}
		});

		_txtSeqRecent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				callApi_artist_artist_pic_list("recent");
			}
		});
		_txtSeqLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				callApi_artist_artist_pic_list("like");
			}
		});
	}



	/**
	 * Highlights the chosen tab, stores the sort in _type, clears the list and fills it from the
	 * server's response.
	 */
	public final void callApi_artist_artist_pic_list(String _type)
	{
		// Any value other than "recent" highlights the like tab.
		if("recent".equals(_type)) {
			_txtSeqRecent.setBackground(getDrawable(R.drawable.bg_solid_ffffff));
			_txtSeqLike.setBackground(null);
		}
		else {
			_txtSeqRecent.setBackground(null);
			_txtSeqLike.setBackground(getDrawable(R.drawable.bg_solid_ffffff));
		}

		this._type = _type;
		APIInterface apiService = APIClient.getClient().create(APIInterface.class);
		// The recent endpoint is the default; only exactly "like" switches to the like endpoint.
		Call call_artist_artist_pic_list = apiService.artist_artist_pic_list_recent(SPUtil.getUserNoEnc(this), _artist_no);
		if(_type.equals("like"))
			call_artist_artist_pic_list = apiService.artist_artist_pic_list_like(SPUtil.getUserNoEnc(this), _artist_no);

		// The list is cleared before the request, so on failure it stays empty and only the
		// progress dialog is dismissed.
		_multiList.removeAll();

		final Dialog dialog = ProgressDialogUtil.show(this, true);
		call_artist_artist_pic_list.toString();
		call_artist_artist_pic_list.enqueue(new APICallback() {
			@Override
			public void onResponse(int nRet, String errMsg, JSONObject oData)
			{
				ProgressDialogUtil.dismiss(dialog);

				// nRet is not checked here; the rows come from data.list in the response, which
				// also replaces _artist_pic_list.
				JSONArray resultJson = JSONUtil.getJSONArray("list", JSONUtil.getJSONObject(oData, "data"));
				_artist_pic_list = resultJson;
				_multiList.addItems(_artist_pic_list);
			}

			@Override
			public void onFailure(Throwable e) {
				ProgressDialogUtil.dismiss(dialog);
			}
		});
	}

	/*
	 GMultiListView.IMakeView
	 */
	@Override
	public final View makeView(GMultiListView.GListAdapter Adapter, int nPosition, View rowView)
	{
		// Each adapter item is the list of up to three JSON objects for one row, and slots past
		// its size get null. For example, a row holding two objects fills img01 and img02 and
		// passes null for img03.
		ArrayList<JSONObject> itemArrayData = (ArrayList<JSONObject>)Adapter.getItem(nPosition);
		int nCount = itemArrayData.size();

		JSONObject item1 = null;
		JSONObject item2 = null;
		JSONObject item3 = null;

		if (itemArrayData.size() > 0) {
			item1 = itemArrayData.get(0);
		}
		if (itemArrayData.size() > 1) {
			item2 = itemArrayData.get(1);
		}
		if (itemArrayData.size() > 2) {
			item3 = itemArrayData.get(2);
		}

		ItemPicArtist itemPic01 = (ItemPicArtist)rowView.findViewById(R.id.img01);
		ItemPicArtist itemPic02 = (ItemPicArtist)rowView.findViewById(R.id.img02);
		ItemPicArtist itemPic03 = (ItemPicArtist)rowView.findViewById(R.id.img03);

		setData(itemPic01, item1);
		setData(itemPic02, item2);
		setData(itemPic03, item3);

		return rowView;
	}


	/**
	 * Binds one picture slot to its JSON item and attaches a delete confirmation to it.
	 */
	public final void setData(ItemPicArtist item_pic, JSONObject oData)
	{
		int _no = JSONUtil.getInteger("no", oData); //게시글 번호
		String _member_no = JSONUtil.getString("member_no", oData); //사용자 번호

		item_pic.setData(oData);
		// A null item hides its slot with INVISIBLE rather than GONE, so the slot still takes its
		// space in the row.
		int nVisibility = (oData != null) ? View.VISIBLE : View.INVISIBLE;
		item_pic.setVisibility(nVisibility);

		// Every slot, hidden ones included, gets this listener; after confirmation, the position
		// the listener reports is sent as the post number to delete.
		item_pic.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
			@Override
			public void onClick(int nPosition, View v) {
				Alert alert=new Alert();
				alert._closeListener = new InterfaceSet.OnCloseListener() {
					@Override
					public void onClose(DialogInterface dialog, int whichButton)
					{
						// Only button index 1 counts as confirm; any other value closes without
						// deleting.
						boolean _isOK = (whichButton == 1);

						if (_isOK)
							callApi_artist_artist_pic_del(nPosition);
					}
				};
				alert.showAlert(AtvStarRoomPic.this, "삭제하시겠습니까?", true, "확인", "취소");
			}
		});
	}


	/**
	 * Sends the delete request for the user, the artist and the given post number, then reloads
	 * the list in the current sort.
	 */
	private void callApi_artist_artist_pic_del(final int post_no)
	{
		APIInterface apiService = APIClient.getClient().create(APIInterface.class);
		Call call_artist_artist_pic_del = apiService.artist_artist_pic_del(SPUtil.getUserNoEnc(this), _artist_no, post_no);

		final Dialog dialog = ProgressDialogUtil.show(this, true);
		call_artist_artist_pic_del.toString();
		call_artist_artist_pic_del.enqueue(new APICallback() {
			@Override
			public void onResponse(int nRet, String errMsg, JSONObject oData)
			{
				ProgressDialogUtil.dismiss(dialog);
				// A nonzero nRet shows the server's message, and the list is not reloaded.
				if (nRet != 0)
				{
					new Alert().showAlert(AtvStarRoomPic.this, errMsg);
					return;
				}
				callApi_artist_artist_pic_list(_type);
			}

			@Override
			public void onFailure(Throwable e) {
				ProgressDialogUtil.dismiss(dialog);
			}
		});
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public final void onDestroy()
	{
		// The manager's temp file is removed before the base class tears down the activity.
		if (m_photoManger != null)
		{
			m_photoManger.removeTempFile(AtvStarRoomPic.this);
		}

		super.onDestroy();
	}


	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 is the gallery pick; its file type is checked before the manager handles
		// it.
		if(resultCode == RESULT_OK && requestCode == 2)
		{
			// A null Uri only shows an alert; the result is still forwarded to the photo manager
			// below.
			if (data.getData() == null) {
				new Alert().showAlert(this, "사진을 가져오는 동안 오류가 발생하였습니다. 앱을 재시작 후에 다시 시도해주세요.");
			}
			else {
				String uri_filePath = CommonUtil.getRealPathFromURI(this, data.getData());
				String extension = CommonUtil.getMimeType(uri_filePath);

				if(!FormatUtil.isNullorEmpty(extension)) {
					// The check looks at the end of the MIME type string, so "image/jpeg" and
					// "image/png" pass, while "image/gif" returns here and the manager never sees
					// the pick. An empty or null type skips the check.
					if (!extension.toLowerCase().endsWith("jpeg")
							&& !extension.toLowerCase().endsWith("jpg")
							&& !extension.toLowerCase().endsWith("png")) {
						new Alert().showAlert(this, "사진은 jpg, png 형태의 파일만 등록하실 수 있습니다.");
						return;
					}
				}
			}
		}
		// 69: 사진 자르기 결과, 2: 갤러리 선택 결과
		if (requestCode == 69 || requestCode == 2)
		{
			// Both the crop result and any gallery pick that got past the checks above reach the
			// manager, which in turn calls onSelectImageDone or onFailedSelectImage.
			m_photoManger.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public final void onFailedSelectImage()
	{
	}

	@Override
	public final void onSelectImageDone(Bitmap bitmap, File file)
	{
		// A null bitmap ends here with no upload and no message.
		if (bitmap != null)
		{
			BitmapFactory.Options opts = CommonUtil.getBitmapFactoryFromUri(this, Uri.fromFile(file));
			int nWidth = opts.outWidth;
			int nHeight = opts.outHeight;

			// Either side at 320 pixels or less rejects the photo, so 1080x320 fails and 321x321
			// passes. The size is read from the file's bitmap options, not from the bitmap passed
			// in.
			if(nWidth <= 320 || nHeight <= 320) {
				Alert alert = new Alert();
				alert.showAlert(this, getString(R.string.please_photo_width_01));
				return;
			}

			this._file = file;
			// Plain-text form fields carry the method name, the user number from SPUtil and the
			// artist number; the image goes in the "pic1" part.
			RequestBody _rb_method = RequestBody.create(MediaType.parse("text/plain"), "artist.artist_pic_ins");
			RequestBody _rb_user_no_enc = RequestBody.create(MediaType.parse("text/plain"), SPUtil.getUserNoEnc(this));
			RequestBody _rb_artist_no = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(_artist_no));

			MultipartBody.Part filePart = null;
			if (_file != null) {
				RequestBody _rbFile01 = RequestBody.create(MediaType.parse("multipart/form-data"), _file);
				filePart = MultipartBody.Part.createFormData("pic1", _file.getName(), _rbFile01);
			}

			APIInterface apiService = APIClient.getClient().create(APIInterface.class);
			Call call_artist_artist_pic_ins = apiService.artist_artist_pic_ins(_rb_method, _rb_user_no_enc, _rb_artist_no, filePart);

			final Dialog dialog = ProgressDialogUtil.show(this, false);
			call_artist_artist_pic_ins.toString();
			call_artist_artist_pic_ins.enqueue(new APICallback()
			{
				@Override
				public void onResponse(int nRet, String errMsg, JSONObject oData)
				{
					ProgressDialogUtil.dismiss(dialog);

					// A nonzero nRet shows the server's message, and the list is not reloaded.
					if (nRet != 0)
					{
						new Alert().showAlert(AtvStarRoomPic.this, errMsg);
						return;
					}
					// An empty success message falls back to a default text.
					if(FormatUtil.isNullorEmpty(errMsg))
						errMsg = "등록 되었습니다.";

					Alert alert = new Alert();
					//팝업 표시
					alert._closeListener = new InterfaceSet.OnCloseListener()
					{
						@Override
						public void onClose(DialogInterface dialog, int whichButton)
						{
							// Closing the success alert reloads in recent order, which also resets
							// _type to "recent".
							callApi_artist_artist_pic_list("recent");
						}
					};
					alert.showAlert(AtvStarRoomPic.this, errMsg);
				}

				@Override
				public void onFailure(Throwable e) {
					ProgressDialogUtil.dismiss(dialog);
					// Unlike failed list and delete calls, which only dismiss the dialog, a failed
					// upload also tells the user.
					new Alert().showAlert(AtvStarRoomPic.this, "사진 등록에 실패하였습니다. 다시 시도해주세요.");
				}
			});
		}
	}
}
