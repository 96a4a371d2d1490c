/*
 * Search screen that drives the ChatFriendPageFragment declared in its layout, switched to page
 * type 2. The edit text controls the fragment: any text shows the clear icon, and empty text hides
 * the icon and clears the fragment's list. The keyboard search action passes the trimmed key to
 * the fragment and loads results. The clear icon resets the text, and the cancel button closes the
 * screen.
 */
package com.live.voice_room.bussness.chat.view.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.shape.widget.HEditText
import com.live.voice_room.bussness.chat.view.fragment.ChatFriendPageFragment

/**
 * 添加好友页面
 */
class SearchUserActivity : HActivity<HMvpPresenter<*>>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchUserActivity::class.java))
        }
    }
    override fun getLayoutId(): Int = R.layout.chat_activity_search_user

    private lateinit var fragmentManager: FragmentManager
    private lateinit var searchUserFragment: ChatFriendPageFragment
    override fun initViews() {
        findViewById<HEditText>(ViewIds.searchEt).hint = getString(R.string.friend_input_hint)
        // 获取 FragmentManager
        fragmentManager = supportFragmentManager
        // The cast requires the layout to hold a ChatFriendPageFragment under searchUserFragment,
        // and page type 2 is set before any search runs.
        searchUserFragment = supportFragmentManager.findFragmentById(R.id.searchUserFragment) as ChatFriendPageFragment
        searchUserFragment.setupPageType(2)

        findViewById<HEditText>(ViewIds.searchEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Tests the raw, untrimmed text, so whitespace-only input still shows the clear
                // icon and does not clear the list.
                when (s.toString().isNotEmpty()) {
                    true -> {
                        findViewById<ImageView>(ViewIds.clearIv).visibility = View.VISIBLE
                    }

                    false -> {
                        findViewById<ImageView>(ViewIds.clearIv).visibility = View.GONE
                        searchUserFragment.clearList()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<HEditText>(ViewIds.searchEt).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // The search action is consumed even for a blank key, which trims to empty and
                // does nothing; other actions return false so default handling runs. The key is
                // updated before loadFriends(true) so the load uses it.
                EditorInfo.IME_ACTION_SEARCH -> {
                    val searchKey = findViewById<HEditText>(ViewIds.searchEt).text!!.trim().toString()
                    when (searchKey.isNotEmpty()) {
                        true -> {
                            searchUserFragment.updateSearchKey(searchKey)
                            searchUserFragment.loadFriends(true)
                        }

                        false -> {
                        }
                    }
                    true
                }

                else -> false
            }
        }
        findViewById<ImageView>(ViewIds.clearIv).setOnClickListener {
            // Setting empty text fires onTextChanged, which hides this icon and clears the
            // fragment's list.
            findViewById<HEditText>(ViewIds.searchEt).setText("")
        }
        findViewById<TextView>(ViewIds.cancelTv).setOnClickListener {
            finish()
        }
    }
}
