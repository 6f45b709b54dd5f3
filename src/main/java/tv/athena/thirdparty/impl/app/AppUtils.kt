/*
 * Looks up string resources by name and reads the version name of an installed package.
 * getStringResource calls getResourceId, which calls getResourcePackageName, so each name lookup
 * resolves in the package that owns the app icon. getVersionName works on its own and reads the
 * process-wide context in RuntimeInfo, which must be set before it is called.
 */
package tv.athena.thirdparty.impl.app

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import tv.athena.util.RuntimeInfo

object AppUtils {

    /**
     * 得到ResourcePackageName
     */
    @JvmStatic
    fun getResourcePackageName(context: Context): String {
        val applicationContext: Context = context.applicationContext
        val icon: Int = applicationContext.applicationInfo.icon
        // A non-zero icon id names the package its resources were built under, which can differ
        // from the application's package name. With no icon (id 0), the package name is used
        // instead.
        return if (icon > 0) {
            context.resources.getResourcePackageName(icon)
        } else {
            context.packageName
        }
    }

    /**
     * 根据资源名获取对应的resourceid
     *
     * @param context      context
     * @param key          资源名
     * @param resourceType resource类型　例如 string xml drawable layout
     * @return resourceid  or 0
     */
    @JvmStatic
    fun getResourceId(context: Context, key: String, resourceType: String): Int {
        return context.resources.getIdentifier(key, resourceType, getResourcePackageName(context))
    }

    /**
     * 根据资源名得到string值
     *
     * @param context      Context
     * @param key          资源名
     * @param defaultValue 默认值
     *
     * @return string指定的值，找不到时返回默认值
     */
    @JvmStatic
    fun getStringResource(context: Context, key: String, defaultValue: String): String {
        val resources: Resources? = context.resources
        if (resources != null) {
            val resourceId: Int = getResourceId(context, key, "string")
            // getIdentifier returns 0 for an unknown name, so only positive ids are read; in every
            // other case defaultValue is returned.
            if (resourceId > 0) {
                return resources.getString(resourceId)
            }
        }
        return defaultValue
    }

    /**
     * 获取指定包名的已安装应用的版本名称
     *
     * @return 该应用的版本名称，未找到时返回空字符串
     */
    @JvmStatic
    fun getVersionName(packageName: String): String {
        val packageManager: PackageManager = RuntimeInfo.sAppContext.packageManager
        // An exception while listing packages, an absent package or a null versionName all give an
        // empty string.
        try {
            val packageInfos: List<PackageInfo>? = packageManager.getInstalledPackages(0)
            if (packageInfos != null) {
                for (i in packageInfos.indices) {
                    if (packageInfos[i].packageName == packageName) {
                        val versionName = packageInfos[i].versionName
                        return versionName ?: ""
                    }
                }
            }
        } catch (ex: Exception) {
        }
        return ""
    }
}
