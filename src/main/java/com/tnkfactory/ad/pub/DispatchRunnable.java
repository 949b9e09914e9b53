package com.tnkfactory.ad.pub;

import android.view.View;

import com.applovin.impl.sdk.e.p;

/**
 * 식별값에 따라 서로 다른 작업을 실행하는 Runnable.
 *
 * <ul>
 *   <li>0: {@link AdBanner#animatedViews} 의 뷰들을 모두 보이게 한다</li>
 *   <li>1, 그 외: 라이브러리 콜백을 호출한다</li>
 * </ul>
 */
public final class DispatchRunnable implements Runnable {

    /** 실행할 작업 식별값 (위 매핑 참고) */
    public final int orderId;
    /** 작업 대상 객체 */
    public final Object target;

    /**
     * target must have the type that orderId expects, or run throws ClassCastException.
     */
    public DispatchRunnable(Object target, int orderId) {
        this.orderId = orderId;
        this.target = target;
    }

    @Override
    public final void run() {
        // orderId 0 needs an AdBanner with non-null animatedViews. 1 casts target to b.e, and
        // every other value casts it to p.
        switch (orderId) {
            case 0:
                AdBanner banner = (AdBanner) target;
                for (View view : banner.animatedViews) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                com.applovin.impl.adview.activity.b.e.$r8$lambda$F_cWzJOmhaLua__uxXnomvnOZAg((com.applovin.impl.adview.activity.b.e) target);
                break;
            default:
                p.$r8$lambda$UrG7FP_c_l364Yru8U3VQ1VO808((p) target);
                break;
        }
    }
}
