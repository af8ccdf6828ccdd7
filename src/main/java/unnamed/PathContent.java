/*
 * Supplies a Lottie shape's Path, built from a ContentGroup that is registered with the parent
 * builder and reports changes back here. setContents sorts the preceding contents: trim paths,
 * which also get this as a listener, and shape paths, which go to the group. getPath rebuilds only
 * while pathDirty is false, and onContentChanged resets it so the next call rebuilds.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public final class PathContent implements ContentSource, ContentListener {
    public final Path path;
    public final TrimPathsCollector trimPaths;
    public final boolean isCombined;
    public final LottieDrawable drawable;
    public final ContentGroup contentGroup;

    public boolean pathDirty;

    public PathContent(LottieDrawable drawable, AnimationBuilder parent, ShapeSpec shapePath) {
        TrimPathSpec spec = shapePath.c;
        this.path = new Path();
        this.trimPaths = new TrimPathsCollector(0);
        this.isCombined = shapePath.d;
        this.drawable = drawable;
        this.contentGroup = new ContentGroup((List) spec.s);
        parent.d(this.contentGroup);
        // Registering this with the group is how onContentChanged gets called.
        this.contentGroup.a(this);
    }

    @Override
    public final void onContentChanged() {
        this.pathDirty = false;
        this.drawable.invalidateSelf();
    }

    @Override
    public final void setContents(List contentsBefore, List contentsAfter) {
        ArrayList<ShapePathContent> pathGroups = null;
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = (Content) contentsBefore.get(i);
            // Only a TrimPathContent whose c equals 1 is collected; one with another c falls
            // through to the ShapePathContent check.
            if ((content instanceof TrimPathContent) && ((TrimPathContent) content).c == 1) {
                this.trimPaths.a.add((TrimPathContent) content);
                ((TrimPathContent) content).d(this);
            } else if (content instanceof ShapePathContent) {
                if (pathGroups == null) {
                    pathGroups = new ArrayList<>();
                }
                pathGroups.add((ShapePathContent) content);
            }
        }
        // k stays null when no ShapePathContent was found.
        this.contentGroup.k = pathGroups;
    }

    @Override
    public final Path getPath() {
        if (this.pathDirty) {
            return this.path;
        }
        this.path.reset();
        // With isCombined set, the path stays empty after reset but is still marked as built.
        if (this.isCombined) {
            this.pathDirty = true;
            return this.path;
        }
        Path p = (Path) this.contentGroup.f();
        // A null group path returns the empty path without setting pathDirty, so the next call
        // tries again.
        if (p == null) {
            return this.path;
        }
        this.path.set(p);
        this.path.setFillType(Path.FillType.EVEN_ODD);
        // The copy uses even-odd fill before being passed to trimPaths.a, and only then is it
        // marked as built.
        this.trimPaths.a(this.path);
        this.pathDirty = true;
        return this.path;
    }
}
