/*
 * Shows a terms page in a WebView inside a translucent dialog and reports the user's answer to
 * _closeListener. The no-argument showAgree uses type 1, and the two-argument form picks the page
 * by type and configures the WebView. It then reports 1 on confirm or -1 on cancel before
 * dismissing the dialog.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.solvira.mytrot_minho.R;

public final class AlertAgree extends Alert {
    public AlertAgree() { }

    public final void showAgree(Context context) {
        // Type 1 selects the UGC terms page.
        int type = 1;

        // type1 : 게시물(UGC) 약관 동의
        // type2 : 개인정보 처리방침 동의
        showAgree(context, type);
    }

    public final void showAgree(Context context, int type) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_agree);

        WebView      webView      = (WebView)       dialog.findViewById(R.id.webView);
        android.widget.Button btnCancel  = (android.widget.Button) dialog.findViewById(R.id.btnCancel);
        android.widget.Button btnConfirm = (android.widget.Button) dialog.findViewById(R.id.btnConfirm);
        WebSettings webSettings = webView.getSettings();

        // 웹뷰 초기화 설정
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        // Skipping the cache makes each showing fetch the current terms page from the network
        // instead of a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 웹뷰 설정(터치 / 파일 접근)
        final WebSettings settings = webView.getSettings();
        webView.setMotionEventSplittingEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);

        // 웹뷰 설정(스크롤바)
        webView.setScrollbarFadingEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);

        // 웹뷰 설정(텍스트 사이즈)
        webView.getSettings().setTextZoom(100);

        // 웹뷰 설정(믹스드 컨텐츠)
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // 웹페이지 호출처리
        String url;
        // Only 2 selects the privacy policy page; 1 and every other value fall back to the UGC
        // terms page.
        if (type == 2) {
            url = "https://www.songapp.example/agree/agree_policy.html";
        } else {
            url = "https://www.songapp.example/agree/agree_ugc.html";
        }
        webView.loadUrl(url);

        // 취소버튼 클릭 처리
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (_closeListener != null) _closeListener.onClose(dialog, -1);
                dialog.dismiss();
            }
        });

        // 확인버튼 클릭 처리
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 1 signals agreement while cancel reports -1, so the listener tells the two
                // answers apart by code.
                if (_closeListener != null) _closeListener.onClose(dialog, 1);
                dialog.dismiss();
            }
        });

        // Not cancelable, so the back key does not close it and the user must leave through Cancel
        // or Confirm.
        dialog.setCancelable(false);
        dialog.show();
    }
}
