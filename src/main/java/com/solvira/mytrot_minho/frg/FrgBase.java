/*
 * Base fragment that builds its view hierarchy once in onCreate and hands the same root back from
 * onCreateView. onCreate calls the subclass hooks in a fixed order: setView, findView, init,
 * configureListener. setView must therefore fill mBase through setView(int) before findView looks
 * up children with findViewById. onAttach caches the context and activity that getContext returns
 * ahead of the host activity.
 */
package com.solvira.mytrot_minho.frg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.google.android.gms.ads.AdSize;

public abstract class FrgBase extends Fragment {

    public View mBase = null;
    public Context mContext = null;
    public Activity mActivity = null;

    public FrgBase(){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onAttach(Context context) {

        // Stored before super.onAttach and never cleared here, so getContext keeps returning it.
        mContext = context;
        if (context instanceof Activity){
            mActivity = (Activity) context;
        }

        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // An exception from any hook is printed and swallowed, which skips the remaining hooks and
        // can leave mBase null.
        try {

            setView();
            getDisplaySize();

            // 화면 너비(dp) 기준 적응형 배너 크기 계산
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Pixel width divided by density gives the width in dp, so 1080 px at density 3.0
            // gives 360.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            AdSize.getPortraitAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);

            findView();
            init();
            configureListener();

        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // check base
        ViewGroup parent = (ViewGroup) mBase.getParent();
        // The same root is returned on every view creation, so it is detached by clearing its
        // previous parent, because Android rejects adding a view that already has a parent.
        if (parent != null) {
            parent.removeAllViews();
        }
        return mBase;
    }

    @Override
    public final Context getContext() {

        // Falls back from the context cached in onAttach, to the cached activity, to the live host
        // activity.
        if(mContext != null){
            return mContext;
        }else if(mActivity != null){
            return mActivity;
        }else{
            return getActivity();
        }
    }

    /**
     * Does nothing unless overridden.
     */
    public void refresh() {
    }

    /**
     * View의 전체 Layout을 설정.
     */
    public abstract void setView();

    /**
     * View의 Layout에서 사용된 UI 요소를 획득.
     */
    public abstract void findView();

    /**
     * View의 Layout에서 사용된 UI 요소 및 데이터의 초기화.
     */
    public abstract void init();

    /**
     * View의 Layout에서 사용된 UI 요소에서의 Listener 이벤트를 지정함.
     */
    public abstract void configureListener();

    /**
     * view 설정
     */
    public final void setView(int id) {
        // Must run before onCreateView, which returns mBase as the fragment's view.
        mBase = InflateUtil.inflate(getActivity(), id);
    }

    /**
     * layout을 parent 없이 생성함 (header 등).
     */
    public final View inflate(int id) {
        return InflateUtil.inflate(getActivity(), id);
    }

    /**
     * {@link #mBase} 내에 포함된 view 반환함.
     */
    public final View findViewById(int id) {
        try{

            // Returns null until setView(int) has built the root, so child lookups only work after
            // that step.
            if(mBase == null){
                return null;
            }

            return mBase.findViewById(id);

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public final void getDisplaySize() {

        DisplayMetrics metrics = new DisplayMetrics();
        Context context = getActivity();
        getActivity();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    }
}
