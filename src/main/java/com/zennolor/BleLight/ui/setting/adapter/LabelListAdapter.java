/*
 * Lists labels as rows showing each label's name, with optional edit and delete icons, and reports
 * taps to one listener. Either icon appears only for a label whose vendor group id is 5 or more,
 * and only when its show flag is set; lower ids never get either icon. A tap on either icon goes
 * to the listener's onEditClick, and a tap elsewhere on the row goes to onItemClick. Each call
 * carries the position the row had when it was bound.
 */
package com.zennolor.BleLight.ui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.LabelTable;

import java.util.List;

public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.Holder> {
    private List<LabelTable> labels;
    /**
     * Both flags start false and are read only during binding. After calling a setter or
     * setLabels, the caller must refresh the adapter before rows already on screen change.
     */
    private boolean showEditIcon = false;
    private boolean showDeleteIcon = false;
    private LabelItemListener listener;
    private final Context context;

    public LabelListAdapter(Context ct, List<LabelTable> groups) {
        this.labels = groups;
        this.context = ct;
    }

    /**
     * setListener must have been called before any row can be clicked. The edit and the delete
     * icon both report here; the listener tells them apart by the view's id.
     */
    private void onEditClick(int position, View view) {
        listener.onEditClick(view, position);
    }

    private void onItemClick(int position, View view) {
        listener.onItemClick(view, position);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        int labelVendorGroupId = labels.get(position).getVendorGroupId();
        // Example: a label with vendor group id 3 hides both icons whatever the flags are, while
        // id 5 with only showEditIcon set shows the edit icon and hides the delete icon.
        if (showEditIcon && labelVendorGroupId >= 5) {
            holder.editIcon.setVisibility(View.VISIBLE);
        } else {
            holder.editIcon.setVisibility(View.GONE);
        }
        if (labelVendorGroupId < 5 || !showDeleteIcon) {
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(labels.get(position).getName());
        // These lambdas capture the position at bind time, so if rows move without a rebind, the
        // listener gets the old index.
        holder.editIcon.setOnClickListener(view -> onEditClick(position,view));
        holder.deleteIcon.setOnClickListener(view -> onEditClick(position,view));
        holder.itemView.setOnClickListener(view -> onItemClick(position,view));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_label_jsetting_info, parent, false);
        return new Holder(view);
    }

    public void setShowEditIcon(boolean showEditIcon) {
        this.showEditIcon = showEditIcon;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
    }

    public void setLabels(List<LabelTable> labels) {
        this.labels = labels;
    }

    public void setListener(LabelItemListener listener) {
        this.listener = listener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView editIcon;
        ImageView deleteIcon;
        TextView nameView;

        public Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtLabel);
            editIcon = itemView.findViewById(R.id.ivEdit);
            deleteIcon = itemView.findViewById(R.id.ivDelete);
        }
    }

    public interface LabelItemListener {
        void onEditClick(View view,int pos);
        void onItemClick(View view,int pos);
    }
}
