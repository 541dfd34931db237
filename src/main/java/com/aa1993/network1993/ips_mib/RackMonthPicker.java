/*
 * Month-and-year picker shown in an AlertDialog. The inner Builder inflates the layout, owns the
 * year counter and the MonthAdapter grid, and keeps the title text as "short month, year". Builder
 * runs inside the constructor, so the positive and negative buttons exist at once, and the fluent
 * setters can be chained right after `new`. The first show() creates and shows the dialog; later
 * calls reshow the same instance. On confirm, the caller's listener receives the adapter's month,
 * start and end dates, the current year and the title text.
 */
package com.aa1993.network1993.ips_mib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa1993.network1993.ips_mib.listener.DateMonthDialogListener;
import com.aa1993.network1993.ips_mib.listener.OnCancelMonthDialogListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RackMonthPicker {
    private Builder builder;
    private AlertDialog mAlertDialog;
    private DateMonthDialogListener dateMonthDialogListener;
    private OnCancelMonthDialogListener onCancelMonthDialogListener;
    private Context context;
    /**
     * Set once by the first show(). Until then mAlertDialog is null, so dismiss() should only be
     * called after show().
     */
    private boolean isBuild = false;
    private Button mPositiveButton;
    private Button mNegativeButton;

    public RackMonthPicker(Context context) {
        this.context = context;
        this.builder = new Builder();
    }

    /**
     * The first call builds and shows the dialog. Later calls reuse it, so the month and year
     * chosen earlier are still displayed.
     */
    public void show() {
        if (isBuild) {
            mAlertDialog.show();
        } else {
            builder.build();
            isBuild = true;
        }
    }

    /**
     * The button exists from construction, so this works before show(). A confirm click reports
     * the selection to the listener and then dismisses the dialog.
     */
    public RackMonthPicker setPositiveButton(DateMonthDialogListener dateMonthDialogListener) {
        this.dateMonthDialogListener = dateMonthDialogListener;
        mPositiveButton.setOnClickListener(builder.positiveButtonClick());
        return this;
    }

    /**
     * A cancel click only passes the dialog to the listener. Closing it is left to the listener.
     */
    public RackMonthPicker setNegativeButton(OnCancelMonthDialogListener onCancelMonthDialogListener) {
        this.onCancelMonthDialogListener = onCancelMonthDialogListener;
        mNegativeButton.setOnClickListener(builder.negativeButtonClick());
        return this;
    }

    public RackMonthPicker setPositiveText(String title) {
        mPositiveButton.setText(title);
        return this;
    }

    public RackMonthPicker setNegativeText(String title) {
        mNegativeButton.setText(title);
        return this;
    }

    public RackMonthPicker setLocale(Locale locale) {
        builder.setLocale(locale);
        return this;
    }

    public RackMonthPicker setSelectedMonth(int month) {
        builder.setSelectedMonth(month);
        return this;
    }

    public RackMonthPicker setSelectedYear(int year) {
        builder.setSelectedYear(year);
        return this;
    }

    public RackMonthPicker setColorTheme(int res) {
        builder.setColorTheme(res);
        return this;
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

    /**
     * The adapter calls back through OnSelectedListener when a month is tapped, and
     * onContentSelected then rebuilds the title from the new month.
     */
    private class Builder implements MonthAdapter.OnSelectedListener {
        private View contentView;
        private AlertDialog.Builder alertBuilder;
        private TextView mTitleView, mYear;
        private MonthAdapter monthAdapter;
        /**
         * Overwritten with the current calendar year in the constructor before any view reads it,
         * so this initial value is never displayed.
         */
        private int year = 2019;

        private Builder() {
            alertBuilder = new AlertDialog.Builder(context);
            // Inflated without a parent. The view is attached to the dialog window only in
            // build().
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_month_picker, null);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            mTitleView = (TextView) contentView.findViewById(R.id.title);
            mYear = (TextView) contentView.findViewById(R.id.text_year);
            Button mNextButton = (Button) contentView.findViewById(R.id.btn_next);
            mNextButton.setOnClickListener(nextButtonClick());
            Button mPreviousButton = (Button) contentView.findViewById(R.id.btn_previous);
            mPreviousButton.setOnClickListener(previousButtonClick());
            mPositiveButton = (Button) contentView.findViewById(R.id.btn_p);
            mNegativeButton = (Button) contentView.findViewById(R.id.btn_n);
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            this.year = calendar.get(Calendar.YEAR);
            monthAdapter = new MonthAdapter(context, this);
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
            // Four months per row in the grid.
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(mGridLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(monthAdapter);
            // The title joins the adapter's short month name, a comma and a space, and the year.
            mTitleView.setText(monthAdapter.getShortMonth() + ", " + year);
            mYear.setText(year + "");
        }

        public void setLocale(Locale locale) {
            monthAdapter.setLocale(locale);
        }

        public void setSelectedMonth(int selectedMonth) {
            monthAdapter.setSelectedItem(selectedMonth);
            mTitleView.setText(monthAdapter.getShortMonth() + ", " + year);
        }

        /**
         * Only the text views learn the new year; the adapter is never given it. This is why
         * positiveButtonClick passes the year separately.
         */
        public void setSelectedYear(int year) {
            this.year = year;
            mYear.setText(year + "");
            mTitleView.setText(monthAdapter.getShortMonth() + ", " + year);
        }

        /**
         * The same resource id is used as a background for the toolbar and the month cells, and as
         * a color for button text, so it must name a color resource.
         */
        public void setColorTheme(int res) {
            LinearLayout mToolbar = (LinearLayout) contentView.findViewById(R.id.linear_toolbar);
            mToolbar.setBackgroundResource(res);
            monthAdapter.setBackgroundMonth(res);
            mPositiveButton.setTextColor(ContextCompat.getColor(context, res));
            mNegativeButton.setTextColor(ContextCompat.getColor(context, res));
        }

        /**
         * The created dialog has no content of its own. The window is made focusable and
         * input-method capable, given the material_dialog_window background, and then has
         * contentView set after show().
         */
        public void build() {
            mAlertDialog = alertBuilder.create();
            mAlertDialog.show();
            mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.material_dialog_window);
            mAlertDialog.getWindow().setContentView(contentView);
        }

        public View.OnClickListener nextButtonClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The year is not bounded, so each click moves it by exactly one in either
                    // direction. The title is refreshed with the current month.
                    year++;
                    mYear.setText(year + "");
                    mTitleView.setText(monthAdapter.getShortMonth() + ", " + year);
                }
            };
        }

        public View.OnClickListener previousButtonClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    year--;
                    mYear.setText(year + "");
                    mTitleView.setText(monthAdapter.getShortMonth() + ", " + year);
                }
            };
        }

        public View.OnClickListener positiveButtonClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start and end dates come from the adapter, which does not know the year.
                    // Callers must combine them with the year argument.
                    dateMonthDialogListener.onDateMonth(monthAdapter.getMonth(),
                            monthAdapter.getStartDate(),
                            monthAdapter.getEndDate(),
                            year,
                            mTitleView.getText().toString());
                    mAlertDialog.dismiss();
                }
            };
        }

        public View.OnClickListener negativeButtonClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelMonthDialogListener.onCancel(mAlertDialog);
                }
            };
        }

        @Override
        public void onContentSelected() {
            mTitleView.setText(monthAdapter.getShortMonth() + ", " + year);
        }
    }
}
