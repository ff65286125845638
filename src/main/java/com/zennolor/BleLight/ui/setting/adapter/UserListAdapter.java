/*
 * Lists user names as rows, styles the first row apart from the others, can show a delete icon,
 * and reports taps to one listener. A tap on the whole row goes to onItemClick. Taps on the inner
 * background layout and on the delete icon both go to onSubActionClick, so the listener must tell
 * them apart by the view it receives. Every callback passes the position from bind time, and
 * setListener must be called before any row is tapped.
 */
package com.zennolor.BleLight.ui.setting.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.Holder> {
    private final Activity activity;
    private final List<String> users;
    private UserItemListener listener;
    /**
     * Read only in onBindViewHolder, so changing it needs an adapter refresh before icons appear
     * or hide.
     */
    private boolean deleteMode;

    public UserListAdapter(Activity activity, List<String> groups) {
        this.users = groups;
        this.activity = activity;
    }

    private void onItemClick(int position, View view) {
        listener.onItemClick(view, position);
    }

    private void onEditClick(int position, View view) {
        listener.onSubActionClick(view, position);
    }

    private void onDeleteClick(int position, View view) {
        listener.onSubActionClick(view, position);
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Row 0 gets the top background, white text and the white head icon; every other row gets
        // the other background, dark text and the dark head icon. Both branches set all three,
        // which matters because a recycled holder keeps what an earlier bind set.
        if (position == 0) {
            holder.itemLayout.setBackground(activity.getDrawable(R.drawable.list_item_bg_top_ext));
            holder.nameView.setTextColor(activity.getColor(R.color.color_ffffff));
            holder.avatarView.setImageResource(R.mipmap.setting_icon_head_current_ffffff);
        } else {
            holder.itemLayout.setBackground(activity.getDrawable(R.drawable.list_item_bg_others_ext));
            holder.nameView.setTextColor(activity.getColor(R.color.color_333333));
            holder.avatarView.setImageResource(R.mipmap.setting_icon_head_current_333333);
        }
        // Row 0 never shows the delete icon, even in delete mode. For example, with three users in
        // delete mode only rows 1 and 2 show it.
        if (deleteMode && position != 0) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        holder.nameView.setText(users.get(position));

        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
        holder.itemLayout.setOnClickListener(view -> onEditClick(position, view));
        holder.deleteIcon.setOnClickListener(view -> onDeleteClick(position, view));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_user, parent, false);
        return new Holder(view);
    }

    public void setListener(UserItemListener listener) {
        this.listener = listener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView nameView;
        ImageView avatarView;
        ImageView deleteIcon;
        public Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textUser);
            itemLayout = itemView.findViewById(R.id.layout_background);
            deleteIcon=itemView.findViewById(R.id.ivDelete);
            avatarView=itemView.findViewById(R.id.imgFace);
        }
    }

    public interface UserItemListener {
        void onItemClick(View view, int pos);

        void onSubActionClick(View view, int pos);
    }
}
