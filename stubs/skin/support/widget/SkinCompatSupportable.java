// Stand-in for skin-support (skin.support), which no registry serves: a view that re-reads its
// skinned resources when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
