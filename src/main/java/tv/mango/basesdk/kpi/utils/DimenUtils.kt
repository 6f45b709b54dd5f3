/*
 * Converts dp to pixels and reports screen size and navigation-bar height, caching display metrics
 * and the bar height in this singleton after first use. Metrics come lazily from the application
 * context in RuntimeInfo. initMetrics fills both the resource metrics and the full-display real
 * metrics, and every size accessor calls it first. Whether a navigation bar exists combines a
 * framework bool resource with an override read reflectively from system properties. A separate
 * helper makes an activity's status bar transparent.
 */
package tv.mango.basesdk.kpi.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo

object DimenUtils {
    /**
     * Resource metrics used for dp conversion; null until initMetrics runs.
     */
    private var displayMetrics: DisplayMetrics? = null
    /**
     * Full-display metrics from getRealMetrics, which include system-bar area, used for screen
     * width and height.
     */
    private var realMetrics: DisplayMetrics? = null
    /**
     * Pixel offset picked from the screen aspect ratio in initMetrics.
     */
    private var glyphOffset: Int = 0

    /**
     * 导航栏高度
     */
    private var navigationBarHeight: Int = -1

    private var unitDip = TypedValue.COMPLEX_UNIT_DIP
    private var unitSp = TypedValue.COMPLEX_UNIT_SP
    /**
     * These two are only compared in convertDimension, where they select dividing by density or
     * scaled density.
     */
    private var unitDensity = 0x6
    private var unitScaledDensity = 0x7


    /**
     * dip and sp go through applyDimension; the other two divide, so 90px at density 3 gives 30;
     * unknown units give 0, and the division branches require non-null metrics.
     */
    private fun convertDimension(unit: Int, value: Float, metrics: DisplayMetrics?): Float {
        if (unit == unitDip || unit == unitSp) {
            return TypedValue.applyDimension(unit, value, metrics)
        } else if (unit == unitDensity) {
            return value / metrics!!.density
        } else if (unit == unitScaledDensity) {
            return value / metrics!!.scaledDensity
        } else {
            return 0f
        }
    }

    /**
     * Truncates toward zero, e.g. 1.5dp at density 2.75 is 4.125, returned as 4.
     */
    fun dpToPx(dp: Float): Int {
        initMetrics()
        return convertDimension(unitDip, dp, displayMetrics).toInt()
    }

    /**
     * Values are fixed at first call because initMetrics never refreshes its cache, so they keep
     * the orientation seen then.
     */
    fun getScreenWidth(): Int {
        initMetrics()
        return realMetrics!!.widthPixels
    }

    fun getScreenHeight(): Int {
        initMetrics()
        return realMetrics!!.heightPixels
    }

    /**
     * 获取导航栏高度
     */
    fun getNavigationBarHeight(): Int {
        // Queried once; RuntimeInfo.sAppContext must be set before the first call.
        if (navigationBarHeight < 0) {
            navigationBarHeight = queryNavigationBarHeight(RuntimeInfo.sAppContext)
        }
        return navigationBarHeight
    }

    private fun queryNavigationBarHeight(context: Context): Int {
        var result = 0
        if (hasNavigationBar(context)) {
            val resources = context.resources
            // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize then
            // throws Resources.NotFoundException.
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            //获取NavigationBar的高度
            result = resources.getDimensionPixelSize(resourceId)
            KLog.debug("DimenUtils", "Navigation Height: $result")
        }
        return result
    }

    /*
     * 判断当前设备是否有NavigationBar
     * */
    fun hasNavigationBar(context: Context): Boolean {
        var hasNavigation = false
        val resources = context.resources
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")

        // Starts from the framework bool and stays false when that resource is missing.
        if (id > 0) {
            hasNavigation = resources.getBoolean(id)
        }

        try {
            @SuppressLint("PrivateApi")
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val m = systemPropertiesClass.getMethod("get", String::class.java)
            //SystemProperties可以强制让一个设备显示或者隐藏导航栏
            val navigationBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
            // Only "1" or "0" override the resource: "1" hides the bar and "0" shows it, while any
            // other value or a reflection failure keeps the resource result.
            if ("1" == navigationBarOverride) {
                hasNavigation = false
            } else if ("0" == navigationBarOverride) {
                hasNavigation = true
            }

        } catch (exception: Exception) {
            KLog.debug("DimenUtils", "get Navigation Failed!", exception)
        }
        return hasNavigation
    }


    private fun initMetrics() {
        // Returns at once when both caches exist; otherwise each missing one is filled separately.
        if (realMetrics != null && displayMetrics != null) {
            return
        }

        if (displayMetrics == null) {
            displayMetrics = RuntimeInfo.sAppContext.resources.displayMetrics
        }

        if (realMetrics == null) {
            val windowManager = RuntimeInfo.sAppContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            realMetrics = DisplayMetrics()
            // getRealMetrics fills the passed object in place with the full display size.
            windowManager.defaultDisplay.getRealMetrics(realMetrics)
        }

        // The two getters re-enter initMetrics and return at once only because both caches are
        // already set; if this ran earlier it would recurse.
        val aspectRatio = getScreenHeight().toFloat() / getScreenWidth()

        // Height over width: 2340×1080 gives 2.17, so 60dp; 1920×1080 gives 1.78, so 40dp;
        // landscape gives a ratio below 1, so 20dp.
        glyphOffset = when {
            aspectRatio >= 2 -> dpToPx(60f)
            aspectRatio >= 1.6f ->
                dpToPx(40f)
            else -> dpToPx(20f)
        }

        KLog.info("DimenUtils", "Init Result: Window Height: ${realMetrics!!.heightPixels} Window Width: ${realMetrics!!.widthPixels} mGlyphOffset: $glyphOffset")
    }

    /*
        * 设置全屏，隐藏状态栏(设置透明)
        * */
    fun setTransparentStatusBar(activity: Activity) {
        // statusBarColor needs API 21, so older versions do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window

            // Assignment replaces all existing visibility flags rather than adding one, and lets
            // content draw under the status bar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
    }

}
