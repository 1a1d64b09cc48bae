// Stand-in for skin-support (skin.support), which no registry serves: the inflater for CardView.
// The app ships only its default skin, whose colours are its own resources, so the normal CardView is kept.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SkinCardViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
