// Stand-in for the ad network's banner view, which is not had here: it shows a plain "Ad" strip
// and fetches nothing.
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerAdView extends TextView {
    public BannerAdView(Context context, String adUnitId) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
