/*
 * Shows a list of videos for artist number 11, fetched from the server and ordered by whichever of
 * four header tabs was last tapped. A tap on a tab sets _sort, highlights only that tab and
 * fetches again, and onResume also fetches again. The fetched array is kept in _jsonVodList and
 * bound row by row through makeView. A tapped row saves that array to shared preferences and opens
 * AtvVod for the row's video, after a YouTube policy notice that appears at most once per day.
 */
package com.solvira.mytrot_minho.atv.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.vod.AtvVod;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.VodBindUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvMain extends AtvBase implements GListView.IMakeView
{
	public GListView	_list				= null;
	public View		_baseNoData			= null;
	public View		_header				= null;
	public TextView	_txtSeqRecent		= null;
	public TextView	_txtSeqName			= null;
	public TextView	_txtSeqPlay			= null;
	public TextView	_txtSeqScore		= null;
	/**
	 * Sent as the artist number in every listing request.
	 */
	public int			_artist_no			= 11;
	/**
	 * Sent as the keyword filter in every listing request; an empty string is what the first
	 * request uses.
	 */
	public String		_keyword			= "";
	/**
	 * Sort key sent to the server, one of "recent", "title", "play" or "editor_score", set by the
	 * header tabs; it starts as "recent", so the first fetch is by recency.
	 */
	public String		_sort				= "recent";
	
	public VodBindUtil _vodBindUtil		= null;
	/**
	 * Latest fetched rows; this same array is written to preferences before the player opens, so
	 * the player works from the list the user saw.
	 */
	public JSONArray	_jsonVodList		= null;
	
	@Override public void setView()
	{
		setView( R.layout.atv_artist_vod );
	}
	
	@Override public void findView()
	{
		_list			= (GListView) findViewById(R.id.list);
		_baseNoData		= findViewById(R.id.baseNoData);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and added as a list header, so the sort tabs scroll with the
		// rows; the header TextViews used by configureListener and init come from here.
		_header			= inflater.inflate(R.layout.header_trot, null);
		_txtSeqRecent	= _header.findViewById(R.id.txtSeqRecent);
		_txtSeqName		= _header.findViewById(R.id.txtSeqName);
		_txtSeqPlay		= _header.findViewById(R.id.txtSeqPlay);
		_txtSeqScore	= _header.findViewById(R.id.txtSeqScore);
		_list.addHeaderView( _header );
		
	}
	
	@Override public void configureListener()
	{
		
		// The top right button opens the search popup.
		_btnTopRight.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				showPopSearch();
			}
		});
		
		// Each of the four tab listeners follows one pattern: set _sort, give only the tapped tab
		// the highlight background, clear the other three, then fetch again with the new order.
		_txtSeqRecent.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				_sort = "recent";
				
				_txtSeqRecent.setBackground( getDrawable( R.drawable.bg_typebox_ent ) );
				_txtSeqName.setBackground( null );
				_txtSeqPlay.setBackground( null );
				_txtSeqScore.setBackground( null );
				
				callApi_artistvod_listing();
			}
		});
		
		_txtSeqName.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				_sort = "title";
				
				_txtSeqName.setBackground( getDrawable( R.drawable.bg_typebox_ent ) );
				_txtSeqRecent.setBackground( null );
				_txtSeqPlay.setBackground( null );
				_txtSeqScore.setBackground( null );
				
				callApi_artistvod_listing();
			}
		});
		
		_txtSeqPlay.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				_sort = "play";
				
				_txtSeqPlay.setBackground( getDrawable( R.drawable.bg_typebox_ent ) );
				_txtSeqRecent.setBackground( null );
				_txtSeqName.setBackground( null );
				_txtSeqScore.setBackground( null );
				
				callApi_artistvod_listing();
			}
		});
		
		_txtSeqScore.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				_sort = "editor_score";
				
				_txtSeqScore.setBackground( getDrawable( R.drawable.bg_typebox_ent ) );
				_txtSeqRecent.setBackground( null );
				_txtSeqName.setBackground( null );
				_txtSeqPlay.setBackground( null );
				
				callApi_artistvod_listing();
			}
		});
	}
	
	@Override public void init()
	{
		_menuIndex = 0;
		_canFinish = true;
		
		_btnTopBack.setVisibility( View.GONE );
		
		_btnTopRight.setImageResource( R.drawable._s_btn_find );
		_btnTopRight.setVisibility( View.VISIBLE );
		// The score tab is made visible here, so all four sort options can be chosen on this
		// screen.
		_txtSeqScore.setVisibility( View.VISIBLE );
		
		// The list shows _baseNoData in place of rows when it is told there is no data, and builds
		// each row from row_vod through makeView.
		_list.setNoData( _baseNoData );
		_list.setViewMaker( R.layout.row_vod, this );
		_vodBindUtil = new VodBindUtil();
		
		// When not logged in, the device Android ID is used as the identifier for a member lookup,
		// and the callback receives it in two argument positions.
		if ( !SPUtil.getInstance().getIsLogin( this ) )
		{
			final String		mid	= SPUtil.getInstance().getAndroidID( this );
			Call<JsonObject>	cs	= APIClient.getClient().create( APIInterface.class ).member_get_by_email( mid );
			cs.enqueue( new AtvBase.CustomCallback( this, cs.toString(), mid, mid, "A" ) );
		}
	}
	
	public final void callApi_artistvod_listing()
	{
		Call<JsonObject>	cs		= APIClient.getClient().create( APIInterface.class ).artistvod_listing( SPUtil.getInstance().getUserNoEnc( this ) , _artist_no , _keyword , _sort , 99999 , "-1" , "" , "" );
		// The progress dialog is dismissed in both onFailure and onResponse, so it does not stay
		// on screen whether the call fails or succeeds.
		final Dialog		dialog	= ProgressDialogUtil.show( this , true );
		cs.enqueue( new CustomJsonHttpResponseHandler( this , cs.toString() )
		{
			@Override public void onFailure( Call<JsonObject> call , Throwable t )
			{
				ProgressDialogUtil.dismiss( dialog );
			}
			
			@Override public void onResponse( int m_statusCode , String m_headers , JSONObject o )
			{
				ProgressDialogUtil.dismiss( dialog );
				// Rows are read from data.list_data; the list is cleared before adding, so each
				// fetch replaces the rows instead of appending, and the empty view shows when the
				// count is below 1.
				o = JSONUtil.getJSONObject( o , "data" );
				
				_jsonVodList = JSONUtil.getJSONArray( "list_data" , o );
				_list.removeAll();
				_list.addItems( _jsonVodList );
				_list.setNoDataVisibility( _list.getCountAll() < 1 );
			}
		});
	}
	
	@Override public void onResume()
	{
		super.onResume();
		
		// Fetching on every resume means the list is reloaded each time the screen returns to the
		// foreground, including after coming back from the player.
		callApi_artistvod_listing();
	}
	
	@Override public View makeView( GListView.GListAdapter adapter , int position , View convertView )
	{
		JSONObject	jsonObject	= (JSONObject) adapter.getItem( position );
		// The video number is read once per bind and captured by the row's click listener below.
		int			vod_no		= JSONUtil.getInteger( "no" , jsonObject );
		  
		_vodBindUtil.setViewEvent( this , jsonObject , convertView , position , _list.getAdapter() , -1 , false );
		convertView.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				// The stored date is compared with today; if it was saved yesterday, the notice
				// shows, and closing it stores today's date, so later taps that day go straight to
				// the player.
				final String todayDate = FormatUtil.getCurrentDate();
				
				// The YouTube policy notice is shown at most once per day
				if ( !todayDate.equals( SPUtil.getInstance().readString( AtvMain.this , "spu.pn.sys" , "SPU_K_YOUTUBE_ALERT_DATE" , "" ) ) )
				{
					AlertPop pop = new AlertPop();
					pop._closeListener = new InterfaceSet.OnCloseListener()
					{
						@Override public void onClose( DialogInterface dialog , int which )
						{
							SPUtil.getInstance().writeString( AtvMain.this , "spu.pn.sys" , "SPU_K_YOUTUBE_ALERT_DATE" , todayDate );
							// Both branches save the list and pass the video number in
							// EXTRAS_VOD_NO before starting AtvVod.
							SPUtil.getInstance().writeJSONArray( AtvMain.this , "SPU_K_YOUTUBE_JSON_ARRAY" , _jsonVodList );
							
							Intent intent = new Intent();
							intent.setClass( AtvMain.this , AtvVod.class );
							intent.putExtra( "EXTRAS_VOD_NO" , vod_no );
							startActivity( intent );
						}
					};
					pop.showYoutudePolicy( AtvMain.this );
				}
				else
				{
					SPUtil.getInstance().writeJSONArray( AtvMain.this , "SPU_K_YOUTUBE_JSON_ARRAY" , _jsonVodList );
					
					Intent intent = new Intent();
					intent.setClass( AtvMain.this , AtvVod.class );
					intent.putExtra( "EXTRAS_VOD_NO" , vod_no );
					startActivity( intent );
				}
			}
		});
		
		return convertView;
	}
}
