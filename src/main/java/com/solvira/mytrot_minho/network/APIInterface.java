/*
 * Declares the backend endpoints as Retrofit methods. A caller creates the service, calls one
 * method to get a Call and enqueues it with an APICallback, as AtvStarRoomRank and AtvWeb do. The
 * declared reply type varies between Gson JsonObject, org.json JSONObject, String and OkHttp
 * ResponseBody, and APICallback folds all four into one org.json JSONObject. A JSONObject body is
 * used as is, a ResponseBody is read as text, and the other two are reparsed from their toString.
 * Most calls send member_no, the value the shown screens take from SPUtil getUserNoEnc; paged
 * lists send limit with last_no or with page.
 */
package com.solvira.mytrot_minho.network;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The app's backend, as Retrofit calls it (APIClient.getClient().create(APIInterface.class)).
 * Each method posts to "{area}/{method}": the Java name split at its first underscore
 * (vote_do_vote -> vote/do_vote). Form calls send their arguments as fields; the multipart calls
 * send their text as parts, the first one (task_cd) naming the action, and their pictures as the
 * parts pic1..pic3 made by the caller (a null picture is left out).
 * The reply is {"code":int,"msg":string,"data":...}; a method returns the type its callers hold.
 */
public interface APIInterface {

    // member / login / common, alarm settings, blocks, items

    @FormUrlEncoded
    @POST("common/check_app_version")
    Call<JsonObject> common_check_app_version(@Field("member_no") String member_no, @Field("os_type") String os_type,
            @Field("app_version") String app_version, @Field("app_code") String app_code);

    /**
     * One of the few calls without member_no: email, pw, login_type and sns_id are all sent in
     * every call, together with app_code.
     */
    @FormUrlEncoded
    @POST("member/login_v2")
    Call<JsonObject> member_login_v2(@Field("email") String email, @Field("pw") String pw,
            @Field("login_type") String login_type, @Field("sns_id") String sns_id, @Field("app_code") String app_code);

    /**
     * Signup sends the same four identity fields as member_login_v2 plus os_type, app_code,
     * app_version and regist_key; member_login_after and member_choice carry the last three of
     * these as well.
     */
    @FormUrlEncoded
    @POST("member/add")
    Call<JsonObject> member_add(@Field("email") String email, @Field("pw") String pw,
            @Field("login_type") String login_type, @Field("sns_id") String sns_id, @Field("os_type") String os_type,
            @Field("app_code") String app_code, @Field("app_version") String app_version,
            @Field("regist_key") String regist_key);

    /**
     * Two overloads post to the same member/get_by_email path; this one omits app_code and the
     * other adds it, so the overload chosen decides whether the server sees app_code at all.
     */
    @FormUrlEncoded
    @POST("member/get_by_email")
    Call<JsonObject> member_get_by_email(@Field("email") String email);

    @FormUrlEncoded
    @POST("member/get_by_email")
    Call<JsonObject> member_get_by_email(@Field("email") String email, @Field("app_code") String app_code);

    /**
     * Runs for a member already known by number and sends the same device details that member_add
     * sends.
     */
    @FormUrlEncoded
    @POST("member/login_after")
    Call<JsonObject> member_login_after(@Field("member_no") String member_no, @Field("os_type") String os_type,
            @Field("app_code") String app_code, @Field("app_version") String app_version,
            @Field("regist_key") String regist_key);

    @FormUrlEncoded
    @POST("member/get_by_no")
    Call<JsonObject> member_get_by_no(@Field("member_no") String member_no);

    /**
     * The only field is the phone; member_verify_auth_pin below sends the phone again with the
     * entered auth_pin, so both calls need the number in the same form.
     */
    @FormUrlEncoded
    @POST("member/send_auth_pin")
    Call<JsonObject> member_send_auth_pin(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("member/verify_auth_pin")
    Call<JsonObject> member_verify_auth_pin(@Field("phone") String phone, @Field("auth_pin") String auth_pin,
            @Field("app_code") String app_code);

    /**
     * Besides the two pin calls, this is the only member call that sends a phone, here together
     * with member_no and the app details.
     */
    @FormUrlEncoded
    @POST("member/choice")
    Call<JsonObject> member_choice(@Field("member_no") String member_no, @Field("phone") String phone,
            @Field("app_code") String app_code, @Field("app_version") String app_version,
            @Field("regist_key") String regist_key);

    @FormUrlEncoded
    @POST("member/set_nick")
    Call<JsonObject> member_set_nick(@Field("member_no") String member_no, @Field("nick") String nick);

    /**
     * artist_no goes as an int here, while board_listing sends it as a String; each caller must
     * pass the type its method declares.
     */
    @FormUrlEncoded
    @POST("member/set_artist")
    Call<JsonObject> member_set_artist(@Field("member_no") String member_no, @Field("artist_no") int artist_no);

    @FormUrlEncoded
    @POST("member/put_rcmd_code")
    Call<JsonObject> member_put_rcmd_code(@Field("member_no") String member_no, @Field("rcmd_code") String rcmd_code);

    @FormUrlEncoded
    @POST("member/get_level_top_n")
    Call<JsonObject> member_get_level_top_n(@Field("member_no") String member_no);

    @FormUrlEncoded
    @POST("member/get_cert_info")
    Call<JsonObject> member_get_cert_info(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("period") String period);

    /**
     * Declared as Call<String>, so APICallback reaches the reply through the body's toString and
     * parses that text.
     */
    @FormUrlEncoded
    @POST("memberAlram/get")
    Call<String> memberAlram_get(@Field("member_no") String member_no);

    /**
     * All five yes/no flags are sent as strings in every call, so a caller changing one setting
     * must still supply the other four.
     */
    @FormUrlEncoded
    @POST("memberAlram/set_all")
    Call<String> memberAlram_set_all(@Field("member_no") String member_no, @Field("favorite_yn") String favorite_yn,
            @Field("community_yn") String community_yn, @Field("event_yn") String event_yn,
            @Field("admin_yn") String admin_yn, @Field("etc_yn") String etc_yn);

    /**
     * The target is identified by board_no plus the artist_board_id that the boardStar calls also
     * take; no target member number is sent.
     */
    @FormUrlEncoded
    @POST("memberBlock/block_by_board")
    Call<JSONObject> memberBlock_block_by_board(@Field("member_no") String member_no, @Field("board_no") int board_no,
            @Field("artist_board_id") String artist_board_id);

    @FormUrlEncoded
    @POST("memberItem/get_all")
    Call<JsonObject> memberItem_get_all(@Field("member_no") String member_no, @Field("product_type") String product_type);

    // vote

    @FormUrlEncoded
    @POST("vote/my_vote_ticket_info")
    Call<JsonObject> vote_my_vote_ticket_info(@Field("member_no") String member_no);

    @FormUrlEncoded
    @POST("vote/put_ticket_init")
    Call<JsonObject> vote_put_ticket_init(@Field("member_no") String member_no);

    @FormUrlEncoded
    @POST("vote/do_vote")
    Call<JsonObject> vote_do_vote(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("vote_cnt") int vote_cnt);

    /**
     * Sends a ticket_cnt with a place string; vote_put_ticket_ad_point sends no count and adds
     * booster, device and view-count fields instead.
     */
    @FormUrlEncoded
    @POST("vote/put_ticket_ad")
    Call<JsonObject> vote_put_ticket_ad(@Field("member_no") String member_no, @Field("ticket_cnt") int ticket_cnt,
            @Field("place") String place);

    /**
     * Two overloads share vote/put_ticket_ad_point; the second adds charge_mode, so the server
     * sees that field only when the seven-argument form is used. newspic_no carries a news number
     * like the one AtvWeb reads from newspic_get_newspic_info.
     */
    @FormUrlEncoded
    @POST("vote/put_ticket_ad_point")
    Call<JsonObject> vote_put_ticket_ad_point(@Field("member_no") String member_no, @Field("place") String place,
            @Field("use_booster_yn") String use_booster_yn, @Field("android_id") String android_id,
            @Field("ad_view_count") int ad_view_count, @Field("newspic_no") int newspic_no);

    @FormUrlEncoded
    @POST("vote/put_ticket_ad_point")
    Call<JsonObject> vote_put_ticket_ad_point(@Field("member_no") String member_no, @Field("place") String place,
            @Field("use_booster_yn") String use_booster_yn, @Field("android_id") String android_id,
            @Field("ad_view_count") int ad_view_count, @Field("newspic_no") int newspic_no,
            @Field("charge_mode") String charge_mode);

    /**
     * type picks the history kind; the list is paged by limit and an int last_no.
     */
    @FormUrlEncoded
    @POST("vote/get_all_history")
    Call<JsonObject> vote_get_all_history(@Field("member_no") String member_no, @Field("type") String type,
            @Field("limit") int limit, @Field("last_no") int last_no);

    /**
     * Paged by limit and last_no, with term as a string; heart_ranking_get_all and
     * point_ranking_get_all send identical fields on their own paths.
     */
    @FormUrlEncoded
    @POST("vote/ranking_get_all")
    Call<JsonObject> vote_ranking_get_all(@Field("member_no") String member_no, @Field("type") String type,
            @Field("limit") int limit, @Field("last_no") int last_no, @Field("term") String term);

    /**
     * Adds ym and ymd to the ranking fields, so a month string and a day string are both sent
     * beside term, whatever term is.
     */
    @FormUrlEncoded
    @POST("vote/ranking_get_artist")
    Call<JsonObject> vote_ranking_get_artist(@Field("member_no") String member_no, @Field("type") String type,
            @Field("limit") int limit, @Field("last_no") int last_no, @Field("term") String term,
            @Field("ym") String ym, @Field("ymd") String ymd);

    // heart

    @FormUrlEncoded
    @POST("heart/ranking_get_all")
    Call<JsonObject> heart_ranking_get_all(@Field("member_no") String member_no, @Field("type") String type,
            @Field("limit") int limit, @Field("last_no") int last_no, @Field("term") String term);

    /**
     * Has the same type, limit and last_no shape as vote_get_all_history and
     * memberPointHistory_listing.
     */
    @FormUrlEncoded
    @POST("memberHeartHistory/listing")
    Call<JsonObject> memberHeartHistory_listing(@Field("member_no") String member_no, @Field("type") String type,
            @Field("limit") int limit, @Field("last_no") int last_no);

    /**
     * Spends heart on vote tickets; the point_ purchase calls and buy_point_by_blue below use the
     * same shape, each naming its one amount field after what is spent.
     */
    @FormUrlEncoded
    @POST("heart/buy_vote_ticket")
    Call<JSONObject> heart_buy_vote_ticket(@Field("member_no") String member_no, @Field("heart") int heart);

    // point

    @FormUrlEncoded
    @POST("memberPointHistory/listing")
    Call<JsonObject> memberPointHistory_listing(@Field("member_no") String member_no, @Field("type") String type,
            @Field("limit") int limit, @Field("last_no") int last_no);

    @FormUrlEncoded
    @POST("point/ranking_get_all")
    Call<JsonObject> point_ranking_get_all(@Field("member_no") String member_no, @Field("type") String type,
            @Field("limit") int limit, @Field("last_no") int last_no, @Field("term") String term);

    @FormUrlEncoded
    @POST("point/buy_vote_ticket")
    Call<JSONObject> point_buy_vote_ticket(@Field("member_no") String member_no, @Field("point") int point);

    @FormUrlEncoded
    @POST("point/buy_heart")
    Call<JSONObject> point_buy_heart(@Field("member_no") String member_no, @Field("point") int point);

    /**
     * Posts to buy/, not point/, although it sits with the point calls.
     */
    @FormUrlEncoded
    @POST("buy/point_by_blue")
    Call<JSONObject> buy_point_by_blue(@Field("member_no") String member_no, @Field("blue") int blue);

    /**
     * Returns a raw ResponseBody; APICallback reads it with string(), which consumes the body, so
     * nothing else may read it first.
     */
    @FormUrlEncoded
    @POST("point/vod_point")
    Call<ResponseBody> point_vod_point(@Field("member_no") String member_no, @Field("vod_no") int vod_no);

    // board (cheer-up, gallery, promo)

    @FormUrlEncoded
    @POST("board/listing")
    Call<JsonObject> board_listing(@Field("member_no") String member_no, @Field("sort") String sort,
            @Field("limit") int limit, @Field("last_no") String last_no, @Field("category") int category,
            @Field("artist_no") String artist_no);

    @FormUrlEncoded
    @POST("board/view")
    Call<JsonObject> board_view(@Field("member_no") String member_no, @Field("board_no") int board_no,
            @Field("last_no") int last_no, @Field("limit") int limit, @Field("sort") String sort);

    /**
     * Two overloads post to board/ins. This form version sends text only and returns JsonObject;
     * the multipart one below adds task_cd, category, one picture and artist_board_id and returns
     * JSONObject.
     */
    @FormUrlEncoded
    @POST("board/ins")
    Call<JsonObject> board_ins(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("nick") String nick, @Field("cont") String cont);

    @Multipart
    @POST("board/ins")
    Call<JSONObject> board_ins(@Part("task_cd") RequestBody task_cd, @Part("member_no") RequestBody member_no,
            @Part("artist_no") RequestBody artist_no, @Part("category") RequestBody category,
            @Part("nick") RequestBody nick, @Part("cont") RequestBody cont, @Part MultipartBody.Part pic1,
            @Part("artist_board_id") RequestBody artist_board_id);

    @FormUrlEncoded
    @POST("board/del")
    Call<JsonObject> board_del(@Field("member_no") String member_no, @Field("board_no") int board_no);

    @FormUrlEncoded
    @POST("board/cmt_ins")
    Call<JsonObject> board_cmt_ins(@Field("member_no") String member_no, @Field("board_no") int board_no,
            @Field("cont") String cont);

    /**
     * A comment is deleted by comment_no alone, without its board_no.
     */
    @FormUrlEncoded
    @POST("board/cmt_del")
    Call<JsonObject> board_cmt_del(@Field("member_no") String member_no, @Field("comment_no") int comment_no);

    /**
     * Like and hate are separate endpoints, each taking only member_no and board_no.
     */
    @FormUrlEncoded
    @POST("board/inc_like")
    Call<JsonObject> board_inc_like(@Field("member_no") String member_no, @Field("board_no") int board_no);

    @FormUrlEncoded
    @POST("board/inc_hate")
    Call<JsonObject> board_inc_hate(@Field("member_no") String member_no, @Field("board_no") int board_no);

    @FormUrlEncoded
    @POST("board/inc_download")
    Call<JsonObject> board_inc_download(@Field("member_no") String member_no, @Field("board_no") int board_no);

    @FormUrlEncoded
    @POST("board/artist_stat")
    Call<JsonObject> board_artist_stat(@Field("member_no") String member_no, @Field("limit") int limit);

    /**
     * Here last_no comes before limit, the reverse of board_view; Retrofit sends them by field
     * name, so only the Java argument order differs.
     */
    @FormUrlEncoded
    @POST("boardPromo/listing")
    Call<JsonObject> boardPromo_listing(@Field("member_no") String member_no, @Field("last_no") int last_no,
            @Field("limit") int limit);

    @FormUrlEncoded
    @POST("boardPromo/inc_like")
    Call<JsonObject> boardPromo_inc_like(@Field("member_no") String member_no, @Field("board_no") int board_no);

    /**
     * Sends sns_name, sns_url and sns_no as text parts beside the title and content, with three
     * picture parts at the end.
     */
    @Multipart
    @POST("boardPromo/ins")
    Call<JsonObject> boardPromo_ins(@Part("task_cd") RequestBody task_cd, @Part("member_no") RequestBody member_no,
            @Part("nick") RequestBody nick, @Part("sns_name") RequestBody sns_name, @Part("title") RequestBody title,
            @Part("cont") RequestBody cont, @Part("sns_url") RequestBody sns_url, @Part("sns_no") RequestBody sns_no,
            @Part MultipartBody.Part pic1, @Part MultipartBody.Part pic2, @Part MultipartBody.Part pic3);

    // star room: star boards, artist pictures

    @FormUrlEncoded
    @POST("boardStar/listing")
    Call<JsonObject> boardStar_listing(@Field("member_no") String member_no,
            @Field("artist_board_id") String artist_board_id, @Field("category") int category,
            @Field("limit") int limit, @Field("last_no") String last_no);

    /**
     * The boardStar post and comment calls mirror the board ones but each adds artist_board_id;
     * several of them declare JSONObject where the board calls declare JsonObject.
     */
    @FormUrlEncoded
    @POST("boardStar/view")
    Call<JSONObject> boardStar_view(@Field("member_no") String member_no, @Field("board_no") int board_no,
            @Field("artist_board_id") String artist_board_id, @Field("last_no") int last_no,
            @Field("limit") int limit, @Field("sort") String sort);

    /**
     * comment_no is sent with every insert, so a caller must pass some int even when no comment is
     * being answered.
     */
    @FormUrlEncoded
    @POST("boardStar/cmt_ins")
    Call<JSONObject> boardStar_cmt_ins(@Field("member_no") String member_no, @Field("board_no") int board_no,
            @Field("comment_no") int comment_no, @Field("artist_board_id") String artist_board_id,
            @Field("cont") String cont);

    @FormUrlEncoded
    @POST("boardStar/cmt_del")
    Call<JSONObject> boardStar_cmt_del(@Field("member_no") String member_no, @Field("comment_no") int comment_no,
            @Field("artist_board_id") String artist_board_id);

    @FormUrlEncoded
    @POST("boardStar/del")
    Call<JSONObject> boardStar_del(@Field("member_no") String member_no, @Field("board_no") int board_no,
            @Field("artist_board_id") String artist_board_id);

    /**
     * Declared JsonObject while its boardStar neighbours declare JSONObject; APICallback turns
     * either into the same JSONObject.
     */
    @FormUrlEncoded
    @POST("boardStar/inc_like")
    Call<JsonObject> boardStar_inc_like(@Field("member_no") String member_no, @Field("board_no") int board_no,
            @Field("artist_board_id") String artist_board_id);

    @FormUrlEncoded
    @POST("boardStar/inc_download")
    Call<JSONObject> boardStar_inc_download(@Field("member_no") String member_no, @Field("board_no") int board_no,
            @Field("artist_board_id") String artist_board_id);

    /**
     * Returns all the star room boards in one reply; AtvStarRoomRank picks data.top_<type>.list
     * out of it, e.g. data.top_vod.list for the play board.
     */
    @FormUrlEncoded
    @POST("boardStar/get_starroom_main_data")
    Call<JsonObject> boardStar_get_starroom_main_data(@Field("member_no") String member_no,
            @Field("artist_no") int artist_no);

    /**
     * The recent and the liked picture lists are separate endpoints taking the same two fields.
     */
    @FormUrlEncoded
    @POST("artist/artist_pic_list_recent")
    Call<JsonObject> artist_artist_pic_list_recent(@Field("member_no") String member_no,
            @Field("artist_no") int artist_no);

    @FormUrlEncoded
    @POST("artist/artist_pic_list_like")
    Call<JsonObject> artist_artist_pic_list_like(@Field("member_no") String member_no,
            @Field("artist_no") int artist_no);

    @FormUrlEncoded
    @POST("artist/artist_pic_del")
    Call<JsonObject> artist_artist_pic_del(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("pic_no") int pic_no);

    /**
     * task_cd, member_no and artist_no go as text parts, and the picture goes as pic1, the only
     * file.
     */
    @Multipart
    @POST("artist/artist_pic_ins")
    Call<JsonObject> artist_artist_pic_ins(@Part("task_cd") RequestBody task_cd,
            @Part("member_no") RequestBody member_no, @Part("artist_no") RequestBody artist_no,
            @Part MultipartBody.Part pic1);

    // artist, vod

    @FormUrlEncoded
    @POST("artist/vote_listing")
    Call<JsonObject> artist_vote_listing(@Field("member_no") String member_no, @Field("limit") int limit,
            @Field("last_no") int last_no, @Field("sort") String sort, @Field("gender") String gender,
            @Field("banner_yn") String banner_yn, @Field("search_type") String search_type,
            @Field("keyword") String keyword);

    /**
     * Shares limit, last_no, sort and gender with artist_vote_listing, without its banner and
     * search fields.
     */
    @FormUrlEncoded
    @POST("artist/ranking")
    Call<JsonObject> artist_ranking(@Field("member_no") String member_no, @Field("limit") int limit,
            @Field("last_no") int last_no, @Field("sort") String sort, @Field("gender") String gender);

    /**
     * last_no is a String here, unlike the int last_no of most list calls; date_s and date_e are
     * also sent as strings.
     */
    @FormUrlEncoded
    @POST("artistvod/listing")
    Call<JsonObject> artistvod_listing(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("keyword") String keyword, @Field("sort") String sort, @Field("limit") int limit,
            @Field("last_no") String last_no, @Field("date_s") String date_s, @Field("date_e") String date_e);

    /**
     * play_start and play_end both return a ResponseBody that APICallback reads as text, and both
     * carry only member_no and vod_no.
     */
    @FormUrlEncoded
    @POST("artistvod/play_start")
    Call<ResponseBody> artistvod_play_start(@Field("member_no") String member_no, @Field("vod_no") int vod_no);

    @FormUrlEncoded
    @POST("artistvod/play_end")
    Call<ResponseBody> artistvod_play_end(@Field("member_no") String member_no, @Field("vod_no") int vod_no);

    // bookmark

    @FormUrlEncoded
    @POST("memberBookmark/set")
    Call<JsonObject> memberBookmark_set(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("vod_no") int vod_no);

    /**
     * Removing a bookmark sends the same artist_no and vod_no as memberBookmark_set, so a caller
     * must repeat both.
     */
    @FormUrlEncoded
    @POST("memberBookmark/del")
    Call<JsonObject> memberBookmark_del(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("vod_no") int vod_no);

    /**
     * Takes limit but no last_no or page, unlike the paged lists.
     */
    @FormUrlEncoded
    @POST("memberBookmark/get_all")
    Call<JsonObject> memberBookmark_get_all(@Field("member_no") String member_no, @Field("gb") String gb,
            @Field("artist_no") int artist_no, @Field("limit") int limit, @Field("bo_table") int bo_table);

    // donate

    @FormUrlEncoded
    @POST("donate/ing_list")
    Call<JSONObject> donate_ing_list(@Field("member_no") String member_no, @Field("limit") int limit,
            @Field("last_no") int last_no);

    /**
     * Paged like donate_ing_list; donate_done_st_list below takes nothing but member_no.
     */
    @FormUrlEncoded
    @POST("donate/done_list")
    Call<JSONObject> donate_done_list(@Field("member_no") String member_no, @Field("limit") int limit,
            @Field("last_no") int last_no);

    @FormUrlEncoded
    @POST("donate/done_st_list")
    Call<JSONObject> donate_done_st_list(@Field("member_no") String member_no);

    /**
     * Scoped by both artist_no and donate_goal_no, and paged by limit and last_no.
     */
    @FormUrlEncoded
    @POST("donate/member_list")
    Call<JsonObject> donate_member_list(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("donate_goal_no") int donate_goal_no, @Field("limit") int limit, @Field("last_no") int last_no);

    /**
     * point is a long here, unlike the int point of the point_ purchase calls, so larger amounts
     * fit.
     */
    @FormUrlEncoded
    @POST("donate/donate")
    Call<JsonObject> donate_donate(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("point") long point);

    // event funds

    @FormUrlEncoded
    @POST("eventFund/get_list")
    Call<JsonObject> eventFund_get_list(@Field("member_no") String member_no, @Field("state") String state,
            @Field("limit") int limit, @Field("last_no") int last_no);

    /**
     * heart is a long as well, unlike the int heart of heart_buy_vote_ticket.
     */
    @FormUrlEncoded
    @POST("eventFund/fund")
    Call<JsonObject> eventFund_fund(@Field("member_no") String member_no, @Field("event_fund_no") int event_fund_no,
            @Field("heart") long heart);

    @FormUrlEncoded
    @POST("eventFund/get")
    Call<JsonObject> eventFund_get(@Field("member_no") String member_no, @Field("event_fund_no") int event_fund_no);

    // vs

    @FormUrlEncoded
    @POST("vs/listing")
    Call<String> vs_listing(@Field("member_no") String member_no, @Field("limit") int limit,
            @Field("last_no") int last_no, @Field("sort") String sort);

    @FormUrlEncoded
    @POST("vs/view")
    Call<JsonObject> vs_view(@Field("member_no") String member_no, @Field("board_no") int board_no,
            @Field("limit") int limit);

    /**
     * A pick sends board_no and item_no together.
     */
    @FormUrlEncoded
    @POST("vs/inc_pick")
    Call<JsonObject> vs_inc_pick(@Field("member_no") String member_no, @Field("board_no") int board_no,
            @Field("item_no") int item_no);

    // daily missions

    @FormUrlEncoded
    @POST("memberMission/get")
    Call<JsonObject> memberMission_get(@Field("member_no") String member_no);

    @FormUrlEncoded
    @POST("memberMission/bonus")
    Call<JsonObject> memberMission_bonus(@Field("member_no") String member_no);

    /**
     * Each check_mission call sends only member_no; the path, not a field, says which mission is
     * checked.
     */
    @FormUrlEncoded
    @POST("memberMission/check_mission_podong")
    Call<JsonObject> memberMission_check_mission_podong(@Field("member_no") String member_no);

    @FormUrlEncoded
    @POST("memberMission/check_mission_ad_movie")
    Call<JsonObject> memberMission_check_mission_ad_movie(@Field("member_no") String member_no);

    @FormUrlEncoded
    @POST("memberMission/check_mission_view_blog")
    Call<JsonObject> memberMission_check_mission_view_blog(@Field("member_no") String member_no);

    @FormUrlEncoded
    @POST("memberMission/check_mission_view_instar")
    Call<JsonObject> memberMission_check_mission_view_instar(@Field("member_no") String member_no);

    @FormUrlEncoded
    @POST("memberMission/check_mission_get_cert")
    Call<JsonObject> memberMission_check_mission_get_cert(@Field("member_no") String member_no);

    // attendance

    @FormUrlEncoded
    @POST("attendance/attendance")
    Call<JsonObject> attendance_attendance(@Field("member_no") String member_no);

    @FormUrlEncoded
    @POST("attendance/listing")
    Call<JsonObject> attendance_listing(@Field("member_no") String member_no, @Field("limit") int limit,
            @Field("last_no") int last_no);

    /**
     * Takes last_no as a String, while attendance_listing above takes an int.
     */
    @FormUrlEncoded
    @POST("attendance/ranking")
    Call<JsonObject> attendance_ranking(@Field("member_no") String member_no, @Field("limit") int limit,
            @Field("last_no") String last_no);

    // notices, FAQ, alarms (task_cd picks notice.* or faq.*)

    @FormUrlEncoded
    @POST("notice/listing")
    Call<JsonObject> notice_listing(@Field("task_cd") String task_cd, @Field("member_no") String member_no,
            @Field("category") int category, @Field("last_no") int last_no, @Field("limit") int limit,
            @Field("blog_yn") String blog_yn);

    /**
     * Sends a task_cd as notice_listing does, plus the item's no.
     */
    @FormUrlEncoded
    @POST("notice/read")
    Call<JsonObject> notice_read(@Field("task_cd") String task_cd, @Field("member_no") String member_no,
            @Field("no") int no);

    /**
     * Puts last_no before limit, as notice_listing does.
     */
    @FormUrlEncoded
    @POST("alram/listing")
    Call<JsonObject> alram_listing(@Field("member_no") String member_no, @Field("last_no") int last_no,
            @Field("limit") int limit);

    // products, payments

    @FormUrlEncoded
    @POST("product/get_all")
    Call<JsonObject> product_get_all(@Field("member_no") String member_no);

    @FormUrlEncoded
    @POST("pay/order_add")
    Call<JsonObject> pay_order_add(@Field("member_no") String member_no, @Field("product_no") int product_no,
            @Field("price") int price);

    @FormUrlEncoded
    @POST("pay/sales_add")
    Call<JsonObject> pay_sales_add(@Field("member_no") String member_no, @Field("order_no") int order_no,
            @Field("price") int price, @Field("pay_type") String pay_type, @Field("sku") String sku,
            @Field("order_id") String order_id, @Field("token") String token);

    // click logs, banners, ads

    @FormUrlEncoded
    @POST("logClick/add_log")
    Call<JsonObject> logClick_add_log(@Field("member_no") String member_no, @Field("code") String code);

    @FormUrlEncoded
    @POST("logClick/my_action_info")
    Call<JsonObject> logClick_my_action_info(@Field("member_no") String member_no, @Field("action") String action);

    @FormUrlEncoded
    @POST("banner/click")
    Call<JsonObject> banner_click(@Field("member_no") String member_no, @Field("banner_no") int banner_no);

    /**
     * AtvWeb calls this when a news read arrives without a url. It needs data.newspic_no and
     * data.newspic_url back and gives up when code is not 0, the number is below 1 or the url is
     * empty.
     */
    @FormUrlEncoded
    @POST("newspic/get_newspic_info")
    Call<JsonObject> newspic_get_newspic_info(@Field("member_no") String member_no);

    // puzzle, ppobkki, lucky numbers

    @FormUrlEncoded
    @POST("slidePuzzle/ranking1")
    Call<JsonObject> slidePuzzle_ranking1(@Field("member_no") String member_no, @Field("level") int level,
            @Field("page") int page, @Field("limit") int limit);

    /**
     * Unpaged: only level is sent, while slidePuzzle_ranking1 pages by page and limit.
     */
    @FormUrlEncoded
    @POST("slidePuzzle/ranking")
    Call<JsonObject> slidePuzzle_ranking(@Field("member_no") String member_no, @Field("level") int level);

    @FormUrlEncoded
    @POST("ppobkki/get_list")
    Call<JSONObject> ppobkki_get_list(@Field("member_no") String member_no, @Field("charge_yn") String charge_yn);

    @FormUrlEncoded
    @POST("ppobkki/play_v2")
    Call<JSONObject> ppobkki_play_v2(@Field("member_no") String member_no, @Field("ppobkki_no") int ppobkki_no);

    @FormUrlEncoded
    @POST("luckyNumber/get_today_number_list")
    Call<JsonObject> luckyNumber_get_today_number_list(@Field("member_no") String member_no);

    // SNS links, artist keywords

    @FormUrlEncoded
    @POST("snsList/get_list")
    Call<JsonObject> snsList_get_list(@Field("member_no") String member_no, @Field("keyword") String keyword,
            @Field("sort") String sort, @Field("favorite_yn") String favorite_yn, @Field("last_no") int last_no,
            @Field("limit") int limit);

    @FormUrlEncoded
    @POST("snsList/ins")
    Call<JsonObject> snsList_ins(@Field("member_no") String member_no, @Field("sns_name") String sns_name,
            @Field("sns_url") String sns_url);

    /**
     * favorite_yn is a string flag; the same field name filters snsList_get_list above.
     */
    @FormUrlEncoded
    @POST("snsList/set_favorite")
    Call<JsonObject> snsList_set_favorite(@Field("member_no") String member_no, @Field("sns_no") int sns_no,
            @Field("favorite_yn") String favorite_yn);

    @FormUrlEncoded
    @POST("artistKeyword/add")
    Call<JsonObject> artistKeyword_add(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("keyword") String keyword);

    /**
     * Like and unlike are separate endpoints keyed by keyword_no alone.
     */
    @FormUrlEncoded
    @POST("artistKeyword/like")
    Call<JsonObject> artistKeyword_like(@Field("member_no") String member_no, @Field("keyword_no") int keyword_no);

    @FormUrlEncoded
    @POST("artistKeyword/unlike")
    Call<JsonObject> artistKeyword_unlike(@Field("member_no") String member_no, @Field("keyword_no") int keyword_no);

    /**
     * The keyword lists page by page and limit, not by last_no; list_recent and list_pop differ
     * only in path.
     */
    @FormUrlEncoded
    @POST("artistKeyword/list_recent")
    Call<JsonObject> artistKeyword_list_recent(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("artistKeyword/list_pop")
    Call<JsonObject> artistKeyword_list_pop(@Field("member_no") String member_no, @Field("artist_no") int artist_no,
            @Field("page") int page, @Field("limit") int limit);

    // reports, requests to the operators

    @Multipart
    @POST("accuse/ins")
    Call<JsonObject> accuse_ins(@Part("task_cd") RequestBody task_cd, @Part("member_no") RequestBody member_no,
            @Part("target_member_no") RequestBody target_member_no, @Part("accuse_type") RequestBody accuse_type,
            @Part("cs_code") RequestBody cs_code, @Part("accuse_contents") RequestBody accuse_contents,
            @Part("board_no") RequestBody board_no, @Part MultipartBody.Part pic1, @Part MultipartBody.Part pic2,
            @Part MultipartBody.Part pic3, @Part("artist_board_id") RequestBody artist_board_id);

    /**
     * The direct report sends no pictures and adds comment_no, so it can name a comment as well as
     * a post; accuse_ins is multipart with three picture parts.
     */
    @FormUrlEncoded
    @POST("accuse/ins_direct")
    Call<JSONObject> accuse_ins_direct(@Field("member_no") String member_no,
            @Field("target_member_no") String target_member_no, @Field("accuse_type") String accuse_type,
            @Field("cs_code") String cs_code, @Field("accuse_contents") String accuse_contents,
            @Field("board_no") int board_no, @Field("artist_board_id") String artist_board_id,
            @Field("comment_no") int comment_no);

    /**
     * Multipart with task_cd first and three picture parts, like boardPromo_ins and accuse_ins.
     */
    @Multipart
    @POST("shuttle/put")
    Call<JsonObject> shuttle_put(@Part("task_cd") RequestBody task_cd, @Part("member_no") RequestBody member_no,
            @Part("msg_type") RequestBody msg_type, @Part("contents") RequestBody contents,
            @Part MultipartBody.Part pic1, @Part MultipartBody.Part pic2, @Part MultipartBody.Part pic3);
}
