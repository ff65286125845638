/*
 * Renders a single row that holds two nested lists, one of sleep timers and one of wake-up timers,
 * both built from a shared list of SleepTable records. On each bind the records are split by type
 * into SleepAlarm and AwakeAlarm objects. Each object gets a repeat type worked out from its
 * weekday flags after they are shifted by an hour-based offset from TimeUtils. A section's title
 * and list are hidden when it has no entries. Fresh SleepListAdapter and AwakeListAdapter
 * instances are then attached, and their callbacks are forwarded to one SleepTopListener, which
 * may be unset.
 */
package com.zennolor.BleLight.ui.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.SleepTable;

import model.AwakeAlarm;
import model.SleepAlarm;

import app.device.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SleepTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Held by reference and reread in full on each bind, so a change to it shows only after the
     * row is bound again.
     */
    private final List<SleepTable> sleepTables;
    /**
     * These count each record type from the latest bind. They are reset at the start of every bind
     * and used only to hide empty sections.
     */
    private int sleepCount = 0;
    private int awakeCount = 0;
    private SleepTopListener listener;
    /**
     * Passed unchanged to both nested adapters.
     */
    private boolean compact = true;

    public SleepTopAdapter(Context context, List<SleepTable> sleepTables, boolean isOnly, boolean compact) {
        this.context = context;
        this.sleepTables = sleepTables;
        this.compact = compact;
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, and both sections live inside it as nested
        // RecyclerViews.
        return 1;
    }


    /**
     * This is the single callback target for both nested lists. Wake-up rows report detail clicks
     * as onItemSelected and toggles as onSwitchChanged, so only sleep rows can cause
     * onItemDeleted.
     */
    public interface SleepTopListener {
        void onItemSelected(long id);

        void onSwitchChanged(Switch aSwitch, int position, boolean isChecked, long id);

        void onItemDeleted(int id);

    }

    public void setListener(SleepTopListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // New lists are made on every bind, so alarms from an earlier bind are never carried over.
        ArrayList<SleepAlarm> sleepItems = new ArrayList<>();
        ArrayList<AwakeAlarm> awakeItems = new ArrayList<>();
        if (holder instanceof MyViewHolder) {

            // The counters are reset before counting, since the fields outlive a bind and would
            // otherwise add up across rebinds.
            sleepCount = 0;
            awakeCount = 0;
            // Records whose type is neither 0 nor 1 are skipped and appear in neither list.
            for (int i = 0; i < sleepTables.size(); i++) {

                // type 0: sleep timer
                if (sleepTables.get(i).getType() == 0) {
                    sleepCount++;
                    SleepAlarm sleepAlarm = new SleepAlarm();
                    sleepAlarm.setId(sleepTables.get(i).getId());
                    sleepAlarm.setName(sleepTables.get(i).getName());
                    sleepAlarm.setLabel(sleepTables.get(i).getLabel());
                    sleepAlarm.setOnOff(sleepTables.get(i).getOnOff());
                    sleepAlarm.setIsCycle(sleepTables.get(i).getIsCycle());
                    sleepAlarm.setMonValid(sleepTables.get(i).getMon_valid());
                    sleepAlarm.setTuesValid(sleepTables.get(i).getTues_valid());
                    sleepAlarm.setWedValid(sleepTables.get(i).getWed_valid());
                    sleepAlarm.setThurValid(sleepTables.get(i).getThur_valid());
                    sleepAlarm.setFriValid(sleepTables.get(i).getFri_valid());
                    sleepAlarm.setHour(sleepTables.get(i).getHour());
                    sleepAlarm.setMinute(sleepTables.get(i).getMinute());
                    sleepAlarm.setMid(sleepTables.get(i).getMid());
                    // Sets the repeat type from the record's weekday flags and time offset, as
                    // worked out in computeSleepRepeat.
                    computeSleepRepeat(i, sleepAlarm);
                    sleepAlarm.setVendorGroupId(sleepTables.get(i).getVendorGroupId());
                    sleepItems.add(sleepAlarm);

                } else if (sleepTables.get(i).getType() == 1) {
                    // type 1: wake-up timer
                    awakeCount++;
                    // Filled from the same record fields as the sleep alarm above, then added to
                    // the wake-up list.
                    AwakeAlarm awakeAlarm = new AwakeAlarm();
                    awakeAlarm.setId(sleepTables.get(i).getId());
                    awakeAlarm.setName(sleepTables.get(i).getName());
                    awakeAlarm.setLabel(sleepTables.get(i).getLabel());
                    awakeAlarm.setOnOff(sleepTables.get(i).getOnOff());
                    awakeAlarm.setIsCycle(sleepTables.get(i).getIsCycle());
                    awakeAlarm.setHour(sleepTables.get(i).getHour());
                    awakeAlarm.setMinute(sleepTables.get(i).getMinute());
                    awakeAlarm.setMonValid(sleepTables.get(i).getMon_valid());
                    awakeAlarm.setTuesValid(sleepTables.get(i).getTues_valid());
                    awakeAlarm.setWedValid(sleepTables.get(i).getWed_valid());
                    awakeAlarm.setThurValid(sleepTables.get(i).getThur_valid());
                    awakeAlarm.setFriValid(sleepTables.get(i).getFri_valid());
                    awakeAlarm.setMid(sleepTables.get(i).getMid());
                    computeAwakeRepeat(i, awakeAlarm);
                    awakeAlarm.setVendorGroupId(sleepTables.get(i).getVendorGroupId());

                    awakeItems.add(awakeAlarm);
                }

            }
            // A section with no records hides both its title and its list. Otherwise, both are
            // shown and the title text is set.
            if (sleepCount == 0) {
                ((MyViewHolder) holder).sleepTitle.setVisibility(View.GONE);
                ((MyViewHolder) holder).sleepList.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).sleepTitle.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).sleepTitle.setText(context.getString(2131755423));
                ((MyViewHolder) holder).sleepList.setVisibility(View.VISIBLE);

            }
            if (awakeCount == 0) {
                ((MyViewHolder) holder).awakeTitle.setVisibility(View.GONE);
                ((MyViewHolder) holder).awakeList.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).awakeTitle.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).awakeTitle.setText(context.getString(2131755421));
                ((MyViewHolder) holder).awakeList.setVisibility(View.VISIBLE);
            }


            // Setting up sleep list:

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            ((MyViewHolder) holder).sleepList.setLayoutManager(linearLayoutManager);

            // A new child adapter and layout manager are made on every bind over the freshly built
            // items, so the nested lists match the current table.
            SleepListAdapter sleepAdapter = new SleepListAdapter(context, sleepItems, compact);
            ((MyViewHolder) holder).sleepList.setAdapter(sleepAdapter);
            // Each forwarder checks the outer listener at event time, because setListener may not
            // have been called or may be called after binding. A listener set later still receives
            // events.
            sleepAdapter.setListener(new SleepListAdapter.SleepItemListener() {
                @Override
                public void onItemSelected(long id) {
                    if (listener != null) {
                        listener.onItemSelected(id);
                    }
                }

                @Override
                public void onSwitchChanged(Switch aSwitch, int position, boolean isChecked, long id) {
                    if (listener != null) {
                        listener.onSwitchChanged(aSwitch, position, isChecked, id);
                    }
                }

                @Override
                public void onItemDeleted(int id) {
                    if (listener != null) {
                        listener.onItemDeleted(id);
                    }
                }
            });

            // Setting up awake list:

            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
            ((MyViewHolder) holder).awakeList.setLayoutManager(linearLayoutManager2);

            AwakeListAdapter awakeAdapter = new AwakeListAdapter(context, awakeItems, compact);
            ((MyViewHolder) holder).awakeList.setAdapter(awakeAdapter);

            // The wake-up list has no delete callback. Its detail clicks map to onItemSelected,
            // and its toggles map to onSwitchChanged with the arguments passed through.
            awakeAdapter.setListener(new AwakeListAdapter.AwakeListListener() {
                @Override
                public void onDetailClicked(long id) {
                    if (listener != null) {
                        listener.onItemSelected(id);
                    }
                }

                @Override
                public void onToggled(Switch aSwitch, int position, boolean isChecked, long id) {
                    if (listener != null) {
                        listener.onSwitchChanged(aSwitch, position, isChecked, id);
                    }
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout holds both titles and both nested lists.
        View view = LayoutInflater.from(context).inflate(2131492999, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Works out the repeat type of record i and stores it on awakeAlarm. The record's hour and
     * minute go through TimeUtils.parseUtcTime and are formatted as HH:mm.
     * TimeUtils.compareWithOffset then takes that formatted hour and the stored hour and returns
     * an offset. Each set weekday flag becomes a day number and is shifted by the offset, and the
     * shifted days decide the type.
     */
    private void computeAwakeRepeat(int i, AwakeAlarm awakeAlarm) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String temp = format.format(TimeUtils.parseUtcTime(sleepTables.get(i).getHour() + ":" + sleepTables.get(i).getMinute()));
        Pattern p = Pattern.compile(":");
        String[] time = p.split(temp);

        // This offset is what shifts each weekday below. An offset of 0 leaves every day
        // unchanged.
        int offset = TimeUtils.compareWithOffset(Integer.parseInt(time[0]), Integer.parseInt(String.valueOf(sleepTables.get(i).getHour())));

        // Days are numbered 1 to 7 in the flag order Monday through Sunday, and only flags equal
        // to 1 are counted.
        List<Integer> week = new ArrayList<>();
        int mon_valid = 0, tues_valid = 0, wed_valid = 0, thur_valid = 0, fri_valid = 0, sat_valid = 0, sun_valid = 0;
        if (sleepTables.get(i).getMon_valid() == 1) {
            week.add(1);
        }
        if (sleepTables.get(i).getTues_valid() == 1) {
            week.add(2);
        }
        if (sleepTables.get(i).getWed_valid() == 1) {
            week.add(3);
        }
        if (sleepTables.get(i).getThur_valid() == 1) {
            week.add(4);
        }
        if (sleepTables.get(i).getFri_valid() == 1) {
            week.add(5);
        }
        if (sleepTables.get(i).getSat_valid() == 1) {
            week.add(6);
        }
        if (sleepTables.get(i).getSun_valid() == 1) {
            week.add(7);
        }

        for (int k = 0; k < week.size(); k++) {
            // Shifts a day back by the offset and turns a 0 result into 7. For example, offset 1
            // moves Monday (1) to 7, which is Sunday, and Tuesday (2) to 1. With offset 0, Sunday
            // gives 7 % 7 = 0, which goes back to 7. A result outside 1 to 7 matches no case and
            // sets no flag.
            int temp2 = (week.get(k) - offset) % 7;
            if (temp2 == 0) {
                temp2 = 7;
            }
            week.set(k, temp2);

            switch (temp2) {
                case 1:
                    mon_valid = 1;
                    break;
                case 2:
                    tues_valid = 1;
                    break;
                case 3:
                    wed_valid = 1;
                    break;
                case 4:
                    thur_valid = 1;
                    break;
                case 5:
                    fri_valid = 1;
                    break;
                case 6:
                    sat_valid = 1;
                    break;
                case 7:
                    sun_valid = 1;
                    break;
                default:
                    break;
            }
        }

        // The first match wins. Type 0 applies when on/off is -1, whatever the days. Type 2 is
        // exactly Monday to Friday, type 1 is no shifted day set, type 4 is exactly Saturday and
        // Sunday, and type 3 is any other mix. For example, stored Monday to Friday with offset 1
        // becomes Sunday to Thursday, which is type 3.
        if (sleepTables.get(i).getOnOff() == -1) {
            awakeAlarm.setRepeatType(0);
        } else if (mon_valid == 1 && tues_valid == 1 & wed_valid == 1 && thur_valid == 1 && fri_valid == 1 && sat_valid == 0 && sun_valid == 0) {
            awakeAlarm.setRepeatType(2);
        } else if (mon_valid == 0 && tues_valid != 1 & wed_valid != 1 && thur_valid == 0 && fri_valid == 0 && sat_valid == 0 && sun_valid == 0) {
            awakeAlarm.setRepeatType(1);
        } else if (mon_valid == 0 && tues_valid != 1 & wed_valid != 1 && thur_valid == 0 && fri_valid == 0 && sat_valid == 1 && sun_valid == 1) {
            awakeAlarm.setRepeatType(4);
        } else {
            awakeAlarm.setRepeatType(3);
        }

    }

    /**
     * Does the same computation as computeAwakeRepeat but stores the type on a SleepAlarm.
     * SleepListAdapter turns types 0 to 4 into repeat texts.
     */
    private void computeSleepRepeat(int i, SleepAlarm sleepAlarm) {

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String temp = format.format(TimeUtils.parseUtcTime(sleepTables.get(i).getHour() + ":" + sleepTables.get(i).getMinute()));
        Pattern p = Pattern.compile(":");
        String[] time = p.split(temp);

        int offset = TimeUtils.compareWithOffset(Integer.parseInt(time[0]), Integer.parseInt(String.valueOf(sleepTables.get(i).getHour())));

        List<Integer> week = new ArrayList<>();
        int mon_valid = 0, tues_valid = 0, wed_valid = 0, thur_valid = 0, fri_valid = 0, sat_valid = 0, sun_valid = 0;
        if (sleepTables.get(i).getMon_valid() == 1) {
            week.add(1);
        }
        if (sleepTables.get(i).getTues_valid() == 1) {
            week.add(2);
        }
        if (sleepTables.get(i).getWed_valid() == 1) {
            week.add(3);
        }
        if (sleepTables.get(i).getThur_valid() == 1) {
            week.add(4);
        }
        if (sleepTables.get(i).getFri_valid() == 1) {
            week.add(5);
        }
        if (sleepTables.get(i).getSat_valid() == 1) {
            week.add(6);
        }
        if (sleepTables.get(i).getSun_valid() == 1) {
            week.add(7);
        }

        for (int k = 0; k < week.size(); k++) {
            int temp2 = (week.get(k) - offset) % 7;
            if (temp2 == 0) {
                temp2 = 7;
            }
            week.set(k, temp2);

            switch (temp2) {
                case 1:
                    mon_valid = 1;
                    break;
                case 2:
                    tues_valid = 1;
                    break;
                case 3:
                    wed_valid = 1;
                    break;
                case 4:
                    thur_valid = 1;
                    break;
                case 5:
                    fri_valid = 1;
                    break;
                case 6:
                    sat_valid = 1;
                    break;
                case 7:
                    sun_valid = 1;
                    break;
                default:
                    break;
            }
        }

        if (sleepTables.get(i).getOnOff() == -1) {
            sleepAlarm.setRepeatType(0);
        } else if (mon_valid == 1 && tues_valid == 1 & wed_valid == 1 && thur_valid == 1 && fri_valid == 1 && sat_valid == 0 && sun_valid == 0) {
            sleepAlarm.setRepeatType(2);
        } else if (mon_valid == 0 && tues_valid != 1 & wed_valid != 1 && thur_valid == 0 && fri_valid == 0 && sat_valid == 0 && sun_valid == 0) {
            sleepAlarm.setRepeatType(1);
        } else if (mon_valid == 0 && tues_valid != 1 & wed_valid != 1 && thur_valid == 0 && fri_valid == 0 && sat_valid == 1 && sun_valid == 1) {
            sleepAlarm.setRepeatType(4);
        } else {
            sleepAlarm.setRepeatType(3);
        }
    }

    /**
     * Looks up the two section titles and the two nested lists once for each inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView sleepTitle;
        RecyclerView sleepList;
        TextView awakeTitle;
        RecyclerView awakeList;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            sleepTitle = itemView.findViewById(R.id.sleepTitle);
            sleepList = itemView.findViewById(R.id.sleep_list);
            awakeTitle = itemView.findViewById(R.id.awakeTitle);
            awakeList = itemView.findViewById(R.id.awake_list);
        }
    }

}
