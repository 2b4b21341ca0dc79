package com.ralbera.m2crm.todo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ToDoTime {
    /**
     * Hour times 100 plus minutes, e.g. 930 for 09:30.
     */
    int time;
    String db;
    String display;

    public ToDoTime(int hour, int minute, String display, String db) {
        this.time = hour + minute;
        this.display = display;
        this.db = db;
    }

    @Override
    public String toString() {
        return display;
    }

    public static List<ToDoTime> generateTimes(int hourStart, int hourEnd) {
        List<ToDoTime> times = new ArrayList<ToDoTime>(40);
        NumberFormat timeFormat = new DecimalFormat("0000");
        NumberFormat hourFormat = new DecimalFormat("00");
        // Covers hours 8 to 20 with four slots each. That gives 13 × 4 = 52 slots, and the 21:00
        // slot is added after the loop.
        for (int i = 8; i < 21; i++) {
            int base = i * 100;
            int minute = 0;
            // The display label is the four-digit base plus minute, e.g. 900 + 45 gives "0945".
            times.add(new ToDoTime(base, minute, timeFormat.format(base + minute), hourFormat.format(i) + ":" + minute + ":00"));
            minute += 15;
            times.add(new ToDoTime(base, minute, timeFormat.format(base + minute), hourFormat.format(i) + ":" + minute + ":00"));
            minute += 15;
            times.add(new ToDoTime(base, minute, timeFormat.format(base + minute), hourFormat.format(i) + ":" + minute + ":00"));
            minute += 15;
            times.add(new ToDoTime(base, minute, timeFormat.format(base + minute), hourFormat.format(i) + ":" + minute + ":00"));
        }
        times.add(new ToDoTime(21 * 100, 0, timeFormat.format(21 * 100), "21:00"));
        return times;
    }

}
