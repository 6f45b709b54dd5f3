/*
 * Supplies the two base URLs a BaseRepository chooses between by environment setting.
 */
package tv.mango.basesdk.kpi.basedatarepository

interface EnvHost {

    fun developerHost(): String

    fun productHost(): String
}
