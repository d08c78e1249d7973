/*
 * Hosts a mind map that starts from a root node made by MindMapFactory, plus a floating toolbar of
 * node actions. A long press on a node, only while editable is true, moves the toolbar next to
 * that node and records it as selectedNode. A tap on a node or on the toolbar's parent hides the
 * toolbar. The toolbar's RecyclerView shows toolData, where entries flagged isDivider 1 become
 * thin white lines, and choosing add or edit opens a NodeEditDialog, which needs
 * setFragmentManager to have been called.
 */
package com.valsano.yny.forms.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.comm.custom.drawable.ShadowDrawable;
import com.valsano.yny.comm.recyclerview.RecyclerViewSpacesItemDecoration;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.R;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import unnamed.ValueMap;

/**
 * 思维导图
 */
public class MindMapView extends RelativeLayout {

    public MindMap mindMap;

    //编辑浮动面板
    public RelativeLayout toolBar;
    /**
     * Entries are ValueMaps keyed icon, title, type and isDivider; isDivider also serves as the
     * adapter's view type.
     */
    public RecyclerView toolRecycler;
    public List<ValueMap> toolData;

    /**
     * Stays null until setFragmentManager is called; while it is null, add and edit close the
     * toolbar and open nothing.
     */
    public FragmentManager fragmentManager;

    //编辑所属 node
    public MindMap.MindMapNode selectedNode;

    /**
     * Long presses are ignored until setEditable(true).
     */
    public boolean editable = false; // 是否可编辑

    public MindMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then added, so the layout root's XML layout parameters are
        // not applied.
        View view = inflater.inflate(R.layout.mind_map_view_layout, null, false);
        addView(view);

        toolBar = RelativeLayout.class.cast(view.findViewById(R.id.mindMapTool));
        // The toolbar's first child must be a LinearLayout, or the cast throws.
        ShadowDrawable.setShadowDrawable(
                LinearLayout.class.cast(toolBar.getChildAt(0)),
                Color.parseColor("#EEEEEE"), 10,
                Color.parseColor("#99EEEEEE"), 15, 0, 0
        );

        // Found through this view because the inflated layout is already attached.
        mindMap = findViewById(R.id.mMindMap);
        MindMap.MindMapNode root = MindMapFactory.createRoot();
        mindMap.setRootNode(root);
        mindMap.setNodeListener(new MindMap.NodeListener() {
            @Override
            public void onNodeClick(View view, MindMap.MindMapNode node, Integer[] location) { // 点击事件
                toolBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "onClick", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNodeLongClick(View view, MindMap.MindMapNode node, Integer[] location) {
                if (!isEditable(MindMapView.this)) return;

                // Margins are in pixels taken from the location values, e.g. {20, 30, 200, 100}
                // gives leftMargin 180 and topMargin 90.
                LayoutParams rlp = (LayoutParams) ResourceUtil.getViewLayoutParams(toolBar);
                rlp.leftMargin = location[2] - location[0];
                rlp.topMargin = location[3] + location[1] - 40;
                toolBar.setVisibility(View.VISIBLE);
                // Needed so the changed margins take effect on the next layout pass.
                toolBar.requestLayout();

                // The edit and add actions work on this node afterwards.
                setSelectedNode(MindMapView.this, node);
            }
        });
        //监听 父view 事件
        ((View) toolBar.getParent()).setOnClickListener(this::hideToolBar);

        toolRecycler = view.findViewById(R.id.mmToolRv);
        // Must follow the toolRecycler lookup, because initTools configures that view.
        initTools();
    }

    private void hideToolBar(View view) {
        toolBar.setVisibility(View.GONE);
    }

    public final void initTools() {
        // Five entries: three actions separated by two dividers.
        toolData = new ArrayList<>();

        ValueMap obj1 = new ValueMap();
        obj1.put("icon", com.valsano.yny.comm.R.mipmap.icon_location);
        obj1.put("title", "增加");
        obj1.put("type", 1);
        // The explicit 0 makes getItemViewType treat this entry as a normal item.
        obj1.put("isDivider", 0);
        toolData.add(obj1);

        ValueMap div1 = new ValueMap();
        div1.put("isDivider", 1);
        toolData.add(div1);

        ValueMap obj2 = new ValueMap();
        obj2.put("icon", com.valsano.yny.comm.R.mipmap.ai_man);
        obj2.put("title", "编辑");
        obj2.put("type", 2);
        obj2.put("isDivider", 0);
        toolData.add(obj2);

        ValueMap div2 = new ValueMap();
        div2.put("isDivider", 1);
        toolData.add(div2);

        ValueMap obj3 = new ValueMap();
        obj3.put("icon", com.valsano.yny.comm.R.mipmap.ai_man);
        obj3.put("title", "标记为离世");
        obj3.put("type", 3);
        obj3.put("isDivider", 0);
        toolData.add(obj3);

        toolRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        toolRecycler.setLayoutManager(layoutManager);
        toolRecycler.addItemDecoration(new RecyclerViewSpacesItemDecoration(15, 15, 15, 15));
        ToolAdapter adapter = new ToolAdapter();
        toolRecycler.setAdapter(adapter);
    }

    /**
     * Reads the outer toolData on every call, so after setToolData swaps the list the adapter
     * shows the new one.
     */
    public class ToolAdapter extends RecyclerView.Adapter<ToolHolder> {

        @NonNull
        @Override
        public ToolHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            // View type 1 builds a 1-pixel white line, and any other type inflates the
            // icon-and-title row. A divider has no icon or title views, so its holder fields are
            // null and bindItem skips it.
            if (viewType == 1) {
                view = new View(MindMapView.this.getContext());
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            } else {
                LayoutInflater inflater = LayoutInflater.from(MindMapView.this.getContext());
                view = inflater.inflate(R.layout.mind_map_tool_item, null, false);
            }
            ToolHolder holder = new ToolHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ToolHolder holder, int position) {
            ValueMap obj = toolData.get(position);
            holder.bindItem(obj);
            holder.itemView.setOnClickListener(v -> {
                onToolClick(obj, v);
            });
        }

        @Override
        public int getItemCount() {
            return toolData.size();
        }

        @Override
        public int getItemViewType(int position) {
            ValueMap obj = toolData.get(position);
            // Entries without isDivider count as normal items of type 0.
            if (obj.containsKey("isDivider")) {
                return obj.getIntValue("isDivider");
            }
            return 0;
        }

        private void onToolClick(ValueMap obj, View v) {
            // The toolbar closes on every click; type 3 has no case, so clicking it only closes
            // the toolbar.
            toolBar.setVisibility(View.GONE);
            int type = obj.getIntValue("type");
            switch (type) {
                case 2: // 编辑
                    // The edit dialog works on the selected node itself.
                    if (fragmentManager != null) {
                        ((NodeEditDialog) new NodeEditDialog(MindMapView.getSelectedNode(MindMapView.this))
                                .setFragmentManager(fragmentManager)
                                .setDialogListener(new EditDialogListener(ToolAdapter.this)))
                                .show("编辑MIND MAP");
                    }
                    break;
                case 1: //增加child
                    if (fragmentManager != null) {
                        // A new node whose parent id is the selected node's id; selectedNode is
                        // set by the long press that showed the toolbar.
                        MindMap.MindMapNode node = new MindMap.MindMapNode().setParentId(getSelectedNode(MindMapView.this).getId());
                        ((NodeEditDialog) new NodeEditDialog(node)
                                .setFragmentManager(fragmentManager)
                                .setDialogListener(new CreateDialogListener(ToolAdapter.this)))
                                .show("编辑MIND MAP");
                    }
                    break;
            }
        }

    }


    public class ToolHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public ToolHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }

        public void bindItem(ValueMap obj) {
            if (
                    !obj.containsKey("isDivider")
                            || obj.getIntValue("isDivider") == 0
            ) {
                // An Integer icon is a drawable resource id; anything else is handed to Glide to
                // load.
                if (obj.get("icon") instanceof Integer) {
                    icon.setImageResource(obj.getIntValue("icon"));
                } else {
                    Glide.with(getContext()).load(obj.get("icon"))
                            .into(icon);
                }
                title.setText(obj.getString("title"));
            }
        }
    }

    public void setToolData(List toolData) {
        // Elements must be ValueMaps, because the adapter reads them as such.
        this.toolData = toolData;
        toolRecycler.getAdapter().notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    //internal visit
    public static MindMap.MindMapNode getSelectedNode(MindMapView o) {
        // These static accessors read or write the fields of the given instance; the long-press
        // listener uses isEditable and setSelectedNode, and the adapter uses getSelectedNode.
        return o.selectedNode;
    }

    public static boolean isEditable(MindMapView o) {
        return o.editable;
    }

    public static FragmentManager getFragmentManager(MindMapView o) {
        return o.fragmentManager;
    }

    public static RelativeLayout getToolBar(MindMapView o) {
        return o.toolBar;
    }

    public static List getToolData(MindMapView o) {
        return o.toolData;
    }

    public static void setSelectedNode(MindMapView o, MindMap.MindMapNode node) {
        o.selectedNode = node;
    }

}
