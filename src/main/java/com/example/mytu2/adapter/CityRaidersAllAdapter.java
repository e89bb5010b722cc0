/*
 * Shows headings as an expandable list in which each heading opens onto one child row holding a
 * grid of sub-titles. A tap on a grid cell opens a web page. Heading text comes from father, and
 * each grid's cells come from the matching inner list of chilerd, so the two lists must line up by
 * index. A tap in group 0 to 5 reads the bean at the tapped cell's index from one of six bean
 * lists, in the order GK, RM, JD, CY, YL, GW. It then starts CityRaidersWebActivity with that
 * bean's title and source URL, so the cell order of each grid must match the bean order of its
 * list.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.mytu2.CityRaidersWebActivity;
import com.example.mytu2.R;
import com.example.mytu2.bean.CityRaidersBean;

import java.util.ArrayList;
import java.util.List;

public class CityRaidersAllAdapter extends BaseExpandableListAdapter {
    //攻略首页所有攻略
    public List<String> father;//大标题
    /**
     * Indexed first by group position; each inner list supplies every cell of that group's one
     * grid, not separate child rows.
     */
    public List<List<String>> chilerd;//小标题
    private Context context;
    private List<CityRaidersBean> cityRaidersBeanList;
    /**
     * These empty lists are only initial values: the constructor replaces each one with the
     * caller's argument, so a null argument leaves the field null.
     */
    private List<CityRaidersBean> cityRaidersBeanListGK = new ArrayList<>();
    private List<CityRaidersBean> cityRaidersBeanListRM = new ArrayList<>();
    private List<CityRaidersBean> cityRaidersBeanListJD = new ArrayList<>();
    private List<CityRaidersBean> cityRaidersBeanListCY = new ArrayList<>();
    private List<CityRaidersBean> cityRaidersBeanListYL = new ArrayList<>();
    private List<CityRaidersBean> cityRaidersBeanListGW = new ArrayList<>();


    /**
     * Keeps the caller's list references as given, so entries the caller adds later appear the
     * next time a child view is built.
     */
    public CityRaidersAllAdapter(List<String> faList, List<List<String>> chList, Context
            context, List<CityRaidersBean> cityRaidersBeanList, List<CityRaidersBean>
                                         cityRaidersBeanListGK, List<CityRaidersBean>
                                         cityRaidersBeanListRM, List<CityRaidersBean>
                                         cityRaidersBeanListJD, List<CityRaidersBean>
                                         cityRaidersBeanListCY, List<CityRaidersBean>
                                         cityRaidersBeanListYL, List<CityRaidersBean>
                                         cityRaidersBeanListGW) {
        super();
        this.father = faList;
        this.chilerd = chList;
        this.context = context;
        this.cityRaidersBeanList = cityRaidersBeanList;
        this.cityRaidersBeanListGK = cityRaidersBeanListGK;
        this.cityRaidersBeanListRM = cityRaidersBeanListRM;
        this.cityRaidersBeanListJD = cityRaidersBeanListJD;
        this.cityRaidersBeanListCY = cityRaidersBeanListCY;
        this.cityRaidersBeanListYL = cityRaidersBeanListYL;
        this.cityRaidersBeanListGW = cityRaidersBeanListGW;
    }

    /**
     * Because each group has exactly one child, childPosition is always 0 here and the result is
     * the group's first sub-title, e.g. group 2 yields chilerd.get(2).get(0).
     */
    public Object getChild(int groupPosition, int childPosition) {//返回每个二级数据
        return chilerd.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {//返回二级数据的id
        return childPosition;
    }


    /**
     * Builds a new child view and a new grid adapter on every call without using convertView, so
     * the grid always shows the current contents of chilerd for this group.
     */
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View
                                     convertView, ViewGroup parent) {//返回二级视图
        // Group index captured by the click listener below to decide which bean list a tap reads.
        final int groupP = groupPosition;
        View childView = null;
        childView = View.inflate(context, R.layout.item_expandablelistview_child_gv,
                null);//引入二级所布局
        final GridView gridView = (GridView) childView.findViewById(R.id.gv_item_child);//找到
        //二级布局中的GridView并赋值
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        // Match-parent params let the single child row take the full width of the list.
        childView.setLayoutParams(layoutParams);
        // The grid receives the group's whole inner list, one cell per string.
        MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(context, chilerd.get
                (groupPosition));
        gridView.setAdapter(myGridViewAdapter);

        // position here is the grid cell index and is used directly as the index into the group's
        // bean list, so a bean list shorter than the grid makes get throw
        // IndexOutOfBoundsException for the extra cells.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View
                                                    view, int position, long id) {
                                                // Groups 0 to 5 map in order to the GK, RM, JD, CY,
                                                // YL and GW lists; a tap in any group from 6 on does
                                                // nothing.
                                                if (groupP == 0) {
                                                    // An empty bean list makes the tap do nothing.
                                                    if (cityRaidersBeanListGK.size() > 0 &&
                                                            cityRaidersBeanListGK != null) {
                                                        CityRaidersBean cityRaidersBean = cityRaidersBeanListGK
                                                                .get(position);
                                                        Intent intent = new Intent(context,
                                                                CityRaidersWebActivity.class);
                                                        // The title and source URL travel under the keys
                                                        // "title" and "weburl", so code that reads them from
                                                        // the intent must use exactly these keys.
                                                        intent.putExtra("title", cityRaidersBean
                                                                .getRTitle());
                                                        intent.putExtra("weburl", cityRaidersBean
                                                                .getRFromUrl());
                                                        // No FLAG_ACTIVITY_NEW_TASK is added, so this launch
                                                        // relies on context being an Activity; Android
                                                        // refuses to start an activity from a non-Activity
                                                        // context without that flag.
                                                        context.startActivity(intent);
                                                    }
                                                } else if (groupP == 1) {
                                                    // Groups 1 to 5 repeat the group 0 steps, each
                                                    // against its own list.
                                                    if (cityRaidersBeanListRM.size() > 0 &&
                                                            cityRaidersBeanListRM != null) {
                                                        CityRaidersBean cityRaidersBean = cityRaidersBeanListRM
                                                                .get(position);
                                                        Intent intent = new Intent(context,
                                                                CityRaidersWebActivity.class);
                                                        intent.putExtra("title", cityRaidersBean
                                                                .getRTitle());
                                                        intent.putExtra("weburl", cityRaidersBean
                                                                .getRFromUrl());
                                                        context.startActivity(intent);
                }
                                                } else if (groupP == 2) {
                                                    if (cityRaidersBeanListJD.size() > 0 &&
                                                            cityRaidersBeanListJD != null) {
                                                        CityRaidersBean cityRaidersBean = cityRaidersBeanListJD
                                                                .get(position);
                                                        Intent intent = new Intent(context,
                                                                CityRaidersWebActivity.class);
                                                        intent.putExtra("title", cityRaidersBean
                                                                .getRTitle());
                                                        intent.putExtra("weburl", cityRaidersBean
                                                                .getRFromUrl());
                                                        context.startActivity(intent);
                                                    }
                                                } else if (groupP == 3) {
                                                    if (cityRaidersBeanListCY.size() > 0 &&
                                                            cityRaidersBeanListCY != null) {
                                                        CityRaidersBean cityRaidersBean = cityRaidersBeanListCY
                                                                .get(position);
                                                        Intent intent = new Intent(context,
                                                                CityRaidersWebActivity.class);
                                                        intent.putExtra("title", cityRaidersBean
                                                                .getRTitle());
                                                        intent.putExtra("weburl", cityRaidersBean
                                                                .getRFromUrl());
                                                        context.startActivity(intent);
                                                    }
                                                } else if (groupP == 4) {
                                                    if (cityRaidersBeanListYL.size() > 0 &&
                                                            cityRaidersBeanListYL != null) {
                                                        CityRaidersBean cityRaidersBean = cityRaidersBeanListYL
                                                                .get(position);
                                                        Intent intent = new Intent(context,
                                                                CityRaidersWebActivity.class);
                                                        intent.putExtra("title", cityRaidersBean
                                                                .getRTitle());
                                                        intent.putExtra("weburl", cityRaidersBean
                                                                .getRFromUrl());
                                                        context.startActivity(intent);
                                                    }
                                                } else if (groupP == 5) {
                                                    if (cityRaidersBeanListGW.size() > 0 &&
                                                            cityRaidersBeanListGW != null) {
                                                        CityRaidersBean cityRaidersBean = cityRaidersBeanListGW
                                                                .get(position);
                                                        Intent intent = new Intent(context,
                                                                CityRaidersWebActivity.class);
                                                        intent.putExtra("title", cityRaidersBean
                                                                .getRTitle());
                                                        intent.putExtra("weburl", cityRaidersBean
                                                                .getRFromUrl());
                                                        context.startActivity(intent);
                                                    }
                                                }
                                            }
                                        }
        );
        return childView;
    }

    /**
     * Always one child: that child is the grid with all of the group's sub-titles, so an expanded
     * group shows a single row however many sub-titles it has.
     */
    public int getChildrenCount(int groupPosition) {//返回二级标项的个数
        return 1;
    }

    public Object getGroup(int groupPosition) {//返回每个标项

        return father.get(groupPosition);
    }

    public int getGroupCount() {//返回标项个数
        // Group count follows father alone, so chilerd needs at least this many inner lists or
        // building a later group's grid throws.
        return father.size();
    }

    public long getGroupId(int groupPosition) {//返回标项id
        // Ids are positions, so an id stays tied to a heading only while the heading order does
        // not change.
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
            parent) {//返回标项的数据
        // Inflates a fresh heading view each call with a null parent, so layout params declared on
        // the XML root are not applied and convertView is not reused.
        View groupView = LayoutInflater.from(context).inflate(R.layout.all_expand_list, null);
        TextView tvTitle = (TextView) groupView.findViewById(R.id.all_list_text_id);
        tvTitle.setText(father.get(groupPosition));
        return groupView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Grid adapter for one group's sub-titles: one cell per string, with each cell's id equal to
     * its position.
     */
    class MyGridViewAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> itemGridList;

        public MyGridViewAdapter(Context mContext, List<String> itemGridList) {
            this.mContext = mContext;
            this.itemGridList = itemGridList;
        }

        @Override
        public int getCount() {
            return itemGridList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemGridList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a cell only when the grid has no recycled view to offer; the TextView is
            // looked up again on each bind.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.all_expand_list_item, null);
            }
            TextView tvGridView = (TextView) convertView.findViewById(R.id.all_list_text_item_id);

            tvGridView.setText(itemGridList.get(position));
            return convertView;
        }
    }

}
