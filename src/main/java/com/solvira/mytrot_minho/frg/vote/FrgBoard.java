/*
 * Shows a paged board list with a header of sort tabs (recent, popular, stats), an artist filter
 * and a tip that opens the user's artist room. init and the header handlers go through
 * callApi_list, which resets paging, highlights the chosen tab, swaps the row layout and then
 * calls either callApi_board_listing or callApi_board_artist_stat. Scrolling to the bottom calls
 * callApi_board_listing(false) to append the next page. The fields _sort, _last_no, _artist_no,
 * _is_more_data and _listing_seq carry state between these calls, and makeView reads _sort to
 * decide which row layout it is binding. A row tap opens AtvStarInfo, and onActivityResult writes
 * that screen's changes back into the row saved in _position.
 */
package com.solvira.mytrot_minho.frg.vote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.atv.star.AtvStarInfo;
import com.solvira.mytrot_minho.atv.star_room.AtvStarRoomMain;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements GListView.IMakeView, so the list calls makeView for every row it shows.
 */
@SuppressLint("ValidFragment")
public class FrgBoard extends FrgBase implements GListView.IMakeView{
	
	//findview
	public GListView _list = null;
	/**
	 * Inflated on its own in findView and added as a list header, so the tabs and filter scroll
	 * with the rows and are looked up on _header rather than on the fragment root.
	 */
	public View _header = null;
	public TextView _txtSeqRecent = null;
	public TextView _txtSeqName = null;
	public TextView _txtSeqPlay = null;
	public TextView _txtST = null;
	public TextView _txtFilter = null;
	public TextView _txtTip = null;
	 
	//variable
	public final int _category;
	/**
	 * Paging cursor sent to board_listing; "-1" asks for the first page, and each listing response
	 * replaces it with the server's last_no.
	 */
	public String _last_no = "-1";
	/**
	 * Holds "recent", "popular" or "st"; the scroll listener and makeView both branch on it.
	 */
	public String _sort = "recent";
	/**
	 * A value below 1 means no artist filter, and the request then sends an empty string instead
	 * of a number.
	 */
	public int _artist_no = -1;
	/**
	 * Row index saved when a row opens the detail screen, so onActivityResult knows which item to
	 * update.
	 */
	public int _position = -1;
	/**
	 * Set while a listing request runs, so scroll events cannot start overlapping page loads.
	 */
	public boolean _is_call_api_ing = false;
	/**
	 * Raised by one for each listing request; a callback whose captured number no longer matches
	 * is stale and is ignored.
	 */
	private int _listing_seq = 0;
	
	// 인스턴스
	public JSONArray _jsonVodList = null;
	/**
	 * Goes false once a page comes back empty and stops further loads until callApi_list or
	 * refresh sets it true again.
	 */
	public boolean _is_more_data = true;
	
	@SuppressLint("ValidFragment")
	public FrgBoard(){
		// This is the only constructor, so _category is always 1 and the category 6 check in init
		// never hides the filter.
		_category = 1;
	}

	 @Override
	 public void setView() {
		 setView(R.layout.frg_borad);
	 }
	 
	 @Override
	 public void findView() {
		 // 식별자 연결
		 _list = (GListView) findViewById(R.id.list);
		 
		 // The header is inflated with no parent, so its child views must be found on _header
		 // itself.
		 _header = View.inflate(getContext(), R.layout.header_trot, null);
		 _txtSeqRecent = (TextView) _header.findViewById(R.id.txtSeqRecent);
		 _txtSeqName = (TextView) _header.findViewById(R.id.txtSeqName);
		 _txtSeqPlay = (TextView) _header.findViewById(R.id.txtSeqPlay);
		 _txtST = (TextView) _header.findViewById(R.id.txtST);
		 _txtFilter = (TextView) _header.findViewById(R.id.txtFilter);
		 _txtTip = (TextView) _header.findViewById(R.id.txtTip);
		 _list.addHeaderView(_header);
	    }

	    @Override
	    public void init() {
	    	// Board rows are bound by default; callApi_list later switches to row_board_st when
	    	// the stats tab is chosen.
	    	_list.setViewMaker(R.layout.row_board, this);
	    	_list.setNoData(findViewById(R.id.baseNoData));

	        _txtFilter.setVisibility(View.VISIBLE);
	    	if(_category == 6){
	    		_txtFilter.setVisibility(View.GONE);
	    	}
	    	// The name sort tab stays hidden, and the stats tab is shown.
	    	_txtSeqName.setVisibility(View.GONE);
	    	_txtST.setVisibility(View.VISIBLE);
	    	
	    	// Html.fromHtml turns the markup into styled text, so the last part of the tip shows
	    	// as an underlined, bold, colored link.
	    	_txtTip.setText(Html.fromHtml("최애가수 팬들끼리만 이야기할 수 있는 별방이 생겼어요.<br><u><b><font color='#e49115'>바로 이동하기</font></b></u>"));
	    	_txtTip.setVisibility(View.VISIBLE);
	    	
	        // First load uses the default _sort of "recent" directly, so no tab highlight is set
	        // until callApi_list runs.
	        callApi_board_listing(true);
	    }
	    
	    @Override
	    public void configureListener() {
	    	_txtTip.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			// Reads the favorite artist from the saved user info; an artist_no below 1
	    			// means none is set.
	    			JSONObject json =  SPUtil.getInstance().getUserInfo(getContext());
        			int artist_no = JSONUtil.getInteger("artist_no", json);
        			String artist_name = JSONUtil.getString("artist_name", json);
        			String artist_board_id = JSONUtil.getString("artist_board_id", json);
        			
	    			// With no favorite artist, an alert is shown; when it closes, AtvMore opens
	    			// and finishAffinity closes this activity along with the ones below it that
	    			// share its affinity.
	    			if(artist_no < 1) {
	    				Alert alert = new Alert();
		    			alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
		                    public void onClose(DialogInterface dialog, int which) {
		                    	Intent intent = new Intent();
		        		        intent.setClass(getContext(), AtvMore.class);
		        		        startActivity(intent);
		        		        
		        		        getActivity().finishAffinity();
		                    }
		                });
		                alert.showAlert(getContext(), getString(R.string.txt_set_artist));
		                return;
	    			}
	    			
    				// The artist number, name and board id travel as extras to AtvStarRoomMain.
    				Intent intent = new Intent();
    				intent.putExtra("EXTRAS_ARTIST_NO", artist_no);
    				intent.putExtra("EXTRAS_ARTIST_NAME", artist_name);
    				intent.putExtra("EXTRAS_ARTIST_BOARD_ID", artist_board_id);
                    intent.setClass(getContext(), AtvStarRoomMain.class);
                    startActivity(intent);
	    		}
	    	});

	        // 글쓰기
	        findViewById(R.id.btnWrite).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The write popup opens only in onAfterAction, after AdViewUtil has run its ad
					// step.
					AdViewUtil.goActionAfterAdView(getActivity(), getContext(), false, true, new InterfaceSet.AdFullViewCompleteListener() {
						
						@Override
						public void onAfterAction() {
							AlertPop pop = new AlertPop();
							pop.setOnCloseListener(new InterfaceSet.OnCloseListener() {
								@Override
								public void onClose(DialogInterface dialog, int which) {
									// However the write popup closes, the artist filter is cleared
									// and the list reloads newest first.
									_artist_no = -1;
									_txtFilter.setText("전체");
									
									callApi_list("recent");
								}
							});
							pop.showWrite(getContext());
						}
					});
				}
	        });
	        
	        // 가수 필터
	        _txtFilter.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			// The filter label works as a toggle: with no filter it opens the artist
	    			// picker, and with a filter set (label shows name + " X") a tap clears it.
	    			if(_artist_no < 1){
		    			AlertPop pop = new AlertPop();
						pop.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
			    			
			    			@Override
			    			public void onClick(View v, int position, JSONObject json) {
			    				// A null pick leaves _artist_no unchanged, but the list still
			    				// reloads sorted by recent.
			    				if(json != null){
			    					_artist_no = JSONUtil.getInteger("no", json);
			    					String name = JSONUtil.getString("name", json);
			    					_txtFilter.setText(name+" X");
			    				} 
			    				
			    				callApi_list("recent");
			    			}
			    		});
			    		pop.showVoteArtist(getContext(), "", false, true);
	    			} else {
	    				_artist_no = -1;
		    			_txtFilter.setText("전체");
		    			
		    			callApi_list("recent");
	    			}
	    		}
			});
	        
	        // 최신순
	        _txtSeqRecent.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			// Recent and popular show the filter again, because the stats tab hides it.
	    			_txtFilter.setVisibility(View.VISIBLE);
	    			
	    			callApi_list("recent");
	    		}
			});
	        
	        // 인기순
	        _txtSeqPlay.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			_txtFilter.setVisibility(View.VISIBLE);
	    			
	    			callApi_list("popular");
	    		}
			});
	        
	        // 가수들 스탯
	        _txtST.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			// Stats are not filtered by artist, so the filter is cleared and hidden before
	    			// switching.
	    			_artist_no = -1;
	    			_txtFilter.setVisibility(View.GONE);
	    			
	    			callApi_list("st");
	    		}
			});
	        
	        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
	            @Override
	            public void onScrollStateChanged(AbsListView view, int scrollState) {
	                String log = String.format("onScrollStateChanged, scrollState : %d", scrollState);

	            }

	            @Override
	            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	                // The event is passed to GListView first, so its top and bottom state reflect
	                // this scroll before it is read below.
	                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	                
	                String log = String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d"
	                        , firstVisibleItem, visibleItemCount, totalItemCount);

	                boolean flag_top = _list.isScrolledTop();
	                boolean flag_bottom = _list.isScrolledBottom();

	                // Reaching the bottom appends the next page without clearing; stats mode is
	                // left out because its request takes no cursor and loads in one call.
	                if(flag_bottom == true){
	                    // Bottom reached
	                	if(_sort.equals("st") == false){
	                		callApi_board_listing(false);
	                	}
	                }
	            }
	        });
	    }
	    
	    @Override
	    public void onResume() {
	    	super.onResume();
	    }
	    
	    @Override
	    public void refresh() {
	    	// Resets the cursor and clears the rows, then reloads with the current sort;
	    	// callApi_list resets the paging fields again.
	    	try {
	    		_is_more_data = true;
		        _last_no = "-1";
		        
		        if(_list != null){
		        	_list.removeAll();
		        }
		        
		        callApi_list(_sort);
	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    public void callApi_list(String sort){
	    	try {
				_sort = sort;
				_is_more_data = true;
		        _last_no = "-1";
		        
	        	// All four tab backgrounds are cleared first, so only the chosen tab keeps the
	        	// highlight.
	        	_txtSeqRecent.setBackground(null);
	        	_txtSeqName.setBackground(null);
	        	_txtSeqPlay.setBackground(null);
	        	_txtST.setBackground(null);
	        	
		        // Recent and popular share the board row layout and paged loading; for example,
		        // "st" switches to row_board_st and the stats call instead. Any other value resets
		        // paging but loads nothing.
		        if(_sort.equals("recent")){
		        	_txtSeqRecent.setBackground(getContext().getDrawable(R.drawable.shp_btn_bg_fff200_angle_5));
		        	_list.setViewMaker(R.layout.row_board, FrgBoard.this);
		        	callApi_board_listing(true);
		        }
		        
		        if(_sort.equals("popular")){
		        	_txtSeqPlay.setBackground(getContext().getDrawable(R.drawable.shp_btn_bg_fff200_angle_5));
		        	_list.setViewMaker(R.layout.row_board, FrgBoard.this);
		        	callApi_board_listing(true);
		        }
		        
		        if(_sort.equals("st")){
		        	_txtST.setBackground(getContext().getDrawable(R.drawable.shp_btn_bg_fff200_angle_5));
		        	_list.setViewMaker(R.layout.row_board_st, FrgBoard.this);
		        	callApi_board_artist_stat();
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	/**
	 *
	 * api
	 */
	public void callApi_board_listing(final boolean isClear){
        // 마지막 데이터가 아니면
        if(_is_more_data == false){
            // An empty page has ended paging; callApi_list and refresh set the flag true before
            // calling here.
            return;
        }
        
        // A clearing load (new sort or filter) may start while a request is still running; only
        // scroll appends are skipped while busy.
        if(_is_call_api_ing && isClear == false){
        	return;
        }
        
        _is_call_api_ing = true;
        // The request number is captured so the callbacks can tell whether a newer request has
        // started since.
        final int seq = ++_listing_seq;
        
        // call API
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        // Asks for 30 rows after _last_no in this category; for example, _artist_no -1 sends ""
        // for the artist.
        Call call = apii.board_listing(SPUtil.getInstance().getUserNoEnc(getContext())
        		, _sort
        		, 30
        		, _last_no, _category, (_artist_no < 1 ? "" : String.valueOf(_artist_no)));
        // Each request opens its own progress dialog, and both callbacks close it.
        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
        
        call.enqueue(new APICallback(){
    		@Override
    		public void onFailure(Throwable t) {
    			try {
    				// Only the latest request may clear the busy flag, so an older failure cannot
    				// unlock paging while a newer request is running.
    				if(seq == _listing_seq){
    					_is_call_api_ing = false;
    				}
	            	ProgressDialogUtil.dismiss(dialog);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
    		}
    		
    		@Override
            public void onResponse(int resultCode, String message, JSONObject response) {
                try {
	            	// The dialog is closed before the staleness check, so a dropped response still
	            	// removes its own dialog.
	            	ProgressDialogUtil.dismiss(dialog);
	            	if(seq != _listing_seq){
	            		return;
	            	}
                	_is_call_api_ing = false;
	            	
	            	JSONObject json = JSONUtil.getJSONObject(response, "data");
	            	_jsonVodList = JSONUtil.getJSONArray("list_data", json);
	            	
	            	// Stores the cursor for the next scroll append.
	            	_last_no = JSONUtil.getString("last_no", json);
	            	
	            	// Old rows are removed only when the new page arrives, so they stay visible
	            	// while it loads.
	            	if(isClear){
	            		_list.removeAll();
	            	}
	            	
	            	// An empty page ends paging and returns before addItems and
	            	// setNoDataVisibility run.
	            	if(_jsonVodList.length() < 1){
	            		_is_more_data = false;
	            		
	            		return;
	            	}
	            	
	            	_list.addItems(_jsonVodList);
	            	
	            	// The no-data view shows only when the list holds no rows at all.
	            	_list.setNoDataVisibility(_list.getCountAll() < 1);
	            	
	            	if(isClear){
		            	// 화면이동 - 딜레이 주어야 됨
		                final Handler handler = new Handler();
		                // Runs the scroll to the top 500 ms after this callback returns, once the
		                // new rows have been added.
		                handler.postDelayed(new Runnable() {
		                	@Override
		                	public void run()
		                	{
		                		_list.smoothScrollToPosition(0);
	                		}
		                }, 500);     
	            	}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	/**
	 * Loads artist stats in one request; it has no cursor, sequence number or busy flag, so
	 * responses apply in the order they arrive.
	 */
	public void callApi_board_artist_stat(){
        // 마지막 데이터가 아니면
        if(_is_more_data == false){
            return;
        }
        
        // call API
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        // Sends a fixed count argument and no cursor, so one response carries the whole list.
        Call call = apii.board_artist_stat(SPUtil.getInstance().getUserNoEnc(getContext()), 99999);
        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
        call.enqueue(new APICallback(){
    		@Override
    		public void onFailure(Throwable t) {
    			try {
	            	ProgressDialogUtil.dismiss(dialog);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
    		}
    		
    		@Override
            public void onResponse(int resultCode, String message, JSONObject response) {
                try {
	            	ProgressDialogUtil.dismiss(dialog);
	            	
	            	JSONObject json = JSONUtil.getJSONObject(response, "data");
	            	_jsonVodList = JSONUtil.getJSONArray("list_data", json);
	            	
	            	_last_no = JSONUtil.getString("last_no", json);
	            	
	            	// Fixed at true, so every stats response replaces the whole list and scrolls
	            	// it back to the top.
	            	boolean isClear = true;
	            	if(isClear){
	            		_list.removeAll();
	            	}
	            	
	            	if(_jsonVodList.length() < 1){
	            		_is_more_data = false;
	            		
	            		return;
	            	}
	            	
	            	_list.addItems(_jsonVodList);
	            	_list.setNoDataVisibility(_list.getCountAll() < 1);
	            	
	            	if(isClear){
		            	// 화면이동 - 딜레이 주어야 됨
		                final Handler handler = new Handler();
		                handler.postDelayed(new Runnable() {
		                	@Override
		                	public void run()
		                	{
		                		_list.smoothScrollToPosition(0);
	                		}
		                }, 500);     
	            	}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	
	  /**
     * 
     * view
     */
    @Override
	public View makeView(GListView.GListAdapter adapter, final int position, View convertView) {
		// Always binds into convertView, which must already be inflated from the layout given to
		// setViewMaker; _sort chooses between stat fields and board fields.
		final JSONObject item = adapter.getItem(position);
		
		View v = null;
		if(_sort.equals("st")){
			v = convertView;
			
			TextView txtRank = (TextView) convertView.findViewById(R.id.txtRank);
			CircleImageView imgProfile = (CircleImageView) convertView.findViewById(R.id.imgProfile);
			TextView txtArtist = (TextView) convertView.findViewById(R.id.txtArtist);
			TextView txtBoardCount = (TextView) convertView.findViewById(R.id.txtBoardCount);
			TextView txtBoardCountMy = (TextView) convertView.findViewById(R.id.txtBoardCountMy);
			TextView txtLikeCount = (TextView) convertView.findViewById(R.id.txtLikeCount);
			TextView txtLikeCountMy = (TextView) convertView.findViewById(R.id.txtLikeCountMy);
			TextView txtHateCount = (TextView) convertView.findViewById(R.id.txtHateCount);
			TextView txtHateCountMy = (TextView) convertView.findViewById(R.id.txtHateCountMy);
			View baseLine = convertView.findViewById(R.id.baseLine);
			
			// hide
			txtHateCount.setVisibility(View.GONE);
			txtHateCountMy.setVisibility(View.GONE);
			
			// 광고 뷰
			final View adViewBody = convertView.findViewById(R.id.adViewBody);
			final AdView adView = (AdView) convertView.findViewById(R.id.adView);
			
			// Stat rows never show the ad area.
			adViewBody.setVisibility(View.GONE);
			
			// variable
			int artist_no = JSONUtil.getInteger("no", item); 
			final String name = JSONUtil.getString("name", item); 
			String artist_pic_url = JSONUtil.getStringUrl("pic", item); 
			String rank = JSONUtil.getString("rank", item); 
			// If pic is empty, the image falls back to artist_pic; if both are empty, the image
			// view is hidden.
			if(FormatUtil.isNullorEmpty(artist_pic_url)){
				artist_pic_url = JSONUtil.getStringUrl("artist_pic", item); 
			}
			
			// Rank comes from list position rather than the server's rank field; position 0 shows
			// "1".
			txtRank.setText(FormatUtil.toPriceFormat(position + 1));
        	txtArtist.setText(name);
	    	txtBoardCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString(item, "bbs_cnt", "0")));
	    	txtBoardCountMy.setText(FormatUtil.toPriceFormat(JSONUtil.getString(item, "my_bbs_cnt", "0")));
	    	txtLikeCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString(item, "like_cnt", "0")));
	    	txtLikeCountMy.setText(FormatUtil.toPriceFormat(JSONUtil.getString(item, "my_like_cnt", "0")));
	    	txtHateCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString(item, "hate_cnt", "0")));
	    	txtHateCountMy.setText(FormatUtil.toPriceFormat(JSONUtil.getString(item, "my_hate_cnt", "0")));
	    	
	    	if(FormatUtil.isNullorEmpty(artist_pic_url) == false){
            	Picasso.with(getContext()).load(artist_pic_url)
            			.fit()
    					.placeholder(R.drawable.ic_launcher)
    					.into(imgProfile);
            	imgProfile.setVisibility(View.VISIBLE);
	        } else {
	        	imgProfile.setVisibility(View.GONE);
	        }
	    	
	    	// Final copies let the click listener use this row's values.
	    	final int no = artist_no;
	    	final String str_position = name;
	    	// Tapping a stat row filters the board by that artist and switches to recent, with the
	    	// label set to name + " X" so the next filter tap clears it.
	    	convertView.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			_artist_no = no;
	    			_txtFilter.setText(str_position + " X");
	    			_txtFilter.setVisibility(View.VISIBLE);
	    			callApi_list("recent");
	    		}
			});
		} else {
			v = convertView;
			
			int no = JSONUtil.getInteger("no", item);
			CircleImageView imgProfile = (CircleImageView) convertView.findViewById(R.id.imgProfile);
			TextView txtNickname = (TextView) convertView.findViewById(R.id.txtNickname);
			TextView txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);
			TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			TextView txtLike = (TextView) convertView.findViewById(R.id.txtLike);
			TextView txtHate = (TextView) convertView.findViewById(R.id.txtHate);
			TextView txtComment = (TextView) convertView.findViewById(R.id.txtComment);
			View baseLine = convertView.findViewById(R.id.baseLine);
			
			String artist_pic = JSONUtil.getStringUrl("artist_pic", item);
			String artist_name = JSONUtil.getString("artist_name", item);
			// A default of 0 means a missing my_like_cnt counts as not liked; any value above 0
			// shows the liked style.
			int is_like = JSONUtil.getInteger(0, "my_like_cnt", item);
			int board_no = JSONUtil.getInteger("board_no", item);
			String cont_no_tag = JSONUtil.getString("cont", item);
			cont_no_tag = FormatUtil.replaceTag(cont_no_tag);
			String date = JSONUtil.getString("reg_dttm", item);
			
			// The " Lv." suffix with the level is added only when the full-screen ad setting is
			// "Y".
			if(SPUtil.getInstance().getAdFullScreen(getContext()).equals("Y")) {
				txtNickname.setText(JSONUtil.getString("nick", item) + " Lv." + JSONUtil.getString("lv", item));
			} else {
				txtNickname.setText(JSONUtil.getString("nick", item));
			}

	    	txtMessage.setText(Html.fromHtml(cont_no_tag));
	    	txtDate.setText(FormatUtil.convertDateAmPmRemoveToday(date));
	    	// Liked rows show the count in bold with the ic_like icon; the others use ic_like_non.
	    	if(is_like > 0){
	    		txtLike.setText(Html.fromHtml("좋아요 <b>"+FormatUtil.toPriceFormat(JSONUtil.getString("like_cnt", item))+"<b>"));
	    		txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
	    	} else {
	    		txtLike.setText(Html.fromHtml("좋아요 "+FormatUtil.toPriceFormat(JSONUtil.getString("like_cnt", item))));
	    		txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_non, 0, 0, 0);
	    	} 
        	
	    	txtHate.setText("싫어요 "+FormatUtil.toPriceFormat(JSONUtil.getString("hate_cnt", item)));
        	txtComment.setText("댓글 "+FormatUtil.toPriceFormat(JSONUtil.getString("comment_cnt", item)));
	    	
        	if(FormatUtil.isNullorEmpty(artist_pic) == false){
            	Picasso.with(getContext()).load(artist_pic)
            		.fit()
					.placeholder(R.drawable.ic_launcher)
					.into(imgProfile);
	        }  else {
	        	// Loading null into the image view replaces any image left from a recycled row.
	        	Picasso.with(getContext()).load((String) null)
	        		.fit()
	        		.into(imgProfile);
	        }
        	
        	txtHate.setVisibility(View.GONE);
	    	
	    	// 광고 뷰
			final View adViewBody = convertView.findViewById(R.id.adViewBody);
			final AdView adView = (AdView) convertView.findViewById(R.id.adView);
			final WebView webView = (WebView) convertView.findViewById(R.id.webView);
			final ImageView imgAd = (ImageView) convertView.findViewById(R.id.imgAd);
			final View baseAdHouse = convertView.findViewById(R.id.baseAdHouse);
			
			// Hidden at the start of each bind, because a recycled row may still show the house ad
			// from its earlier position.
			baseAdHouse.setVisibility(View.GONE);
			
			int remainder = -1;
			// The ad check runs every 24 rows. Remainder 2 (positions 2, 26, 50) can show a house
			// ad. Remainder 14 passes the first check but falls to the last else and stays hidden.
			remainder = position%24;
			
			if(remainder != 2 && remainder != 14){
				adViewBody.setVisibility(View.GONE);
			} else if(SPUtil.getInstance().getIsHaveAdRemoveItem(getContext())){
				adViewBody.setVisibility(View.GONE);
			} else if(remainder == 2){
				if(SPUtil.getInstance().getAdFullScreen(getContext()).equals("Y")) {
					// Uses the first saved banner; the ad shows only when its img_url is not
					// empty, and then the AdView and WebView are hidden.
					JSONObject ad_json = JSONUtil.getJSONObject(SPUtil.getInstance().getAdBannerList(getContext()), 0);
					final String img_url = JSONUtil.getStringUrl("img_url", ad_json);
					if(FormatUtil.isNullorEmpty(img_url) == false){
						final String click_url = JSONUtil.getStringUrl("click_url", ad_json);
						final String adNo = JSONUtil.getString("no", ad_json);
						
						adViewBody.setVisibility(View.VISIBLE);
						Picasso.with(getContext()).load(img_url)
							.placeholder(R.drawable.ic_launcher)
							.into(imgAd);
						baseAdHouse.setVisibility(View.VISIBLE);
						adView.setVisibility(View.GONE);
						webView.setVisibility(View.GONE);
						// A tap logs "AH_ROW_" plus the banner number and opens click_url with
						// ACTION_VIEW right away, without waiting for the log call.
						imgAd.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String clickType = "AH_ROW_"+adNo;
				                APIInterface apii = APIClient.getClient().create(APIInterface.class);
				                Call call = apii.logClick_add_log(SPUtil.getInstance().getUserNoEnc(getContext()), clickType);
				                final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
				                call.enqueue(new APICallback(){
				                	@Override
				                	public void onFailure(Throwable t) {
				                		ProgressDialogUtil.dismiss(dialog);
				                	}
				                	
				                	@Override
				                	public void onResponse(int resultCode, String message, JSONObject response) {
				                		ProgressDialogUtil.dismiss(dialog);
				                	}
				                });
				                
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(click_url));
								startActivity(intent);
							}
						});
					} else {
						adViewBody.setVisibility(View.GONE);
					}
				} else {
					adViewBody.setVisibility(View.GONE);
				}
			} else {
				adViewBody.setVisibility(View.GONE);
			}
			
			
        	final int bbsNo = no;
        	// The like toggle updates the row at once and ignores the server reply. For example,
        	// like_cnt 10 with my_like_cnt 0 becomes 11 and 1; a second tap gives 10 and 0.
        	txtLike.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				try {
						// call API
						APIInterface apii = APIClient.getClient().create(APIInterface.class);
						Call call = apii.board_inc_like(SPUtil.getInstance().getUserNoEnc(getContext()), bbsNo);
						call.enqueue(new APICallback(){
							@Override
			        		public void onFailure(Throwable t) {
			        		}
			        		
			        		@Override
			                public void onResponse(int resultCode, String message, JSONObject response) {
			                }
				        });
						
						
						// The item is read again by the position captured at bind, so the toggle
						// uses its current values.
						JSONObject json =  _list.getItem(position);
	            		int like_cnt = JSONUtil.getInteger("like_cnt", json);
	            		int is_my_like = 0;
	            		if(JSONUtil.getInteger(0, "my_like_cnt", json) < 1){
	            			like_cnt++;
	            			is_my_like = 1;
	            		} else {
	            			like_cnt--;
	            			is_my_like = 0;
	            		}
	                	
	                	JSONUtil.puts(json, "like_cnt", like_cnt);
	                	JSONUtil.puts(json, "my_like_cnt", is_my_like);
	                	
	                	_list.getAdapter().notifyDataSetChanged();
	                	

					} catch (Exception e) {
					}
    			}
    		});
                	
        	// Hate changes only after the server returns resultCode 0. A data value of "inc" adds
        	// one and any other value subtracts one; other result codes show the server message if
        	// it has one.
        	txtHate.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
					// call API
					APIInterface apii = APIClient.getClient().create(APIInterface.class);
					Call call = apii.board_inc_hate(SPUtil.getInstance().getUserNoEnc(getContext()), bbsNo);
					call.enqueue(new APICallback(){
						@Override
		        		public void onFailure(Throwable t) {
		        		}
		        		
		        		@Override
		                public void onResponse(int resultCode, String message, JSONObject response) {
		                    try {
		                    	if(resultCode == 0){
				                	String result = JSONUtil.getString("data", response);
									JSONObject item =  _list.getItem(position);
				                	
				                	int hate_cnt = JSONUtil.getInteger("hate_cnt", item);
				                	if(result.equals("inc")){
				                		hate_cnt++;
				                	} else {
				                		hate_cnt--;
				                	}
				                	
				                	JSONUtil.puts(item, "hate_cnt", hate_cnt);
				                	
				                	_list.getAdapter().notifyDataSetChanged();
								} else {
									if(FormatUtil.isNullorEmpty(message) == false){
								        // custum dialog
								        new Alert().showAlert(getContext(), message);
								        
								    }
								}
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                }
			        });
    			}
    		});
        	
			// Saves the position and sends the row JSON to AtvStarInfo; request code 7419 is
			// matched in onActivityResult.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_position = position;
					
			        Intent intent = new Intent();
			        intent.setClass(getContext(), AtvStarInfo.class);
			        intent.putExtra("EXTRAS_JSON_STRING", item.toString());
			        startActivityForResult(intent, 7419);
				}
			});
		}
        
		// v is always convertView; both branches only bind data and attach listeners.
		return v;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave the row unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		
		if(requestCode == 7419){
			try {
				String json_string = data.getStringExtra("EXTRAS_JSON_STRING");
				JSONObject json = JSONUtil.createObject(json_string);
				// Updates the row at _position. del_yn "Y" removes the row; otherwise is_ilike is
				// copied into both is_ilike and my_like_cnt, so makeView's like style matches the
				// detail screen.
				JSONObject jsonItem =_list.getAdapter().getItem(_position);
				
				int is_ilike = JSONUtil.getInteger("is_ilike", json);
				int like_cnt = JSONUtil.getInteger("like_cnt", json);
				int comment_cnt = JSONUtil.getInteger("comment_cnt", json);
				if("Y".equals(JSONUtil.getString("del_yn", json))){
					_list.getAdapter().remove(jsonItem);
				} else {
					JSONUtil.puts(jsonItem, "is_ilike", is_ilike);
					JSONUtil.puts(jsonItem, "my_like_cnt", is_ilike);
					JSONUtil.puts(jsonItem, "like_cnt", like_cnt);
					JSONUtil.puts(jsonItem, "comment_cnt", comment_cnt);
				}
				
				_list.getAdapter().notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
