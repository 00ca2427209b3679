/*
 * Shows a list of maps as rows in a vertical RecyclerView with dividers. newInstance stores a page
 * number in the arguments, and onCreate reads it into mPage. onCreateView hands the adapter the
 * same modelArrays list object. setModelArrays then replaces that list's contents in place and
 * notifies the adapter, so it needs onCreateView to have run first.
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
import com.example.zhoushuangquan.webapplication.adapter.QuestionsRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Map;

public class QuestionsFragment extends Fragment {
    public static final String ARG_PAGE = "QuestionsFragment";

    private int mPage;
    private RecyclerView recyclerView;
    private QuestionsRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Shared with the adapter by reference; reassigning it would leave the adapter showing the old
     * list.
     */
    private ArrayList<Map<String, Object>> modelArrays = new ArrayList<>();

    public static QuestionsFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        QuestionsFragment questionsFragment = new QuestionsFragment();
        questionsFragment.setArguments(args);
        return questionsFragment;
    }

    /**
     * Returns the live list; changes made through it are not reported to the adapter.
     */
    public ArrayList<Map<String, Object>> getModelArrays() {
        return modelArrays;
    }

    public void setModelArrays(ArrayList<Map<String, Object>> modelArrays) {
        // Clear plus addAll keeps the adapter's reference valid. An empty argument empties the
        // list.
        this.modelArrays.clear();
        this.modelArrays.addAll(modelArrays);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, which sets the arguments read here.
        mPage = getArguments().getInt(ARG_PAGE);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discuss, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_char_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerViewAdapter = new QuestionsRecyclerViewAdapter(getActivity(), modelArrays);
        recyclerView.setAdapter(recyclerViewAdapter);

        //设置分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
