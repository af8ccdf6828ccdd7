/*
 * Listens to app bar scroll offsets for one of four fragments, picked by type, and changes the
 * toolbar look when the bar is nearly collapsed. In each case the visible height is the bar's
 * height plus the offset, which is zero or negative. The bar counts as collapsed when that height
 * is below twice its minimum height. Types 0, 2 and the default pass the result to the fragment's
 * theme method on every offset change. Type 1 acts only when the result differs from the flag it
 * keeps in the fragment's autoLoad field.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import com.ioniq.R;

import java.util.WeakHashMap;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * type decides which fragment and binding classes target and holder are cast to; a mismatch
     * throws ClassCastException on the first offset change.
     */
    public final int type;
    public final BaseFragment target;
    public final ViewBinding holder;

    public ToolbarOffsetListener(BaseFragment target, ViewBinding holder, int type) {
        this.type = type;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
        boolean appBarLayout;
        ViewBinding viewBinding = this.holder;
        BaseFragment fragment = this.target;
        switch (this.type) {
            case 0:
                Object factory = FeedDetailsFragment.Companion;
                FeedDetailsFragment feedDetailsFragment = (FeedDetailsFragment) fragment;
                Context host = feedDetailsFragment.getContext();
                // getContext is null while the fragment is not attached, and then the offset
                // change is ignored.
                if (host != null) {
                    View appBarLayout2 = ((FragmentFeedDetailsBinding) viewBinding).appBarLayout;
                    // Example: height 600, minimum height 100 and offset -450 give 150, below 200,
                    // so false is passed. At offset -300 the result is 300, so true is passed.
                    int visibleHeight = appBarLayout2.getHeight() + verticalOffset;
                    if (visibleHeight < appBarLayout2.getMinimumHeight() * 2) {
                        feedDetailsFragment.updateToolbarTheme(host, false);
                    } else {
                        feedDetailsFragment.updateToolbarTheme(host, true);
                    }
                }
                break;
            case 1:
                Object factory2 = FeedFragment.Companion;
                FeedFragment feedFragment = (FeedFragment) fragment;
                Context host2 = feedFragment.getContext();
                if (host2 != null) {
                    View appBarLayout3 = ((FragmentFeedBinding) viewBinding).appBar;
                    int visibleHeight2 = appBarLayout3.getHeight() + verticalOffset;
                    if (visibleHeight2 < appBarLayout3.getMinimumHeight() * 2) {
                        // This boolean means collapsed, despite its name.
                        appBarLayout = true;
                    } else {
                        appBarLayout = false;
                    }
                    FragmentFeedBinding binding = feedFragment.getBinding();
                    // Comparing with autoLoad makes the tint and back navigation change once per
                    // threshold crossing, not on every scroll event.
                    if (feedFragment.autoLoad != appBarLayout) {
                        if (appBarLayout) {
                            // When collapsed, the icon is tinted pure_white and
                            // enableBackNavigation runs. SRC_ATOP keeps the icon's shape and
                            // replaces its color, and a missing icon skips only the tint.
                            Drawable navigationIcon = binding.toolbar.getNavigationIcon();
                            if (navigationIcon != null) {
                                navigationIcon.setColorFilter(ContextCompat.getColor(host2, R.color.pure_white), PorterDuff.Mode.SRC_ATOP);
                            }
                            feedFragment.enableBackNavigation();
                        } else {
                            // When expanded, the icon is tinted primary_dark and back navigation
                            // is disabled.
                            Drawable navigationIcon2 = binding.toolbar.getNavigationIcon();
                            if (navigationIcon2 != null) {
                                navigationIcon2.setColorFilter(ContextCompat.getColor(host2, R.color.primary_dark), PorterDuff.Mode.SRC_ATOP);
                            }
                            feedFragment.disableBackNavigation();
                        }
                        // The new state is stored so the next event with the same state does
                        // nothing.
                        feedFragment.autoLoad = appBarLayout;
                    }
                }
                break;
            case 2:
                Object factory3 = NewsDetailsFragment.Companion;
                NewsDetailsFragment newsFragment = (NewsDetailsFragment) fragment;
                Context host3 = newsFragment.getContext();
                if (host3 != null) {
                    View appBarLayout4 = ((NewsDetailsBinding) viewBinding).appBarLayout;
                    int visibleHeight3 = appBarLayout4.getHeight() + verticalOffset;
                    if (visibleHeight3 < appBarLayout4.getMinimumHeight() * 2) {
                        newsFragment.applyToolbarTheme(host3, false);
                    } else {
                        newsFragment.applyToolbarTheme(host3, true);
                    }
                }
                break;
            default:
                Object factory4 = FragmentTags.Companion;
                FragmentTags fragmentTags = (FragmentTags) fragment;
                Context host4 = fragmentTags.getContext();
                if (host4 != null) {
                    // The default case reads the appBar of a FragmentQuestionnaireResultBinding.
                    View appBarLayout5 = ((FragmentQuestionnaireResultBinding) viewBinding).appBar;
                    int visibleHeight4 = appBarLayout5.getHeight() + verticalOffset;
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
