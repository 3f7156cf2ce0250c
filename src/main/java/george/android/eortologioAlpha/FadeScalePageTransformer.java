/*
 * Animates ViewPager pages. Pages outside [-1,1] are hidden, and pages in [-1,0] are drawn
 * unchanged. A page in (0,1] fades and shrinks toward 95% scale as its position rises, and it is
 * shifted left by the distance it has slid, so it stays in place.
 */
package george.android.eortologioAlpha;

import android.support.v4.view.ViewPager;
import android.view.View;

//page transformer that fades and scales pages during ViewPager transitions
public class FadeScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (!(position >= -1 && position <= 1)) {
            view.setAlpha(0);
        } else if (position <= 0) {//[-1,0]
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        }else if (position <= 1) {//(0,1]
            view.setAlpha(1-position);
            view.setTranslationX(pageWidth*-position);
            // At position 0.5 the scale is 0.95 + 0.5 × 0.05 = 0.975, the alpha is 0.5, and the
            // shift is half the page width.
            float scaleFactor = 1-Math.abs(position);
            view.setScaleX(0.95f+scaleFactor *(1-0.95f));
            view.setScaleY(0.95f+scaleFactor *(1-0.95f));
        }
    }

}
