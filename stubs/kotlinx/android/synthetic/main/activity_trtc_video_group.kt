/*
 * Stand-in for the Kotlin Android Extensions accessors of layout activity_trtc_video_group (the
 * compiler plugin is gone from Kotlin 2): the views GroupVideoRoomActivity uses.
 */
package kotlinx.android.synthetic.main.activity_trtc_video_group

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.im.trtc.RenderContainer

val Activity.mainRender: RenderContainer get() = findViewById(R.id.mainRender)
val Activity.moreButton: CheckBox get() = findViewById(R.id.moreButton)
val Activity.funcCloseCamera: CheckBox get() = findViewById(R.id.funcCloseCamera)
val Activity.funcSwitchCamera: View get() = findViewById(R.id.funcSwitchCamera)
val Activity.extFuncLayout: LinearLayout get() = findViewById(R.id.extFuncLayout)
val Activity.mVideoLayout: LinearLayout get() = findViewById(R.id.mVideoLayout)
