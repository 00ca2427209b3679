/*
 * Binds a list of chat message beans to rows that show the sender, the content and a relative send
 * time. The adapter keeps the caller's list itself, so changes to that list appear only after the
 * caller notifies the adapter.
 */
package com.example.zhoushuangquan.webapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.bean.ZegoMessageBean;

import java.util.ArrayList;

public class DiscussRecyclerViewAdapter extends RecyclerView.Adapter<DiscussRecyclerViewAdapter.ViewHolder>  {

    /**
     * Caller-owned list; its size drives getItemCount and each adapter position indexes it
     * directly.
     */
    private ArrayList<ZegoMessageBean> datas;
    private Context context;

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName;
        TextView tvUserSendTime;
        TextView tvUserSendContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_username);
            tvUserSendTime = itemView.findViewById(R.id.tv_usersendtime);
            tvUserSendContent = itemView.findViewById(R.id.tv_usersendcontent);
        }
    }

    public DiscussRecyclerViewAdapter(Context context, ArrayList<ZegoMessageBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public DiscussRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets no layout params from the XML root; they are
        // set below to fill the width and wrap the height.
        View itemView=View.inflate(context, R.layout.list_item_discuss,null);
        RecyclerView.LayoutParams lp=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        return new DiscussRecyclerViewAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ZegoMessageBean zegoMessageModel = datas.get(position);
        viewHolder.tvUserName.setText(zegoMessageModel.getUser());
        viewHolder.tvUserSendContent.setText(zegoMessageModel.getContent());
        // Turns the message time into text relative to now, so the value is computed at bind time
        // and does not refresh until the row is bound again.
        String stringByNow = TimeUtils.getFriendlyTimeSpanByNow(zegoMessageModel.getTime());
        viewHolder.tvUserSendTime.setText(stringByNow);

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

}
