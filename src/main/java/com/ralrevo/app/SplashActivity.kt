/*
 * The app's start (the manifest's launcher): asks the server for the start ad, shows it in a
 * SplashFragment under a countdown and closes when the countdown ends, as there is no home screen
 * to go on to. Without an ad it closes at once. A tap on the ad stops the countdown (SendMsgByFragment)
 * and opens the ad page; the splash closes when that page comes back (request code 10086).
 */
package com.ralrevo.app

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.model.news.BaseMessageReciver
import com.ixnevex.reslib.util.DataInvokeUtil

class SplashActivity : AppCompatActivity(), SplashFragment.SendMsgByFragment {

    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        DataInvokeUtil.invoke("GET", "api/start/ad", null, object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(reciver: BaseMessageReciver) {
                val ad = reciver.orginData.optJSONObject("data")
                if (ad == null) finish() else show(Gson().fromJson(ad.toString(), SplashImageLoadData::class.java))
            }

            override fun fault(data: Any?) = finish()
        })
    }

    private fun show(data: SplashImageLoadData) {
        supportFragmentManager.beginTransaction().replace(R.id.splash_container, SplashFragment.getInstance(data)).commit()
        val countdown = findViewById<TextView>(R.id.splash_countdown)
        timer = object : CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            override fun onTick(left: Long) {
                countdown.text = getString(R.string.splash_countdown, (left + 999) / 1000)
            }

            override fun onFinish() = finish()
        }.start()
    }

    override fun stopCounterTime() {
        timer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10086) finish()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        const val COUNTDOWN_MILLIS = 3000L
    }
}
