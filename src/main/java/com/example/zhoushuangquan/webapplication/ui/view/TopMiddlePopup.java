/*
 * Builds a drop-down list from a list of maps and shows it below an anchor view in a focusable
 * PopupWindow.
 */
package com.example.zhoushuangquan.webapplication.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 标题栏下弹出的目录列表，每项显示 title
 */
public class TopMiddlePopup {

    private final PopupWindow popupWindow;

    public TopMiddlePopup(Context context, AdapterView.OnItemClickListener onItemClickListener,
                          ArrayList<HashMap<String, String>> list, int type) {
        ArrayList<String> titles = new ArrayList<>();
        // A null list gives an empty popup. Positions passed to the click listener match indexes
        // in list, because titles keep its order.
        if (list != null) {
            for (HashMap<String, String> item : list) {
                titles.add(item.get("title"));
            }
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(onItemClickListener);
        // Focusable, so the popup takes touch and key input while it is shown.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background drawable and outside touches enabled, a tap outside the list closes
        // the popup.
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        // Shows directly below anchor, aligned to its left edge.
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
