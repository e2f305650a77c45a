/*
 * Static holders that give other classes one shared tab adapter, ViewPager and ringtone bitmap,
 * null until assigned.
 */
package renvetro.mark.util;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import renvetro.mark.mycreation.markTabPagerAdapter;

public class markUniversal {

    public static markTabPagerAdapter tabPagerAdapter;
    public static ViewPager viewPager;
    public static Bitmap Ringtone_Bitmap;
}
