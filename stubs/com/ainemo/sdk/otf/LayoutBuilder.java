// Stand-in for the XYLink/Nemo video SDK (com.ainemo.sdk), a vendor SDK no registry serves: the app's choice of which
// video streams a layout shows, applied by the SDK before it reports them.
package com.ainemo.sdk.otf;

import java.util.List;

public interface LayoutBuilder {
    List<VideoInfo> build(List<VideoInfo> remotes);
}
