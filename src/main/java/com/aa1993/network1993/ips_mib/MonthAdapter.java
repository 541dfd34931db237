package com.aa1993.network1993.ips_mib;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

// The month grid of RackMonthPicker: twelve cells with the short month names, one of them selected
// (the current month at first). A tap selects a cell and tells the picker through
// OnSelectedListener, which then retitles the dialog.
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthHolder> {

    public interface OnSelectedListener {
        void onContentSelected();
    }

    private Context context;
    private OnSelectedListener listener;
    private String[] months;
    private int selectedItem;
    private int color = R.color.ActionTab;

    public MonthAdapter(Context context, OnSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.months = new DateFormatSymbols().getShortMonths();
        this.selectedItem = Calendar.getInstance().get(Calendar.MONTH);
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthHolder(LayoutInflater.from(context).inflate(R.layout.item_month, parent, false));
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        holder.textMonth.setText(months[position]);
        boolean selected = position == selectedItem;
        holder.textMonth.setBackgroundColor(selected ? ContextCompat.getColor(context, color) : Color.TRANSPARENT);
        holder.textMonth.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
    }

    @Override
    public int getItemCount() {
        return 12;
    }

    public void setLocale(Locale locale) {
        months = new DateFormatSymbols(locale).getShortMonths();
        notifyDataSetChanged();
    }

    /** Selects the cell at this position (0 = January). */
    public void setSelectedItem(int position) {
        selectedItem = position;
        notifyDataSetChanged();
    }

    /** The colour resource that marks the selected cell. */
    public void setBackgroundMonth(int colorRes) {
        color = colorRes;
        notifyDataSetChanged();
    }

    public String getShortMonth() {
        return months[selectedItem];
    }

    /** The selected month, 1 = January. */
    public int getMonth() {
        return selectedItem + 1;
    }

    public int getStartDate() {
        return 1;
    }

    /** The last day of the selected month in the current year. */
    public int getEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, selectedItem);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    class MonthHolder extends RecyclerView.ViewHolder {
        TextView textMonth;

        MonthHolder(View itemView) {
            super(itemView);
            textMonth = (TextView) itemView.findViewById(R.id.text_month);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedItem = getAdapterPosition();
                    notifyDataSetChanged();
                    listener.onContentSelected();
                }
            });
        }
    }
}
