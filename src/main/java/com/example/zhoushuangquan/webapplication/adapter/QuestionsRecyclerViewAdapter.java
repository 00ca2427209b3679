/*
 * Binds question rows, each a map holding a question record under "content" and an optional list
 * of answer records under "list". Binding writes the asker and the question text with a relative
 * post time. It then rebuilds the row's answer container by inflating one answer view per answer
 * record.
 */
package com.example.zhoushuangquan.webapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.example.zhoushuangquan.webapplication.R;
import com.zego.qaa.ZegoQAARecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionsRecyclerViewAdapter extends RecyclerView.Adapter<QuestionsRecyclerViewAdapter.ViewHolder>{

    /**
     * Each map is cast without checks: "content" must hold a question record and "list", if
     * present, a list of records; a missing "content" entry makes binding throw on null.
     */
    private ArrayList<Map<String,Object>> datas;
    private Context context;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserSendTime;
        TextView tvUserSendContent;
        LinearLayout llayoutAnswerContain;

        public ViewHolder(View itemView) {
            super(itemView);
            llayoutAnswerContain = itemView.findViewById(R.id.llayout_answer_contain);
            tvUserSendTime = itemView.findViewById(R.id.tv_time);
            tvUserSendContent = itemView.findViewById(R.id.tv_content);

        }
    }

    public QuestionsRecyclerViewAdapter(Context context, ArrayList<Map<String,Object>> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=View.inflate(context, R.layout.list_item_questions,null);
        RecyclerView.LayoutParams lp=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Map<String, Object> map = datas.get(position);
        ZegoQAARecord zegoQAARecord = (ZegoQAARecord) map.get("content");
        viewHolder.tvUserSendContent.setText(zegoQAARecord.fromUserName() +"   提问: "+zegoQAARecord.content());
        String time = TimeUtils.getFriendlyTimeSpanByNow(zegoQAARecord.postTime());
        viewHolder.tvUserSendTime.setText(time);
        // A missing "list" entry yields null, which the check below treats as a question with no
        // answers.
        List<ZegoQAARecord> zegoQAAlist = (List<ZegoQAARecord>) map.get("list");
        //清除 容器（LinearLayout） 所有控件（answer），方便添加新的控件
        viewHolder.llayoutAnswerContain.removeAllViews();
        // Answer views are inflated fresh on every bind, so a row with three answers creates three
        // new views each time it is bound.
        if(zegoQAAlist!=null){
            for (ZegoQAARecord qaaRecord :zegoQAAlist) {
                //加载回答子项
                View inflate = LayoutInflater.from(context).inflate(R.layout.list_item_answer, null);
                //内容文本
                TextView tvAnswerContent = inflate.findViewById(R.id.tv_answer_content);
                //时间文本
                TextView tvAnswerTime = inflate.findViewById(R.id.tv_answer_time);

                tvAnswerContent.setText(qaaRecord.content());
                String stringByNow = TimeUtils.getFriendlyTimeSpanByNow(qaaRecord.postTime());
                tvAnswerTime.setText(stringByNow);
                //把回答子项（answer）加入容器(LinearLayout)
                viewHolder.llayoutAnswerContain.addView(inflate);
            }
        }




    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Giving every position its own view type keeps holders from being reused across positions;
     * for example, rows 0 and 1 get types 0 and 1 and never share a holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
