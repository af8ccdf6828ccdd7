/*
 * Supplies Gson with readers for the weather enums. registerAdapter pairs each Type key here with
 * its enum class, for example WEATHER_STATE_LIST_TYPE with WeatherState. One deserializer then
 * serves both a single name and an array of names.
 */
package unnamed

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The weather enum types of the models, each alone and as a list, that the app's Gson reads with
 * the adapters of registerAdapter. CONDITION is the UV intensity of a weather entry.
 */
object ModelTypes {
    @JvmField val CONDITION_TYPE: Type = UvIntensity::class.java
    /**
     * getParameterized builds List<UvIntensity> at run time, so Gson uses this adapter only for
     * values declared with exactly that generic type.
     */
    @JvmField val CONDITION_LIST_TYPE: Type = TypeToken.getParameterized(List::class.java, UvIntensity::class.java).type
    @JvmField val WEATHER_STATE_TYPE: Type = WeatherState::class.java
    @JvmField val WEATHER_STATE_LIST_TYPE: Type = TypeToken.getParameterized(List::class.java, WeatherState::class.java).type
    @JvmField val DAY_PART_TYPE: Type = DayPart::class.java
    @JvmField val DAY_PART_LIST_TYPE: Type = TypeToken.getParameterized(List::class.java, DayPart::class.java).type
}

/**
 * Registers for [type] an adapter that reads a constant of [enumClass] from its name in any case,
 * or for a list type a JSON array of such names. A name the app doesn't know reads as null and is
 * left out of a list.
 */
fun GsonBuilder.registerAdapter(type: Type, enumClass: Class<*>): GsonBuilder {
    // Scans the constants on every lookup; for a constant named ABC, "abc" and "Abc" both match
    // it.
    val byName = { name: String ->
        enumClass.enumConstants.firstOrNull { (it as Enum<*>).name.equals(name, ignoreCase = true) }
    }
    return registerTypeAdapter(type, JsonDeserializer { json, _, _ ->
        if (json.isJsonArray) json.asJsonArray.mapNotNull { byName(it.asString) } else byName(json.asString)
    })
}
