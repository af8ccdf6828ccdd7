/*
 * Reacts to a changed value according to kind: 0 shows the result's skin-type label in the
 * fragment's resultText, while 1, 2, 3 and any other kind log an analytics event for the saved
 * gender, age group, skin type or body-care type. A null value is ignored in every branch.
 */
package unnamed

import com.elvera.ioniq.App
import com.elvera.ioniq.model.questionnaire.ResultHolder

class SurveyAnswerObserver(val value: FragmentTags, val kind:Int):ValueObserver {

	override fun onChanged(result:Any?) {
		when(this.kind) {
			0-> {
				if (result != null) {
					val result1: ResultHolder = result as ResultHolder
					val companion:FragmentTags.Companion = FragmentTags.Companion
					value.binding.resultText.text = value.getString(result1.skinType.labelRes)
				}

			}
			1-> {
				if (result != null) {
					val result1: Gender = result as Gender
					val companion:FragmentTags.Companion = FragmentTags.Companion
					App.instance
					// The gender is logged by its name property rather than a label resource.
					Analytics.logEvent(
						AppContextProvider.getInstance().getTracker(),
						"user_gender_saved",
						"gender",
						result1.name
					)
				}

			}
			2-> {
				if (result != null) {
					val result1: AgeGroup = result as AgeGroup
					val companion:FragmentTags.Companion = FragmentTags.Companion
					App.instance
					// Age group and body-care type are logged as strings from their label
					// resources, so the logged text follows the device language.
					Analytics.logEvent(
						AppContextProvider.getInstance().getTracker(),
						"user_age_saved",
						"age",
						value.getString(result1.labelRes)
					)
				}

			}
			3-> {
				if (result != null) {
					val result1: SkinType = result as SkinType
					val companion:FragmentTags.Companion = FragmentTags.Companion
					App.instance
					// Skin type is logged as its numeric value converted to text.
					Analytics.logEvent(
						AppContextProvider.getInstance().getTracker(),
						"skin_type_saved",
						"type_number",
						result1.value.toString()
					)
				}

			}
			else-> {
				if (result != null) {
					val result1: BodyResult = result as BodyResult
					val companion:FragmentTags.Companion = FragmentTags.Companion
					App.instance
					Analytics.logEvent(
						AppContextProvider.getInstance().getTracker(),
						"body_care_skin_type_saved",
						"type",
						value.requireContext().getString(result1.titleRes)
					)
				}

			}
		}
	}
}
