/*
 * Binds SceneTable rows to scene list items, treating position 0 as the all-scenes control row and
 * every later position as a stored scene shown with its label. All four click targets forward to
 * one ItemClickListener along with the clicked view, so the receiver tells actions apart by view
 * id. A row with mode > 0 takes its title from a default-name list indexed by mode; otherwise it
 * shows the stored name.
 */
package com.zennolor.BleLight.ui.scene.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.datebase.SceneTable;

import app.device.SceneNameUtils;

import java.util.List;

public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.Holder> {

    /**
     * Held by reference; the caller mutates it and calls notifyDataSetChanged.
     */
    private List<SceneTable> items;
    private Context context;
    /**
     * Click handlers call it without checking, so it must be set before rows can be tapped.
     */
    private SceneListAdapter.ItemClickListener listener;

    public SceneListAdapter(Context context, List<SceneTable> list) {
        this.items = list;
        this.context = context;

    }

    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(SceneListAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull Holder viewHolder, final int position) {
        SceneTable sceneTable = items.get(position);
        // The default names are loaded on every bind. For example, mode 2 shows list.get(2), so
        // mode must be a valid index; index 0 is never used for a title.
        List<String> list = SceneNameUtils.loadDefaultSceneNames(context);
        if (sceneTable.getMode() > 0) {
            viewHolder.title.setText(list.get(sceneTable.getMode()));
        } else {
            viewHolder.title.setText(sceneTable.getName());
        }
        // Position 0 gets the selector background, the custom label and no arrow. This relies on
        // the caller keeping the synthetic row at index 0.
        if (position == 0) {
            viewHolder.container.setBackground(context.getDrawable(R.drawable.scene_on_off_selector));
            viewHolder.label.setText(R.string.label_custom);
            viewHolder.arrowIcon.setVisibility(View.GONE);
            viewHolder.switchButton.setOnClickListener((v) -> onAllControlClick(position, v));
        } else {
            viewHolder.container.setBackground(context.getDrawable(R.drawable.white_corner_bg));
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
            // Looks up the scene's LabelTable by label_id. getName is called on the result
            // directly, so the id must be non-null and the label row must exist.
            LabelTable labelTable = DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(sceneTable.getLabel_id().longValue());
            viewHolder.label.setText(labelTable.getName());
            viewHolder.switchButton.setOnClickListener((v) -> onSceneSwitchClick(position, v));
        }
        // Row and container both report clicks; a container click arrives with the sceneItemLayout
        // id.
        viewHolder.itemView.setOnClickListener((v) -> onRowClick(position, v));
        viewHolder.container.setOnClickListener((v) -> onMenuClick(position, v));
        // The mode icon marks rows titled from default names, and the link icon appears only when
        // link equals 1.
        viewHolder.modeIcon.setVisibility((sceneTable.getMode() > 0) ? View.VISIBLE : View.GONE);
        viewHolder.linkIcon.setVisibility((sceneTable.getLink() == 1) ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public SceneListAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_item_scene, parent, false);
        return new SceneListAdapter.Holder(view);
    }

    /**
     * Each of the four click handlers forwards in the same way; only the clicked view tells them
     * apart.
     */
    private void onRowClick(int position, View view) {
        this.listener.onItemClick(view, position);
    }

    private void onAllControlClick(int position, View view) {
        this.listener.onItemClick(view, position);
    }

    private void onMenuClick(int position, View view) {
        this.listener.onItemClick(view, position);
    }

    private void onSceneSwitchClick(int position, View view) {
        this.listener.onItemClick(view, position);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * tv_content is used as the label view, and sceneItemLayout as the clickable container.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView label;
        public Button switchButton;
        public ImageView arrowIcon;
        public ImageView linkIcon;
        public ImageView modeIcon;
        public LinearLayout container;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tvTitle);
            this.label = itemView.findViewById(R.id.tv_content);
            this.switchButton = itemView.findViewById(R.id.scene_control_btn);
            this.arrowIcon = itemView.findViewById(R.id.scene_arrow);
            this.linkIcon = itemView.findViewById(R.id.scene_link);
            this.modeIcon = itemView.findViewById(R.id.scene_mode);
            this.container = itemView.findViewById(R.id.sceneItemLayout);
        }
    }
}
