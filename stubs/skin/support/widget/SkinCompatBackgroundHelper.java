// Stand-in for skin-support (skin.support), which no registry serves: keeps a view's background
// resource (from android:background or setBackgroundResource) and sets it again from the current skin's
// resources on applySkin. The default skin's resources are the app's own.
package skin.support.widget;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

public class SkinCompatBackgroundHelper {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final View mView;
    private int mBackgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            mBackgroundResId = attrs.getAttributeResourceValue(ANDROID_NS, "background", 0);
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = resId;
        applySkin();
    }

    public void applySkin() {
        if (mBackgroundResId == 0) {
            return;
        }
        String type = mView.getResources().getResourceTypeName(mBackgroundResId);
        if ("color".equals(type) || "drawable".equals(type) || "mipmap".equals(type)) {
            Drawable drawable = ContextCompat.getDrawable(mView.getContext(), mBackgroundResId);
            int left = mView.getPaddingLeft();
            int top = mView.getPaddingTop();
            int right = mView.getPaddingRight();
            int bottom = mView.getPaddingBottom();
            mView.setBackground(drawable);
            mView.setPadding(left, top, right, bottom);
        }
    }
}
