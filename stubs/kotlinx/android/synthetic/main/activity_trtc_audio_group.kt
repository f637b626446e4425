/*
 * Stand-in for the Kotlin Android Extensions accessors of layout activity_trtc_audio_group (the
 * compiler plugin is gone from Kotlin 2): the views GroupAudioRoomActivity uses.
 */
package kotlinx.android.synthetic.main.activity_trtc_audio_group

import android.app.Activity
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.telbefen.editorsdk.R

val Activity.muteCheckBox: CheckBox get() = findViewById(R.id.muteCheckBox)
val Activity.hfCheckBox: CheckBox get() = findViewById(R.id.hfCheckBox)
val Activity.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
