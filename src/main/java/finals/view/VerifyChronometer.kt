/*
 * Library chronometer subclass with one- and two-argument constructors and no behaviour of its
 * own.
 */
package finals.view

import android.content.Context
import android.util.AttributeSet
import com.dradevio.viewlib.TimeChronometer

class VerifyChronometer @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : TimeChronometer(context, attrs)
