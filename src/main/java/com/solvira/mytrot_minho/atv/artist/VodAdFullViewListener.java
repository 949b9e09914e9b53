/*
 * Runs after the full-screen ad for a tapped row: it saves the activity's current video list to
 * preferences under SPU_K_YOUTUBE_JSON_ARRAY, calls setBoardEnterShort, then opens AtvVod with the
 * tapped video's number as EXTRAS_VOD_NO.
 */
package com.solvira.mytrot_minho.atv.artist;

import android.content.Intent;

import com.solvira.mytrot_minho.atv.vod.AtvVod;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;

public final class VodAdFullViewListener implements InterfaceSet.AdFullViewCompleteListener {
    private final AtvArtistVod activity;
    private final int vodNo;

    public VodAdFullViewListener(AtvArtistVod activity, int vodNo) {
        this.activity = activity;
        this.vodNo = vodNo;
    }

    @Override
    public final void onAfterAction() {
        AtvArtistVod activity = this.activity;
        // The list is read when the ad completes, not at tap time, so it holds the latest listing
        // response.
        SPUtilBase.writeJSONArray(activity, "SPU_K_YOUTUBE_JSON_ARRAY", activity._jsonVodList);
        SPUtil.getInstance().setBoardEnterShort(activity);

        Intent intent = new Intent();
        intent.setClass(activity, AtvVod.class);
        intent.putExtra("EXTRAS_VOD_NO", vodNo);

        activity.startActivity(intent);
    }
}
