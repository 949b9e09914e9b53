/*
 * Holds one image slot as a file or local path, plus an optional bitmap and an optional bound
 * SquareImageView, with a status string. The status starts at NONE, becomes MODY when a file is
 * set and becomes DROP on remove. setBitmap and remove also update the bound view when one is
 * attached.
 */
package com.solvira.mytrot_minho.bean;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.view.SquareImageView;

import java.io.File;

/**
 * 이미지 관리를 위해 내용을 담는 Bean클래스임.
 * 1. local path or {@link File} 이미지 형태로 관리함.
 */
public final class ImageBean {

    public SquareImageView imgView;
    public Bitmap bitmap;
    public File file;
    public String status = "NONE";
    public String localUri;

    public final boolean isExistsData(){

        // True when a file is set or when FormatUtil does not judge localUri null or empty.
        return file != null || !FormatUtil.isNullorEmpty(localUri);
    }

    /**
     * 기존 보관된 이미지를 삭제함.
     */
    public final void remove() {
        status = "DROP";
        if(imgView != null){
            // Resource id 0 clears the view's current drawable without loading a new one.
            imgView.setImageResource(0);
        }
        file = null;
        bitmap = null;
        localUri = "";
    }

    /**
     * 비트맵을 보관하고 연결된 이미지뷰에 보여줌.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if(imgView != null){
            imgView.setImageBitmap(bitmap);
        }
    }

    public final void setFile(File file) {

        status = "MODY";
        this.file = file;
    }

    @Override
    public final String toString() {
        return String.format("status : %s, uri : %s", status, localUri);
    }
}
