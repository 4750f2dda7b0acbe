/*
 * Extends the platform date picker dialog so that, on API 24 and above, it shows spinners instead
 * of the calendar view. It does this through reflection: it reads the dialog's DatePicker and, if
 * the picker's internal delegate is not the spinner delegate, builds one and installs it. If that
 * fails after the old views were removed, it restores the old delegate and child views. Each date
 * change rewrites the dialog title from the picked date.
 */
package com.syvitix.DialogView;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;

public class SpinnerDatePickerDialog extends DatePickerDialog implements DatePicker.OnDateChangedListener{
    final Context context;
    /**
     * Set only on API 24 and above; below that it stays null.
     */
    DatePicker mDatePicker;
    boolean mCustomTitle;                  //自定义标题
    private final Calendar mCalendar;      //日历对象，用于生成标题日期

    public SpinnerDatePickerDialog(Context context, OnDateSetListener callBack, int year,
                                   int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.context = context;
        mCalendar = Calendar.getInstance();
        // Below API 24 none of the reflection runs and the stock picker is used unchanged.
        // setTheme changes the theme of the context passed in, not only this dialog's.
        if (Build.VERSION.SDK_INT >= 24) {
            this.context.setTheme(android.R.style.Theme_Material_Light_Dialog_Alert);

            Field fDelegate = null;
            Object delegateObj = null;
            View[] oldViews = null;
            try {
                // findField returns null when nothing matches. The get call that follows then
                // throws NullPointerException, which the catch below swallows, leaving the default
                // picker.
                Field fDatePicker = findField(DatePickerDialog.class,
                        DatePicker.class, "mDatePicker");
                mDatePicker = (DatePicker)fDatePicker.get(this);

                Class<?> classDatePicker = DatePicker.class;
                Class<?> classDatePickerDelegate = Class.forName("android.widget.DatePicker$DatePickerDelegate");
                fDelegate = findField(classDatePicker,
                        classDatePickerDelegate, "mDelegate");
                delegateObj = fDelegate.get(mDatePicker);

                Class<?> classSpinnerDatePickerDelegate = Class.forName("android.widget.DatePickerSpinnerDelegate");

                // If the delegate is already the spinner delegate, nothing is replaced.
                if (delegateObj.getClass() != classSpinnerDatePickerDelegate) {
                    // Child views are copied so that the catch block can put them back if building
                    // the replacement fails.
                    View[] views = new View[mDatePicker.getChildCount()];
                    for (int i = 0; i < views.length; i++) {
                        views[i] = mDatePicker.getChildAt(i);
                    }
                    oldViews = views;
                    fDelegate.set(mDatePicker, null); // set null to the mDelegate before new'ing it
                    mDatePicker.removeAllViews();

                    Constructor<?> spinnerDatePickerDelegateConstructor = classSpinnerDatePickerDelegate.getDeclaredConstructor(DatePicker.class,
                            Context.class, AttributeSet.class, int.class,
                            int.class);
                    spinnerDatePickerDelegateConstructor.setAccessible(true);

                    // The arguments are the picker, the context, no attribute set, the platform
                    // date picker style attribute and a style resource of 0.
                    Object spinnerDelegate = spinnerDatePickerDelegateConstructor.newInstance(mDatePicker, context, null, android.R.attr.datePickerStyle, 0);
                    fDelegate.set(mDatePicker, spinnerDelegate); // set the instance of DatePickerSpinnerDelegate to mDelegate
                    // Once the new delegate is installed it is kept, so a failure in the following
                    // init or visibility calls does not trigger the restore.
                    oldViews = null;

                    // init sets the starting date and registers this dialog as the change listener
                    // on the new delegate.
                    mDatePicker.init(year, monthOfYear, dayOfMonth, this);
                    mDatePicker.setCalendarViewShown(false);
                    mDatePicker.setSpinnersShown(true);
                }
            } catch (Exception e) {
                // A null oldViews means the failure happened either before the views were removed
                // or after the swap finished, so there is nothing to restore.
                if (oldViews != null) {
                    // Put back the original delegate and its views.
                    try {
                        mDatePicker.removeAllViews();
                        for (View v : oldViews) {
                            mDatePicker.addView(v);
                        }
                        fDelegate.set(mDatePicker, delegateObj);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);

        // Only the date fields change; the time of day stays as it was at construction.
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);

        // The flags ask for weekday, date and year, with abbreviated month and weekday names,
        // formatted for the context's locale.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY;
        String dateFormatted = DateUtils.formatDateTime(
                context, mCalendar.getTimeInMillis(), flags);
        // When mCustomTitle is true, the title is built from the year and the month instead. The
        // month is zero-based as in Calendar, so month 0 is written as 1.
        if(mCustomTitle){
            dateFormatted = year + "锟斤拷" + (month + 1) + "锟斤拷";
        }
        setTitle(dateFormatted);
    }

    /**
     * Looks up the field by name first, then falls back to the first declared field of the wanted
     * type, and returns null when neither exists. Only fields declared on objectClass itself are
     * searched, not those of its superclasses.
     */
    private Field findField(@SuppressWarnings("rawtypes") Class objectClass, @SuppressWarnings("rawtypes") Class fieldClass, String expectedName) {
        try {
            Field field = objectClass.getDeclaredField(expectedName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {} // ignore

        // search for it if it wasn't found under the expected ivar name
        for (Field searchField : objectClass.getDeclaredFields()) {
            if (searchField.getType() == fieldClass) {
                searchField.setAccessible(true);
                return searchField;
            }
        }
        return null;
    }
}
