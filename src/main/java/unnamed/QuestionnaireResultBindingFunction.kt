/*
 * Builds the questionnaire result binding from an inflated root view by looking up thirteen
 * required children in a fixed order. Each lookup records its id before searching, and each
 * success nests the next lookup, so the constructor is reached only when every child exists. The
 * first missing child unwinds the nesting to a single throw that names the id stored last.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout

import com.ioniq.R

object QuestionnaireResultBindingFunction : Function1<View, FragmentQuestionnaireResultBinding> {
    override fun invoke(p1: View): FragmentQuestionnaireResultBinding {
        // id always holds the view currently being searched for, and that is the view the error
        // message reports.
        var id = R.id.appBar
        // findChildViewById searches the root's subtree and returns null when no child has this
        // id. A child with this id but a different type fails the cast with ClassCastException
        // instead.
        var appBarLayout = ViewBindings.findChildViewById(p1, R.id.appBar) as AppBarLayout?

        if (appBarLayout != null) {
            id = R.id.back
            var imageView2 = ViewBindings.findChildViewById(p1, R.id.back) as ImageView?

            if (imageView2 != null) {
                // Example: if appBar and back are present but collapsingToolbar is missing, id is
                // still R.id.collapsingToolbar when the nesting unwinds, and the message names
                // that view.
                id = R.id.collapsingToolbar
                var collapsingToolbarLayout =
                    ViewBindings.findChildViewById(p1, R.id.collapsingToolbar) as CollapsingToolbarLayout?

                if (collapsingToolbarLayout != null) {
                    id = R.id.gradient
                    // gradient, resultImage, toolbarResult and toolbarTitle must also exist for
                    // binding to succeed.
                    var gradientImageview = ViewBindings.findChildViewById(p1, R.id.gradient) as ImageView?

                    if (gradientImageview != null) {
                        id = R.id.questionnaireOk
                        var okImageView = ViewBindings.findChildViewById(p1, R.id.questionnaireOk) as ImageView?

                        if (okImageView != null) {
                            id = R.id.resultImage
                            var resultImage = ViewBindings.findChildViewById(p1, R.id.resultImage) as ImageView?

                            if (resultImage != null) {
                                id = R.id.resultText
                                var resultTextView = ViewBindings.findChildViewById(p1, R.id.resultText) as TextView?

                                if (resultTextView != null) {
                                    id = R.id.retakeQuestionnaire
                                    var resultButton =
                                        ViewBindings.findChildViewById(p1, R.id.retakeQuestionnaire) as Button?

                                    if (resultButton != null) {
                                        id = R.id.setManually
                                        var setManually = ViewBindings.findChildViewById(p1, R.id.setManually) as TextView?

                                        if (setManually != null) {
                                            id = R.id.tabsLayout
                                            var tabsLayout = ViewBindings.findChildViewById(p1, R.id.tabsLayout) as TabLayout?

                                            if (tabsLayout != null) {
                                                id = R.id.toolbarResult
                                                var toolbarLayout =
                                                    ViewBindings.findChildViewById(p1, R.id.toolbarResult) as Toolbar?

                                                if (toolbarLayout != null) {
                                                    id = R.id.toolbarTitle
                                                    var toolbarTitle =
                                                        ViewBindings.findChildViewById(p1, R.id.toolbarTitle) as TextView?

                                                    if (toolbarTitle != null) {
                                                        // viewPager is the last lookup; only after it
                                                        // succeeds is the root cast and the binding built.
                                                        id = R.id.viewPager
                                                        var viewPager =
                                                            ViewBindings.findChildViewById(p1, R.id.viewPager) as ViewPager?

                                                        if (viewPager != null) {
                                                            // The root itself must be a CoordinatorLayout; any
                                                            // other root type throws ClassCastException here
                                                            // rather than the missing-view error.
                                                            p1 as CoordinatorLayout
                                                            // The binding receives the found views by position,
                                                            // so this argument list must match the order of the
                                                            // binding's constructor parameters.
                                                            return FragmentQuestionnaireResultBinding(
                                                                appBarLayout,
                                                                imageView2,
                                                                collapsingToolbarLayout,
                                                                okImageView,
                                                                resultTextView,
                                                                resultButton,
                                                                setManually,
                                                                tabsLayout,
                                                                viewPager
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName returns a package-qualified name of the form package:id/name, so the
        // message identifies the view rather than showing a raw integer. It throws
        // Resources.NotFoundException if the id is unknown to the resources.
        throw NullPointerException("Missing required view with ID: ".plus(p1.resources.getResourceName(id)))
    }
}
