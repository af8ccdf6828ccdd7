/*
 * Inflates the body map layout and ties the torso and back views to click listeners that get this
 * fragment. When a part is picked, it is stored in the shared view model and CartridgeFragment
 * replaces this screen. The three sprayer fields start as disconnected, with no cartridge error
 * and no check pending.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvera.ioniq.model.spraytutorial.BodyParts
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * The spray tutorial's body map, shown after the start session screen: a tap on a body part picks
 * it as the part to spray and opens its guided spraying (CartridgeFragment). It shares the
 * tutorial activity's PersonalDataViewModel; the sprayer's state (connected, cartridge error,
 * cartridge to check) is kept here as UiStateObserver kind 16 reports it.
 */
class HomeFragment : BaseFragment(0) {
    /**
     * Resolved on first use with the activity as owner, so the fragment shares the activity's
     * instance, and it must not be read before the fragment is attached.
     */
    val viewModel: PersonalDataViewModel by lazy { ViewModelResolver.resolve(this, PersonalDataViewModel::class, null, { requireActivity() }) }
    var isSprayerConnected = false
    var cartridgeError: CartridgeError = CartridgeError.DEFAULT
    var needsCartridgeCheck = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_spray_tutorial_body_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        enableBackNavigation()
        // Each listener gets its own fresh LongRef, so the torso and back listeners share no
        // state; the !! throws if the layout lacks either id.
        view.findViewById<View>(R.id.torsoView)!!.setOnClickListener(DebouncedTorsoClickListener(Ref.LongRef(), this))
        view.findViewById<View>(R.id.backView)!!.setOnClickListener(ThrottledClickListener6(Ref.LongRef(), this))
    }

    /** Picks the body part as the one the tutorial sprays next, with its spraying time, and opens its guided spraying. */
    fun selectBodyPart(bodyPart: BodyParts) {
        // The part is set before the fragment change, so the shared view model already holds it
        // when CartridgeFragment is shown.
        viewModel.setBodyPart(bodyPart)
        // With no activity the navigation is skipped silently and only the view model has changed.
        activity?.let { FragmentNavigator.replaceFragment(it, R.id.container, CartridgeFragment(), true) }
    }

    /**
     * Exposes selection as a static-style call for listeners that hold the fragment.
     */
    companion object {
        /** [selectBodyPart] under the name the torso's listener calls it by. */
        fun openBodyPart(fragment: HomeFragment, bodyPart: BodyParts) = fragment.selectBodyPart(bodyPart)
    }
}
