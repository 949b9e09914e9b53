/*
 * Shows a list of VS entries under a header of four sort tabs, and reloads the whole list for the
 * selected sort on resume, on refresh and on each tab tap. findView adds the header to the list
 * and registers this fragment as the row maker, and it sets the _txtSeq fields, so it must run
 * before configureListener. callApi_vs_listing shares _isLoading and _sort with the tab listeners.
 * If the sort changes while a load is running, the load starts again when it ends, so the rows
 * always match the last chosen tab. makeView fills each row from its JSON item and opens AtvVsInfo
 * with that entry's number on tap.
 */
package com.solvira.mytrot_minho.frg.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.star.AtvVsInfo;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.squareup.picasso.Picasso;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgVs extends FrgBase implements GListView.IMakeView {

	/* Layouts */
	public View _header = null;
	/**
	 * Header tabs, one for each sort key: "" (txtSeq1), "vs_pick_cnt" (txtSeq2), "comment"
	 * (txtSeq3) and "read_cnt" (txtSeq4).
	 */
	public TextView _txtSeq1 = null;
	public TextView _txtSeq2 = null;
	public TextView _txtSeq3 = null;
	public TextView _txtSeq4 = null;

	/* Resources */
	public GListView _list = null;

	/* Etc... */
	public boolean _isLoading = false;
	/**
	 * Reset to -1 before each request, then set from the response's last_no.
	 */
	public int _last_no = -1;
	/**
	 * Sort key sent with each load; the callbacks compare it with the key the request was made
	 * with.
	 */
	public String _sort = "";

	@SuppressLint("ValidFragment")
	public FrgVs(){

	}
	
	@Override
	public void findView(){
		_list = (GListView) findViewById(R.id.list);
		_header = InflateUtil.inflate(getContext(), R.layout.header_vs);
		// The header is added to the list rather than the fragment layout, so it scrolls with the
		// rows, and the tab views below are looked up inside it.
		_list.addHeaderView(_header);
		_txtSeq1 = _header.findViewById(R.id.txtSeq1);
		_txtSeq2 = _header.findViewById(R.id.txtSeq2);
		_txtSeq3 = _header.findViewById(R.id.txtSeq3);
		_txtSeq4 = _header.findViewById(R.id.txtSeq4);
		// GListView inflates row_vs for each row and hands it to makeView on this fragment.
		_list.setViewMaker(R.layout.row_vs, this);
	}
	
	@Override
	public void setView(){
		setView(R.layout.frg_vs);
	}
	
	@Override
	public void init(){

	}

    /**
     * 통신 > VS 리스트 (정렬: _sort)
     * */
    public void callApi_vs_listing(){

        // A second call while a load runs returns at once; a sort change made meanwhile is picked
        // up by the callbacks below.
        if(_isLoading) return;
        _isLoading = true;
        // Copy of the sort this request is for, used to spot a tab change before the reply
        // arrives.
        final String sort = _sort;

        _last_no = -1;

        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        // Sends the encoded user number, 99999, _last_no (always -1 here) and the captured sort.
        Call<String> call = apii.vs_listing(SPUtil.getInstance().getUserNoEnc(getContext()), 99999, _last_no, sort);
        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
        // Always true, so each successful load replaces all rows rather than appending.
        final boolean isClear = true;

        call.enqueue(new APICallback() {

            @Override
            public void onFailure(Throwable e) {
                // Cleared before the possible reload on the next line, which the guard would
                // otherwise reject.
                _isLoading = false;
                ProgressDialogUtil.dismiss(dialog);
                // A failure for the current sort leaves the old rows; a failure for an outdated
                // sort retries with the new one.
                if (!sort.equals(_sort)) callApi_vs_listing();
            }

            @Override
            public void onResponse(int requestType, String message, JSONObject response) {
                try{

                    _isLoading = false;

                    ProgressDialogUtil.dismiss(dialog);

                    // A reply for an outdated sort is dropped. Example: tapping txtSeq2 during a
                    // "" load returns at the guard; when the "" reply arrives, "" differs from
                    // "vs_pick_cnt", so the list reloads by vote count and the "" rows are never
                    // shown.
                    if (!sort.equals(_sort)) {
                        callApi_vs_listing();
                        return;
                    }

                    JSONObject data = JSONUtil.getJSONObject(response, "data");

                    JSONArray arr = JSONUtil.getJSONArray("list_data", data);

                    if (isClear) {
                        if (_list != null)
                            _list.removeAll();
                    }

                    // Read from the same data object as the rows.
                    _last_no = (int) JSONUtil.getInteger("last_no", data);

                    _list.addItems(arr);
                    // Shows the empty-state view when nothing was added, e.g. an empty list_data
                    // array.
                    _list.setNoDataVisibility(_list.getCountAll() < 1);

                } catch (Exception e) {
                    // The dialog and _isLoading are already reset before any parse step, so a bad
                    // reply cannot leave the screen blocked.
                    e.printStackTrace();
                }
            }
        });

    }

	@Override
	public void refresh(){
		try{
				
			callApi_vs_listing();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Resume 
	 * */
	@Override
	public void onResume(){
		super.onResume();
		// Loads again on every resume, including on return from an activity started from a row.
		callApi_vs_listing();
	}

	@Override
	public void configureListener(){
		// Each tab sets _sort first, then clears all four backgrounds and highlights the tab whose
		// key matches, so exactly one of the four is marked. If a load is already running, the
		// highlight and _sort change and the running load fetches again for the new sort when it ends.
		_txtSeq1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Because _sort is set just before the checks, only the first branch can run in
				// this listener.
				_sort = "";
				_txtSeq1.setBackground(null);
				_txtSeq2.setBackground(null);
				_txtSeq3.setBackground(null);
				_txtSeq4.setBackground(null);

				if(_sort.equals("")){
					_txtSeq1.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("vs_pick_cnt")){
					_txtSeq2.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("comment")){
					_txtSeq3.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("read_cnt")){
					_txtSeq4.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				}
				callApi_vs_listing();
			}
		});

		_txtSeq2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Same steps as the first tab with key "vs_pick_cnt", so the second branch is the
				// one taken.
				_sort = "vs_pick_cnt";
				_txtSeq1.setBackground(null);
				_txtSeq2.setBackground(null);
				_txtSeq3.setBackground(null);
				_txtSeq4.setBackground(null);

				if(_sort.equals("")){
					_txtSeq1.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("vs_pick_cnt")){
					_txtSeq2.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("comment")){
					_txtSeq3.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("read_cnt")){
					_txtSeq4.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				}
				callApi_vs_listing();
			}
		});

		_txtSeq3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Key "comment" selects the third branch.
				_sort = "comment";
				_txtSeq1.setBackground(null);
				_txtSeq2.setBackground(null);
				_txtSeq3.setBackground(null);
				_txtSeq4.setBackground(null);

				if(_sort.equals("")){
					_txtSeq1.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("vs_pick_cnt")){
					_txtSeq2.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("comment")){
					_txtSeq3.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("read_cnt")){
					_txtSeq4.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				}
				callApi_vs_listing();
			}
		});

		_txtSeq4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Key "read_cnt" selects the last branch.
				_sort = "read_cnt";
				_txtSeq1.setBackground(null);
				_txtSeq2.setBackground(null);
				_txtSeq3.setBackground(null);
				_txtSeq4.setBackground(null);

				if(_sort.equals("")){
					_txtSeq1.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("vs_pick_cnt")){
					_txtSeq2.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("comment")){
					_txtSeq3.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				} else if(_sort.equals("read_cnt")){
					_txtSeq4.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
				}
				callApi_vs_listing();
			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter adp, int position, View cvtView) {

		// Each item is one JSON object from list_data.
		JSONObject obj = (JSONObject)adp.getItem(position);

		// Kept in a local so the click listener below opens this row's entry even after the view
		// is reused.
		int no = JSONUtil.getInteger("no", obj);

		TextView txtTitle = (TextView) cvtView.findViewById(R.id.txtTitle);

		ImageView imgYoutubeA = (ImageView) cvtView.findViewById(R.id.imgYoutubeA);
		ImageView imgYoutubeB = (ImageView) cvtView.findViewById(R.id.imgYoutubeB);

		TextView txtDesc01 = (TextView) cvtView.findViewById(R.id.txtDesc01);
		TextView txtDesc02 = (TextView) cvtView.findViewById(R.id.txtDesc02);

		String title = JSONUtil.getString("title", obj);
		JSONArray item = JSONUtil.getJSONArray("item", obj);

		// The first two elements of item are sides A and B; each side's picture comes from its
		// img01 field.
		JSONObject objYoutubeA = JSONUtil.getJSONObject(item, 0);
		JSONObject objYoutubeB = JSONUtil.getJSONObject(item, 1);

		String amgUrlA = JSONUtil.getStringUrl("img01", objYoutubeA);
		String amgUrlB = JSONUtil.getStringUrl("img01", objYoutubeB);

		int vs_pick_cnt = JSONUtil.getInteger("vs_pick_cnt", obj);
		int comment_cnt = JSONUtil.getInteger("comment_cnt", obj);
		int read_cnt = JSONUtil.getInteger("read_cnt", obj);
		String reg_dttm = JSONUtil.getString("reg_dttm", obj);

		txtTitle.setText(title);
		// Counts go through toPriceFormat before they are put into the label text.
		txtDesc01.setText(String.format("투표 %s명 | 댓글 %s | 조회수 %s",
										FormatUtil.toPriceFormat(vs_pick_cnt),
										FormatUtil.toPriceFormat(comment_cnt),
										FormatUtil.toPriceFormat(read_cnt)));

		txtDesc02.setText(FormatUtil.getReplyDateFormat(reg_dttm));

		if(!FormatUtil.isNullorEmpty(amgUrlA)) {
			Picasso.with(getContext()).load(amgUrlA).fit().placeholder(R.drawable.loading).into(imgYoutubeA);
		} else {
			// Loading a null path cancels any pending load for this reused view and clears it, so
			// a row without a picture does not keep another row's image.
			Picasso.with(getContext()).load((String) null).fit().into(imgYoutubeA);
		}

		if(!FormatUtil.isNullorEmpty(amgUrlB)) {
			Picasso.with(getContext()).load(amgUrlB).fit().placeholder(R.drawable.loading).into(imgYoutubeB);
		} else {
			Picasso.with(getContext()).load((String) null).fit().into(imgYoutubeB);
		}

		// Set again on every bind, because a reused view still carries the listener of the row it
		// showed before.
		cvtView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				intent.setClass(getContext(), AtvVsInfo.class);
				intent.putExtra("EXTRAS_BOARD_NO", no);
				startActivity(intent);

			}
		});
		return cvtView;
	}
}
