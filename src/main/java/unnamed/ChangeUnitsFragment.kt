/*
 * Shows the unit settings screen, where six option views set temperature, distance and weight
 * units through their own click listeners. On each resume the fragment reads the three saved units
 * from shared preferences, reached through the view model's repository, and pushes them as one
 * UnitsWrapper into the view model's units value. The observer added in onViewCreated draws that
 * value, and because onViewCreated runs before onResume it already exists when the first value
 * arrives.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.elvera.ioniq.model.UnitsWrapper
import com.ioniq.R

import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeUnitsFragment :
    BaseFragment(R.layout.fragment_change_units) {

    val binding by viewBinding(ChangeUnitsBindingInflater)

    val viewModel: ChangeUnitsViewModel by viewModel()

    /**
     * The options menu has to be enabled here, or onOptionsItemSelected is never called for the
     * toolbar's home arrow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBackPress()
        }
        // Home triggers handleBackPress, but super is still called for every item, so the result
        // comes from the base class.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val model = viewModel
        // The cast throws ClassCastException if the repository is not a PreferencesHolder. Values
        // are read again on every resume, so changes made while the screen was paused show up when
        // it returns.
        val unitsPreferences = model.repository as PreferencesHolder
        // Missing keys fall back to celsius, centimeters and kilograms, and a null from getString
        // becomes an empty string.
        val temperatureUnit = unitsPreferences.sharedPreferences.getString("temperature_unit", "celsius") ?: ""
        val preferences = unitsPreferences.sharedPreferences
        val distanceUnit = preferences.getString("distance_unit", "centimeters") ?: ""
        val weightUnit = preferences.getString("weight_unit", "kilograms") ?: ""
        model.units.setValue(UnitsWrapper(temperatureUnit, distanceUnit, weightUnit))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        enableBackNavigation()
        setupToolbar(R.id.unitsToolbar)
        configureActionBar(R.drawable.icn_arrow_left)
        val title = getString(R.string.settings_unit)
        binding.toolbar.titleView.text = title

        // Each option gets its own new Ref.LongRef, so no two listeners share that mutable value.
        binding.celsiusOption.setOnClickListener(CelsiusClickListener(Ref.LongRef(), this))

        binding.centimetersOption.setOnClickListener(ThirdUnitClickListener(Ref.LongRef(), this))

        binding.fahrenheitOption.setOnClickListener(TemperatureUnitClickListener(Ref.LongRef(), this))

        binding.inchesOption.setOnClickListener(InchesUnitClickListener(Ref.LongRef(), this))

        binding.kilogramsOption.setOnClickListener(FifthUnitClickListener(Ref.LongRef(), this))

        binding.poundsOption.setOnClickListener(WeightUnitClickListener(Ref.LongRef(), this))

        // The observer is tied to the view's lifecycle, so it ends with the view.
        viewModel.units.observe(viewLifecycleOwner, FragmentObserver(this, 20))
    }

    companion object {
        @JvmStatic
        fun newInstance(): ChangeUnitsFragment = ChangeUnitsFragment()
    }
}
