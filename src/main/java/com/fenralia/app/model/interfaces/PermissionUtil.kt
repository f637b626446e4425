/*
 * Runs Android runtime-permission requests through RxPermissions and reacts to grants, refusals
 * and permanent denials. invokeStartPermission handles a screen's required and optional permission
 * sets, and the invokeXxxPermission helpers all go through invokePermission. invokePermission can
 * show an explanation dialog first, then hands the single combined result to handlePermission.
 * handlePermission keeps a per-key MMKV flag, so the first permanent denial is only recorded and
 * later ones open a popup pointing to settings. The popup, window-dimming, GPS-check and
 * location-settings helpers are also used on their own.
 */
package com.fenralia.app.model.interfaces

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixnevex.assembly.util.Utility
import com.fenralia.app.reslib.R
import com.fenralia.location.LocationKit
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import io.reactivex.functions.Consumer
import permissions.dispatcher.PermissionUtils

object PermissionUtil {

    fun invokeStartPermission(context: FragmentActivity, action: IPermissionsAction, containNormal: Boolean) {
        // Typed as nullable because the merged array comes from arrayOfNulls; both arraycopy calls
        // fill every slot, so the cast before the request holds.
        var permissions:Array<out String?>
        if (containNormal) {
            // The merged array is sized to hold both sets, with required ones first. For example,
            // 2 required and 3 normal give a 5-slot array: required at 0–1 and normal at 2–4.
            permissions = arrayOfNulls<String>(action.mustPermissions.size + action.normalPermissions.size)
            System.arraycopy(action.mustPermissions, 0, permissions, 0, action.mustPermissions.size)
            System.arraycopy(action.normalPermissions, 0, permissions, action.mustPermissions.size,
                action.normalPermissions.size)
        }else{
            permissions = action.mustPermissions
        }
        // request emits a single boolean that is true only when every requested permission was
        // granted.
        RxPermissions(context).request(*permissions as Array<out String>).subscribe { authorized ->
            if (!authorized){
                // Only the required permissions decide whether the screen may continue, so denying
                // optional ones still reaches afterCreateView and initView.
                if (PermissionUtils.hasSelfPermissions(context, *action.mustPermissions)){
                    action.afterCreateView()
                    action.initView()
                }else {
                    if(PermissionUtils.shouldShowRequestPermissionRationale(context, *action.mustPermissions)){
                        // Asks again with the required set only, and keeps looping while the user
                        // declines without choosing "don't ask again".
                        invokeStartPermission(context, action, false)
                    }else{
                        // 权限未授权，弹窗申请权限
                        AlertDialog.Builder(context)
                            .setPositiveButton(R.string.button_allow) { dialog, which ->
                                Utility.getAppDetailSettingIntent(context)
                                // Both dialog buttons end in someOnePermissionDenied, so the
                                // caller is told of the denial whichever is pressed.
                                action.someOnePermissionDenied()
                            }
                            .setNegativeButton(R.string.button_deny) { dialog, which ->
                                action.someOnePermissionDenied()
                            }
                            .setCancelable(false)
                            .setTitle(R.string.help).setMessage(R.string.note_give_permission)
                            .show()
                    }
                }

            }else{
                action.afterCreateView()
                action.initView()
            }
        }
    }

    fun invokeRecordPermission(context: FragmentActivity?, tips:String,call: IPermissionsAgree? = null) {
        invokePermission(context,arrayOf(Manifest.permission.RECORD_AUDIO),"PERMISSION_RECORD_FIRST_TIME",tips,call)
    }

    /**
     * Photo and camera requests share the same MMKV key, so the first-permanent-denial flag is
     * shared between them.
     */
    fun invokeTakePhotoPermission(context: FragmentActivity?,tips:String,call: IPermissionsAgree? = null) {
        invokePermission(context,takePhotoPermissions,"PERMISSION_CAMERA_FIRST_TIME",tips,call)
    }

    fun invokeCameraPermission(context: FragmentActivity?,tips:String,call: IPermissionsAgree? = null) {
        invokePermission(context,arrayOf(Manifest.permission.CAMERA),"PERMISSION_CAMERA_FIRST_TIME",tips,call)
    }

    fun invokeTRTCPermission(context: FragmentActivity?,tips:String,call: IPermissionsAgree?=null) {
        invokePermission(context,trtcPermissions, "PERMISSION_TRTC_FIRST_TIME",tips,call)
    }

    fun invokeUGCPermission(context: FragmentActivity?,tips:String,call: IPermissionsAgree?=null) {
        invokePermission(context,ugcPermissions, "PERMISSION_UGC_FIRST_TIME",tips,call)
    }

    fun invokeStoragePermission(context: FragmentActivity?, tips:String,call: IPermissionsAgree? = null ) {
        invokePermission(context,storagePermissions, "PERMISSION_STORAGE_FIRST_TIME",tips,call)
    }

    fun invokeLocationPermission(context: FragmentActivity?,call: IPermissionsAgree? = null ) {
        val content = "APP申请【位置】权限，此权限用于实现获取用户位置，获取天气信息等功能。"
        // Only the location request passes a GoSettingListener, so only its settings popup reports
        // the settings tap back through LocationSettingListener.
        invokePermission(context,locationPermissions,"PERMISSION_LOCATION_FIRST_TIME",content,call,LocationSettingListener())

    }

    /**
     * Does nothing when activity is null. When every permission is already held, it calls
     * hasPermissions without making a request. permissionKey names the MMKV flag that
     * handlePermission reads.
     */
    private fun invokePermission(activity: FragmentActivity?, permissions: Array<out String>, permissionKey: String?, content:String, call: IPermissionsAgree?, setCall: GoSettingListener? = null) {
        activity?.apply {
            if (PermissionUtils.hasSelfPermissions(this, *permissions)){
                call?.hasPermissions()
            }else{
                // A non-empty content string means the request is made only after the user
                // confirms the explanation dialog. Cancelling just dismisses it and reports
                // nothing to call.
                if (!TextUtils.isEmpty(content)){
                    AlertDialog.Builder(activity)
                        .setTitle("权限申请提醒")
                        .setMessage(content)
                        .setNegativeButton("取消") { dialog, which -> dialog?.dismiss() }
                        .setPositiveButton("确认", DialogInterface.OnClickListener { dialog, which ->
                            activity.apply {
                                // requestEachCombined folds the whole array into one Permission,
                                // so handlePermission runs once per request and not once per
                                // permission.
                                RxPermissions(this).requestEachCombined(*permissions)
                                    .subscribe(object : Consumer<Permission>{
                                        override fun accept(permission: Permission?) {
                                            handlePermission(call, permissionKey, this@apply,setCall,permission)
                                        }

                                    })
                            }
                            dialog?.dismiss()
                        })
                        .create().show()
                }else{
                    RxPermissions(this).requestEachCombined(*permissions).subscribe(object : Consumer<Permission>{
                        override fun accept(permission: Permission?) {
                            handlePermission(call, permissionKey, this@apply,setCall,permission)
                        }
                    })
                }
            }
        }
    }

    /**
     * Chooses one of three outcomes: granted calls onAgree, and a refusal that can still be asked
     * again calls onRefuse. A permanent refusal calls nothing on call and is handled through the
     * MMKV flag instead.
     */
    private fun handlePermission(
        call: IPermissionsAgree?,
        cachePermissionKey: String?,
        activity: FragmentActivity,
        setCall: GoSettingListener?,
        permission: Permission?
    ) {
        // A null permission is treated as not granted with no rationale, so it takes the
        // permanent-denial path.
        if (permission?.granted == true) {
            // 用户已授权该权限
            call?.onAgree()
        } else {
            if (permission?.shouldShowRequestPermissionRationale == true) {
                call?.onRefuse()
            } else {
                // 用户拒绝了该权限，并且选中「不再询问」
                val firstDenial = MMKV.defaultMMKV().getBoolean(cachePermissionKey,true)
                // On the first permanent denial, the code only clears the flag and shows nothing.
                // Every later permanent denial for the same key opens the settings popup.
                if (firstDenial) {
                    MMKV.defaultMMKV().putBoolean(cachePermissionKey,false)
                }else{
                    showPermissionPop(activity,"权限未开启",activity.resources.getString(R.string.note_give_permission),setCall)
                }
            }
        }
    }

    /**
     * Inflates pop_permission_chose and shows it centred at once. tx_think only closes it, while
     * tx_set closes it, notifies call and then calls Utility.getAppDetailSettingIntent with the
     * context.
     */
    fun showPermissionPop(
        context: Context,
        title: String,
        content: String,
        call: GoSettingListener?=null,
        ) {
        val parent =
            LayoutInflater.from(context).inflate(R.layout.pop_permission_chose, null)
        val pop = buildPopupWindow(context, parent)
        parent.findViewById<TextView>(R.id.tx_title).text = title
        parent.findViewById<TextView>(R.id.tx_content).text = content
        parent.findViewById<View>(R.id.tx_think).setOnClickListener {
            pop.dismiss()
        }
        parent.findViewById<View>(R.id.tx_set).setOnClickListener {
            pop.dismiss()
            call?.onSetPermission()

            Utility.getAppDetailSettingIntent(context)
        }
    }

    /**
     * The window is shown first and configured afterwards. bgAlpha defaults to 1, so callers in
     * this object never dim the host window.
     */
    private fun buildPopupWindow(
        context: Context,
        parent: View,
        bgAlpha: Float = 1f,
        onDismissListener: PopupWindow.OnDismissListener? = null ): PopupWindow {
        val popupWindow = PermissionPopupWindow(parent, bgAlpha,context, onDismissListener)
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)
        // alpha runs only for values other than 1. For example, 0.5 makes the host Activity window
        // half transparent and sets FLAG_DIM_BEHIND.
        if (bgAlpha != 1f) {
            alpha(context, bgAlpha)
        }
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable())
        return popupWindow
    }

    /**
     * Has no effect when context is not an Activity. The changed attributes must be assigned back
     * to the window to apply.
     */
    fun alpha(context: Context, alpha: Float) {
        if (context is Activity) {
            val window = context.window
            val params = window.attributes
            params.alpha = alpha
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = params
        }
    }

    // 地理位置获取
    public fun getLocation(context: Context, call: ILocation?) {
        LocationKit.getLocation(context, LocationCallback(context,call),true,60000)
    }

    /**
     * Returns true when either provider is on. For example, GPS off with network location on still
     * returns true.
     */
    public fun isGpsEnabled(context: Context):Boolean{
        // The cast assumes LOCATION_SERVICE returns a LocationManager, which is what the platform
        // returns for that name.
        val locationManager: LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }

    /**
     * Uses the same layout and popup setup as showPermissionPop, but the tx_set button opens
     * location settings instead of app settings.
     */
    fun showGPSPop(context: Context, title: String, content: String) {

        val parent = LayoutInflater.from(context).inflate(R.layout.pop_permission_chose, null)
        val pop = buildPopupWindow(context, parent)
        parent.findViewById<TextView>(R.id.tx_title).text = title
        parent.findViewById<TextView>(R.id.tx_content).text = content
        parent.findViewById<View>(R.id.tx_think).setOnClickListener {
            pop.dismiss()
        }
        parent.findViewById<View>(R.id.tx_set).setOnClickListener {
            pop.dismiss()
            gotoSetGPS(context)
        }
    }

    fun gotoSetGPS(context: Context){
        val intent = Intent()
        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity, such as
        // the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Falls back to the general settings screen when no activity handles the
            // location-source action. This second start is not wrapped in a try.
            intent.action = Settings.ACTION_SETTINGS
            context.startActivity(intent)
        }
    }

    /**
     * Two location permissions, two storage permissions, the extra location commands permission
     * and phone state. These are the kind of set that invokeStartPermission receives as normal
     * permissions.
     */
    val splashNormalPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, //GPS定位
        Manifest.permission.ACCESS_COARSE_LOCATION, //粗略定位
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
        Manifest.permission.READ_PHONE_STATE)

    /**
     * Storage, microphone and camera together. A request succeeds only if all four are granted,
     * because the result is combined.
     */
    val ugcPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA)

    val trtcPermissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA)

    /**
     * The same three permissions that isGpsEnabled and getLocation rely on once they are granted.
     */
    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, //GPS定位
        Manifest.permission.ACCESS_COARSE_LOCATION, //粗略定位
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS //定位扩展
    )

    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * The storage set plus CAMERA. invokeCameraPermission asks for CAMERA alone but shares the
     * same MMKV key.
     */
    val takePhotoPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA)
}
