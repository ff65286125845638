/*
 * Binds SwitchKeySection items to expandable rows, one row per key action. Each row holds a title,
 * an icon chosen by position, an optional check box and a nested scene list run by its own
 * SceneSetTopItemAdapter. Check box changes and nested item changes go out through
 * KeyEditListener, tagged with the row position. Rows after the first two expand and collapse on
 * tap. At most one row is tracked as expanded, through selectedPosition and selectedHolder, which
 * onItemClick updates before it rebinds the affected rows.
 */
package com.zennolor.BleLight.ui.scene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.device.smart.adapter.SceneSetTopItemAdapter;
import com.zennolor.BleLight.ui.view.MaxRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.SwitchKeySection;

public class SceneSwitchKeyEditAdapter extends RecyclerView.Adapter<SceneSwitchKeyEditAdapter.Holder> {

    Context context;


    List<SwitchKeySection> items=new ArrayList<>();

    boolean locked;

    /**
     * Adapter position of the expanded row, or -1 when none is expanded. onBindViewHolder compares
     * each row against it to show or hide the nested list and to pick the arrow image.
     */
    int selectedPosition=-1;
    /**
     * Holder of the expanded row, kept so its nested list can be hidden at once before the new
     * choice is rebound.
     */
    Holder selectedHolder;

    /**
     * The list is held by reference, so changes the caller makes to it appear on the next bind.
     * locked is passed on to every nested adapter.
     */
    public SceneSwitchKeyEditAdapter(Context context, List<SwitchKeySection> items,boolean locked) {
        this.items = items;
        this.context=context;
        new HashMap<>();
        this.locked=locked;
    }

    KeyEditListener keyEditListener;


    public void setKeyEditListener(KeyEditListener keyEditListener) {
        this.keyEditListener = keyEditListener;
    }

    @NonNull
    @Override
    public SceneSwitchKeyEditAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_scene_switch_edit_key,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneSwitchKeyEditAdapter.Holder holder, int position) {
        holder.title.setText(items.get(position).getName());
        // A fresh nested adapter and layout manager are built on every bind, so a recycled holder
        // does not keep the scenes of its previous row.
        holder.subAdapter=new SceneSetTopItemAdapter(context,items.get(position).getSceneList(),locked);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.subList.setLayoutManager(linearLayoutManager);
        holder.subList.setAdapter(holder.subAdapter);
        holder.subList.setVisibility(View.GONE);
        // Positions 0 to 3 each get their own key icon, and any later position falls back to the
        // scene icon.
        if (position==0){
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.button_single_press));
        }else if (position==1){
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.button_long_press));
        }else if (position==2){
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.button_idle));
        }else if (position==3){
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.button_double));
        }else{
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.color_scene_scene));
        }
        holder.arrow.setVisibility(View.GONE);
        // Only rows 0 and 1 carry a check box. Rows from 2 on show the arrow instead, and only
        // they can expand.
        if (position>1){
            holder.arrow.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }else{
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // When locked, the box cannot be toggled by touch and its enabled look mirrors the checked
        // state, so a checked item looks active and an unchecked one looks greyed.
        if (locked){
            holder.checkBox.setEnabled(items.get(position).isChecked());
            holder.checkBox.setClickable(false);
        }else{
            holder.checkBox.setEnabled(true);
        }
        // The old listener is removed before setChecked, so restoring the saved state on a
        // recycled view does not report a change back to KeyEditListener.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(items.get(position).isChecked());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onCheckedChanged(position,buttonView,isChecked);
        });
        holder.subAdapter.setListener((isChecked, itemPosition) -> {
            onSubItemChanged(position,isChecked,itemPosition);
        });
        holder.itemView.setTag(items.get(position));
        // Worked case: with selectedPosition 3, row 3 binds with isSelected true and shows its
        // list and the close arrow, while row 4 stays collapsed with the open arrow.
        final boolean isSelected=(position==selectedPosition);
        holder.subList.setVisibility(isSelected?View.VISIBLE:View.GONE);
        holder.arrow.setImageResource(isSelected?R.mipmap.arrow_close:R.mipmap.arrow_open_2);
        holder.itemView.setOnClickListener(v -> {
            onItemClick(position,isSelected,holder,v);
        });

    }
    private void onCheckedChanged(int position,CompoundButton buttonView, boolean isChecked){
        if (keyEditListener!=null){
            keyEditListener.onCheckedChanged(isChecked,position);
        }
    }
    private void onSubItemChanged(int position,boolean isChecked,int itemPosition){
        if (keyEditListener!=null){
            keyEditListener.onSubItemChanged(isChecked,position,itemPosition);
        }
    }

    /**
     * Toggles expansion for rows above 1, and taps on rows 0 and 1 do nothing here. isSelected is
     * the value captured at the last bind. Tapping the expanded row sets selectedPosition to -1,
     * and tapping another row collapses the old one and records the new one. For example, with row
     * 3 open, a tap on row 2 hides row 3's list, rebinds position 3, then stores 2 and rebinds it.
     */
    private void onItemClick(int position, boolean isSelected, Holder holder, View v){
        if (position>1){
            if (selectedHolder!=null){
                selectedHolder.subList.setVisibility(View.GONE);
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = isSelected ? -1 : holder.getAdapterPosition();
            selectedHolder = isSelected ? null : holder;
            notifyItemChanged(holder.getAdapterPosition());
        }

    }
    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items!=null?items.size():0;
    }

    /**
     * Reports edits to the owner. position is the row index; for nested items, parentPosition is
     * the row and position is the index inside that row's scene list.
     */
    public interface KeyEditListener{
        void onCheckedChanged(boolean isChecked,int position);
        void onSubItemChanged(boolean isChecked,int parentPosition,int position);
    }

    public static class Holder extends RecyclerView.ViewHolder{
        ImageView icon;
        ImageView arrow;
        TextView title;
        CheckBox checkBox;
        MaxRecyclerView subList;

        SceneSetTopItemAdapter subAdapter;
        public Holder(@NonNull View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.icon);
            arrow=itemView.findViewById(R.id.arrow);
            title=itemView.findViewById(R.id.title);
            checkBox=itemView.findViewById(R.id.checkbox);
            subList=itemView.findViewById(R.id.items);
        }
    }

}
