/*
 * Click listener for one recent-post row built by AtvStarRoomMain$19. It opens AtvStarRoomInfo for
 * that post, passing the activity's board id and the post's JSON as a string.
 */
package com.solvira.mytrot_minho.atv.star_room;

import android.content.Intent;
import android.view.View;

import com.solvira.mytrot_minho.common.InterfaceSet;

import org.json.JSONObject;

public final class AtvStarRoomMain$20 implements InterfaceSet.OnClickViewListener {
    public final AtvStarRoomMain main;
    public final JSONObject json;

    public AtvStarRoomMain$20(AtvStarRoomMain main, JSONObject json) {
        this.main = main;
        this.json = json;
    }

    @Override
    public final void onClick(int position, View view) {
        Intent intent = new Intent();
        intent.setClass(this.main, AtvStarRoomInfo.class);
        // The board id is read from the activity at click time, not when the listener was made.
        intent.putExtra("EXTRAS_ARTIST_BOARD_ID", this.main._artist_board_id);
        intent.putExtra("EXTRAS_JSON_STRING", this.json.toString());
        this.main.startActivity(intent);
    }
}
