// Stand-in for skin-support (skin.support), which no registry serves: makes the skinnable form of
// a view by tag name, or null to leave the view to the normal inflater.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
