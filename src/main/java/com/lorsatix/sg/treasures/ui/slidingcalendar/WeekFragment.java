/*
 * Shows one week as seven day buttons built from a list of seven dates, and styles each button as
 * enabled, selected or out of range. SlidingCalendarView creates each page through newInstance,
 * which puts the dates in the argument bundle and the calendar view in a static field.
 * onCreateView reads the dates back, binds the buttons and applies the current selection. A day
 * click calls back into the calendar view, which in turn calls updateSelection on every week page.
 * The selected date and the range are static fields, so the latest updateSelection call on any
 * page sets them for all pages.
 */
package com.lorsatix.sg.treasures.ui.slidingcalendar;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.lorsatix.sg.treasures.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment to display week view with current date, next date, ... style following setting date disabled or not and bind event.
 *
 */
public class WeekFragment extends Fragment {

    /**
     * Static and shared by every WeekFragment; updateSelection writes them through this, and
     * onCreateView reads them, so a page created later starts with the selection and range last
     * given to any page.
     */
    private static Date selectedDate;
    private static Date minDate;
    private static Date maxDate;
    /**
     * Static, so each newInstance call replaces it, and the day clicks of every page go to the
     * view passed in the most recent call.
     */
    private static SlidingCalendarView calendarView;
    /**
     * The seven days of this page, indexes 0 to 6 matching the seven buttons; it stays null until
     * readArguments runs inside onCreateView.
     */
    private ArrayList<Date> dates;

    private ToggleButton firstDayButton;
    private ToggleButton secondDayButton;
    private ToggleButton thirdDayButton;
    private ToggleButton fourthDayButton;
    private ToggleButton fifthDayButton;
    private ToggleButton sixthDayButton;
    private ToggleButton seventhDayButton;

    /**
     * Gives the day-of-month text shown on each button, with no leading zero, so the 5th shows as
     * 5.
     */
    private SimpleDateFormat dayFormat;
    /**
     * Used only to test whether a day is the selected day, by comparing formatted strings; it is
     * never shown.
     */
    private SimpleDateFormat fullDateFormat;

    /**
     * bind week view with setting content from array date: d, d+1,..., d+6
     *
     * @param dates
     * @param calenderView
     * @return
     */
    public static WeekFragment newInstance (ArrayList<Date> dates, SlidingCalendarView calenderView) {
        WeekFragment fragment = new WeekFragment();
        Bundle bundle = new Bundle();
        // readArguments reads the list back under this same key, so the two keys must match.
        bundle.putSerializable("dateList", dates);
        fragment.setArguments(bundle);

        // calendar view shared by all week fragments, receives day clicks
        calendarView = calenderView;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Get View
        ViewGroup fragmentLayoutRootView = (ViewGroup) inflater.inflate(R.layout.custom_viewgroup_week_button, container, false);

        // Read Arguments
        this.readArguments();
        // bind button
        this.bindButtons(fragmentLayoutRootView);
        // setup default
        if(minDate != null && maxDate != null) {
            // This call is needed because any updateSelection call made before this view existed
            // stopped at the null dates check; here the stored shared state is applied to the new
            // buttons. If min or max is still null, the buttons keep their layout defaults.
            this.updateSelection(selectedDate, minDate, maxDate);
        }
        return fragmentLayoutRootView;
    }

    private void readArguments() {
        // Gets back the list that newInstance put in under "dateList"; bindButtons relies on it
        // holding at least seven dates.
        this.dates = (ArrayList<Date>) getArguments().getSerializable("dateList");
        // Uses the locale from the resources configuration, so the day text follows the app's
        // configured locale.
        this.dayFormat = new SimpleDateFormat("d", getContext().getResources().getConfiguration().locale);
        this.fullDateFormat = new SimpleDateFormat("dd/MM/yyyy", getContext().getResources().getConfiguration().locale);
    }

    /**
     * bind button with UI object of typre ToggleButton
     *
     * @param rootViewGroup
     */
    private void bindButtons(ViewGroup rootViewGroup) {

        // <editor-fold> Bind UI
        this.firstDayButton = (ToggleButton) rootViewGroup.findViewById(R.id.tg_first_day);
        this.secondDayButton= (ToggleButton) rootViewGroup.findViewById(R.id.tg_second_day);
        this.thirdDayButton = (ToggleButton) rootViewGroup.findViewById(R.id.tg_third_day);
        this.fourthDayButton= (ToggleButton) rootViewGroup.findViewById(R.id.tg_forth_day);
        this.fifthDayButton = (ToggleButton) rootViewGroup.findViewById(R.id.tg_fifth_day);
        this.sixthDayButton = (ToggleButton) rootViewGroup.findViewById(R.id.tg_sixth_day);
        this.seventhDayButton=(ToggleButton) rootViewGroup.findViewById(R.id.tg_seventh_day);
        // </editor-fold>

        // <editor-fold> Init Buttons
        this.firstDayButton.setText(dayFormat.format(dates.get(0)));
        // A ToggleButton replaces its text with textOn or textOff when its checked state changes,
        // so all three are set to the day number to keep it shown in both states.
        this.firstDayButton.setTextOff(dayFormat.format(dates.get(0)));
        this.firstDayButton.setTextOn(dayFormat.format(dates.get(0)));
        this.firstDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelectedDate stores the date, updates the date label and notifies the
                // listener, pages forward while the date is after the current page end, then
                // restyles every page through updateDates. That restyle overrides the checked
                // state that the click itself toggled.
                calendarView.setSelectedDate(dates.get(0));
            }
        });

        this.secondDayButton.setText(dayFormat.format(dates.get(1)));
        this.secondDayButton.setTextOff(dayFormat.format(dates.get(1)));
        this.secondDayButton.setTextOn(dayFormat.format(dates.get(1)));
        this.secondDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.setSelectedDate(dates.get(1));
            }
        });

        this.thirdDayButton.setText(dayFormat.format(dates.get(2)));
        this.thirdDayButton.setTextOff(dayFormat.format(dates.get(2)));
        this.thirdDayButton.setTextOn(dayFormat.format(dates.get(2)));
        this.thirdDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.setSelectedDate(dates.get(2));
            }
        });

        this.fourthDayButton.setText(dayFormat.format(dates.get(3)));
        this.fourthDayButton.setTextOff(dayFormat.format(dates.get(3)));
        this.fourthDayButton.setTextOn(dayFormat.format(dates.get(3)));
        this.fourthDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.setSelectedDate(dates.get(3));
            }
        });

        this.fifthDayButton.setText(dayFormat.format(dates.get(4)));
        this.fifthDayButton.setTextOff(dayFormat.format(dates.get(4)));
        this.fifthDayButton.setTextOn(dayFormat.format(dates.get(4)));
        this.fifthDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.setSelectedDate(dates.get(4));
            }
        });

        this.sixthDayButton.setText(dayFormat.format(dates.get(5)));
        this.sixthDayButton.setTextOff(dayFormat.format(dates.get(5)));
        this.sixthDayButton.setTextOn(dayFormat.format(dates.get(5)));
        this.sixthDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.setSelectedDate(dates.get(5));
            }
        });

        // Index 6 is the last day of the week, the same index SlidingCalendarView.getPageEnd
        // reads.
        this.seventhDayButton.setText(dayFormat.format(dates.get(6)));
        this.seventhDayButton.setTextOff(dayFormat.format(dates.get(6)));
        this.seventhDayButton.setTextOn(dayFormat.format(dates.get(6)));
        this.seventhDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.setSelectedDate(dates.get(6));
            }
        });
        // </editor-fold>
    }

    /**
     * update date change and style for both selected and table date
     *
     * @param selectedDate  handle selected control day
     * @param minDate   handle minimum date user select
     * @param maxDate   handle maximum date user can select
     */
    public void updateSelection(Date selectedDate, Date minDate, Date maxDate)
    {
        // These assignments write the static fields, so they change the state seen by every page,
        // even one that has no view yet.
        this.selectedDate = selectedDate;
        this.minDate = minDate;
        this.maxDate = maxDate;
        // Before onCreateView, dates is null, so a call at that point only records the values; the
        // buttons are styled later from onCreateView.
        if(this.dates == null) {
            return;
        }
        for(int i=0;i<dates.size();i++) {
            boolean enabled;
            boolean selected = false;

            Date thisDay = dates.get(i);

            // Without a full range the buttons are left untouched
            if(this.minDate == null || this.maxDate == null){
                continue;
            }
            // Check in range
            if(!startOfDay(thisDay).before(startOfDay(this.minDate)) && !startOfDay(thisDay).after(startOfDay(this.maxDate))) {
                // Both sides are cut to midnight by startOfDay, so the time of day is ignored and
                // both bounds are inclusive. For example, with minDate at 10:30 on the 5th and
                // thisDay at 00:00 on the 5th, both become 00:00 on the 5th, the day is not before
                // the minimum, and it is enabled.
                enabled = true;
            }
            else {
                enabled = false;
            }
            if(enabled) {
            // Check Selected
                if(this.selectedDate == null) {
                    selected = false;
                } else {
                    // Equal dd/MM/yyyy strings mean the same calendar day whatever the time, so
                    // 09:00 and 18:00 on the same day match. A day outside the range is never
                    // marked selected.
                    if(fullDateFormat.format(this.selectedDate).equals(fullDateFormat.format(thisDay))) {
                        selected = true;
                    } else {
                        selected = false;
                    }
                }
            }
            // Set Style
            styleDayButton(i, enabled, selected);
        }
    }

    /**
     * Returns a new Date at 00:00:00.000 of the same day in the default time zone, leaving the
     * argument unchanged.
     */
    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * update style for day at index with content enable and check.
     * @param index     order of day in week, 0-6.
     * @param enable    widget to enable(true)/disable(false)
     * @param check     widget to check(true)/uncheck(false)
     */
    private void styleDayButton(int index, boolean enable, boolean check) {
        // Each case styles the button with the same index. An index outside 0 to 6 matches no case
        // and does nothing, and a button that is not bound yet is skipped. Three text colours are
        // used in every case: one for checked, one for enabled but unchecked, and one for
        // disabled.
        switch (index) {
            case 0: {
                if (this.firstDayButton != null) {
                    this.firstDayButton.setEnabled(enable);
                    if (enable) {
                        if (check) {
                            this.firstDayButton.setChecked(true);
                            this.firstDayButton.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            this.firstDayButton.setChecked(false);
                            this.firstDayButton.setTextColor(Color.parseColor("#FE7B81"));
                        }
                    } else {
                        // A disabled button keeps whatever checked state it had before; only its
                        // enabled flag and text colour change.
                        this.firstDayButton.setTextColor(Color.parseColor("#87898F"));
                    }
                }
                break;
            }

            case 1: {
                if (this.secondDayButton != null) {
                    this.secondDayButton.setEnabled(enable);
                    if (enable) {
                        if (check) {
                            this.secondDayButton.setChecked(true);
                            this.secondDayButton.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            this.secondDayButton.setChecked(false);
                            this.secondDayButton.setTextColor(Color.parseColor("#FE7B81"));
                        }
                    } else {
                        this.secondDayButton.setTextColor(Color.parseColor("#87898F"));
                    }
                }
                break;
            }

            case 2: {
                if (this.thirdDayButton != null) {
                    this.thirdDayButton.setEnabled(enable);
                    if (enable) {
                        if (check) {
                            this.thirdDayButton.setChecked(true);
                            this.thirdDayButton.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            this.thirdDayButton.setChecked(false);
                            this.thirdDayButton.setTextColor(Color.parseColor("#FE7B81"));
                        }
                    } else {
                        this.thirdDayButton.setTextColor(Color.parseColor("#87898F"));
                    }
                }
                break;
            }


            case 3: {
                if (this.fourthDayButton != null) {
                    this.fourthDayButton.setEnabled(enable);
                    if (enable) {
                        if (check) {
                            this.fourthDayButton.setChecked(true);
                            this.fourthDayButton.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            this.fourthDayButton.setChecked(false);
                            this.fourthDayButton.setTextColor(Color.parseColor("#FE7B81"));
                        }
                    } else {
                        this.fourthDayButton.setTextColor(Color.parseColor("#87898F"));
                    }
                }
                break;
            }

            case 4: {
                if (this.fifthDayButton != null) {
                    this.fifthDayButton.setEnabled(enable);
                    if (enable) {
                        if (check) {
                            this.fifthDayButton.setChecked(true);
                            this.fifthDayButton.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            this.fifthDayButton.setChecked(false);
                            this.fifthDayButton.setTextColor(Color.parseColor("#FE7B81"));
                        }
                    } else {
                        this.fifthDayButton.setTextColor(Color.parseColor("#87898F"));
                    }
                }
                break;
            }

            case 5: {
                if (this.sixthDayButton != null) {
                    this.sixthDayButton.setEnabled(enable);
                    if (enable) {
                        if (check) {
                            this.sixthDayButton.setChecked(true);
                            this.sixthDayButton.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            this.sixthDayButton.setChecked(false);
                            this.sixthDayButton.setTextColor(Color.parseColor("#FE7B81"));
                        }
                    } else {
                        this.sixthDayButton.setTextColor(Color.parseColor("#87898F"));
                    }
                }
                break;
            }

            case 6: {
                if (this.seventhDayButton != null) {
                    this.seventhDayButton.setEnabled(enable);
                    if (enable) {
                        if (check) {
                            this.seventhDayButton.setChecked(true);
                            this.seventhDayButton.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            this.seventhDayButton.setChecked(false);
                            this.seventhDayButton.setTextColor(Color.parseColor("#FE7B81"));
                        }
                    } else {
                        this.seventhDayButton.setTextColor(Color.parseColor("#87898F"));
                    }
                }
                break;
            }
        }
    }
}
