package unnamed

/** The binding FragmentSprayTutorialVideoBinding, under the name this package's callers import. */
typealias TutorialVideoBinding = FragmentSprayTutorialVideoBinding
