package com.elvera.ioniq.databinding

/** The binding FragmentDialogMediaChooserBinding, under the name this package's callers import. */
typealias FragmentDialogMediaChooserBinding = unnamed.FragmentDialogMediaChooserBinding
