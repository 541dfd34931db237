package com.aa1993.network1993.ips_mib.listener;

import android.support.v7.app.AlertDialog;

// Told by RackMonthPicker's cancel button, with the picker's dialog, which the listener closes.
public interface OnCancelMonthDialogListener {
    void onCancel(AlertDialog dialog);
}
