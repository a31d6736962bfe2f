package com.lorsatix.sg.treasures.ui.slidingcalendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.DateFormats;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Custom widget of calender to display current date and ready for change to other date.
 *
 */
public class SlidingCalendarView extends RelativeLayout {

    /**
     * listener of date changing event.
     */
    public interface DateChangeListener {
        /**
         * Called with the new date by setSelectedDate, nextDay and previousDay; swiping to another
         * page alone does not call it.
         */
        void onDateChanged(Date date);
    }

    private BaseActivity activity;

    private WeekPagerAdapter pagerAdapter;

    /**
     * list of week fragments in range
     */
    private ArrayList<WeekFragment> weekFragments;

    /**
     * list of caldenar containing week list
     */
    private ArrayList<ArrayList<Date>> weekDates;

    /**
     * the date is selected by user, not first date in current view.
     */
    private Date selectedDate;

    /**
     * current minimum date user can choose
     */
    private Date minDate;

    /**
     * current maximum date user can choose
     */
    private Date maxDate;

    // format for full date text
    private SimpleDateFormat selectedDateFormat;
    // format for day text in week
    private SimpleDateFormat weekdayFormat;

    /**
     * widget build from view root
     */
    private ViewPager weekPager;
    private TextView selectedDateView;
    private TextView firstDayView;
    private TextView secondDayView;
    private TextView thirdDayView;
    private TextView fourthDayView;
    private TextView fifthDayView;
    private TextView sixthDayView;
    private TextView seventhDayView;

    /**
     * info of current page
     */
    private Date currentPageStart;
    private Date currentPageEnd;
    private int currentPage;

    /**
     * date change event handler.
     */
    private DateChangeListener listener;

    public SlidingCalendarView(Context context) {
        super(context);
        setContext(context);
    }

    public SlidingCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public SlidingCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * bind hosting activity, then build state and views.
     * @param context
     */
    public void setContext(Context context) {
        // The context must be a BaseActivity, because its support fragment manager backs the
        // pager; any other context throws ClassCastException here.
        this.activity = (BaseActivity) context;
        // State must come first: initViews reads weekDates for the weekday labels and the page
        // bounds, and an empty list there would throw.
        this.initState();
        this.initViews();
    }

    /**
     * initialize state.
     */
    private void initState() {
        this.listener = null;
        this.weekDates = new ArrayList<>();
        this.weekFragments = new ArrayList<>();
        this.selectedDateFormat = new SimpleDateFormat(DateFormats.getDateFormat(), getResources().getConfiguration().locale);
        this.weekdayFormat = new SimpleDateFormat("EEEEE", getResources().getConfiguration().locale);
        // Starts with three weeks around today, so the pager opens on the middle page, index 1,
        // with one week on each side.
        this.setupDate(new Date());
    }

    /**
     * initialize layout for widget.
     */
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.custom_viewgroups_sliding_calendar, this);
        this.weekPager = (ViewPager) this.findViewById(R.id.weekPager);

        this.selectedDateView = (TextView) this.findViewById(R.id.selectedDateTextView);

        this.firstDayView = (TextView) this.findViewById(R.id.firstDayTextView);
        this.secondDayView = (TextView) this.findViewById(R.id.secondDayTextView);
        this.thirdDayView = (TextView) this.findViewById(R.id.thirdDayTextView);
        this.fourthDayView = (TextView) this.findViewById(R.id.forthDayTextView);
        this.fifthDayView = (TextView) this.findViewById(R.id.fifthDayTextView);
        this.sixthDayView = (TextView) this.findViewById(R.id.sixthDayTextView);
        this.seventhDayView = (TextView) this.findViewById(R.id.seventhDayTextView);
        bindWeekdayLabels();

        // <editor-fold> Set up Weeks
        this.pagerAdapter = new WeekPagerAdapter(activity.getSupportFragmentManager(), weekFragments);
        this.weekPager.setAdapter(pagerAdapter);
        // The page bounds are set by hand because the page change listener is only added below, so
        // this call triggers no callback.
        this.weekPager.setCurrentItem(1, false);
        this.currentPageStart = getPageStart(1);
        this.currentPageEnd = getPageEnd(1);
        this.currentPage = 1;
        this.weekPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                currentPageStart = getPageStart(position);
                currentPageEnd = getPageEnd(position);

                // On the last page one more week is appended, unless that page already reaches
                // maxDate, so swiping forward never runs out while in range.
                if (position == pagerAdapter.getCount() - 1) {
                    if (maxDate == null) {
                        appendPage();
                        pagerAdapter.notifyDataSetChanged();

                    } else if (currentPageEnd.before(maxDate)) {
                        appendPage();
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
                else if (position == 0 && minDate == null) {
                    prependPage();
                    pagerAdapter.notifyDataSetChanged();
                    // Prepending shifts every index by one, so the pager moves to 1 to stay on the
                    // week being shown and the bounds are read again for it.
                    weekPager.setCurrentItem(1, true);
                    currentPage = 1;
                    currentPageStart = getPageStart(1);
                    currentPageEnd = getPageEnd(1);
                }

                // Restyles every fragment, including a new one, with the current selection and
                // range.
                updateDates(selectedDate, minDate, maxDate);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // </editor-fold>
    }

    /**
     * generate list of date from given date
     * @param date
     */
    private void setupDate(Date date) {
        // Days step by exact 24-hour offsets from date and keep its time of day; e.g. rowIndex -1,
        // i 0 gives date minus 7 days.
        this.weekDates.clear();
        // previous, current and next week
        for(int rowIndex=-1;rowIndex<2;rowIndex++) {
            // rowIndex -1, 0 and 1 map to list indices 0, 1 and 2.
            this.weekDates.add(rowIndex+1, new ArrayList<Date>());
            for(int i=0;i<7;i++) {
                Date thisDay = new Date(date.getTime());
                // One day is 86,400,000 ms; the largest offset here, 13 days, is 1,123,200,000,
                // which still fits in int.
                thisDay.setTime(thisDay.getTime() + 1000*60*60*24 * (rowIndex*7 + i));
                this.weekDates.get(rowIndex+1).add(thisDay);
            }
        }
        // fragments
        this.weekFragments.clear();
        for(int week=0;week<weekDates.size();week++) {
            this.weekFragments.add(week, WeekFragment.newInstance(this.weekDates.get(week), this));
        }
    }

    /**
     * build list of weekday 1st-7th
     */
    private void bindWeekdayLabels() {
        // Labels come from the first week in weekDates, so the header follows whichever weekday
        // that week starts on.
        for(int day=0;day<7;day++) {
            switch(day) {
                case 0:
                    firstDayView.setText(weekdayFormat.format(weekDates.get(0).get(day)));
                case 1:
                    secondDayView.setText(weekdayFormat.format(weekDates.get(0).get(day)));
                case 2:
                    thirdDayView.setText(weekdayFormat.format(weekDates.get(0).get(day)));
                case 3:
                    fourthDayView.setText(weekdayFormat.format(weekDates.get(0).get(day)));
                case 4:
                    fifthDayView.setText(weekdayFormat.format(weekDates.get(0).get(day)));
                case 5:
                    sixthDayView.setText(weekdayFormat.format(weekDates.get(0).get(day)));
                case 6:
                    seventhDayView.setText(weekdayFormat.format(weekDates.get(0).get(day)));
                    break;
            }
        }

    }

    /**
     * setup date range and current to show
     *
     * @param initialDate
     * @param selected
     * @param minDate
     * @param maxDate
     */
    public void setDates(@NonNull Date initialDate, @NonNull Date selected, @NonNull Date minDate, @NonNull Date maxDate) {
        // A missing bound becomes epoch or Long.MAX_VALUE, so after this call minDate and maxDate
        // are never null.
        if(minDate != null && maxDate != null) {
            this.minDate = minDate;
            this.maxDate = maxDate;
        } else if(minDate == null && maxDate != null) {
            this.minDate = new Date(0L);
            this.maxDate = maxDate;
        } else if(minDate != null && maxDate == null) {
            this.minDate = minDate;
            this.maxDate = new Date(Long.MAX_VALUE);
        } else {
            this.minDate = new Date(0L);
            this.maxDate = new Date(Long.MAX_VALUE);
        }
        // Order matters: setInitialDate rebuilds the pages and page bounds that setSelectedDate
        // then uses to find the selected week.
        setInitialDate(initialDate);
        setSelectedDate(selected);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * set selected day as date param
     * @param date
     */
    protected void setSelectedDate(Date date) {
        this.selectedDate = date;
        this.selectedDateView.setText(selectedDateFormat.format(date));
        // Notify
        if(listener != null) {
            this.listener.onDateChanged(date);
        }

        // Page of selected day
        while(date.after(currentPageEnd) && currentPage < weekDates.size() - 1) {
            weekPager.setCurrentItem(currentPage + 1, true);
        }

        this.updateDates(date, minDate, maxDate);
    }

    /**
     * set initialized setup date as param date
     * @param date
     */
    protected void setInitialDate(Date date) {
        // Resets to one week starting at date, shown as page 0; older weeks are dropped.
        this.weekDates.clear();
        // single week starting at date
        for(int rowIndex=0;rowIndex<1;rowIndex++) {
            this.weekDates.add(rowIndex, new ArrayList<Date>());
            for(int i=0;i<7;i++) {
                Date thisDay = new Date(date.getTime());
                thisDay.setTime(thisDay.getTime() + 1000*60*60*24 * (rowIndex*7 + i));
                this.weekDates.get(rowIndex).add(thisDay);
            }
        }
        // fragments
        this.weekFragments.clear();
        for(int week=0;week<weekDates.size();week++) {
            this.weekFragments.add(week, WeekFragment.newInstance(this.weekDates.get(week), this));
        }

        // Update current page
        this.bindWeekdayLabels();
        // The pager must learn the new page count before setCurrentItem moves to page 0.
        this.pagerAdapter.notifyDataSetChanged();
        this.weekPager.setCurrentItem(0, false);
        this.currentPageStart = getPageStart(0);
        this.currentPageEnd = getPageEnd(0);
        this.currentPage = 0;

        // A second week gives the pager a page to swipe to; it is skipped when the first week
        // already ends at or after maxDate.
        if(this.maxDate == null) {
            this.appendPage();
            this.pagerAdapter.notifyDataSetChanged();

        } else if(this.currentPageEnd.before(maxDate)) {
            this.appendPage();
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * update selected date and min/max range, then update style of every week page.
     *
     * @param selected
     * @param min
     * @param max
     */
    protected void updateDates(Date selected, Date min, Date max) {
        // Fragments not yet created pick these values up in their onCreateView.
        this.selectedDate = selected;
        this.minDate = min;
        this.maxDate = max;
        for(int i=0;i<weekFragments.size();i++) {
            weekFragments.get(i).updateSelection(selected, min, max);
        }
    }

    /**
     * switch view to next day, means the current day is after 1 day than before
     */
    public void nextDay() {
        // The year, month and day constructor drops the time of day, so 10:30 on the 5th becomes
        // 00:00 on the 6th after moving to the next calendar day.
        Date date = new Date(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDate());
        date.setDate(date.getDate() + 1);
        // A date equal to maxDate is still allowed; a later one changes nothing and calls no
        // listener.
        if(!date.after(maxDate)) {
            this.selectedDate = date;
            this.selectedDateView.setText(this.selectedDateFormat.format(this.selectedDate));
            this.updateDates(selectedDate, minDate, maxDate);

            this.pagerAdapter.notifyDataSetChanged();

            // One day can cross at most one week boundary, so one page is enough.
            if(this.selectedDate.after(currentPageEnd)) {
                weekPager.setCurrentItem(currentPage + 1, true);
            }
            if (this.listener != null) {
                this.listener.onDateChanged(this.selectedDate);
            }
        }
    }

    /**
     * switch view to previous day, means the current day is before 1 day than before
     */
    public void previousDay() {
        Date date = new Date(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDate());
        date.setDate(date.getDate() - 1);
        if(!date.before(new Date(minDate.getYear(), minDate.getMonth(), minDate.getDate()))) {
            this.selectedDate = date;
            this.selectedDateView.setText(this.selectedDateFormat.format(this.selectedDate));
            this.updateDates(selectedDate, minDate, maxDate);

            this.pagerAdapter.notifyDataSetChanged();

            if(this.selectedDate.before(new Date(currentPageStart.getYear(), currentPageStart.getMonth(), currentPageStart.getDate()))) {
                weekPager.setCurrentItem(currentPage - 1, true);
            }
            if (this.listener != null) {
                this.listener.onDateChanged(this.selectedDate);
            }
        }

    }

    /**
     * set listener for date change event, null removes it.
     *
     * @param listener
     */
    public void setSlidingCalendarListener(DateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * get page represented first date week at position
     * @param position
     * @return
     */
    public Date getPageStart(int position) {
        // position must be a valid index into weekDates; index 0 is the first day of that week.
        return weekDates.get(position).get(0);
    }

    /**
     * get page represented last date week at positon
     * @param position
     * @return
     */
    public Date getPageEnd(int position) {
        // Index 6 is the last of the seven days.
        return weekDates.get(position).get(6);
    }

    /**
     * add a week before the first page
     */
    public void prependPage() {
        // The new week ends the day before the current first day, at offsets -7 to -1.
        this.weekDates.add(0, buildWeekBefore(this.weekDates.get(0).get(0)));
        this.weekFragments.add(0, WeekFragment.newInstance(this.weekDates.get(0), this));

    }

    /**
     * add a week after the last page
     */
    public void appendPage() {
        // Fragments are kept in the same length and order as weekDates, so a page index is also a
        // week index.
        this.weekDates.add(this.buildWeekAfter(this.weekDates.get(this.weekDates.size()-1).get(6)));
        this.weekFragments.add(this.weekDates.size()-1, WeekFragment.newInstance(this.weekDates.get(this.weekDates.size()-1), this));
    }

    /**
     * The seven days after date: date plus 1 to date plus 7.
     */
    private ArrayList<Date> buildWeekAfter(Date date) {
        ArrayList<Date> week = new ArrayList<>();
        for(int i=0;i<7;i++) {
            Date thisDay = new Date(date.getTime());
            thisDay.setTime(thisDay.getTime() + 1000*60*60*24*(i+1));
            week.add(i, thisDay);
        }
        return week;
    }

    /**
     * The seven days before date: date minus 7 to date minus 1.
     */
    private ArrayList<Date> buildWeekBefore(Date date) {
        ArrayList<Date> week = new ArrayList<>();
        for(int i=0;i<7;i++) {
            Date thisDay = new Date(date.getTime());
            thisDay.setTime(thisDay.getTime() + 1000*60*60*24*(-7 + i));
            week.add(i, thisDay);
        }
        return week;
    }
}
