/*
 * Holds the area-code state for phone login as LiveData: the selected country code and the full
 * list. loadAreaCodes reads the list from app config on an IO thread, splits it into single
 * entries and names each one. It preselects the entry that matches the device country, then
 * publishes the list on the main thread. Whether loading succeeds or fails, initDefaults fills any
 * value still empty afterward. isPhoneLengthValid needs a selected code.
 */
package tv.mango.auth.viewmodels

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.util.Log
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import tv.athena.klog.api.KLog
import tv.mango.basesdk.kpi.config.AppConfigListReader
import java.util.Locale

class PhoneLoginWithViewModel : ViewModel() {
    private val tag = "LoginWithPhoneVM"
    val areaCode = MutableLiveData<AreaCodeData>()
    val areaCodeList = MutableLiveData<List<AreaCodeData>>()

    /**
     * 返回手机号长度是否大于当前国码要求的最短长度
     */
    fun isPhoneLengthValid(phone: String): Boolean {
        // Returns false while no code is selected. The comparison is strict: with minLength 6, a
        // 6-digit number fails and a 7-digit one passes.
        if (areaCode.value != null) {
            if (phone.length > areaCode.value!!.minLength) {
                return true
            }
        }
        return false
    }

    fun loadAreaCodes() {
        createAreaCodeObservable()
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    areaCodeList.value = list
                    // Runs after the list is set, so the fallback only fills a missing selection.
                    initDefaults()
                }, { t ->
                    KLog.e(tag, "loadAreaCodeData Failed ${Log.getStackTraceString(t)}")
                    initDefaults()
                })
    }

    private fun createAreaCodeObservable(): Observable<AreaCodeData> {
        // flatMap turns the single config list into individual items for per-item mapping; toList
        // in loadAreaCodes gathers them back.
        return Observable.create(AreaCodeSource)
                .flatMap(AreaCodeFlattener)
                .map { areaCode ->
                    areaCode.displayName = Locale("", areaCode.id).displayName
                    val current = Locale.getDefault()
                    // postValue is used because this map runs on the IO thread. The null check
                    // leaves an existing selection in place.
                    if (current.country == areaCode.id && this.areaCode.value == null) {
                        // 默认的国码
                        this.areaCode.postValue(areaCode)
                    }
                    areaCode
                }
    }

    /**
     * If no list exists, this uses a single IN/91 entry. If nothing is selected, it picks the
     * list's first item.
     */
    private fun initDefaults() {
        if (areaCodeList.value == null) {
            areaCodeList.value = listOf(AreaCodeData("IN", "91", ""))
        }
        if (areaCode.value == null) {
            areaCode.value = areaCodeList.value!![0]
        }
    }

    private object AreaCodeFlattener : Function<List<AreaCodeData>, Observable<AreaCodeData>> {
        @Throws(Exception::class)
        override fun apply(list: List<AreaCodeData>): Observable<AreaCodeData> {
            return Observable.fromIterable(list)
        }
    }

    private object AreaCodeSource : ObservableOnSubscribe<List<AreaCodeData>> {
        @Throws(Exception::class)
        override fun subscribe(emitter: ObservableEmitter<List<AreaCodeData>>) {
            var data: List<AreaCodeData>? =
                    AppConfigListReader.readList("mobile_country_code", AreaCodeTypeToken())
            // A missing or empty config falls back to the IN/91 entry, so exactly one non-empty
            // list is emitted, then completion.
            if (data == null || data.size == 0) {
                data = listOf(AreaCodeData("IN", "91", ""))
            }
            with(emitter) {
                onNext(data!!)
                onComplete()
            }
        }

        private class AreaCodeTypeToken : TypeToken<List<AreaCodeData>>()
    }

    companion object
}
