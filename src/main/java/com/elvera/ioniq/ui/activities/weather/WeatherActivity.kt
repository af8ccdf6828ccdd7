/*
 * Hosts one weather fragment in the single-container layout, picked once from screen_type. The
 * today and forecast fragments receive the whole intent extras as their arguments, so any extra
 * the caller set, such as extra_weather_state, reaches them unchanged.
 */
package com.elvera.ioniq.ui.activities.weather

import android.os.Bundle
import unnamed.ActivityQuestionnaireBinding
import unnamed.FragmentHostActivity
import unnamed.ScopeOwner
import unnamed.SunburnExplanationFragment
import unnamed.WeatherForecastFragment

/**
 * Hosts the weather screens; "screen_type" picks the first one: "sunburn_explanation_screen" the
 * sunburn explanation, "forecast_screen" the forecast for the "extra_weather_state" it was opened
 * from, "today_screen" the today screen ScopeOwner (MainActivity.openWeatherScreen, with
 * "extra_is_from_reminder").
 */
class WeatherActivity : FragmentHostActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityQuestionnaireBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Only on a fresh start; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            // A missing or unknown screen_type matches no branch, so no fragment is added and the
            // activity stays open with an empty container. The sunburn explanation gets no
            // arguments.
            when (intent?.getStringExtra("screen_type")) {
                "sunburn_explanation_screen" ->
                    showFragment(SunburnExplanationFragment.FACTORY(), addToBackStack = false, animate = false)
                "today_screen" ->
                    showFragment(ScopeOwner().apply { arguments = intent.extras }, addToBackStack = false, animate = false)
                "forecast_screen" ->
                    showFragment(WeatherForecastFragment().apply { arguments = intent.extras }, addToBackStack = false, animate = false)
            }
        }
    }
}
