/*
 * Lists bookings for one tab of the host HomeCardStackActivity, chosen by the "position" argument:
 * 0 uses the limo calls and layouts, 1 the ambassador ones. Pull-to-refresh, the sort dialog and
 * reaching the bottom of the list each call the host's loadLimoBookings or loadAmbassadorBookings
 * with the current sortOrder. showBookings is the entry point for a booking response and replaces
 * the contents of the bookings list that BookingListAdapter renders. initData must run before
 * initViews and onViewCreated, because they read tabPosition, userType, activity and bookings. The
 * adapter formats each row's dates in the booking airport's UTC offset and opens
 * LimoBookingDetailActivity on tap.
 */
package com.lorsatix.sg.treasures.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.model.SMLimoBooking;
import com.lorsatix.sg.treasures.ui.limo.user.LimoBookingDetailActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class LimoBookingListFragment extends Fragment {
    private Activity activity;
    public View rootView;
    private ListView listView;
    private SwipeRefreshLayout swipeLayout;
    private TextView noRequestText;
    /**
     * The same list object is handed to BookingListAdapter, so clearing or adding here changes
     * what the adapter shows once notifyDataSetChanged is called.
     */
    private ArrayList<SMLimoBooking> bookings;
    private BookingListAdapter adapter;
    /**
     * While true, bottom-of-list paging is suppressed; this class never sets it.
     */
    public boolean isLoading;
    /**
     * Item count at which the last page request was made; it stops onScroll from asking again
     * while the count is unchanged.
     */
    public int lastLoadedOffset;
    /**
     * Selects the limo (0) or ambassador (1) list, sort codes and row layout; stays 0 when no
     * arguments are given.
     */
    private int tabPosition;
    // Refresh control for the swipe-to-refresh gesture
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A tabPosition other than 0 or 1 makes a refresh request nothing, and the spinner
            // keeps turning until showBookings stops it.
            if (tabPosition == 0) {
                ((HomeCardStackActivity) activity).loadLimoBookings(sortOrder);
            }
            if (tabPosition == 1) {
                ((HomeCardStackActivity) activity).loadAmbassadorBookings(sortOrder);
            }
        }
    };
    // Loading spinner when fetching records at the bottom of the list
    private ProgressBar footerProgress;
    /**
     * Set when a page request starts and cleared in showBookings; together with the footer it
     * marks a request in flight.
     */
    private boolean isFetchingMore;
    private TextView sortByText;
    /**
     * Server sort code chosen in the dialog; 0 by default, matching the created-at option that is
     * pre-checked and shown in the label.
     */
    private int sortOrder;
    AlertDialog sortDialog;
    /**
     * One formatter is shared by all rows; getView resets its time zone before every use.
     */
    private SimpleDateFormat dateFormat;
    private int userType;
    /**
     * Reassigned for each row in getView, so it holds only the zone of the row drawn last.
     */
    private TimeZone airportTimeZone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_card_stack, container, false);
        // initData runs first because initViews reads tabPosition for the sort options and
        // activity for the footer spinner.
        initData();
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, after initData has built bookings and read userType, so the adapter wraps
        // that same list.
        adapter = new BookingListAdapter(getActivity(), bookings, userType);
        listView.setOnScrollListener(scrollListener);
        listView.setAdapter(adapter);
    }

    public void initData() {
        activity = getActivity();
        // Read once; userType 0 enables row drawing in the adapter, and any other value enables
        // paging in onScroll.
        userType = ((HomeCardStackActivity) activity).getType();
        // Get tabPosition from the fragment arguments
        if (getArguments() != null) {
            tabPosition = getArguments().getInt("position");
        } else {
            Log.d("BundleNull", "");
        }
        bookings = new ArrayList<>();
        // The date pattern depends on the user's profile id through DateFormats; the time zone is
        // set later for each row.
        dateFormat = new SimpleDateFormat(DateFormats.getDateTimeFormat(AppPreferences.getInstance(getActivity())
                .getUserProfId()));
    }

    public void initViews() {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        noRequestText = (TextView) rootView.findViewById(R.id.tvNoRequest);

        sortByText = (TextView) rootView.findViewById(R.id.tvSortBy);

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.red_1);
        // Assign the refresh listener
        swipeLayout.setOnRefreshListener(refreshListener);

        // Initialize loading spinner for the bottom of the list
        footerProgress = new ProgressBar(activity);
        footerProgress.setIndeterminateDrawable(ContextCompat.getDrawable(activity, R.drawable.loading_icon));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int margins = 25;
        // density is truncated to int before the multiply: density 2.75 gives 2 * 25 = 50 px, so
        // on a 1080-pixel-wide screen the footer is 1030 by 100 px.
        int footerWidth = (int) displaymetrics.density * margins;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(displaymetrics.widthPixels - footerWidth, 100);
        footerProgress.setLayoutParams(params);

        final String[] sortOptions;
        // Tab 0 offers two sort choices and any other tab three; the click handlers below index
        // into this array with the chosen item.
        if (tabPosition == 0) {
            sortOptions = new String[]{getResources().getString(R.string.txv_flight_created_at),
                    getResources().getString(R.string.txv_flight_arrival_time)};
        } else {
            sortOptions = new String[]{getResources().getString(R.string.txv_flight_created_at),
                    getResources().getString(R.string.txv_flight_arrival_time),
                    getResources().getString(R.string.txv_flight_departure_time)};
        }
        sortByText.setText(getResources().getString(R.string.txv_sort_by) + " " +
                getResources().getString(R.string.txv_flight_created_at));
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_header, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setCustomTitle(view);
        if (tabPosition == 0) {
            // Item 0 is pre-checked; picking item 1 maps to sort code 14 and item 0 back to 0,
            // before the host stores the order and reloads with it.
            builder.setSingleChoiceItems(sortOptions, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int item) {
                    switch (item) {
                        case 0:
                            sortOrder = 0;
                            break;
                        case 1:
                            sortOrder = 14;
                            break;
                    }
                    ((HomeCardStackActivity) activity).setLimoSortBy(sortOrder);
                    ((HomeCardStackActivity) activity).loadLimoBookings(sortOrder);
                    // The label is rebuilt from the chosen option so it always names the active
                    // sort.
                    sortByText.setText(getResources().getString(R.string.txv_sort_by) + " " + sortOptions[item]);
                    dismissSortDialog();
                }
            });
        } else {
            // Items map 0 to 0, 1 to 15 and 2 to 16, which covers every index of the three-entry
            // sortOptions used here.
            builder.setSingleChoiceItems(sortOptions, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int item) {
                    switch (item) {
                        case 0:
                            sortOrder = 0;
                            break;
                        case 1:
                            sortOrder = 15;
                            break;
                        case 2:
                            sortOrder = 16;
                            break;
                    }
                    ((HomeCardStackActivity) activity).setAmbassadorSortBy(sortOrder);
                    ((HomeCardStackActivity) activity).loadAmbassadorBookings(sortOrder);
                    sortByText.setText(getResources().getString(R.string.txv_sort_by) + " " + sortOptions[item]);
                    dismissSortDialog();
                }
            });
        }
        sortDialog = builder.create();
        // The background is set on the created dialog's window before the label tap first shows
        // it.
        sortDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        sortByText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortDialog.show();
            }
        });
    }

    public void dismissSortDialog() {
        sortDialog.dismiss();
    }

    @Override
    public void onResume() {
        System.gc();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        System.gc();
    }

    // Add the bookings to the ListView
    public void showBookings(GetBookingListResponse response) {
        // The footer and isFetchingMore are reset first, so any response ends a page request and
        // lets onScroll ask again.
        listView.removeFooterView(footerProgress);
        isFetchingMore = false;
        swipeLayout.setRefreshing(false);
        // The list is emptied and the adapter notified straight away, so each response replaces
        // the rows rather than appending; a null response leaves the list empty and the
        // empty-state text as it was.
        clearBookings();
        adapter.notifyDataSetChanged();
        if (response != null) {
            // An empty booking list shows the no-request text, and a non-empty one hides it.
            if (response.getBookingList().size() > 0) {
                noRequestText.setVisibility(View.GONE);
                bookings.addAll(response.getBookingList());
                adapter.notifyDataSetChanged();
            } else {
                noRequestText.setVisibility(View.VISIBLE);
            }
        }
    }

    // Clear the booking list
    protected void clearBookings() {
        bookings.clear();
    }

    // Detect when the user reaches the end of the ListView
    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Paging runs only for a non-zero userType and only while isLoading is false.
            if (userType != 0) {
                if (!isLoading) {
                    // lastInScreen equals totalItemCount only when the last row is visible: first
                    // 10, visible 5 and total 15 give 15, so a request is made and
                    // lastLoadedOffset becomes 15, blocking repeats until the count changes.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    // Is the bottom item visible & not loading more already ? Load more !
                    if ((lastInScreen == totalItemCount) && (lastLoadedOffset != lastInScreen) && !isFetchingMore) {
                        isFetchingMore = true;
                        lastLoadedOffset = lastInScreen;
                        if (tabPosition == 0) {
                            ((HomeCardStackActivity) activity).loadLimoBookings(sortOrder);
                        }
                        if (tabPosition == 1) {
                            ((HomeCardStackActivity) activity).loadAmbassadorBookings(sortOrder);
                        }
                        // The footer spinner stays until showBookings removes it.
                        listView.addFooterView(footerProgress);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Do nothing
        }
    };

    class BookingListAdapter extends ArrayAdapter<SMLimoBooking> {
        private LayoutInflater inflater;
        private ArrayList<SMLimoBooking> bookings;
        private int userType;

        public BookingListAdapter(Activity activity, ArrayList<SMLimoBooking> objects, int userType) {
            // Resource id 0 is passed because getView inflates its own layouts; the list passed in
            // is the fragment's bookings.
            super(activity, 0, objects);
            this.bookings = objects;
            this.userType = userType;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            // Rows are built only for userType 0 and a non-empty list; otherwise the incoming
            // rowView is returned as is. A new row is inflated on every call, so recycled views
            // are not reused.
            if (bookings != null && bookings.size() > 0 && userType == 0) {
                final SMLimoBooking booking = bookings.get(position);
                inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (tabPosition == 0) {
                    rowView = inflater.inflate(R.layout.fragment_card_limo_listing, parent, false);
                }
                if (tabPosition == 1) {
                    rowView = inflater.inflate(R.layout.fragment_card_ambassador_listing, parent, false);
                }
                TextView airportName = (TextView) rowView.findViewById(R.id.tv_title);
                RelativeLayout idHolder = (RelativeLayout) rowView.findViewById(R.id.reservation_id_layout);
                RelativeLayout statusHolder = (RelativeLayout) rowView.findViewById(R.id.layout_status);
                TextView departureDateLabel = (TextView) rowView.findViewById(R.id.tv_departure_date_label);
                // The reservation id section is always hidden in this list.
                idHolder.setVisibility(View.GONE);
                TextView status = (TextView) rowView.findViewById(R.id.tv_status);
                TextView arrivalDate = (TextView) rowView.findViewById(R.id.tv_arrival_date_value);
                TextView departureDate = (TextView) rowView.findViewById(R.id.tv_departure_date_value);
                ImageView statusIcon = (ImageView) rowView.findViewById(R.id.iv_status);
                // The fractional part of the offset is read as minutes: 5.3 gives hour 5 and
                // minutes round(0.3 * 100) = 30, formatted as "GMT+5:30", while -3.0 gives minutes
                // 0 and "GMT-3:00".
                float utcOffset = booking.getAirportDetail().getUtcOffset();
                double val = Math.abs(utcOffset);
                double hour = Math.floor(val);
                double minute = Math.round((val - hour) * 100);
                int minutes = (int) minute;
                if (utcOffset < 0) {
                    if (minutes == 0) {
                        airportTimeZone = TimeZone.getTimeZone(String.format("GMT-%.0f:00", -utcOffset));
                    } else {
                        airportTimeZone = TimeZone.getTimeZone(String.format("GMT-%.0f:%d", -utcOffset, minutes));
                    }
                } else {
                    if (minutes == 0) {
                        airportTimeZone = TimeZone.getTimeZone(String.format("GMT+%.0f:00", utcOffset));
                    } else {
                        airportTimeZone = TimeZone.getTimeZone(String.format("GMT+%.0f:%d", utcOffset, minutes));
                    }
                }
                // Setting the zone on the shared formatter right before formatting makes each
                // row's dates use its own airport's offset rather than the previous row's.
                dateFormat.setTimeZone(airportTimeZone);
                if (booking.getAirportDetail().getAirportNm() != null) {
                    airportName.setText(booking.getAirportDetail().getAirportNm());
                } else {
                    airportName.setText("-");
                }

                // Tab 0 shows only the requested time, placed in the arrival field, and hides the
                // departure pair.
                if (tabPosition == 0) {
                    departureDateLabel.setVisibility(View.GONE);
                    departureDate.setVisibility(View.GONE);
                    if (booking.getRequestedAt() != null &&
                            !booking.getRequestedAt().toString().equals("")) {
                        arrivalDate.setText(dateFormat.format(booking.getRequestedAt()));
                    } else {
                        arrivalDate.setText("-");
                    }
                }
                // Tab 1 shows both arrival and departure requested times from the ambassador part;
                // a null value or one whose text is empty shows "-".
                if (tabPosition == 1) {
                    departureDateLabel.setVisibility(View.VISIBLE);
                    departureDate.setVisibility(View.VISIBLE);
                    if (booking.getAmbassador().getArrRequestedAt() != null &&
                            !booking.getAmbassador().getArrRequestedAt().toString().equals("")) {
                        arrivalDate.setText(dateFormat.format(booking.getAmbassador().getArrRequestedAt()));
                    } else {
                        arrivalDate.setText("-");
                    }
                    if (booking.getAmbassador().getDepRequestedAt() != null &&
                            !booking.getAmbassador().getDepRequestedAt().toString().equals("")) {
                        departureDate.setText(dateFormat.format(booking.getAmbassador().getDepRequestedAt()));
                    } else {
                        departureDate.setText("-");
                    }
                }

                // Ids 100, 300, 20000 and 10000 map to the requested, assigned, cancelled and
                // closed text and icon; any other id clears both, so the row shows no status.
                switch (booking.getStatusId()) {
                    case 100:
                        status.setText(getResources().getString(R.string.limo_home_detail_status_requested));
                        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_progres_bar_requested));
                        break;
                    case 300:
                        status.setText(getResources().getString(R.string.limo_home_detail_status_assigned));
                        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_progres_bar_assigned));
                        break;
                    case 20000:
                        status.setText(getResources().getString(R.string.limo_home_detail_status_cancelled));
                        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_progres_bar_cancelled));
                        break;
                    case 10000:
                        status.setText(getResources().getString(R.string.limo_home_detail_status_closed));
                        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_progress_bar_closed));
                        break;
                    default:
                        status.setText("");
                        statusIcon.setImageDrawable(null);
                }

                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent lsiActivity = new Intent(getActivity(), LimoBookingDetailActivity.class);
                        // The detail screen receives the booking id and the raw UTC offset float,
                        // not the TimeZone built above.
                        lsiActivity.putExtra("bookingId", booking.getBookingId());
                        lsiActivity.putExtra("timeZone", booking.getAirportDetail().getUtcOffset());
                        startActivity(lsiActivity);
                    }
                });
            }
            return rowView;
        }
    }
}
