/*
 * Shows the user's notifications in a paged, pull-to-refresh list inside HomeMainActivity, and
 * opens the matching detail screen when a row is tapped. onCreateView wires the views, sets the
 * paging values and asks the host activity for the first page. The scroll listener and the swipe
 * refresh ask for later or fresh pages through the same loadNotifications call. The
 * onGetNotificationList handlers merge each result into the shared notifications list, advance
 * offset and reset the loading indicators that loadNotifications turned on. The inner adapter
 * binds that list, colours rows by read state, and on tap marks the notification read both locally
 * and through updateNotificationStatus.
 */
package com.lorsatix.sg.treasures.ui.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormatHelper;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.model.SMNotification;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeDetailActivity;
import com.lorsatix.sg.treasures.ui.gift.GiftTransactionActivity;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningDetailActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoBookingDetailActivity;
import com.lorsatix.sg.treasures.ui.newsfeed.NewsFeedDetailActivity;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeDetailActivity;
import com.lorsatix.sg.treasures.ui.travel.TravelArrangingActivity;
import com.lorsatix.sg.treasures.ui.travelitinerary.TravelItinerarySummaryActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferCancelledActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferSummaryActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.GetNotificationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.GetNotificationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.UpdateNotificationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.UpdateNotificationResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeMessageFragment extends Fragment {

    /**
     * Log tag used only by the adapter's unrecognised-indicator message; the other log calls pass
     * their own literal tags.
     */
    private static String TAG = "HomeMessageFragment";

    /**
     * Host activity, cast in onCreate; every request and every toast, dialog and full-screen
     * loading call goes through it, so the fragment can only live inside HomeMainActivity.
     */
    private HomeMainActivity activity;
    /**
     * Its isRefreshing state is what tells loadNotifications and the success handler that a call
     * is a full reload rather than a next page.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private HomeMessageAdapter adapter;
    private View rootView;
    /**
     * Small progress bar shown below the list only while a next page is loading; the response
     * handlers check its visibility before removing the extra bottom padding.
     */
    private ProgressBar paginationProgressBar;

    private TextView noNotificationsText;

    /**
     * Backing list for the adapter; it grows page by page and is cleared only by a completed
     * refresh or when the success handler gets dataSize 0.
     */
    protected List<SMNotification> notifications = new ArrayList<SMNotification>();
    /**
     * Paging window sent with each request: limit stays 10, and offset counts how many
     * notifications have been received so far.
     */
    protected int limit, offset;
    /**
     * lastRecord comes from the server response and stops the scroll listener from asking for
     * more; isLoading is raised by loadNotifications and lowered by both list handlers.
     */
    public boolean lastRecord, isLoading;
    /**
     * Guards the scroll listener so that reaching the bottom triggers a single page request; both
     * list handlers clear it.
     */
    private boolean isLoadingMore;
    protected RecyclerView recyclerView;
    private String userId;

    /**
     * Fires on every scroll step, so the checks here decide whether to page: nothing happens after
     * the last record or while a page request is pending.
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (!lastRecord) {
                // Read fresh on each event because the count grows as pages are appended.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                if (!isLoadingMore) {
                    // True when the last item is on screen: with 10 rows loaded, item count 10
                    // equals last visible position 9 plus 1, so the next page is requested.
                    if (totalItemCount == lastVisibleItemPosition + 1) {
                        // Set before the request so that further scroll events during the round
                        // trip do not send duplicate requests.
                        isLoadingMore = true;
                        loadNotifications();
                    }
                }
            }
        }
    };

    /**
     * Creates the fragment with no arguments; all state is set up later in onCreate and
     * onCreateView.
     */
    public static HomeMessageFragment newInstance() {
        HomeMessageFragment fragment = new HomeMessageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if another activity hosts this fragment; the
        // reference is needed before onCreateView because initViews and initValues use it.
        activity = (HomeMainActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home_message, container, false);

        // Order matters: loadNotifications reads the swipe layout, recycler view and progress bar
        // created in initViews, and it sends the limit and offset set in initValues.
        initViews();
        initValues();
        loadNotifications();

        return rootView;
    }

    /**
     * Finds the views, attaches the vertical layout manager that the scroll listener relies on,
     * and routes a pull-down gesture to loadNotifications.
     */
    private void initViews() {
        paginationProgressBar = (ProgressBar) rootView.findViewById(R.id.paginationProgressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.home_message_recyclerview);
        noNotificationsText = (TextView) rootView.findViewById(R.id.txtNoNotifications);

        // Kept in a field because the scroll listener reads the item count and last visible
        // position from it.
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeMessageAdapter();
        recyclerView.setAdapter(adapter);
        // The listener is added after the adapter and layout manager are set, so its counts refer
        // to this list.
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_1); // set progress bar color
        // When this fires the layout is already in its refreshing state, and loadNotifications
        // reads that state to reset paging to the first page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications();
            }
        });
    }

    private void initValues() {
        limit = 10;
        offset = 0;
        isLoading = false;
        // The user profile id is passed by the adapter to DateFormatHelper to choose the time
        // format for each row.
        userId = AppPreferences.getInstance(activity).getUserProfId();
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //
    // REQUESTS
    //
    //////////////////////////////////////////////////////////////////////////////////////

    public void loadNotifications() {
        // Starts either a full reload or a next-page fetch, depending on whether the swipe layout
        // is refreshing; only the request is sent here, and the list changes later in the response
        // handlers.
        isLoading = true;
        // A pull-to-refresh restarts from offset 0; the old rows stay visible until the success
        // handler clears them.
        if (swipeRefreshLayout.isRefreshing()) {
            offset = 0;
            limit = 10;
            lastRecord = false;
        } else {

            // First load with nothing to show: the list is hidden and the activity's full-screen
            // loader is used instead of the bottom progress bar.
            if (notifications.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                activity.updateLoading(true, 0);
            } else {
                // add padding, scroll, and show bottom progress bar when doing pagination
                recyclerView.setPadding(0, 0, 0, 25);
                // Keeps the last loaded row in view so the progress bar under it can be seen; the
                // list is non-empty in this branch, so the position is at least 0.
                recyclerView.scrollToPosition(notifications.size() - 1);
                paginationProgressBar.setVisibility(View.VISIBLE);
            }
        }

        // Each request carries only limit and offset; after two full pages, for example, it asks
        // for limit 10, offset 20.
        GetNotificationListRequest request = new GetNotificationListRequest();
        request.setLimit(limit);
        request.setOffset(offset);

        // The host activity performs the call; the public response methods below handle the
        // outcome.
        activity.sendNotificationListRequest(request);
    }

    /**
     * Marks one notification read or unread on the server; the caller does not wait for or use the
     * result.
     */
    public void updateNotificationStatus(String id, boolean isRead) {

        UpdateNotificationRequest request = new UpdateNotificationRequest();
        request.setIsRead(isRead);

        // The activity receives a plain list with the request body first and the notification id
        // second, so that order must be kept.
        List<Object> params = new ArrayList<>();
        params.add(request);
        params.add(id);

        activity.sendBatchRequest(params);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //
    // RESPONSES
    //
    //////////////////////////////////////////////////////////////////////////////////////

    public void onGetNotificationListSuccess(GetNotificationListResponse response, int dataSize) {

        // Clears every loading state that loadNotifications may have set, whether this was a first
        // load, a next page or a refresh, before merging the new page.
        isLoading = false;

        activity.updateLoading(false, 0);

        // A finished refresh drops all old rows and restarts the offset, so the page that follows
        // is appended to an empty list.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);

            notifications.clear();
            adapter.notifyDataSetChanged();
            offset = 0;
        }

        // A visible pagination bar marks a next-page request; hiding it goes with removing the
        // 25-pixel bottom padding that was added for it.
        if (paginationProgressBar.getVisibility() == View.VISIBLE) {
            recyclerView.setPadding(0, 0, 0, 0);
            paginationProgressBar.setVisibility(View.GONE);
        }

        // Undoes the hiding done for a first load.
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Cleared after the UI is reset, so the next scroll to the bottom can ask for another
        // page.
        isLoadingMore = false;

        Log.d("success", "Get Notification List Success");

        if (response != null) {
            if (response.getNotificationList() != null && response.getNotificationList().size() != 0) {
                // dataSize 0 is treated as a first page: any existing rows are dropped and offset
                // restarts, so the new items are not appended after stale ones.
                if (dataSize == 0) {
                    notifications.clear();
                    offset = 0;
                }
                for (int i = 0; i < response.getNotificationList().size(); i++) {
                    notifications.add(response.getNotificationList().get(i));
                }

                // Offset advances by the number received, not by limit: a last page of 4 after
                // offset 20 leaves offset at 24.
                offset += response.getNotificationList().size();
                // Only a non-empty page updates lastRecord; an empty one leaves it and the
                // existing rows as they were.
                lastRecord = response.isLastRecord();

                adapter.notifyDataSetChanged();

                noNotificationsText.setVisibility(View.GONE);
            } else {
                // Shown for any response whose list is null or empty; a null response changes none
                // of the empty-state text.
                noNotificationsText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets the same loading states as the success handler but leaves the rows and offset
     * untouched, then reports the failure to the user.
     */
    public void onGetNotificationListFailed(GetNotificationListResponse response) {

        isLoading = false;

        activity.updateLoading(false, 0);

        // Stops the spinner so the user can pull again; the existing rows are kept.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (paginationProgressBar.getVisibility() == View.VISIBLE) {
            recyclerView.setPadding(0, 0, 0, 0);
            paginationProgressBar.setVisibility(View.GONE);
        }

        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        isLoadingMore = false;

        Log.d("failed", "Get Get Notification List Failed");

        if (response != null) {
            // A server reply shows the description of its first status entry as a toast; a null
            // reply is treated as a connectivity problem and gets a dialog instead.
            activity.showToast(activity, ((Status) response.getStatusList().get(0)).getStatusDesc());
        } else {
            activity.showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        }
    }

    /**
     * Only logs; the row was already marked read locally when it was tapped.
     */
    public void onUpdateNotificationSuccess(UpdateNotificationResponse response) {

        if (response != null) {
            Log.d("success", "Update Notification Success ");
        }
    }

    /**
     * The local read flag set at tap time is not rolled back here; the user only sees a toast with
     * the first status description.
     */
    public void onUpdateNotificationFailed(UpdateNotificationResponse response) {

        if (response != null) {
            Log.d("failed", "Update Notification Failed ");
            activity.showToast(activity, ((Status) response.getStatusList().get(0)).getStatusDesc());
        }
    }

    /*
     * Fragment adapter
     */
    public class HomeMessageAdapter extends RecyclerView.Adapter {

        /**
         * Holds no state of its own and reads the fragment's notifications list directly, so
         * notifyDataSetChanged must be called after that list changes.
         */
        public HomeMessageAdapter() {

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates HomeMessageViewHolder
            // instances.
            bindNotificationItem((HomeMessageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public HomeMessageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            HomeMessageViewHolder viewHolder = null;
            // Inflating with a null root means the inflater does not apply the item layout's own
            // root layout parameters; viewType is ignored because every row uses the same layout.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_message_item, null);
            viewHolder = new HomeMessageViewHolder(view);
            return viewHolder;
        }

        /**
         * Fills one row and sets its tap handler; it runs on every bind, including rows recycled
         * while scrolling, so every view it touches must be set each time.
         */
        public void bindNotificationItem(final HomeMessageViewHolder holder, final int position) {

            final SMNotification smNotification = notifications.get(position);
            Calendar cal = Calendar.getInstance();
            Calendar calendarYesterday = Calendar.getInstance();
            // Yesterday is today minus one calendar day, so a bind on the 1st of a month yields
            // the last day of the previous month.
            calendarYesterday.add(Calendar.DATE, -1);
            // The short date is used only to compare against today and yesterday; the full date
            // and the user-specific time are what appear on screen.
            SimpleDateFormat formatterShortDate = new SimpleDateFormat(DateFormats.getShortDateFormat());
            SimpleDateFormat formatterDate = new SimpleDateFormat(DateFormatHelper.getDateFormat());
            SimpleDateFormat formatterTime = new SimpleDateFormat(DateFormatHelper.getTimeFormat(userId));

            // Comparing formatted short-date strings rather than timestamps makes any time on the
            // same day match.
            String today = formatterShortDate.format(cal.getTime());
            String yesterday = formatterShortDate.format(calendarYesterday.getTime());
            // Final so the click listener below can capture them.
            final String indicator, dataId;

            if (smNotification != null) {
                final String dateShort = formatterShortDate.format(smNotification.getDate());
                final String dateFull = formatterDate.format(smNotification.getDate());
                String time = formatterTime.format(smNotification.getDate());

                // A notification from 09:15 today shows the today label with the time appended
                // directly, with no separator added here; notifications from before yesterday show
                // full date, comma, time.
                if (dateShort.equals(today)) {
                    holder.dateText.setText(getResources().getString(R.string.notification_today) + time);
                } else if (dateShort.equals(yesterday)) {
                    holder.dateText.setText(getResources().getString(R.string.notification_yesterday) + time);
                } else {
                    holder.dateText.setText(dateFull + ", " + time);
                }

                holder.detailText.setText(smNotification.getContent());
                holder.statusText.setText(smNotification.getTitle());

                // Only the first character of the data type id picks the category, so a type id of
                // 12 would be handled like 1.
                indicator = String.valueOf(smNotification.getData().getDataTypeId());
                dataId = String.valueOf(smNotification.getData().getDataId());
                char charIndicator = indicator.charAt(0);

                // Read rows get the plain icon and grey text, and unread rows get the red icon
                // variant and black text; because rows are recycled, both branches set all three
                // views.
                if (smNotification.getIsRead() == true) {

                    // A first character outside the listed ones leaves the icon the recycled row
                    // already had.
                    if (charIndicator == '1') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_limo));
                    } else if (charIndicator == '3') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel));
                    } else if (charIndicator == '4') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_gift));
                    } else if (charIndicator == '5') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_lounge));
                    } else if (charIndicator == '6') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_health_screening));
                    } else if (charIndicator == '9') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_announcement));
                    } else if (charIndicator == '2') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_general));
                    } else if (charIndicator == '8') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_privilege));
                    }

                    holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                    holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));

                } else {
                    if (charIndicator == '1') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_limo_red));
                    } else if (charIndicator == '3') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel_red));
                    } else if (charIndicator == '4') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_gift_red));
                    } else if (charIndicator == '5') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_lounge_red));
                    } else if (charIndicator == '6') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_health_screening_red));
                    } else if (charIndicator == '9') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_announcement_red));
                    } else if (charIndicator == '2') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_general_red));
                    } else if (charIndicator == '8') {
                        holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_privilege_red));
                    }

                    holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.black_1));
                    holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.black_1));
                }

                // A new listener is set on every bind and captures this row's notification,
                // indicator and data id, so a reused holder never opens the previous row's data.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every branch follows one pattern: tell the server the notification is
                        // read, set the local flag so a rebind keeps the read look, restyle this
                        // row at once, then open the screen for the data id.
                        if (indicator.charAt(0) == '1') {
                            Intent intent = new Intent(activity, LimoBookingDetailActivity.class);
                            intent.putExtra("bookingId", dataId);
                            updateNotificationStatus(smNotification.getNotificationId(), true);

                            // Without this local flag, a later rebind would read the unread value
                            // and paint the row red again.
                            smNotification.setIsRead(true);
                            holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_limo));

                            startActivity(intent);
                        } else if (indicator.charAt(0) == '3') {
                            Intent intent = new Intent(activity, TravelArrangingActivity.class);
                            Intent cancelIntent = new Intent(activity, TravelOfferCancelledActivity.class);
                            Intent offerIntent = new Intent(activity, TravelOfferSummaryActivity.class);
                            Intent planIntent = new Intent(activity, TravelItinerarySummaryActivity.class);

                            // Travel notifications branch on the status id: 100 to 300 open the
                            // arranging screen, 400 to 600 the offer summary, 700 and 10000 the
                            // itinerary summary, and 20000 the cancelled screen; any other status
                            // does nothing and the notification stays unread.
                            switch (smNotification.getStatusId()) {
                            case 100:

                                updateNotificationStatus(smNotification.getNotificationId(), true);

                                smNotification.setIsRead(true);
                                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel));

                                intent.putExtra("planId", dataId);

                                startActivity(intent);
                                break;
                            case 200:

                                updateNotificationStatus(smNotification.getNotificationId(), true);

                                smNotification.setIsRead(true);
                                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel));

                                intent.putExtra("planId", dataId);

                                startActivity(intent);
                                break;
                            case 300:

                                updateNotificationStatus(smNotification.getNotificationId(), true);

                                smNotification.setIsRead(true);
                                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel));

                                intent.putExtra("planId", dataId);

                                startActivity(intent);
                                break;
                            case 400:

                                updateNotificationStatus(smNotification.getNotificationId(), true);

                                smNotification.setIsRead(true);
                                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel));

                                // Offer screens also receive the status id and isFromMyRequest
                                // true alongside the plan id.
                                offerIntent.putExtra("planId", dataId);
                                offerIntent.putExtra("statusId", smNotification.getStatusId());
                                offerIntent.putExtra("isFromMyRequest", true);

                                startActivity(offerIntent);
                                break;
                            case 500:

                                updateNotificationStatus(smNotification.getNotificationId(), true);

                                smNotification.setIsRead(true);
                                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel));

                                offerIntent.putExtra("planId", dataId);
                                offerIntent.putExtra("statusId", smNotification.getStatusId());
                                offerIntent.putExtra("isFromMyRequest", true);

                                startActivity(offerIntent);
                                break;
                            case 600:

                                updateNotificationStatus(smNotification.getNotificationId(), true);

                                smNotification.setIsRead(true);
                                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel));

                                offerIntent.putExtra("planId", dataId);
                                offerIntent.putExtra("statusId", smNotification.getStatusId());
                                offerIntent.putExtra("isFromMyRequest", true);

                                startActivity(offerIntent);
                                break;
                            case 700:

                                planIntent.putExtra("planId", dataId);
                                planIntent.putExtra("statusId", smNotification.getStatusId());

                                updateNotificationStatus(smNotification.getNotificationId(), true);

                                smNotification.setIsRead(true);
                                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel));

                                startActivity(planIntent);
                                break;
                            case 10000:

                                planIntent.putExtra("planId", dataId);
                                planIntent.putExtra("statusId", smNotification.getStatusId());

                                updateNotificationStatus(smNotification.getNotificationId(), true);

                                smNotification.setIsRead(true);
                                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel));

                                startActivity(planIntent);
                                break;

                            case 20000:

                                updateNotificationStatus(smNotification.getNotificationId(), true);

                                smNotification.setIsRead(true);
                                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                                holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_travel));

                                // The cancelled screen is started with no extras.
                                startActivity(cancelIntent);
                                break;
                            }

                        } else if (indicator.charAt(0) == '4') {
                            Intent intent = new Intent(activity, GiftTransactionActivity.class);
                            intent.putExtra("shipmentId", dataId);
                            updateNotificationStatus(smNotification.getNotificationId(), true);

                            smNotification.setIsRead(true);
                            holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_gift));

                            startActivity(intent);

                        } else if (indicator.charAt(0) == '5') {
                            Intent intent = new Intent(activity, AirportLoungeDetailActivity.class);
                            intent.putExtra("reservationId", dataId);
                            updateNotificationStatus(smNotification.getNotificationId(), true);

                            smNotification.setIsRead(true);
                            holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_lounge));

                            startActivity(intent);
                        } else if (indicator.charAt(0) == '6') {
                            Intent intent = new Intent(activity, HealthScreeningDetailActivity.class);
                            intent.putExtra("treatmentId", dataId);
                            updateNotificationStatus(smNotification.getNotificationId(), true);

                            smNotification.setIsRead(true);
                            holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_health_screening));

                            startActivity(intent);

                        } else if (indicator.charAt(0) == '9') {
                            Intent intent = new Intent(activity, NewsFeedDetailActivity.class);
                            intent.putExtra("articleId", dataId);
                            updateNotificationStatus(smNotification.getNotificationId(), true);

                            smNotification.setIsRead(true);
                            holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_announcement));

                            startActivity(intent);

                        } else if (indicator.charAt(0) == '2') {
                            // General notifications have no detail screen, so a tap only marks
                            // them read.
                            updateNotificationStatus(smNotification.getNotificationId(), true);

                            smNotification.setIsRead(true);
                            holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_general));

                        } else if (indicator.charAt(0) == '8') {
                            Intent intent = new Intent(activity, PrivilegeDetailActivity.class);
                            intent.putExtra("privilegeId", dataId);
                            updateNotificationStatus(smNotification.getNotificationId(), true);

                            smNotification.setIsRead(true);
                            holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.detailText.setTextColor(ContextCompat.getColor(activity, R.color.grey_4));
                            holder.categoryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bth_notification_privilege));

                            startActivity(intent);
                        } else {
                            // Unknown categories are only logged; the notification stays unread.
                            Log.v(TAG, "indicator not recognized: " + String.valueOf(indicator.charAt(0)));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 rather than failing if the list field is null.
            return notifications != null ? notifications.size() : 0;
        }
    }

    /**
     * Looks up the row views once per inflated row, so each bind reuses these references instead
     * of searching the hierarchy again.
     */
    public class HomeMessageViewHolder extends RecyclerView.ViewHolder {

        protected RelativeLayout itemLayout;
        protected ImageView categoryIcon;
        protected TextView dateText, statusText, detailText;

        public HomeMessageViewHolder(View row) {
            super(row);

            // itemLayout is the click target set in bindNotificationItem; statusText shows the
            // notification title and detailText its content.
            itemLayout = (RelativeLayout) row.findViewById(R.id.home_message_item_layout);
            categoryIcon = (ImageView) row.findViewById(R.id.item_category);
            dateText = (TextView) row.findViewById(R.id.home_message_date);
            statusText = (TextView) row.findViewById(R.id.home_message_status);
            detailText = (TextView) row.findViewById(R.id.home_message_detail);
        }
    }
}
