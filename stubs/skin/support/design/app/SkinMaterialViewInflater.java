// Stand-in for skin-support (skin.support), which no registry serves: the inflater for the design
// library's views. The app ships only its default skin, whose colours are its own resources, so the normal
// views are kept.
package skin.support.design.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
