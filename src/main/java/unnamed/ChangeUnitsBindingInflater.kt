/*
 * Builds the units settings screen binding from an inflated root view by looking up each required
 * child by id in a fixed order: the temperature, distance and weight option pairs, their labels
 * and radio groups, two guidelines and the included toolbar. The lookups are nested, so the first
 * id that resolves to null stops the chain, and control falls out of every block to a single
 * throw. The shared id variable carries the last id tried, which lets the exception name exactly
 * the missing view. Only the six radio buttons and the bound toolbar reach the returned binding,
 * yet every listed view must exist.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.ioniq.R

/**
 * A stateless singleton usable wherever a function from View to the binding is expected, so one
 * instance serves every caller.
 */
object ChangeUnitsBindingInflater : Function1<View, FragmentChangeUnitsBinding> {

    /**
     * Returns only when all 15 ids resolve; otherwise it throws.
     */
    override fun invoke(rootView: View): FragmentChangeUnitsBinding {
        // Reassigned before each lookup and read only by the final throw, so after a null result
        // it still holds that view's id.
        var id: Int
        run {
            id = R.id.celsiusOption;
            // Each lookup is cast to a nullable widget type: a missing view yields null and ends
            // the chain, while a view of the wrong type throws ClassCastException here instead of
            // the NullPointerException below.
            var celsiusButton = ViewBindings.findChildViewById<View>(rootView, id) as RadioButton?;
            if (celsiusButton != null) {
                id = R.id.centimetersOption;
                var centimetersButton = ViewBindings.findChildViewById<View>(rootView, id) as RadioButton?;
                if (centimetersButton != null) {
                    id = R.id.distanceLabel;
                    var distanceLabel = ViewBindings.findChildViewById<View>(rootView, id) as TextView?;
                    if (distanceLabel != null) {
                        id = R.id.distanceUnitsGroup;
                        var distanceUnitsGroup = ViewBindings.findChildViewById<View>(rootView, id) as RadioGroup?;
                        if (distanceUnitsGroup != null) {
                            run {
                                id = R.id.fahrenheitOption;
                                val fahrenheitButton = ViewBindings.findChildViewById<View>(rootView, id) as RadioButton?;
                                if (fahrenheitButton != null) {
                                    run {
                                        id = R.id.guidelineEnd;
                                        var guidelineEnd = ViewBindings.findChildViewById<View>(rootView, id) as Guideline?;
                                        if (guidelineEnd != null) {
                                            id = R.id.guidelineStart;
                                            var guidelineStart = ViewBindings.findChildViewById<View>(rootView, id) as Guideline?;
                                            if (guidelineStart != null) {
                                                run {
                                                    id = R.id.inchesOption;
                                                    var inchesButton = ViewBindings.findChildViewById<View>(rootView, id) as RadioButton?;
                                                    if (inchesButton != null) {
                                                        run {
                                                            id = R.id.kilogramsOption;
                                                            var kilogramsButton = ViewBindings.findChildViewById<View>(rootView, id) as RadioButton?;
                                                            if (kilogramsButton != null) {
                                                                run {
                                                                    id = R.id.poundsOption;
                                                                    var poundsButton = ViewBindings.findChildViewById<View>(rootView, id) as RadioButton?;
                                                                    if (poundsButton != null) {
                                                                        run {
                                                                            id = R.id.temperatureLabel;
                                                                            var temperatureLabel = ViewBindings.findChildViewById<View>(rootView, id) as TextView?;
                                                                            if (temperatureLabel != null) {
                                                                                id = R.id.temperatureUnitsGroup;
                                                                                var temperatureUnitsGroup = ViewBindings.findChildViewById<View>(rootView, id) as RadioGroup?;
                                                                                if (temperatureUnitsGroup != null) {
                                                                                    id = R.id.unitsToolbar;
                                                                                    // Kept as a plain View because it is handed to the
                                                                                    // toolbar binding, which binds the included layout's
                                                                                    // own children.
                                                                                    var unitsToolbar = ViewBindings.findChildViewById<View>(rootView, id);
                                                                                    if (unitsToolbar != null) {
                                                                                        val toolbar = ToolbarBinding.bind(unitsToolbar);
                                                                                        id = R.id.weightLabel;
                                                                                        var weightLabel = ViewBindings.findChildViewById<View>(rootView, id) as TextView?;
                                                                                        if (weightLabel != null) {
                                                                                            id = R.id.weightUnitsGroup;
                                                                                            var weightUnitsGroup = ViewBindings.findChildViewById<View>(rootView, id) as RadioGroup?;
                                                                                            if (weightUnitsGroup != null) {
                                                                                                // Throws ClassCastException when the root is not a
                                                                                                // LinearLayout, so a root of another type fails here
                                                                                                // even if every child is present.
                                                                                                rootView as LinearLayout
                                                                                                // Because run is inline, this return leaves invoke
                                                                                                // itself rather than only the surrounding block; it
                                                                                                // is the only exit that does not throw.
                                                                                                return FragmentChangeUnitsBinding(
                                                                                                    celsiusButton, centimetersButton, fahrenheitButton,
                                                                                                    inchesButton, kilogramsButton, poundsButton, toolbar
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; getResourceName turns the id into its
        // package, type and entry name, so a missing weight group is reported by name rather than
        // as a bare integer.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.getResources().getResourceName(id)))
    }
}
