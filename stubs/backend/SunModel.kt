// Stand-in for the app's backend server (the real one can't be had): the weather, UV and SPF model
// behind its location/* and personal-dashboard answers. UV comes from the solar elevation for the
// place and time; weather is a repeatable function of place and 6-hour slot; SPF advice comes from
// the erythemal dose left in the day against the minimal erythema dose of the skin type.
package backend

import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

data class Daily(
    val temperature: Double, val conditions: String, val uvIndex: Double, val sunrise: Long?, val sunset: Long?,
    @SerializedName("_id") val id: String, val uvIntensity: String, val partOfDay: String,
    val beforeMidnight: Boolean, val weatherState: String
)
data class Hourly(
    val temperature: Double, val conditions: String, val uvIndex: Double, @SerializedName("_id") val id: String,
    val uvIntensity: String, val partOfDay: String, val beforeMidnight: Boolean, val timestamp: String,
    val weatherState: String
)
data class WeatherOut(val name: String, val dailyWeather: List<Daily>, val hourlyWeather: List<Hourly>, val currentIndex: Int, val timezone: String)
data class ForecastDay(val temperature: Double, val conditions: String, val uvIndex: Double, val uvIntensity: String, val weatherState: String, val day: String, val factor: String)
data class ForecastOut(val name: String, val dailyWeather: List<ForecastDay>)
data class Spf(val duration: Int, val firstApply: Int, val renewApply: Int, val factor: String, val naturalProtection: Int, val timeUntilBurn: Int)
data class SpfOut(val duration: Int, val firstApply: Int, val renewApply: Int, val factor: String, val naturalProtection: Int, val tomorrow: Spf)
data class DashboardWeatherOut(
    val duration: Double, val firstApply: Double, val renewApply: Double, val factor: String, val naturalProtection: Int,
    val timeUntilBurn: Int, val temperature: Double, val uvIntensity: String, val weatherState: String, val partOfDay: String,
    val dailyWeather: Daily, val timezone: String
)

class SunModel(private val lat: Double, private val lon: Double) {
    private val offset = ZoneOffset.ofHours((lon / 15).roundToInt().coerceIn(-12, 12))
    // Etc/GMT zones count the other way round: UTC+2 is "Etc/GMT-2".
    val timezone: String = (offset.totalSeconds / 3600).let { if (it == 0) "Etc/GMT" else "Etc/GMT" + (if (it > 0) "-" else "+") + abs(it) }

    private fun rad(d: Double) = d * PI / 180
    private fun dayOfYear(ms: Long) = Instant.ofEpochMilli(ms).atOffset(ZoneOffset.UTC).dayOfYear
    private fun declination(doy: Int) = rad(23.44 * sin(2 * PI * (doy - 81) / 365))
    private fun equationOfTime(doy: Int): Double { val b = 2 * PI * (doy - 81) / 364; return 9.87 * sin(2 * b) - 7.53 * cos(b) - 1.5 * sin(b) }
    private fun solarHours(ms: Long): Double = ((ms / 3600000.0 + lon / 15 + equationOfTime(dayOfYear(ms)) / 60) % 24 + 24) % 24

    /** Sine of the solar elevation at the given time. */
    fun sinElevation(ms: Long): Double {
        val d = declination(dayOfYear(ms)); val h = rad(15 * (solarHours(ms) - 12))
        return sin(rad(lat)) * sin(d) + cos(rad(lat)) * cos(d) * cos(h)
    }

    fun dayStart(ms: Long): Long = Instant.ofEpochMilli(ms).atOffset(offset).toLocalDate().atStartOfDay().toInstant(offset).toEpochMilli()
    private fun localDate(ms: Long): LocalDate = Instant.ofEpochMilli(ms).atOffset(offset).toLocalDate()

    /** Sunrise and sunset (Unix seconds) of the local day holding ms; both null in polar day or night. */
    fun sunriseSunset(ms: Long): Pair<Long?, Long?> {
        val start = dayStart(ms); val doy = dayOfYear(start + 43200000); val d = declination(doy)
        val cosH = (sin(rad(-0.833)) - sin(rad(lat)) * sin(d)) / (cos(rad(lat)) * cos(d))
        if (cosH < -1 || cosH > 1) return null to null
        val h0 = acos(cosH) * 180 / PI / 15
        val noonUtcHours = 12 - lon / 15 - equationOfTime(doy) / 60
        val utcMidnight = localDate(ms).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() / 1000
        return (utcMidnight + ((noonUtcHours - h0) * 3600).toLong()) to (utcMidnight + ((noonUtcHours + h0) * 3600).toLong())
    }

    private fun noise(slot: Long): Double {
        val h = ((lat * 2).roundToInt() * 73856093L) xor ((lon * 2).roundToInt() * 19349663L) xor (slot * 83492791L)
        return ((h * 6364136223846793005L + 1442695040888963407L ushr 33) % 1000) / 1000.0
    }

    /** Daily mean temperature: warm at the equator, colder and more seasonal towards the poles. */
    private fun meanTemperature(ms: Long) =
        28 - 0.35 * abs(lat) + min(0.25 * abs(lat), 12.0) * cos(2 * PI * (dayOfYear(ms) - 196) / 365) * (if (lat >= 0) 1 else -1)

    fun temperature(ms: Long): Double {
        val wet = state(ms).let { it == "RAINY" || it == "THUNDERSTORM" }
        val t = meanTemperature(ms) + 5 * cos(2 * PI * (solarHours(ms) - 15) / 24) + (noise(ms / 21600000) - 0.5) * 4 - (if (wet) 3 else 0)
        return (t * 10).roundToInt() / 10.0
    }

    /** Weather state for the 6-hour slot holding ms. */
    fun state(ms: Long): String {
        val r = noise(ms / 21600000); val cold = meanTemperature(ms) < 2
        return when {
            r < 0.45 -> "SUNNY"; r < 0.70 -> "CLOUDY"; r < 0.85 -> if (cold) "SNOWY" else "RAINY"
            r < 0.93 -> "FOGGY"; else -> if (cold) "SNOWY" else "THUNDERSTORM"
        }
    }

    fun conditions(state: String) = mapOf("SUNNY" to "Clear", "CLOUDY" to "Clouds", "RAINY" to "Rain", "FOGGY" to "Fog",
        "SNOWY" to "Snow", "THUNDERSTORM" to "Thunderstorm")[state] ?: "Unknown"

    private val cloudFactor = mapOf("SUNNY" to 1.0, "CLOUDY" to 0.55, "RAINY" to 0.3, "FOGGY" to 0.45, "SNOWY" to 0.5, "THUNDERSTORM" to 0.2)

    /** UV index: clear-sky 12.5 * sin(elevation)^2.42, dimmed by the clouds of the slot. */
    fun uv(ms: Long): Double {
        val s = sinElevation(ms)
        return if (s <= 0) 0.0 else ((12.5 * s.pow(2.42) * (cloudFactor[state(ms)] ?: 1.0)) * 10).roundToInt() / 10.0
    }

    fun intensity(uv: Double) = when { uv < 3 -> "LOW"; uv < 6 -> "MODERATE"; uv < 8 -> "HIGH"; uv < 11 -> "VERY_HIGH"; else -> "EXTREME" }
    fun partOfDay(ms: Long) = if (sinElevation(ms) > sin(rad(-0.833))) "DAY" else "NIGHT"
    /** Night after sunset of the same local day, i.e. the advice is for tomorrow. */
    fun beforeMidnight(ms: Long) = partOfDay(ms) == "NIGHT" && Instant.ofEpochMilli(ms).atOffset(offset).hour >= 12

    /**
     * SPF advice for exposure from [from] to [to]: the erythemal dose (UV index 1 = 0.025 W/m^2, so
     * 1.5 J/m^2 a minute) is summed in 5-minute steps against the skin type's minimal erythema dose;
     * no sunscreen ("natural") while the UV index stays under 3 or the dose stays under that MED.
     */
    fun spf(skinType: Int, from: Long, to: Long, atPeak: Boolean): Spf {
        val med = listOf(200.0, 250.0, 300.0, 450.0, 600.0, 1000.0)[skinType.coerceIn(1, 6) - 1]
        var dose = 0.0; var burn = -1; var first = -1; var peak = 0.0; var t = from; var minute = 0
        while (t < to) {
            val u = uv(t); peak = max(peak, u); dose += 1.5 * u * 5
            if (burn < 0 && dose >= med) burn = minute
            if (first < 0 && u >= 3) first = minute
            t += 300000; minute += 5
        }
        val nowUv = if (atPeak) peak else uv(from)
        val natural = if (nowUv > 0) min(1440, (med / (1.5 * nowUv)).toInt()) else 1440
        val untilBurn = if (atPeak) natural else if (burn < 0) 1440 else burn
        val needed = dose / med * 2
        if (needed <= 2 || peak < 3) return Spf(0, 0, 0, "natural", natural, untilBurn)
        val spf = listOf(6, 10, 15, 20, 30, 50).firstOrNull { it >= needed }
        val protects = (spf ?: 50) * med / (1.5 * max(peak, 0.1)) / 2
        val duration = (min(120.0, max(15.0, protects)) / 15).toInt() * 15
        val firstApply = max(first, 0)
        return Spf(duration, firstApply, firstApply + duration, spf?.toString() ?: "50+", natural, untilBurn)
    }

    fun today(skinType: Int, now: Long) = spf(skinType, now, dayStart(now) + 86400000, false)

    fun calculation(skinType: Int, now: Long): SpfOut {
        val today = today(skinType, now); val tomorrowStart = dayStart(now) + 86400000
        return SpfOut(today.duration, today.firstApply, today.renewApply, today.factor, today.naturalProtection,
            spf(skinType, tomorrowStart, tomorrowStart + 86400000, true))
    }

    private fun dayWeather(start: Long, now: Long, name: String): Daily {
        val hours = (0 until 24).map { start + it * 3600000L }
        val noon = hours.maxByOrNull { sinElevation(it) } ?: start
        val (rise, set) = sunriseSunset(start)
        val at = if (now in start until start + 86400000) now else noon
        val uv = hours.maxOf { uv(it) }
        return Daily(hours.maxOf { temperature(it) }, conditions(state(noon)), uv, rise, set, "$name@${localDate(start)}",
            intensity(uv), partOfDay(at), beforeMidnight(at), state(noon))
    }

    fun weather(name: String, now: Long): WeatherOut {
        val start = dayStart(now)
        val hour = now - now % 3600000
        val hourly = (0 until 24).map { val t = hour + it * 3600000L; val u = uv(t)
            Hourly(temperature(t), conditions(state(t)), u, "$name@${t / 1000}", intensity(u), partOfDay(t), beforeMidnight(t), (t / 1000).toString(), state(t))
        }
        return WeatherOut(name, (0 until 5).map { dayWeather(start + it * 86400000L, now, name) }, hourly, 0, timezone)
    }

    fun forecast(name: String, skinType: Int, now: Long, days: Int = 5): ForecastOut {
        val start = dayStart(now)
        return ForecastOut(name, (0 until days).map { i ->
            val dayStart = start + i * 86400000L; val d = dayWeather(dayStart, now, name)
            val day = localDate(dayStart).dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH)
            ForecastDay(d.temperature, d.conditions, d.uvIndex, d.uvIntensity, d.weatherState, day,
                spf(skinType, max(now, dayStart), dayStart + 86400000, i > 0).factor)
        })
    }

    fun dashboard(skinType: Int, now: Long): DashboardWeatherOut {
        val today = today(skinType, now); val u = uv(now)
        return DashboardWeatherOut(today.duration.toDouble(), today.firstApply.toDouble(), today.renewApply.toDouble(), today.factor,
            today.naturalProtection, today.timeUntilBurn, temperature(now), intensity(u), state(now), partOfDay(now),
            dayWeather(dayStart(now), now, "%.2f,%.2f".format(Locale.ROOT, lat, lon)), timezone)
    }
}
