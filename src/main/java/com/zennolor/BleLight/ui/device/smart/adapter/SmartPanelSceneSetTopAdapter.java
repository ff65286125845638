/*
 * Shows scene sections as rows, each with its own nested list of sub-items driven by a new
 * SceneSetTopItemAdapter created on every bind. The first two rows are checkable headers: row 0 is
 * always shown, and row 1 picks its icon from mode and is hidden when its section is not
 * available. Rows from index 2 on have no checkbox and open or close their nested list on tap,
 * with at most one open at a time, tracked by selectedPosition and checkedHolder. Section checks
 * and nested sub-item checks both go to one OnSceneSetListener, which has to update the models
 * because this adapter only reads them.
 */
package com.zennolor.BleLight.ui.device.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.view.MaxRecyclerView;

import java.util.HashMap;
import java.util.List;

import model.SceneSection;

public class SmartPanelSceneSetTopAdapter extends RecyclerView.Adapter<SmartPanelSceneSetTopAdapter.Holder> {

    List<SceneSection> items;
    Context context;
    boolean readMode;
    int mode;

    /**
     * Holder whose nested list is currently open, kept so the next expand click can hide it
     * directly; null when none is open.
     */
    Holder checkedHolder;

    /**
     * Adapter position of the open row, or -1 when none is open; onBindViewHolder shows the nested
     * list only for the row that matches it.
     */
    int selectedPosition = -1;
    private OnSceneSetListener listener;


    public SmartPanelSceneSetTopAdapter(Context context, List<SceneSection> list, int mode, boolean readMode) {
        this.items = list;
        this.context = context;
        this.mode = mode;
        new HashMap<>();
        this.readMode = readMode;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.scene_set_list_item, parent, false);
        return new Holder(v);
    }


    public static class Holder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final MaxRecyclerView recyclerView;
        public final ImageView expandIcon;
        public final TextView titleView;
        public final CheckBox checkBox;
        public SceneSetTopItemAdapter innerAdapter;

        public Holder(View item) {
            super(item);
            iconView = item.findViewById(R.id.scene_icon);
            LinearLayout title = item.findViewById(R.id.scene_title_group);
            expandIcon = item.findViewById(R.id.scene_expand_icon);
            titleView = item.findViewById(R.id.scene_title);
            checkBox = item.findViewById(R.id.scene_checkbox);
            recyclerView = item.findViewById(R.id.scene_top_list);
        }

        // Shows the row, or hides it and collapses its size to zero
        public void setExpanded(boolean expanded) {
            // Needs RecyclerView.LayoutParams on itemView; width -1 is MATCH_PARENT. Zeroing the
            // size as well as setting GONE keeps the hidden row from taking space in the list.
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (expanded) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = -1;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                lp.height = 0;
                lp.width = 0;
            }
            itemView.setLayoutParams(lp);
        }
    }


    /**
     * Called from a click listener, so the box has already toggled; the section's checked flag is
     * left for the listener to change.
     */
    private void handleItemClick(Holder holder, int position, View v) {
        if (readMode) {
            // In read mode the check state is restored instead of changed
            holder.checkBox.setChecked(items.get(position).isChecked());
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
        } else {
            if (listener != null) {
                listener.onSceneChecked(holder.checkBox.isChecked(), position);
            }
        }
    }

    /**
     * Passes the bound section index and then the sub-item index as the second and third arguments
     * of onSubItemChecked.
     */
    private void forwardSubItemChecked(int position, boolean isChecked, int topPosition) {
        if (listener != null) {
            listener.onSubItemChecked(isChecked, position, topPosition);
        }

    }

    // Only rows after the second one can be expanded; expanding one collapses the previous one
    private void handleExpandClick(int position, boolean expanded, Holder holder, View v) {
        if (position > 1) {
            if (checkedHolder != null) {
                checkedHolder.recyclerView.setVisibility(View.GONE);
                notifyItemChanged(selectedPosition);
            }
            // expanded is the state at this row's last bind. Example: with row 3 open, tapping row
            // 5 hides and rebinds row 3, sets selectedPosition to 5 and rebinds row 5 as open.
            // Tapping row 5 again hides it, sets -1 and clears checkedHolder.
            selectedPosition = expanded ? -1 : holder.getAdapterPosition();
            checkedHolder = expanded ? null : holder;
            notifyItemChanged(holder.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.titleView.setText(items.get(position).getName());
        // A fresh inner adapter on each bind, so the nested list always reflects the section's
        // current sub-items and readMode.
        holder.innerAdapter = new SceneSetTopItemAdapter(context, items.get(position).getSubItems(), readMode);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(RecyclerView.VERTICAL);
        holder.recyclerView.setLayoutManager(lm);
        holder.recyclerView.setAdapter(holder.innerAdapter);

        // Reset because holders are recycled; a holder last used for an unavailable row 1 would
        // otherwise stay hidden.
        holder.setExpanded(true);
        if (position == 0) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_349));
        } else if (position == 1) {
            // Mode values other than 1 to 4 set no icon here, so the holder keeps whatever
            // drawable it had before.
            switch (mode) {
                case 1:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_343));
                    break;
                case 2:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_344));
                    break;
                case 3:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_345));
                    break;
                case 4:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_346));
                    break;
            }
            holder.setExpanded(items.get(position).isAvailable());
        } else if (position == 2) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_350));
        } else {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_321));
        }

        holder.titleView.setTextColor(context.getResources().getColor(R.color.pid_blue, null));
        holder.expandIcon.setVisibility(View.GONE);
        holder.checkBox.setChecked(items.get(position).isChecked());
        // Re-enabled on every bind because an unavailable row 1 disables it.
        holder.checkBox.setEnabled(true);
        if (position == 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            if (items.get(position).isAvailable()) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setEnabled(false);
            }
        } else {
            holder.expandIcon.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(v -> {
            handleItemClick(holder, position, v);
        });
        holder.innerAdapter.setListener((isChecked, topPosition) -> {
            forwardSubItemChecked(position, isChecked, topPosition);
        });

        holder.itemView.setTag(items.get(position));

        // Rows 0 and 1 bind with their nested list hidden unless selectedPosition equals their
        // index, and handleExpandClick only sets it from rows bound past index 1.
        boolean expanded = position == selectedPosition;
        holder.recyclerView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // icon_303 marks the open row and icon_299 the closed ones; both are refreshed by the
        // rebinds that handleExpandClick requests.
        holder.expandIcon.setImageResource(expanded ? R.drawable.icon_303 : R.drawable.icon_299);
        holder.itemView.setOnClickListener(v -> {
            handleExpandClick(position, expanded, holder, v);
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    public void setListener(OnSceneSetListener listener) {
        this.listener = listener;
    }

    public interface OnSceneSetListener {
        void onSceneChecked(boolean isChecked, int position);

        void onSubItemChecked(boolean isChecked, int topPosition, int inTopPosition);
    }
}
