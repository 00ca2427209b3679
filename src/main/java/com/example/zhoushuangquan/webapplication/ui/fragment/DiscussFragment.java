/*
 * Shows a vertical, divider-separated list of message beans in a RecyclerView. The fragment owns
 * one list object, which the adapter receives in onCreateView, so updates through setModelArrays
 * refill that same object in place and then notify the adapter. newInstance stores a page number
 * in the arguments, and onCreate reads it back into mPage.
 */
package com.example.zhoushuangquan.webapplication.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.adapter.DiscussRecyclerViewAdapter;
import com.example.zhoushuangquan.webapplication.bean.ZegoMessageBean;

import java.util.ArrayList;

/**
 * 聊天页面
 */
public class DiscussFragment extends Fragment {
    /**
     * Serves as the Bundle key under which newInstance writes the page and onCreate reads it back.
     */
    public static final String ARG_PAGE = "DiscussFragment";
    private int mPage;
    private RecyclerView recyclerView;
    /**
     * The one list object shared with the adapter; it is never reassigned, so the adapter always
     * sees whatever it currently holds.
     */
    private ArrayList<ZegoMessageBean> modelArrays = new ArrayList<>();
    private DiscussRecyclerViewAdapter recyclerViewAdapter;

    public static DiscussFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        DiscussFragment discussFragment= new DiscussFragment();
        discussFragment.setArguments(args);
        return discussFragment;
    }
    public ArrayList<ZegoMessageBean> getModelArrays() {
        return modelArrays;
    }

    /**
     * Only call this after onCreateView, because recyclerViewAdapter stays null until the view has
     * been created. The messages are copied into the list the adapter shows.
     */
    public void setModelArrays(ArrayList<ZegoMessageBean> modelArrays) {
        // Skips the copy when the caller passes back this same list, for example one obtained from
        // getModelArrays(), because clearing it first would empty the source before addAll reads
        // it.
        if (this.modelArrays != modelArrays) {
            this.modelArrays.clear();
            this.modelArrays.addAll(modelArrays);
        }
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no arguments were set, so a fragment built without
        // newInstance or setArguments fails here.
        mPage = getArguments().getInt(ARG_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discuss, container,false);
        recyclerView = view.findViewById(R.id.rv_char_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Hands over the same modelArrays object, which is why setModelArrays mutates the list
        // rather than replacing it.
        recyclerViewAdapter = new DiscussRecyclerViewAdapter(getActivity(),modelArrays);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
