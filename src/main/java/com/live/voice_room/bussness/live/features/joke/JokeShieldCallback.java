/*
 * Handles the reply to the status-toggle request made by JokeAnchorListActivity.shieldJoke,
 * keeping the row's status from before the request and its index so it can update that row in
 * place.
 */
package com.live.voice_room.bussness.live.features.joke;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeItemBean;

import app.network.http.ResultObserver;
import app.device.ToastUtils;

import java.util.List;

public final class JokeShieldCallback extends ResultObserver<Object> {
        
        public final int currentStatus;
        
        public final JokeAnchorListActivity activity;
        
        public final int position;
        
        public JokeShieldCallback(int currentStatus, JokeAnchorListActivity activity, int position) {
            this.currentStatus = currentStatus;
            this.activity = activity;
            this.position = position;
        }
        
        /**
         * A status of 1 before the request picks the shield-success message and any other the
         * relieve message. The row's status is then flipped with the same rule shieldJoke sent (1
         * becomes 2, anything else becomes 1), and notifyItemChanged rebinds the row so convert
         * redraws its icon and overlay.
         */
        public void onSuccess(Object data) {
            ToastUtils.show(currentStatus == 1 ? activity.getString(R.string.send_joke_shield_success) : activity.getString(R.string.send_joke_shield_relieve));
            JokeItemBean bean = null;
            BaseQuickAdapter
                    listAdapter = activity.adapter;
            if (listAdapter != null) {
                List list = listAdapter.getData();
                if (list != null) {
                    bean = (JokeItemBean)list.get(position);
                }
            }
            
            if (bean != null) {
                bean.setStatus(currentStatus == 1 ? 2 : 1);
            }
            
            RecyclerView.Adapter
                    recyclerAdapter = activity.adapter;
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyItemChanged(position);
            }
            
        }
        
        /**
         * On failure the row is left unchanged and only the error message is toasted.
         */
        public void onError(HttpErrorException e) {
            ToastUtils.show(e == null ? null :
                    e.getMessage());
        }
    }
