/*
 * Shows the saved search history as tappable tags. On setup it reads the "search_data" JSON from
 * PrefsStore, parses it into SearchData and copies each entry into tagList, shortening long ones.
 * Tapping a tag sends its text back to the hosting SearchActivity. The clear icon hands tagList to
 * the activity and then hides the tag area. The same tagList backs the tag view throughout, so
 * refreshTags and updateEmptyState only redraw whatever it currently holds.
 */
package com.live.voice_room.main.view.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.device.PrefsStore
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.alibaba.fastjson.JSON
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.TextTagView
import com.live.voice_room.main.data.bean.SearchData
import com.live.voice_room.main.view.activity.SearchActivity

class SearchTagFragment : HFragment<HMvpPresenter<*>>() {
    /**
     * Set in initViews from the fragment's context, so it can't be used before initViews has run.
     */
    lateinit var myActivity: SearchActivity

    /**
     * Holds tag text as it is displayed, so shortened entries keep their "..." suffix here.
     */
    val tagList: MutableList<String> = ArrayList()

    override fun getLayoutId2(): Int {
        return R.layout.main_fragment_search_tag
    }

    override fun initViews(view: View) {
        // The host must be a SearchActivity, otherwise this cast throws.
        myActivity = context as SearchActivity

        val json: String = PrefsStore.getInstance().getString("search_data")
        if (!TextUtils.isEmpty(json)) {
            val searchData = JSON.parseObject(json, SearchData::class.java)
            if (searchData != null && searchData.searchs != null && searchData.searchs
                    .isNotEmpty()
            ) {
                for (entry in searchData.searchs) {
                    var text: String = entry
                    // Long entries are shortened to their first ten characters
                    if (text.length >= 11) {
                        // For example, the 12-character "voice room 1" becomes "voice room..."; a
                        // 10-character entry stays as it is.
                        text = text.substring(0, 10) + "..."
                    }
                    tagList.add(text)
                }
            }
        } else {
            // With no stored JSON the list is emptied, so the view starts in its empty state.
            tagList.clear()
        }

        // Each tag gets its text, the 80% black text colour, 12sp text, the search background and
        // a click listener. The click passes the tag's displayed text, which may be shortened, to
        // both showSearchResult and setSearchText.
        this.view!!.findViewById<TextTagView<String>>(ViewIds.searchTagView)
            .setOnViewObservers(object : TextTagView.OnViewObserver<String?> {
                override fun onBindView(textView: TextView?, text: String?, position: Int) {
                    if (textView != null) {
                        textView.text = text
                    }
                    if (textView != null) {
                        textView.setTextColor(
                            ContextCompat.getColor(
                                hostContext,
                                R.color.color_text_black_trans_80
                            )
                        )
                    }
                    if (textView != null) {
                        textView.textSize = 12f
                    }
                    if (textView != null) {
                        textView.setBackgroundResource(R.drawable.search_text_bg)
                    }
                    if (textView != null) {
                        textView.setOnClickListener {
                            if (text != null) {
                                myActivity
                                    .showSearchResult(text)
                                myActivity
                                    .setSearchText(text)
                            }
                        }
                    }
                }
            })
        this.view!!.findViewById<TextTagView<String>>(ViewIds.searchTagView).setData(tagList)
        updateEmptyState(tagList.isEmpty())

        // The activity gets this same list instance. The list is then re-bound, and the empty
        // state is forced whatever the list still holds.
        this.view!!.findViewById<ImageView>(ViewIds.clearIcon).setOnClickListener { v ->
            myActivity.clearSearchHistory(tagList)
            this.view!!.findViewById<TextTagView<String>>(ViewIds.searchTagView).setData(tagList)
            updateEmptyState(true)
        }
    }

    override fun loadData() {
    }

    /**
     * The str argument is not read. The tag view and the empty state come only from tagList's
     * current contents.
     */
    fun refreshTags(str: String) {
        updateEmptyState(tagList.isEmpty())
        view!!.findViewById<TextTagView<String>>(ViewIds.searchTagView).setData(tagList)
    }

    /**
     * The empty tip, the clear icon and the tag view always share one visibility: GONE when
     * isEmpty is true, VISIBLE otherwise.
     */
    fun updateEmptyState(isEmpty: Boolean) {
        val visibility = if (isEmpty) View.GONE else View.VISIBLE
        view!!.findViewById<TextView>(ViewIds.emptyTip).visibility = visibility
        view!!.findViewById<ImageView>(ViewIds.clearIcon).visibility = visibility
        view!!.findViewById<TextTagView<String>>(ViewIds.searchTagView).visibility =
            visibility
    }
}
