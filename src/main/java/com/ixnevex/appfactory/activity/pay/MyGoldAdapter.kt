/*
 * Turns each cost record into a row. A pay_mode of 1 shows the recharge icon, and any other value
 * shows the spend icon, including a missing key read as 0. Money, summary and time are copied as
 * text and are empty when a key is missing.
 */
package com.ixnevex.appfactory.activity.pay

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.appfactory.R
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapterX

import org.json.JSONObject

/**
 * Rows are untyped (the server's record objects); every item uses the same cost-item layout held
 * by GoldItemHolder.
 */
class MyGoldAdapter(context: Context?) : BaseRecyclerAdapterX<Any>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate(R.layout.mygold_costitem, parent)
        return GoldItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Items must be JSONObjects; MyGold fills the list with elements of the response's "meta"
        // array.
        val record = getItem(position) as JSONObject
        val h = holder as GoldItemHolder
        h.payMode.setImageResource(if (record.optInt("pay_mode") == 1) R.drawable.paymode_recharge else R.drawable.paymode_spend)
        h.money.text = record.optString("money")
        h.paySummary.text = record.optString("pay_summary")
        h.payTime.text = record.optString("pay_time")
    }
}
