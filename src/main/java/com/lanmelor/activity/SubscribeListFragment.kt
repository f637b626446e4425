/*
 * A plain ListView fragment. onViewCreated asks a LanmeLorDetailController for the account names
 * under the tag in its arguments, using the stored user's id, and shows each name as a one-line
 * row. onDestroyView tells the controller to drop any answer still on the way, so the callback
 * never sets an adapter on a destroyed view.
 */
package com.lanmelor.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.lanmelor.controler.LanmeLorDetailController
import com.pelrelia.app.user.model.UserInfo

/**
 * The names of the subscription accounts under one tag, or, without a tag, of those the user follows.
 */
class SubscribeListFragment : Fragment() {
    private var controller: LanmeLorDetailController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        controller = LanmeLorDetailController().apply {
            getSubscribeList(arguments?.getString(TAG_ID), UserInfo.getUserInfo(requireContext()).userid) { names ->
                (view as ListView).adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, names)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        controller?.destory()
    }

    companion object {
        private const val TAG_ID = "authorTagId"

        /**
         * The tag id is the only argument. A fragment built without newInstance has no arguments,
         * so getSubscribeList gets a null tag and lists the accounts the user follows.
         */
        fun newInstance(authorTagId: String) = SubscribeListFragment().apply {
            arguments = Bundle().apply { putString(TAG_ID, authorTagId) }
        }
    }
}
