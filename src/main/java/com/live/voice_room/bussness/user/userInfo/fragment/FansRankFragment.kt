package com.live.voice_room.bussness.user.userInfo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.live.voice_room.bussness.user.userInfo.data.bean.FansRankListResult
import com.live.voice_room.bussness.user.userInfo.data.bean.FansRankListResult.FansBean
import com.privador.library.util.http.HttpErrorException

/**
 * One page of the fans ranking of a user: rankType 1 day, 2 week, 3 month, 0 total.
 */
class FansRankFragment : Fragment() {

    private val adapter = object : BaseQuickAdapter<FansBean, BaseViewHolder>(R.layout.user_item_fans_rank) {
        override fun convert(holder: BaseViewHolder, item: FansBean) {
            val mystery = item.mysteryFlag == 1
            holder.setText(R.id.tv_rank, item.rankNum.toString())
            holder.setText(R.id.tv_name, item.userName)
            holder.setText(R.id.tv_num, item.diamondNum.toString())
            val head = holder.getView<ImageView>(R.id.iv_head)
            if (mystery) {
                head.setImageResource(R.mipmap.ic_mystery_man_avatar)
            } else {
                Glide.with(head).load(item.headImg).into(head)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.user_fragment_fans_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // A hidden (mystery) user's page is not opened.
            if (item.mysteryFlag != 1) UserMainActivity.start(requireContext(), item.userId)
        }
        val args = requireArguments()
        UserApi.instance.getFansRankList(args.getLong("userId"), args.getInt("rankType"), 1, 50)
            .`as`(RxLifecycleUtils.autoDisposeFor<FansRankListResult>(viewLifecycleOwner))
            .subscribe(object : ResultObserver<FansRankListResult>() {
                override fun onSuccess(value: FansRankListResult) {
                    adapter.setList(value.result)
                }

                override fun onError(exception: HttpErrorException) {
                    // Code 2 is an empty board: the list stays empty without a message.
                    if (exception.code != 2) Toast.makeText(requireContext(), exception.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    companion object {
        @JvmStatic
        fun createFragment(rankType: Int, userId: Long): FansRankFragment {
            val fragment = FansRankFragment()
            fragment.arguments = Bundle().apply {
                putInt("rankType", rankType)
                putLong("userId", userId)
            }
            return fragment
        }
    }
}
