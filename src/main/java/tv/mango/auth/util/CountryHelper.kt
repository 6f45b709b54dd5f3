/*
 * Builds the rows of a country list. It reads area codes from the app config and falls back to
 * India +91 when the list is missing or empty. Each code is named by its region id in English, the
 * names are sorted, and an index row goes before each new first letter.
 */
package tv.mango.auth.util

import tv.mango.auth.viewmodels.AreaCodeData
import tv.mango.basesdk.kpi.config.AppConfigListReader
import com.google.gson.reflect.TypeToken
import java.util.Locale

/**
 * The countries of the config's area codes ("mobile_country_code", else India), by English name,
 * each first letter led by an index row.
 */
object CountryHelper {

    class CountryInfo(val englishName: String, val numberCode: String, val isIndex: Boolean)

    fun getCountries(): List<CountryInfo>? {
        val codes = AppConfigListReader.readList("mobile_country_code", object : TypeToken<List<AreaCodeData>>() {})
                ?.takeIf { it.isNotEmpty() } ?: listOf(AreaCodeData("IN", "91", ""))
        val countries = ArrayList<CountryInfo>()
        codes.map { CountryInfo(Locale("", it.id).getDisplayCountry(Locale.ENGLISH), it.code, false) }
                .sortedBy { it.englishName }
                .forEach {
                    val letter = it.englishName.take(1).toUpperCase()
                    // Index rows hold their letter as the name, so this check also works right
                    // after one. Example: India, Indonesia and United States give the rows I,
                    // India, Indonesia, U, United States.
                    if (countries.lastOrNull()?.englishName?.take(1)?.toUpperCase() != letter) {
                        countries.add(CountryInfo(letter, "", true))
                    }
                    countries.add(it)
                }
        return countries
    }
}
