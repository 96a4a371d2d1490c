/*
 * Runs the search screen, which swaps between two fragments declared in its layout: a tag list
 * that holds search history and a result pager. Typing shows a clear icon. The keyboard's search
 * action either runs a search or returns to the tags, and cancel steps back from the results
 * before it closes the screen. Each search moves its keyword, possibly shortened, to the front of
 * the tag fragment's own list, and the whole list is stored as JSON under the "search_data"
 * preference key.
 */
package com.live.voice_room.main.view.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSON
import app.device.DensityUtil
import app.device.PrefsStore
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.shape.widget.HEditText
import com.live.voice_room.main.data.bean.SearchData
import com.live.voice_room.main.view.fragment.SearchResultPagerFragment
import com.live.voice_room.main.view.fragment.SearchTagFragment

class SearchActivity : HActivity<HMvpPresenter<*>>() {

    lateinit var searchTagFragment: SearchTagFragment
    lateinit var searchResultPagerFragment: SearchResultPagerFragment
    lateinit var fm: FragmentManager

    override fun getLayoutId(): Int = R.layout.main_activity_search

    override fun initViews() {
        // The swipe-back gesture only starts within the left sixth of the screen width.
        swipeBackLayout?.setEdgeSize(DensityUtil.getScreenWidth() / 6)
        fm = supportFragmentManager
        // Both fragments are looked up by id in the inflated layout rather than created here, and
        // every page switch below only shows or hides them.
        searchTagFragment = supportFragmentManager.findFragmentById(R.id.searchTagFragment) as SearchTagFragment
        searchResultPagerFragment =
            supportFragmentManager.findFragmentById(R.id.searchResultPagerFragment) as SearchResultPagerFragment

        findViewById<HEditText>(R.id.searchEdit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text counts, whitespace included, so the icon shows even when a
                // search would be treated as blank.
                val visibility = if (s.toString().isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                findViewById<ImageView>(R.id.clearImage).visibility = visibility
            }

        })

        findViewById<HEditText>(R.id.searchEdit).setOnEditorActionListener { v, actionId, event ->
            var flag = false
            // Only the search action is consumed (true); other editor actions return false and
            // keep their default handling. Blank input goes back to the tag page instead of
            // searching.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                flag = true
                if (v?.text.toString().isNotBlank()) {
                    performSearch()
                } else {
                    showTagPage()
                }
            }
            flag
        }

        findViewById<ImageView>(R.id.clearImage).setOnClickListener {
            findViewById<HEditText>(R.id.searchEdit).setText("")
            // Emptying the box also fires onTextChanged, which hides the clear icon.
            if (searchResultPagerFragment.isVisible) {
                showTagPage()
            }
        }

        findViewById<TextView>(R.id.cancelText).setOnClickListener {
            // A first press leaves the results for the tags, and a press while the tags are
            // showing closes the screen.
            if (searchResultPagerFragment.isVisible) {
                showTagPage()
            } else {
                finish()
            }
        }

        showTagPage()
    }

    fun performSearch() {
        showResultPage()
        searchResultPagerFragment.updateKeyword(findViewById<HEditText>(R.id.searchEdit).text?.trim().toString())

        // History is saved into the fragment's own tagList, changed in place, before refreshTags
        // gets the trimmed keyword.
        val list = searchTagFragment.tagList
        saveSearchHistory(list, findViewById<HEditText>(R.id.searchEdit).text?.trim().toString())

        searchTagFragment.refreshTags(findViewById<HEditText>(R.id.searchEdit).text?.trim().toString())
    }

    /**
     * Unlike performSearch, this neither reads the edit box nor calls refreshTags.
     */
    fun showSearchResult(keyword: String) {
        showResultPage()
        searchResultPagerFragment.updateKeyword(keyword)
        saveSearchHistory(searchTagFragment.tagList, keyword)
    }

    /**
     * 设置搜索框文本
     */
    fun setSearchText(text: String) {
        findViewById<HEditText>(R.id.searchEdit).setText(text)
    }

    fun showResultPage() {
        val transaction = fm.beginTransaction()
        transaction.show(searchResultPagerFragment)
        transaction.hide(searchTagFragment)
        transaction.commit()
    }

    fun showTagPage() {
        val transaction = fm.beginTransaction()
        transaction.show(searchTagFragment)
        transaction.hide(searchResultPagerFragment)
        transaction.commit()
    }

    fun saveSearchHistory(
        list: MutableList<String>,
        keyword: String
    ) {
        var keyword = keyword
        // Keywords of 11 or more characters keep their first 10 plus "...", so "abcdefghijkl" is
        // stored as "abcdefghij...", while a 10-character keyword stays whole.
        if (keyword.length >= 11) {
            keyword = keyword.substring(0, 10) + "..."
        }

        //移除并插入到第一位
        list.remove(keyword)
        // The entry is removed first, so a repeated search moves it to the front instead of adding
        // a copy, and the newest search comes first.
        list.add(0, keyword)
        val searchData = SearchData()
        searchData.searchs = list
        val json = JSON.toJSON(searchData)
        PrefsStore.getInstance().put("search_data", json.toString())
    }

    /**
     * 清除搜索历史记录
     */
    fun clearSearchHistory(tagList: MutableList<String>) {
        tagList.clear()
        // An empty string is stored rather than an empty JSON list.
        PrefsStore.getInstance().put("search_data", "")
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
    }
}
