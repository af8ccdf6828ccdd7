/*
 * Invoking the lambda either returns a fragment's host activity, for use as a view-model store
 * owner, or resolves a view model of a fixed class for the target through ViewModelResolver, with
 * both extra arguments null. Which of the two happens depends only on kind, and target must be of
 * the type that kind casts to.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.elvera.ioniq.ui.activities.main.MainActivity
import kotlin.TypeCastException
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument lambda whose body is chosen by kind; target carries whatever object that body
 * needs: the app's view-model lookups and their owners (the host activity of a fragment; the
 * fragments no code names are plain fragments here). The kinds that copy library internals are in
 * ProviderLambdaLibraryKinds.kt.
 */
class ProviderLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            // Kind 1 only checks that target is a ScopeOwner, throwing ClassCastException
            // otherwise, and returns Unit.
            1 -> {
                target as ScopeOwner
                Unit
            }
            // A fragment not attached to an activity has a null activity, which surfaces as a
            // TypeCastException naming ViewModelStoreOwner; kinds 7, 9, 12, 13 and 26 behave the
            // same way.
            4 -> {
                (target as Fragment).activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            // Kinds 5, 8, 10, 11, 14 and 23 resolve a view model for a fragment, and kind 25
            // resolves one for the main activity.
            5 -> {
                ViewModelResolver.resolve(target as ChangePasswordFragment, ChangePasswordViewModel::class, null, null)
            }
            7 -> {
                (target as Fragment).activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            8 -> {
                ViewModelResolver.resolve(target as EditProfileFragment, ProfileEditViewModel::class, null, null)
            }
            9 -> {
                (target as Fragment).activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            10 -> {
                ViewModelResolver.resolve(target as FeedDetailsFragment, FeedDetailsViewModel::class, null, null)
            }
            11 -> {
                ViewModelResolver.resolve(target as FeedFragment, NewsPagingViewModel::class, null, null)
            }
            12 -> {
                (target as Fragment).activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            13 -> {
                (target as Fragment).activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            14 -> {
                ViewModelResolver.resolve(target as LoginFragment, LoginViewModel::class, null, null)
            }
            // Kind 16, like the fallback branch taken by every unlisted kind such as 2 or 6, reads
            // the activity but casts target to one specific fragment class, so any other target
            // throws ClassCastException.
            16 -> {
                (target as FirmwareReleaseNotesFragment).activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            23 -> {
                ViewModelResolver.resolve(target as LocationSearchFragment, LocationSearchViewModel::class, null, null)
            }
            25 -> {
                ViewModelResolver.resolve(target as MainActivity, LocationViewModel::class, null, null)
            }
            26 -> {
                (target as Fragment).activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            else -> {
                (target as NotificationPermissionFragment).activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
        }
    }
}
