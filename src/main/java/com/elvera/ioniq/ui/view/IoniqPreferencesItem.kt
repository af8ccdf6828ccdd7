package com.elvera.ioniq.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** An item of the sprayer preferences list. */
class IoniqPreferencesItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
