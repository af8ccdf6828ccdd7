package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ioniq.R;

import java.util.WeakHashMap;

/**
 * One listener type serves four screens, selected by type: 0, 1, 2 and anything else. The fragment
 * and the holder must be the matching concrete classes, or the casts throw.
 */
public final class ToolbarOffsetListener implements OffsetListener {
    public final int type;
    public final BaseFragment target;
    public final ViewHolder holder;

    public ToolbarOffsetListener(BaseFragment target, ViewHolder holder, int type) {
        this.type = type;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public final void onOffsetChanged(int verticalOffset) {
        boolean appBarLayout;
        ViewHolder viewBinding = this.holder;
        BaseFragment fragment = this.target;
        switch (this.type) {
            case 0:
                CommentSettings factory = FeedDetailsFragment.Companion;
                FeedDetailsFragment feedDetailsFragment = (FeedDetailsFragment) fragment;
                Context host = feedDetailsFragment.getContext();
                // A null context means the fragment is detached, so the event is ignored.
                if (host != null) {
                    View appBarLayout2 = ((CommentsBinding) viewBinding).appBarLayout;
                    int visibleHeight = appBarLayout2.getHeight() + verticalOffset;
                    WeakHashMap viewMap = ViewExtras.viewMap;
                    // The bar counts as collapsed once less than twice its minimum height is
                    // visible. Example: height 300, offset -200 and minimum 56 leave 100 visible,
                    // which is below 112, so theme false is applied.
                    if (visibleHeight < appBarLayout2.getMinimumHeight() * 2) {
                        feedDetailsFragment.updateToolbarTheme(host, false);
                    } else {
                        feedDetailsFragment.updateToolbarTheme(host, true);
                    }
                }
                break;
            case 1:
                SwitchableFactory factory2 = FeedFragment.factory;
                FeedFragment feedFragment = (FeedFragment) fragment;
                Context host2 = feedFragment.getContext();
                if (host2 != null) {
                    View appBarLayout3 = ((NavToolbarHolder) viewBinding).appBarLayout;
                    int visibleHeight2 = appBarLayout3.getHeight() + verticalOffset;
                    WeakHashMap viewMap2 = ViewExtras.viewMap;
                    // Here a collapsed bar sets the flag to true, which is the reverse of the
                    // other cases.
                    if (visibleHeight2 < appBarLayout3.getMinimumHeight() * 2) {
                        appBarLayout = true;
                    } else {
                        appBarLayout = false;
                    }
                    NavToolbarHolder binding = feedFragment.getBinding20();
                    // autoLoad holds the last applied state, so the tint and navigation change
                    // only on a transition and not on every scroll event.
                    if (feedFragment.autoLoad != appBarLayout) {
                        // Collapsed: the navigation icon is tinted pure_white and back navigation
                        // is enabled. Expanded: the icon is tinted primary_dark and back
                        // navigation is disabled. A missing icon skips only the tint.
                        if (appBarLayout) {
                            Drawable navigationIcon = binding.toolbar.getNavigationIcon();
                            if (navigationIcon != null) {
                                navigationIcon.setColorFilter(ContextColors.getColor(host2, R.color.pure_white), PorterDuff.Mode.SRC_ATOP);
                            }
                            feedFragment.enableBackNavigation();
                        } else {
                            Drawable navigationIcon2 = binding.toolbar.getNavigationIcon();
                            if (navigationIcon2 != null) {
                                navigationIcon2.setColorFilter(ContextColors.getColor(host2, R.color.primary_dark), PorterDuff.Mode.SRC_ATOP);
                            }
                            feedFragment.disableBackNavigation();
                        }
                        feedFragment.autoLoad = appBarLayout;
                    }
                }
                break;
            case 2:
                FragmentLogTag factory3 = NewsDetailsFragment.Companion;
                NewsDetailsFragment newsFragment = (NewsDetailsFragment) fragment;
                Context host3 = newsFragment.getContext();
                if (host3 != null) {
                    View appBarLayout4 = ((NewsDetailsBinding) viewBinding).appBarLayout;
                    int visibleHeight3 = appBarLayout4.getHeight() + verticalOffset;
                    WeakHashMap viewMap3 = ViewExtras.viewMap;
                    if (visibleHeight3 < appBarLayout4.getMinimumHeight() * 2) {
                        newsFragment.applyToolbarTheme(host3, false);
                    } else {
                        newsFragment.applyToolbarTheme(host3, true);
                    }
                }
                break;
            // Every type value other than 0 to 2 ends up here.
            default:
                QuestionnaireFragmentFactory factory4 = FragmentTags.Companion;
                FragmentTags fragmentTags = (FragmentTags) fragment;
                Context host4 = fragmentTags.getContext();
                if (host4 != null) {
                    View appBarLayout5 = ((FooterHolder) viewBinding).appBarLayout;
                    int visibleHeight4 = appBarLayout5.getHeight() + verticalOffset;
                    WeakHashMap viewMap4 = ViewExtras.viewMap;
                    if (visibleHeight4 < appBarLayout5.getMinimumHeight() * 2) {
                        fragmentTags.updateToolbarTheme(host4, false);
                    } else {
                        fragmentTags.updateToolbarTheme(host4, true);
                    }
                }
                break;
        }
    }
}
