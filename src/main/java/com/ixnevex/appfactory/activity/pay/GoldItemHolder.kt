/*
 * Holds the four views of one payment row (mode icon, amount, summary, time), found once when the
 * holder is created so binding need not search again.
 */
package com.ixnevex.appfactory.activity.pay

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.appfactory.R

class GoldItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var payMode: ImageView = itemView.findViewById(R.id.payMode)
    var money: TextView = itemView.findViewById(R.id.money)
    var paySummary: TextView = itemView.findViewById(R.id.paySummary)
    var payTime: TextView = itemView.findViewById(R.id.payTime)
}
