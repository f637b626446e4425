/*
 * Attaches a headless fragment to an activity, then uses it to take a photo or video into a new
 * file or to pick an image, video or audio item from the media store. The caller sets the action
 * code and the scanner flag, and then calls result(). result() copies them into the fragment and
 * starts the flow. The fragment checks and requests the needed permissions, then launches the
 * capture or pick activity. It delivers a File to the callback from onActivityResult. Request
 * codes link the steps: 1003 is for permissions, 1001 for capture and 1002 for pick.
 */
package com.zalsatia.publiz.utils.camera

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.zalsatia.publiz.widget.IOSTips
import java.io.File

/**
 * Each new instance adds its own fragment to the activity, so one instance is enough for repeated
 * requests.
 */
class CameraKit(val activity: FragmentActivity) {

    companion object {
        /**
         * Codes 0 and 1 start a capture app that writes to a file made here. Codes 2 to 4 open a
         * media picker.
         */
        const val ACTION_TAKE_PHOTO = 0//拍摄照片
        const val ACTION_RECORD_VIDEO = 1//录制视频
        const val ACTION_CHOOSE_IMAGE = 2//选择照片
        const val ACTION_CHOOSE_VIDEO = 3//选择视频
        const val ACTION_CHOOSE_AUDIO = 4//选择音频
    }

    /**
     * These two values are held only on the builder until result() hands them to the fragment.
     */
    private var action: Int = 0
    private var scanner: Boolean = false

    private val fragment = SelectorFragment.newInstance()

    init {
        // commitNow attaches the fragment at once, so requireActivity() already works when
        // result() runs action() right after construction. The fragment of an earlier CameraKit on
        // this activity is removed in the same step, so they do not pile up.
        val manager = activity.supportFragmentManager
        manager.beginTransaction().apply { manager.findFragmentByTag("tag")?.let { remove(it) } }
            .add(fragment, "tag").commitNow()
    }

    fun action(action: Int): CameraKit {
        this.action = action
        return this
    }

    fun scanner(scanner: Boolean): CameraKit {
        this.scanner = scanner
        return this
    }

    /**
     * Call this last: action and scanner are read here, and the flow starts immediately.
     */
    fun result(res: (file: File) -> Unit) {
        fragment.result = res
        fragment.scanner = scanner
        fragment.action(action)
    }

    class SelectorFragment : Fragment() {
        var file: File? = null
        var result: ((file: File) -> Unit) = {}
        var scanner: Boolean = false
        var action: Int = 0

        companion object {
            fun newInstance(): SelectorFragment = SelectorFragment()
        }

        fun action(action: Int) {
            this.action = action
            // Any code other than 0 or 1 needs only read access to storage.
            var permissions = if (action == ACTION_TAKE_PHOTO || action == ACTION_RECORD_VIDEO) {
                arrayOf(
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            // allGranted stays true only if every listed permission is already granted.
            var allGranted = true
            permissions.iterator().forEach {
                allGranted = allGranted && (ActivityCompat.checkSelfPermission(requireActivity(), it) == PackageManager.PERMISSION_GRANTED)
            }

            if (allGranted) {
                startAction(action)
            } else {
                // The answer arrives in onRequestPermissionsResult under 1003, which then
                // continues with startAction.
                requestPermissions(permissions, 1003)
            }
        }

        private fun startAction(action: Int) {
            if (action == ACTION_TAKE_PHOTO || action == ACTION_RECORD_VIDEO) {
                // Inside apply, this.action is the Intent's action, not the fragment field. It
                // chooses between the image and video capture activities.
                Intent().apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The output folder sits under the external storage root, named after the
                    // package, and is created on first use.
                    var path = File(Environment.getExternalStorageDirectory(), "${context?.packageName}/camera")
                    if (!path.exists()) {
                        path.mkdirs()
                    }
                    var name: String = if (action == ACTION_TAKE_PHOTO) {
                        //拍摄照片
                        this.action = MediaStore.ACTION_IMAGE_CAPTURE
                        "${System.currentTimeMillis()}.jpg"
                    } else {
                        //录制视频
                        this.action = MediaStore.ACTION_VIDEO_CAPTURE
                        "${System.currentTimeMillis()}.mp4"
                    }
                    // The fragment keeps the File because the capture app gets only its uri and
                    // returns no path; onActivityResult reads it under 1001.
                    file = File(path, name)
                    file!!.setWritable(true)
                    // Above API 23 a content uri is built with the authority packageName +
                    // ".FileProvider", which must match a provider declared in the manifest. Older
                    // versions pass a plain file uri.
                    val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        FileProvider.getUriForFile(
                            requireContext(),
                            "${requireContext().packageName}.FileProvider",
                            file!!
                        )
                    } else {
                        Uri.fromFile(file)
                    }
                    putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    startActivityForResult(this, 1001)
                }
            } else {
                // The audio uri is the fallback, so a code outside 2–4, for example 7, opens the
                // audio picker.
                var uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                when (action) {
                    //选择照片
                    ACTION_CHOOSE_IMAGE -> uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    //选择视频
                    ACTION_CHOOSE_VIDEO -> uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    //选择音频
                    ACTION_CHOOSE_AUDIO -> uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                startActivityForResult(Intent(Intent.ACTION_PICK, uri), 1002)
            }
        }

        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // A cancelled request has no results and ends the flow.
            if (requestCode == 1003 && grantResults.isNotEmpty()) {
                // The flow goes on only when every requested permission is granted.
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    startAction(action)
                } else {
                    // The settings dialog appears only when the system will not show a rationale
                    // for the first denied permission. Otherwise the denial ends the flow and the
                    // callback never runs.
                    val denied = permissions[grantResults.indexOfFirst { it != PackageManager.PERMISSION_GRANTED }]
                    if (!shouldShowRequestPermissionRationale(denied)) {
                        IOSTips.showTips(
                            requireContext(),
                            "权限未开启",
                            "当前应用缺少必要权限。请点击“设置”-“权限”。打开所需权限",
                            IOSTips.Item("取消", Color.parseColor("#AAAAAA")),
                            IOSTips.Item("确认", Color.parseColor("#007BFE"), View.OnClickListener {
                                AutoTrackerAgent.onViewClick(it)
                                requireContext().startActivity(Intent().apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // Here too, action is the Intent's property, which opens this
                                    // app's details page in system settings.
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    data =
                                        Uri.fromParts("package", requireContext().packageName, null);
                                })
                            })
                        )
                    }
                }
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // On cancel or any other result code the callback is not invoked.
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    1001 -> {
                        // If file is null, as in a fresh fragment instance, a 1001 result delivers
                        // nothing.
                        file?.let {
                            if (scanner) {
                                MediaScanner(
                                    requireContext()
                                ).scanFile(it, null)
                            }
                            result(it)
                        }
                    }

                    // The pick activity returns a content uri in data.data, which is turned into a
                    // filesystem path for the File.
                    1002 -> result(File(RealPathUtil.getImagePath(requireContext(), data?.data)))
                }
            }
        }

    }
}
