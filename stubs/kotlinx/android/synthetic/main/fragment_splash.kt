/*
 * Stand-in for the Kotlin Android Extensions accessors of layout fragment_splash (the compiler
 * plugin is gone from Kotlin 2): the views the code uses, found by id.
 */
package kotlinx.android.synthetic.main.fragment_splash

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ralrevo.app.R

val Fragment.fb_splash_img: ImageView get() = requireView().findViewById(R.id.fb_splash_img)
