/*
 * A pager adapter with one page; only the fragment on screen is resumed.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The result's tabs: the body care result of the questionnaire.
 */
class QuestionnaireAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 1

    /**
     * Makes a new fragment per call; FragmentPagerAdapter reuses the fragment already added for a
     * position, so this runs only when none exists.
     */
    override fun getItem(position: Int): Fragment = QuestionnaireResultBodyFragment()
}
