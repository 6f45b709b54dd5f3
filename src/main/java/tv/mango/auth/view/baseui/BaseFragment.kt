package tv.mango.auth.view.baseui

import android.support.v4.app.Fragment

/**
 * Base of the login module's screens.
 */
open class BaseFragment : Fragment()
