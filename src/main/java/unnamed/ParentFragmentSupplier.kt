/*
 * On invoke, kind 0 returns the fragment's parent fragment and throws if there is none. Any other
 * kind returns a new skin-type adapter whose callback targets the view model's select method.
 */
package unnamed

class ParentFragmentSupplier(
    private val fragment: SkinTypePickerFragment,
    private val kind: Int,
) : () -> Any {
    override operator fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireParentFragment()
            else -> SkinTypeAdapter(CallbackDispatcher(1, fragment.viewModel, SkinTypePickerState::class.java, "select", "select(Lcom/elvera/ioniq/model/profile/SkinTypePickerItem;)V", 0, 14))
        }
    }
}
