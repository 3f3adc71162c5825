/*
 * Shows answers to a problem in a swipe-menu RecyclerView. onCreateContentView inflates
 * item_problem_answer, onCompatCreateViewHolder wraps it in MyViewHolder, and onBindViewHolder
 * fills the name, content and avatar from mData. getItemAtPosition exposes the same backing list
 * by index.
 */
package com.evnofen.restructure.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evnofen.agent.R;
import com.evnofen.restructure.share.bean.ResponseProblemAnswer;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class ProblemCommentAdapter extends SwipeMenuAdapter<ProblemCommentAdapter.MyViewHolder> {
    private List<ResponseProblemAnswer.ProblemAnswerDetail> mData;
    private Context mContext;

    public ProblemCommentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Reads straight from mData, so the position must be below getItemCount(), and mData must be
     * non-null.
     */
    public ResponseProblemAnswer.ProblemAnswerDetail getItemAtPosition(int position) {
        return mData.get(position);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem_answer, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ResponseProblemAnswer.ProblemAnswerDetail data = mData.get(position);

        holder.name.setText(data.answerAgentName);
        holder.content.setText(data.answerContent);
        Glide.with(mContext).load(data.answerAgentImg).into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Finds the row's views once when the holder is created. deleteFlag holds the delete view, but
     * onBindViewHolder never changes it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView content;
        public ImageView avatar;
        public View deleteFlag;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The name and content ids come from the fastlib R class, while the avatar and delete
            // ids come from the app's own R.
            name = itemView.findViewById(com.fastlib.R.id.name);
            content = itemView.findViewById(com.fastlib.R.id.content);
            avatar = itemView.findViewById(R.id.avatar);
            deleteFlag = itemView.findViewById(R.id.delete);
        }
    }
}
