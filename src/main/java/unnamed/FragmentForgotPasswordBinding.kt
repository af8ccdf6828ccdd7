package unnamed

/** The binding InputLayoutBinding, under the name this package's callers import. */
typealias FragmentForgotPasswordBinding = InputLayoutBinding
