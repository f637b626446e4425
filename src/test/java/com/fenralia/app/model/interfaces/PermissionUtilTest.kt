/*
 * Tests PermissionUtil's camera flow under Robolectric. Each round opens a fresh activity,
 * confirms the explanation dialog and answers the system request. The shared IPermissionsAgree
 * records every callback into calls, so the test can check which callback, if any, each round
 * reached.
 */
package com.fenralia.app.model.interfaces

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PermissionUtilTest {
    private var activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    private val agree = object : IPermissionsAgree {
        override fun onAgree() { calls += "agree" }
        override fun hasPermissions() { calls += "has" }
        override fun onRefuse() { calls += "refuse" }
    }

    /** Asks for the camera on a new screen, confirms the explanation, and answers the system request. */
    private fun ask(granted: Boolean, askAgain: Boolean) {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PermissionUtil.invokeCameraPermission(activity, "camera", agree)
        // The explanation dialog must be confirmed before any system request is made.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the click, so the permission request exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        // Set before the answer is delivered, so the result handling reads whether a refusal was
        // permanent.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, askAgain)
        // Replies with the request code the code under test chose, so its result handler
        // recognises the answer.
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(Manifest.permission.CAMERA), intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun grantRefusalAndPermanentRefusal() {
        ask(granted = true, askAgain = false)
        ask(granted = false, askAgain = true)
        assertEquals(listOf("agree", "refuse"), calls)
        // The first permanent refusal adds no callback and opens no popup; the second one opens a
        // popup window, still with no callback.
        ask(granted = false, askAgain = false)
        assertNull(shadowOf(activity.application).latestPopupWindow)
        ask(granted = false, askAgain = false)
        assertTrue(shadowOf(activity.application).latestPopupWindow.isShowing)
        assertEquals(listOf("agree", "refuse"), calls)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // With the permission already granted, the call skips the dialog and reports through
        // hasPermissions.
        PermissionUtil.invokeCameraPermission(activity, "camera", agree)
        assertEquals("has", calls.last())
    }
}
