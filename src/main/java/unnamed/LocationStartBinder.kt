/*
 * Builds the typed binding for the location start screen from an inflated root view. Binding looks
 * up each required child by ID in a fixed order, keeps only the back image, the set-location
 * button and the skip text, and fails on the first absent view.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import com.ioniq.R

/**
 * Binds the views of the location start screen.
 */
public class LocationStartBinder {
  public companion object {
    /**
     * Function that creates the binding from the inflated root view.
     */
    @JvmField
    public val BINDER: (View) -> LocationStartBinding = ::bind

    private fun bind(view: View): LocationStartBinding {
      // The id variable always holds the most recently searched ID, so the final exception names
      // the first view that was missing.
      var id = R.id.back
      val back = ViewBindings.findChildViewById<ImageView>(view, id)
      if (back != null) {
        id = R.id.gradient
        // The gradient, header image, intro texts and questionnaire layout are checked for
        // presence only and are not passed to the binding.
        if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
          id = R.id.headerImage
          if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
            id = R.id.locationIntroMessage
            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
              id = R.id.locationIntroTitle
              if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                id = R.id.questionnaireIntro
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                  id = R.id.setLocation
                  val setLocation = ViewBindings.findChildViewById<Button>(view, id)
                  if (setLocation != null) {
                    id = R.id.skipSetLocation
                    val skipSetLocation = ViewBindings.findChildViewById<TextView>(view, id)
                    if (skipSetLocation != null) {
                      // The root must be a CoordinatorLayout; any other type throws
                      // ClassCastException rather than the missing-view error.
                      view as CoordinatorLayout
                      return LocationStartBinding(setLocation, back, skipSetLocation)
                    }
                  }
                }
              }
            }
          }
        }
      }
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
  }
}
