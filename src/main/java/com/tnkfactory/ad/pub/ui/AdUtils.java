/*
 * Static helpers for the ad UI: filling URL and HTML templates, detecting tablets, checking
 * installed packages against targeting lists, and opening click URLs. canShowAd builds on
 * isPackageInstalled and isBlank and applies four package-list rules in sequence, each running
 * only while the ad is still allowed. AdFrameLayout calls isTablet to choose how it sizes itself.
 * openWebPage retries itself once with a new-task flag before giving up.
 */
package com.tnkfactory.ad.pub.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.tnkfactory.ad.Logger;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 광고 관련 유틸리티 메서드를 모아놓은 클래스
 */
public final class AdUtils {

    /**
     * 플레이스홀더를 광고 URL과 ID, 페이지 인덱스로 치환한다.
     *
     * @param html          템플릿 HTML
     * @param advUrl        광고 URL
     * @param advId         광고 ID
     * @param index         페이지 인덱스
     * @param extParams     치환할 확장 파라미터
     * @return 치환 후 HTML (HTML이 없으면 치환 후 광고 URL)
     */
    public static String replacePlaceholders(String html, String advUrl, String advId, int index, Map<String, Object> extParams) {
        // A null URL short-circuits everything, so even a non-null html yields null.
        if (advUrl == null) return null;
        if (extParams != null) {
            // Each extension key is substituted as a "${key}" token in both the URL and the html;
            // for key "uid" with value 42, "${uid}" becomes "42", and a null value becomes the
            // text "null".
            for (String key : extParams.keySet()) {
                Object extValue = extParams.get(key);
                String match = "${" + key + "}";
                if (advUrl.indexOf(match) >= 0) {
                    advUrl = advUrl.replace(match, String.valueOf(extValue));
                }
                if (html != null && html.indexOf(match) >= 0) {
                    html = html.replace(match, String.valueOf(extValue));
                }
            }
        }
        // With html present, the raw URL fills ${ADV_URL} and the UTF-8 form-encoded URL fills
        // ${ADV_URL:ENC}. From then on advUrl holds the filled html, so the final ID and index
        // substitution applies to the page and the page is what is returned. If encoding throws,
        // the unencoded URL is used.
        if (html != null) {
            html = html.replace("${ADV_URL}", advUrl);
            try {
                advUrl = URLEncoder.encode(advUrl, "utf-8");
            } catch (Exception ignore) { }
            advUrl = html.replace("${ADV_URL:ENC}", advUrl);
        }
        // Substitutes ${ADV_ID} and ${PAGE_INDEX}; index 3 becomes "3".
        return advUrl.replace("${ADV_ID}", advId).replace("${PAGE_INDEX}", String.valueOf(index));
    }

    /**
     * 태블릿 여부판단.
     *
     * @param context 컨텍스트
     * @return 태블릿이라면 true
     */
    public static boolean isTablet(Context context) {
        // Two gates: the configuration must report at least the large screen size class, and the
        // physical diagonal must reach 6 inches.
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenLayout < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Phone
            return false;
        }
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Pixels divided by dots per inch gives inches despite the names: 1600 px at 320 xdpi
            // is 5 inches, 2560 px at 320 ydpi is 8, and the diagonal sqrt(25 + 64) ≈ 9.4 passes
            // the 6-inch test.
            float widthDpi = dm.widthPixels / dm.xdpi;
            float heightDpi = dm.heightPixels / dm.ydpi;
            double inch = Math.sqrt(heightDpi * heightDpi + widthDpi * widthDpi);
            if (inch >= 6.0d) return true;
        } catch (Throwable e) { /* ignore */ }
        // Reached for a diagonal under 6 inches or when reading the display metrics throws.
        return false;
    }

    /**
     * 특정 앱의 설치 여부 확인
     *
     * @param context 컨텍스트
     * @param pkg 패키지명
     * @return 설치되어있으면 true
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        // A null context, or a null or empty package name, counts as not installed.
        if (context == null || pkg == null || pkg.length() == 0) return false;
        PackageManager manager = context.getPackageManager();
        try {
            // The lookup throws when the package is absent; any exception is treated as not
            // installed.
            manager.getPackageInfo(pkg, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 패키지 설치 조건에 따라 광고 노출 가능 여부를 확인한다.
     */
    public static boolean canShowAd(Context context,
                                    String noShowPackageNames, String roPackageNames, String includePackageNames, String requiredPackageNames, int roMinCount, int includeMinCount) {
        // Install Check
        boolean okInstall = true;
        // Stage one: any listed package that is installed, or any entry shorter than two
        // characters after trimming, blocks the ad.
        if (! isBlank(noShowPackageNames)) {
            String[] noShowNames = noShowPackageNames.split(",");
            for (String noShowPkg : noShowNames) {
                noShowPkg = noShowPkg.trim();
                if (noShowPkg.length() < 2) { // illegal input
                    okInstall = false;
                    break;
                }
                if (isPackageInstalled(context, noShowPkg)) {
                    okInstall = false;
                    break;
                }
            }
        }

        // Stage two runs only if still allowed and the minimum is positive; it starts from false
        // and needs at least roMinCount installed entries. With "a.b, c.d" and a minimum of 1,
        // finding a.b installed restores true; a minimum of 3 with two entries can never pass.
        if (okInstall && !isBlank(roPackageNames) && roMinCount > 0 ) {
            String[] roNames = roPackageNames.split(",");
            int okCount = 0;
            okInstall = false;
            for (String roPkg : roNames) {
                roPkg = roPkg.trim();
                // A malformed entry met before the minimum is reached fails the stage; for example
                // "a.b,,c.d" splits into an empty middle entry.
                if (roPkg.length() < 2) { // illegal input
                    okInstall = false;
                    break;
                }
                if (isPackageInstalled(context, roPkg)) {
                    okCount++;
                    if (okCount >= roMinCount) {
                        okInstall = true;
                        break; // 조건 충족
                    }
                }
            }
        }

        // Stage three repeats stage two's counting rule with includePackageNames and
        // includeMinCount.
        if (okInstall && !isBlank(includePackageNames) && includeMinCount > 0) {
            String[] includeNames = includePackageNames.split(",");
            int okCount = 0;
            okInstall = false;
            for (String needPkg : includeNames) {
                needPkg = needPkg.trim();
                if (needPkg.length() < 2) { // illegal input
                    okInstall = false;
                    break;
                }
                if (isPackageInstalled(context, needPkg)) {
                    okCount++;
                    if (okCount >= includeMinCount) {
                        okInstall = true;
                        break; // 조건 충족
                    }
                }
            }
        }

        // Stage four requires every listed package to be installed; the first missing or malformed
        // entry fails it.
        if (okInstall && !isBlank(requiredPackageNames)) {
            String[] anyNames = requiredPackageNames.split(",");
            for (String anyPkg : anyNames) {
                anyPkg = anyPkg.trim();
                if (anyPkg.length() < 2) { // illegal input
                    okInstall = false;
                    break;
                }
                if (!isPackageInstalled(context, anyPkg)) {
                    okInstall = false;
                    break;
                }
            }
        }

        return okInstall;
    }

    /**
     * 입력된 문자열이 null 혹은 빈 공백 문자열인지 여부를 판단
     *
     * @param s 입력 문자열
     * @return 입력 문자열이 null 혹은 빈 공백 문자열이면 true를 반환
     */
    public static boolean isBlank(String s) {
        // Whitespace-only strings such as "  " count as blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 웹페이지 열기
     *
     * @param context 컨텍스트
     * @param clickUrl 클릭 URL
     * @param sec 새 태스크로 실행할지 여부
     * @return 실행된 URL
     */
    public static String openWebPage(Context context, String clickUrl, boolean sec) {
        // A null URL logs and returns null without starting anything.
        if (clickUrl == null) {
            Logger.e("error #f007");
            return null;
        }
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(clickUrl));
            it.putExtra(Browser.EXTRA_APPLICATION_ID, "com.tnkfactory.ad");
            if (clickUrl.startsWith("market://")) {
                it.setPackage("com.android.vending");
            }
            // A non-Activity context cannot start an activity outside a new task, so the flag is
            // added in that case as well as when sec is set.
            if (sec || !(context instanceof Activity)) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(it);
            return clickUrl;
        } catch (Exception e) {
            // On the first failure the call recurses once with sec true; that retry cannot recurse
            // again, so a second failure logs, shows a long toast with the browser error message,
            // and returns null.
            if (!sec) return openWebPage(context, clickUrl, true);

            Logger.e("goWebPage error : " + e.toString());
            Toast.makeText(context, Messages.getInstance().browserError, 1).show();
            return null;
        }
    }
}
