package unnamed

/**
 * The today screen's lazy values: kind 1 its HomeViewModel from Koin, any other kind the host
 * activity.
 */
class TodayLazyInitializer(val fragment: ScopeOwner, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> ViewModelResolver.resolve(fragment, HomeViewModel::class, null, null)
        else -> fragment.activity
    }
}
