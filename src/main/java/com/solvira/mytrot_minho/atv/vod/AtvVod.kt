/*
 * Plays a stored list of YouTube videos one after another in a player view, with the list shown
 * below it and the current row highlighted. init reads the list from preferences and takes the
 * start row from the intent's vod number. The player's onReady runs the first playVod; after that,
 * movePosition picks each track and playVod plays it, driven by the buttons, row taps or the ENDED
 * state. Repeat mode, shuffle mode and the current index live in the companion object, so they
 * carry over between instances. Around each track the activity reports play start and end to the
 * server and may schedule a point credit 15 to 29 seconds in; when the full-screen ad setting is Y
 * and the user's lv exceeds 1, it shows a native ad every fifth track.
 */
package com.solvira.mytrot_minho.atv.vod

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import com.solvira.mytrot_minho.util.FormatUtil
import com.solvira.mytrot_minho.R
import com.solvira.mytrot_minho.common.InterfaceSet
import com.solvira.mytrot_minho.network.APIClient
import com.solvira.mytrot_minho.network.APIInterface
import com.solvira.mytrot_minho.network.APICallback
import com.solvira.mytrot_minho.util.Alert
import com.solvira.mytrot_minho.util.JSONUtil
import com.solvira.mytrot_minho.util.SPUtil
import com.solvira.mytrot_minho.util.SPUtilBase
import com.solvira.mytrot_minho.util.VodBindUtil
import com.solvira.mytrot_minho.view.GListView
import com.solvira.mytrot_minho.widget.ItemNativeAd
import com.google.android.youtube.player.YouTubeBaseActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.util.Random
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * 유튜브 재생 Activity
 */
class AtvVod : YouTubeBaseActivity(), GListView.IMakeView {


    /**
     * Counts playVod calls in this instance only; playVod shows the native ad when this reaches 5,
     * 10, 15 and so on.
     */
    var _playCount = 0

    lateinit var _vodBindUtil: VodBindUtil

    /**
     * Rows read in init; playVod writes an is_play flag of "Y" or "N" into every row so makeView
     * can tell which one is current.
     */
    lateinit var _jsonVodList: JSONArray

    lateinit var _list: GListView
    lateinit var _youtube2: YouTubePlayerView

    lateinit var _btnPlay: ImageButton
    lateinit var _btnPlayAll: ImageButton
    lateinit var _btnPlayBefore: ImageButton
    lateinit var _btnPlayNext: ImageButton

    lateinit var _btnPause: ImageButton
    lateinit var _btnPlayRandom: ImageButton

    /**
     * Null until onReady hands over the player, so every use checks it first; before that, row
     * taps, Play and Pause do nothing.
     */
    var _youTubePlayer2: YouTubePlayer? = null

    lateinit var _itemNativeAd: ItemNativeAd



    /**
     * Picks the key by the row's vod_no_col_name: "vod_no" when that field equals "vod_no",
     * otherwise "no". It reads _current_position as it is, so it relies on playVod having already
     * brought that index into range.
     */
    fun getVodNo() : Int{

        val json = JSONUtil.getJSONObject(_jsonVodList, _current_position)

        return  if ("vod_no".equals(JSONUtil.getString("vod_no_col_name", json)))
            JSONUtil.getInteger("vod_no", json)
        else
            JSONUtil.getInteger("no", json)
    }



    /**
     * Set true once playVod's delayed start report has been sent for a logged-in user, and false
     * after an end report; Next and row taps send an end report only while it is true.
     */
    var _isCallStart : Boolean = false
    /**
     * Queues the play-end report without waiting; both callbacks ignore the outcome.
     */
    fun callApi_artistvod_play_end(vod_no: Int ){


        val apiInterface = APIClient.getClient().create(APIInterface::class.java)
        val call = apiInterface.artistvod_play_end(SPUtil.getUserNoEnc(this), vod_no)

        call.toString()
        call.enqueue(object : APICallback<ResponseBody>() {

            override fun onFailure(ct: Throwable?) {

            }

            override fun onResponse(code: Int, errMsg: String?, json: JSONObject?) {

            }

        })
        // Cleared as soon as the request is queued, so a second Next before the next start report
        // sends no further end report.
        _isCallStart = false
    }


    // isForce 가 false 이면 현재 곡 반복 모드에서는 위치를 유지한다.
    private fun movePosition(isForce: Boolean, isAsc: Boolean) {

        // Worked case with 5 rows: ascending from index 4 gives 5, which playVod resets to 0, so
        // the list wraps to its first row; descending from 0 wraps here directly to 4.
        if (isForce || _enum_play_type != ENUM_PLAY_TYPE_3_ONE)  {

            if(_enum_random_type == ENUM_RANDOM_TYPE_2_YES) {

                val max = _jsonVodList.length()

                if (max >= 1) {
                    // nextInt(max) gives 0 to max - 1, so the same row can be picked again; an
                    // empty list leaves the index unchanged.
                    _current_position =  Random().nextInt(max)
                }

            }
            else {


                if (isAsc) {

                    _current_position++
                }
                else {

                    _current_position--
                    if (_current_position < 0) {
                        _current_position = _jsonVodList.length() - 1
                    }
                }
            }

        }
    }


    /**
     * Cues the current row, marks and scrolls to it, schedules the start report and the point
     * credit, and shows or hides the ad; any exception is only printed.
     */
    private fun playVod() {

        _playCount++

        try {

            val max = _jsonVodList.length()

            val vod_key : String = if (max < 1) ""
            else {

                // Corrects an index of -1 (no row matched in init) or length (after an ascending
                // wrap) to the first row.
                if (_current_position < 0 || _current_position >= max) {
                    _current_position = 0
                }

                JSONUtil.getString("youtube_id", JSONUtil.getJSONObject(_jsonVodList, _current_position))
            }

            if (_youTubePlayer2 != null) {
                // cueVideo only loads the video; the VIDEO_CUED branch in onStateChange then calls
                // play, so cueing here is what starts playback.
                _youTubePlayer2!!.cueVideo(vod_key, 0f)
            }

            // Clears every row's flag, then marks the current one, so exactly one row is
            // highlighted after the redraw.
            for (i in 0.._jsonVodList.length() - 1) {
                JSONUtil.puts(JSONUtil.getJSONObject(_jsonVodList, i), "is_play", "N")
            }

            JSONUtil.puts(JSONUtil.getJSONObject(_jsonVodList, _current_position), "is_play", "Y")
            _list.adapter.notifyDataSetChanged()

            Handler().postDelayed(object : Runnable {
                override fun run() {

                    // With fewer than 20 rows (countAll) the list scrolls smoothly until the row
                    // is at the top; longer lists jump straight there with setSelection.
                    if (_list.countAll < 20) {
                        _list.smoothScrollToPositionFromTop(_current_position, 0)
                    }
                    else {
                        _list.setSelection(_current_position)
                    }
                }
            }, 200)


            Handler().postDelayed(object : Runnable {
                override fun run() {

                    if (SPUtil.getIsLogin(this@AtvVod)) {

                        // The vod number is read when the delayed task runs, 400 ms after the cue,
                        // so it belongs to whichever row is current at that moment.
                        val vod_no  = getVodNo()

                        val apiInterface2 = APIClient.getClient().create(APIInterface::class.java)
                        val call2 = apiInterface2.artistvod_play_start(SPUtil.getUserNoEnc(this@AtvVod), vod_no)
                        call2.toString()

                        call2.enqueue(object : APICallback<ResponseBody>() {

                            override fun onFailure(ct: Throwable?) {

                            }

                            override fun onResponse(code: Int, errMsg: String?, json: JSONObject?) {

                            }

                        })

                        _isCallStart = true
                    }
                }
            }, 400)

            // 광고
            if ("Y" == SPUtilBase.readString(this@AtvVod, "spu.pn.sys", "SPU_K_USE_AD_YOUTUBE", "N"))  {

                // nextInt(30) gives 0 to 29, and anything below 15 is raised to 15, so the delay
                // is 15 to 29 seconds, with 15 covering 16 of the 30 outcomes.
                var point    = Random().nextInt(30)
                if (point < 15) point = 15

                // Removing the pending task first keeps at most one credit timer, so skipping
                // tracks quickly never stacks credits.
                _handler.removeCallbacks(_runnablePointVod)
                _handler.postDelayed(_runnablePointVod, (point * 1000).toLong()) //  15~29초 후
            }

            try {

                // If the count is a multiple of 5 and the setting is Y but lv is 1 or less, the ad
                // keeps its current visibility; otherwise it is hidden.
                if (_playCount > 1 && _playCount % 5 == 0 && SPUtil.getInstance().getAdFullScreen(this@AtvVod).equals("Y")) { // 2번째부터 시작 그리고 5트랙 마다 광고 노출.

                    if (JSONUtil.getInteger(0, "lv", SPUtil.getUserInfo(this@AtvVod)) > 1) {

                        _itemNativeAd.initAd()
                        _itemNativeAd.visibility = View.VISIBLE

                    }
                }
                else {
                    _itemNativeAd.visibility = View.GONE
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }


    fun configureListener() {

        // Pause and Play swap visibility with each other; onBackPressed reads a visible Play
        // button as the paused state.
        _btnPause.setOnClickListener {

            if (_youTubePlayer2 != null) {

                _youTubePlayer2!!.pause()
                _btnPlay.visibility = View.VISIBLE
                _btnPause.visibility = View.GONE
            }

        }

        _btnPlay.setOnClickListener {

            try {

                if (_youTubePlayer2 != null) {

                    _youTubePlayer2!!.play()
                    _btnPlay.visibility = View.GONE
                    _btnPause.visibility = View.VISIBLE
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }

        _btnPlayBefore.setOnClickListener {

            // Forced, so repeat-one mode still moves; unlike Next, Previous sends no end report.
            movePosition(true, ENUM_ORDER_TYPE_DESC)
            playVod()
        }

        _btnPlayNext.setOnClickListener {


            // Sends an end report only when a start report went out for the track being left.
            if (_isCallStart) {
                callApi_artistvod_play_end(getVodNo())
            }

            movePosition(true, ENUM_ORDER_TYPE_ASC)
            playVod()

        }



        _btnPlayRandom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {


                // Toggles the button's selected state and the shared shuffle mode; the change
                // applies from the next movePosition.
                _btnPlayRandom.setSelected(!_btnPlayRandom.isSelected())

                if (_btnPlayRandom.isSelected()) {
                    _enum_random_type = ENUM_RANDOM_TYPE_2_YES
                    Alert.toast(this@AtvVod, 1, "셔플을 사용합니다.")
                } else {
                    _enum_random_type = ENUM_RANDOM_TYPE_1_NO
                    Alert.toast(this@AtvVod, 1, "셔플을 사용하지 않습니다.")
                }
            }
        })

        _btnPlayAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {



                // Cycles the repeat modes 1, 2, 3 and back to 1, changing the icon each time; only
                // mode 3 changes movePosition, holding the row when a track ends naturally.
                if (_enum_play_type == ENUM_PLAY_TYPE_1_ONE) {
                    _enum_play_type = ENUM_PLAY_TYPE_2_ALL
                    _btnPlayAll.setImageResource(R.drawable._s_btn_play_all)
                    Alert.toast(this@AtvVod, 1, "전체 음악을 반복합니다.")
                }
                else if (_enum_play_type == ENUM_PLAY_TYPE_2_ALL) {
                    _enum_play_type = ENUM_PLAY_TYPE_3_ONE
                    _btnPlayAll.setImageResource(R.drawable._s_btn_play_one)
                    Alert.toast(this@AtvVod, 1, "현재 음악을 반복합니다.")
                }
                else if (_enum_play_type == ENUM_PLAY_TYPE_3_ONE) {
                    _enum_play_type = ENUM_PLAY_TYPE_1_ONE
                    _btnPlayAll.setImageResource(R.drawable._s_btn_play_none)
                    Alert.toast(this@AtvVod, 1, "반복을 사용하지 않습니다.")
                }
            }
        })

    }

    /**
     * Must run before init, initYoutube and configureListener, which all use these lateinit views.
     */
    fun findView() {

        _youtube2    = findViewById(R.id.viewYoutube2) as YouTubePlayerView


        _itemNativeAd   = findViewById(R.id.itemNativeAd) as ItemNativeAd
        _list           = findViewById(R.id.list) as GListView

        _btnPlayAll     = findViewById(R.id.btnPlayAll) as ImageButton
        _btnPlayBefore  = findViewById(R.id.btnPlayBefore) as ImageButton


        _btnPause       = findViewById(R.id.btnPause) as ImageButton
        _btnPlay        = findViewById(R.id.btnPlay) as ImageButton

        _btnPlayNext    = findViewById(R.id.btnPlayNext) as ImageButton

        _btnPlayRandom  = findViewById(R.id.btnPlayRandom) as ImageButton
    }


    companion object {

        /**
         * Static via the companion, so it outlives the activity; init overwrites it only when the
         * intent's vod number matches a row.
         */
        @JvmField
        var _current_position = -1
        private const val ENUM_ORDER_TYPE_ASC  = true // 순차적
        private const val ENUM_ORDER_TYPE_DESC = false // 역순

        private const val ENUM_RANDOM_TYPE_1_NO = 1 // 랜덤 사용 안함
        private const val ENUM_RANDOM_TYPE_2_YES = 2 // 랜덤 사용

        private const val ENUM_PLAY_TYPE_1_ONE = 1 // 반복 안함
        private const val ENUM_PLAY_TYPE_2_ALL = 2 // 전체 반복
        private const val ENUM_PLAY_TYPE_3_ONE = 3 // 현재 곡 반복

        /**
         * Both modes are static too, so they carry over to the next launch while the process
         * lives.
         */
        @JvmField
        var _enum_play_type = ENUM_PLAY_TYPE_1_ONE

        @JvmField
        var _enum_random_type = ENUM_RANDOM_TYPE_1_NO
    }

    fun init() {

        _itemNativeAd.visibility = View.GONE



        _vodBindUtil = VodBindUtil()


        SPUtil.getInstance()

        try {

            _jsonVodList = SPUtilBase.readJSONArray(this, "spu.pn.sys", "SPU_K_YOUTUBE_JSON_ARRAY")

        } catch (e: Exception) {
            // If the read fails the list becomes empty, so the screen still opens with no rows.
            _jsonVodList = JSONArray()

            e.printStackTrace()
        }


        // -1 stands for no extra; with no matching row the previous static index stays, either an
        // earlier session's row or -1, which playVod turns into 0.
        val vod_no = intent.getIntExtra("EXTRAS_VOD_NO", -1)



        for (i in 0.._jsonVodList.length() - 1) {

            val row = JSONUtil.getJSONObject(_jsonVodList, i)

            // Uses the same key choice as getVodNo, so the matched index and later reports refer
            // to the same number.
            val row_vod_no = if ("vod_no".equals(JSONUtil.getString("vod_no_col_name", row)))
                                JSONUtil.getInteger("vod_no", row)
                             else
                                JSONUtil.getInteger("no", row)

            if (row_vod_no == vod_no) {

                _current_position = i

                break
            }

        }


        // Registers this activity as the row builder, so makeView draws every row.
        _list.setViewMaker(R.layout.row_vod, this)
        _list.addItems(_jsonVodList)

        _btnPause.visibility = View.GONE

        // Only mode 1 sets the icon here; for modes 2 and 3 the icon is not set until the button
        // is pressed.
        if (_enum_play_type == ENUM_PLAY_TYPE_1_ONE) {
            _btnPlayAll.setImageResource(R.drawable._s_btn_play_none)
        }
    }




    fun initYoutube() {

        SPUtil.getInstance()

        try {

            SPUtilBase.readString(this, "spu.pn.user", "SPU_K_VOD_KEY", "")

        } catch (e: Exception) {

            e.printStackTrace()
        }


        _youtube2.initialize(object: AbstractYouTubePlayerListener() {


            override fun onApiChange(youTubePlayer: YouTubePlayer) {


            }

            override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality) {
                super.onPlaybackQualityChange(youTubePlayer, playbackQuality)
            }

            override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate) {
                super.onPlaybackRateChange(youTubePlayer, playbackRate)
            }

            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                super.onError(youTubePlayer, error)
            }

            override fun onReady(youTubePlayer: YouTubePlayer) {

                // The first playVod happens only here, so nothing plays until the player is ready;
                // then the buttons switch to the playing state.
                _youTubePlayer2 = youTubePlayer

                playVod()

                _btnPlay.visibility = View.GONE
                _btnPause.visibility = View.VISIBLE
            }


            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                super.onStateChange(youTubePlayer, state)


                state.name
                // VIDEO_CUED finishes the cue started in playVod. ENDED sends an end report for
                // logged-in users whatever _isCallStart holds, then moves without forcing, so
                // repeat-one replays the same row.
                if (state.name.equals("VIDEO_CUED")) {
                    youTubePlayer.play()
                }
                else if (state.name.equals("ENDED")) {

                    if (SPUtil.getIsLogin(this@AtvVod)) {
                        callApi_artistvod_play_end(getVodNo())
                    }

                    movePosition(false, ENUM_ORDER_TYPE_ASC)
                    playVod()
                }



            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {


            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {


            }

            override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
                super.onVideoId(youTubePlayer, videoId)


            }

            override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {

            }
        }, true)

    }


    /**
     * Shared by playVod, which schedules the point credit, and onPause, which cancels it.
     */
    val _handler = Handler()


    /**
     * Returns early before the player exists; users with the ad-remove item get no request.
     * Otherwise it credits the row current when the timer fires and toasts the server message, or
     * a default text if that is empty.
     */
    val _runnablePointVod = object : Runnable {
        override fun run() {
            try {

                if (_youTubePlayer2 == null) return

                val vod_no = getVodNo()

                if (!SPUtil.getInstance().getIsHaveAdRemoveItem(this@AtvVod)) {
                    val apiInterface2 = APIClient.getClient().create(APIInterface::class.java)
                    val call2 = apiInterface2.point_vod_point(SPUtil.getUserNoEnc(this@AtvVod), vod_no)
                    call2.toString()
                    call2.enqueue(object : APICallback<ResponseBody>() {

                        override fun onFailure(ct: Throwable?) {

                        }

                        override fun onResponse(code: Int, message: String?, json: JSONObject?) {

                            var msg = message

                            if (FormatUtil.isNullorEmpty(msg)) msg = "포인트가 적립되었습니다."

                            Alert.toast(this@AtvVod, 2, msg)
                        }

                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }



    //Adapter
    override fun makeView(adapter: GListView.GListAdapter, position: Int, _view: View): View {

        val row = adapter.getItem(position)

        // The last argument is true when SPU_K_USE_AD_YOUTUBE is not "Y".
        _vodBindUtil.setViewEvent(this, row, _view, position, _list.getAdapter(), _current_position, !"Y".equals(SPUtilBase.readString(this, "spu.pn.sys", "SPU_K_USE_AD_YOUTUBE", "N")))


        val row_base = _view.findViewById<View>(R.id.baseRowVod)

        val is_play =  JSONUtil.getString(row, "is_play", "N")

        if (!FormatUtil.isNullorEmpty(is_play)) {

            // Rows flagged "N" get white and any other non-empty flag gets play_row; a row with an
            // empty flag keeps whatever background the recycled view had.
            row_base.setBackgroundColor(if  (is_play.equals("N")) this@AtvVod.resources.getColor(R.color.white) else this@AtvVod.resources.getColor(R.color.play_row))
        }


        // Jumps straight to the tapped row without movePosition, so shuffle and repeat modes do
        // not affect this choice.
        _view.setOnClickListener {



            if (_youTubePlayer2 != null) {


                if (_isCallStart) {
                    callApi_artistvod_play_end(getVodNo())
                }

                _current_position = position

                playVod()
            }
        }


        return _view
    }





    override fun onPause() {

        try {

            super.onPause()

            // Cancelling the timer stops a credit for a track left in the background; a later
            // playVod schedules a new one.
            if (_runnablePointVod != null && _handler != null ) {
                _handler.removeCallbacks(_runnablePointVod)
            }

            if (_youTubePlayer2 != null) {

                _youTubePlayer2!!.pause()
                _btnPlay.visibility = View.VISIBLE
                _btnPause.visibility = View.GONE
            }


            // Clears keep-screen-on only under the same setting that makes onResume add it, so the
            // two stay paired.
            if ("Y".equals(SPUtil.getInstance().getAdFullScreen(this))) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }


        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {

        super.onResume()


        try {

            if ("Y".equals(SPUtil.getInstance().getAdFullScreen(this))) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onBackPressed() {


        // A visible Play button means the user paused; then the end report is sent and the
        // activity closes at once.
        if (_btnPlay.visibility == View.VISIBLE) {


            callApi_artistvod_play_end(getVodNo())

            finish()
        }
        else {

            val msg = getString(R.string.alert_youtube)
            val alert = Alert()
            alert._closeListener = object : InterfaceSet.OnCloseListener {
                override fun onClose(dialog: DialogInterface?, which: Int) {

                    // Only which == 1 sends the end report and closes; any other value keeps
                    // playback going.
                    if (which == 1) {

                        callApi_artistvod_play_end(getVodNo())

                        finish()
                    }
                }
            }
            alert.showAlert(this, msg, true, "확인", "취소")
        }


    }


    override fun onDestroy() {
        try {
            super.onDestroy()

            // Releases the player view's resources; a failure here is only printed.
            _youtube2.release()


            if ("Y".equals(SPUtil.getInstance().getAdFullScreen(this))) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

        }
        catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        try {

            super.onConfigurationChanged(newConfig)


            // Redraws the rows after a configuration change, since this activity handles the
            // change itself through this callback.
            if (_list != null && _list.adapter != null) {
                _list.adapter.notifyDataSetChanged()
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onCreate(state: Bundle?) {
        try {

            super.onCreate(state)


            // findView fills the lateinit views, and init loads the list before initYoutube
            // because onReady calls playVod, which reads _jsonVodList and _list.
            setContentView(R.layout.atv_vod)

            findView()
            this.init()

            this.initYoutube()

            this.configureListener()

            val uiOptions = window.attributes


        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
