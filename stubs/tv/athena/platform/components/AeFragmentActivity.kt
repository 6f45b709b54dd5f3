// Stand-in for the maker's activity base: an AppCompat activity.
package tv.athena.platform.components

import android.support.v7.app.AppCompatActivity

open class AeFragmentActivity : AppCompatActivity()
