/*
 * Holds a single Activity reference as a read-only property.
 */
package attachment

import android.app.Activity

internal class ActivityHolder(val activity: Activity)
