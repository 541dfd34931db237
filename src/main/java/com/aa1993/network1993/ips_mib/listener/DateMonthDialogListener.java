package com.aa1993.network1993.ips_mib.listener;

// Told by RackMonthPicker's OK button which month was picked: the month (1 = January), the first
// and last day of that month, the year shown and the picker's title text.
public interface DateMonthDialogListener {
    void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel);
}
