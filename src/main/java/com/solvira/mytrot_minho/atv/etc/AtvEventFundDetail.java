/*
 * Shows one fund event: an image whose URL comes from the intent, a participant count, optional
 * video and share buttons, and a ranked list of participants. getBundle reads the intent extras
 * and accepts the two numbers either as ints or as numeric strings. init loads the image and
 * requests the event's data by its number, and the response fills the header and the list. The
 * video URL from the response is kept in a field that both button listeners read later. makeView
 * renders each participant row, ranked by list position, and highlights the row whose member
 * number matches the signed-in user's encoded number.
 */
package com.solvira.mytrot_minho.atv.etc;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.InflateUtil;
import static com.solvira.mytrot_minho.util.FormatUtil.isNullorEmpty;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.network.APICallback;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SliderListView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvEventFundDetail extends AtvBase implements GListView.IMakeView {

	public GListView _list = null;
	public View _baseNoData = null;

	public View _header = null;
	public ImageView _img01 = null;
	public TextView _txtDesc = null;
	public Button _btnYoutube = null;
	public Button _btnShare = null;

	public String _url = "";
	public String _title = "";
	/**
	 * -1 marks a number that was not supplied; getBundle then falls back to the string form of the
	 * extra.
	 */
	public int _no = -1;
	public int _artist_no = -1;

	public String _myUserNoEnc = "";

	public String _youtube_url = "";

	@Override
	public void setView() {
		setView(R.layout.atv_alrim);
	}

	@Override
	public boolean getBundle() {
		String artist_name = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");

		_url = getIntent().getStringExtra("EXTRAS_URL");
		_title = getIntent().getStringExtra("EXTRAS_TITLE");
		_artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
		_no = getIntent().getIntExtra("EXTRAS_NO", -1);

		// getIntExtra returns the -1 default when the extra is missing or was stored as a String,
		// so the string form is read next; for example EXTRAS_NO = "42" gives _no = 42.
		if(_artist_no < 0) {
			String str = getIntent().getStringExtra("EXTRAS_ARTIST_NO");
			if(!isNullorEmpty(str)) _artist_no = Integer.parseInt(str);
		}

		if(_no < 0) {
			String str = getIntent().getStringExtra("EXTRAS_NO");
			if(!isNullorEmpty(str)) _no = Integer.parseInt(str);
		}

		// No extra is required, so the bundle is always accepted.
		return true;
	}

	@Override
	public void findView() {
		SliderListView list = findViewById(R.id.sliderList);

		_list = findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);

		_header = InflateUtil.inflate(AtvEventFundDetail.this, R.layout.header_donate_detail);
		_txtDesc = (TextView) _header.findViewById(R.id.txtDesc);
		_img01 = (ImageView) _header.findViewById(R.id.img01);
		_btnYoutube = (Button) _header.findViewById(R.id.btnYoutube);
		_btnShare = (Button) _header.findViewById(R.id.btnShare);

		// The header is added as a list header so that it scrolls together with the participant
		// rows.
		_list.addHeaderView(_header);
	}

	@Override
	public void init() {
		_txtTopTitle.setText(_title);
		_txtDesc.setText("");

		// Both buttons stay hidden until a response carries a non-empty video URL.
		_baseTopBottom.setVisibility(View.GONE);
		_btnYoutube.setVisibility(View.GONE);
		_btnShare.setVisibility(View.GONE);

		// Rows are inflated from row_point_rank and bound by this class's makeView.
		_list.setViewMaker(R.layout.row_point_rank, this);
		_list.setNoData(_baseNoData);

		String userNo = JSONUtil.getString("nick", SPUtil.getInstance().getUserInfo(AtvEventFundDetail.this));
		_myUserNoEnc = SPUtil.getInstance().getUserNoEnc(AtvEventFundDetail.this);

		// The rounded background combined with clipping to the outline gives the image rounded
		// corners.
		_img01.setBackground(getDrawable(R.drawable._s_background_rounding));
		_img01.setClipToOutline(true);

		// With no URL the image view is removed from the layout instead of showing only a
		// placeholder.
		if(!isNullorEmpty(_url)) {
			RequestCreator rc = Picasso.with(AtvEventFundDetail.this).load(_url);
			rc.placeholder(R.drawable.loading);
			rc.into(_img01);
			_img01.setVisibility(View.VISIBLE);
		} else {
			_img01.setVisibility(View.GONE);
		}

		APIInterface apii = APIClient.getClient().create(APIInterface.class);

		// The request is keyed by the user's encoded number and the event number; if neither extra
		// was given, _no is still -1 here.
		Call call = apii.eventFund_get(SPUtil.getInstance().getUserNoEnc(AtvEventFundDetail.this), _no);

		// The progress dialog is dismissed in both callbacks; a failure shows nothing further.
		final Dialog dialog = ProgressDialogUtil.show(AtvEventFundDetail.this, true);

		// the participant list is replaced on every load
		final boolean isClear = true;

		call.enqueue(new APICallback() {
			@Override
			public void onFailure(Throwable e) {
				ProgressDialogUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int status, String message, JSONObject jsonResp) {
				ProgressDialogUtil.dismiss(dialog);

				// Any non-zero status is treated as an error, so the server message is shown and
				// the screen keeps its empty state.
				if(status != 0) {
					new Alert().showAlert(AtvEventFundDetail.this, message);
					return;
				}

				JSONObject data = JSONUtil.getJSONObject(jsonResp, "data");
				JSONArray list = JSONUtil.getJSONArray("participant_list", data);

				_youtube_url = JSONUtil.getStringUrl("video_url", data);

				_btnYoutube.setVisibility(isNullorEmpty(_youtube_url) ? View.GONE : View.VISIBLE);
				// Share is shown under the same condition as the video button because the share
				// text embeds the video URL.
				_btnShare.setVisibility(isNullorEmpty(_youtube_url) ? View.GONE : View.VISIBLE);

				if(isClear) _list.removeAll();

				// The count is the length of the array, so 3 entries give "3명" in bold.
				_txtDesc.setText(Html.fromHtml(String.format("총 <b>%d명</b>의 트별님들이 참여해주셨습니다.", list.length())));

				if(list.length() > 0) {
					JSONObject obj = JSONUtil.getJSONObject(list, list.length() - 1);
					int mem_no = JSONUtil.getInteger("no", obj);
				}

				_list.addItems(list);
				// The no-data view appears only when the list is still empty after adding the
				// items.
				_list.setNoDataVisibility(_list.getCountAll() < 1);
			}
		});
	}

	@Override
	public void configureListener() {
		_btnYoutube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(_youtube_url);

				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});

		_btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared text is the prefix and the title, a blank line, then the video URL.
				String msg = "마이트롯 - " + _title + "\n\n" + _youtube_url;

				try {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					startActivity(Intent.createChooser(intent, "친구에게 공유하기"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public View makeView(final GListView.GListAdapter gListAdapter, final int pos, View v) {
		final JSONObject row = gListAdapter.getItem(pos);

		TextView txtRank = (TextView) v.findViewById(R.id.txtRank);
		TextView txtNick = (TextView) v.findViewById(R.id.txtNick);
		TextView txtPoint = (TextView) v.findViewById(R.id.txtPoint);

		String member_no = JSONUtil.getString("member_no", row);
		int mem_no = JSONUtil.getInteger("mem_no", row);
		String nick = JSONUtil.getString("member_nick", row).trim();
		// A blank nickname is replaced by the prefix plus mem_no, so mem_no 57 gives "팬57".
		if(isNullorEmpty(nick)) nick = "팬" + mem_no;

		// The comparison is on the encoded member number as a string, and a match wraps the
		// nickname in orange bold HTML.
		if(member_no.equals(_myUserNoEnc)) {
			nick = String.format("<font color='#ff9900'><b>%s</b></font>", nick);
		}

		// The rank comes only from the row's position in the server's array, so position 0 shows
		// "1".
		txtRank.setText(String.valueOf(pos + 1));
		txtNick.setText(Html.fromHtml(nick));
		txtPoint.setText(new StringBuilder().append(JSONUtil.getInteger("heart", row)).append(" 하트").toString());

		return v;
	}

}
