/*
 * Shows recent and favourite locations in one scrolling list for the hosting
 * LimoLocationSelectionActivity, and returns the tapped location to that activity's caller. The
 * activity loads data and hands it back through onLocationListLoaded, setFavouriteLocations and
 * onLocationUpdated, which edit the two lists shared with the inner adapter; the latter two then
 * call refreshView to redraw. The adapter lays out a header plus its rows for each non-empty list,
 * and adds a logo row at the end when logoHidden is set. refreshView sets that flag after layout
 * by comparing how many rows fit on screen with how many rows there are.
 */
package com.lorsatix.sg.treasures.ui.limo.user;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.DistanceFormatter;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLocationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateLocationResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;
import java.util.List;

public class FrequentLocationFragment extends Fragment {
    private ArrayList<SMLocation> recentLocations;
    private ArrayList<SMLocation> favouriteLocations;
    private Activity activity;
    private Location currentLocation;
    private RecyclerView locationList;
    private View rootView;
    private LocationListAdapter adapter;
    private ImageView poweredByGoogleLogo;
    /**
     * True when the rows outnumber what fits on screen; the floating logo view is then hidden and
     * the adapter appends the logo as its own last row instead. Set only inside refreshView's
     * posted runnable.
     */
    private boolean logoHidden;
    private int resultCode;
    private TextView noDataText;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_frequent_location, container, false);
        // initData must run first: it sets the activity field that the adapter and the two load
        // calls below cast and use.
        initData();
        initViews();
        ((LimoLocationSelectionActivity) activity).loadRecentLocations();
        ((LimoLocationSelectionActivity) activity).loadFavouriteIds();
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((LimoLocationSelectionActivity) getActivity()).setFrequentFragment(this);
    }

    public void initViews() {
        locationList = (RecyclerView) rootView.findViewById(R.id.locationList);
        noDataText = (TextView) rootView.findViewById(R.id.txtNoFrequestData);
        poweredByGoogleLogo = (ImageView) rootView.findViewById(R.id.poweredByGoogleLogo);

        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
        // Tells RecyclerView that its own size does not depend on adapter contents, so item
        // changes don't force a re-layout of the list view itself.
        locationList.setHasFixedSize(true);
        locationList.setLayoutManager(linearlayoutManager);
        adapter = new LocationListAdapter();
        locationList.setAdapter(adapter);

        locationList.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                KeyboardUtils.hideKeyboard(getContext(), locationList);
                // Returning false leaves the touch unconsumed, so scrolling and row clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * resultCode holds whatever getRequestCode() returns. It is later passed to setResult
     * when a row is picked.
     */
    public void initData() {
        // The casts assume the host is LimoLocationSelectionActivity; any other host fails here
        // with ClassCastException. The start location is read once, and every row's distance is
        // measured from it.
        currentLocation = ((LimoLocationSelectionActivity) getActivity()).getStartLocation();
        // The adapter reads these same list instances, so later updates must change their contents
        // rather than assign new lists.
        recentLocations = new ArrayList<SMLocation>();
        favouriteLocations = new ArrayList<SMLocation>();
        activity = getActivity();
        resultCode = ((LimoLocationSelectionActivity) activity).getRequestCode();
    }

    public void refreshList() {
        try {
            // adapter stays null until initViews has run, so an early call does nothing.
            if(adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLocationListLoaded(GetLocationListResponse locationListResponse) {
        // Results are appended, never cleared, so a second load adds to the rows already held. No
        // redraw happens here; the list updates on the next refreshView, which
        // setFavouriteLocations triggers.
        if (locationListResponse.getLocList() != null && locationListResponse.getLocList().size() > 0) {
            recentLocations.addAll(locationListResponse.getLocList());
        }
        ((LimoLocationSelectionActivity) activity).loadMoreFavouriteLocations();
    }

    public void setFavouriteLocations(ArrayList<SMLocation> smFavouriteLocations) {
        // Replaces the contents but keeps the same list object the adapter reads; null or empty
        // input leaves no favourites.
        favouriteLocations.clear();
        if (smFavouriteLocations != null && smFavouriteLocations.size() > 0) {
            favouriteLocations.addAll(smFavouriteLocations);
        }
        refreshView();
    }

    public void onLocationUpdated(UpdateLocationResponse locationUpdateResponse, SMLocation updatedLocation, boolean isFavorite) {
        List<Status> resultStatusList = locationUpdateResponse.getStatusList();
        boolean locationExists = false;
        Status firstStatus = resultStatusList.get(0);
        // A status code of 0 is treated as success; any other code changes nothing and the list is
        // not redrawn.
        if (firstStatus.getStatusCode() == 0) {
            Log.d("LocSelectionFLFragment", "Update Location Success");

            // Four cases: found and still a favourite, it is replaced by the updated object at the
            // end of the list; found and no longer a favourite, it is removed; not found and now a
            // favourite, it is appended; not found and not a favourite, nothing changes.
            for (SMLocation tmpLoc : favouriteLocations) {
                if (tmpLoc.getLocId().equals(updatedLocation.getLocId())) {
                    favouriteLocations.remove(tmpLoc);
                    if (isFavorite) {
                        favouriteLocations.add(updatedLocation);
                        locationExists = true;
                    }
                    // Leaving the loop right after remove is what keeps the for-each iterator from
                    // throwing ConcurrentModificationException.
                    break;
                }
            }
            if (!locationExists && isFavorite) {
                favouriteLocations.add(updatedLocation);
            }
            refreshView();
        } else {
            Log.d("LocSelectionFLFragment", "Update Location Failed");
        }
    }

    public void refreshView() {
        // This first notify reflects the new data; the fit check below needs a laid-out list, so
        // it is posted to run after layout.
        adapter.notifyDataSetChanged();

        locationList.post(new Runnable() {
            @Override
            public void run() {
                // Rows now on screen, e.g. first visible 0 and last visible 4 gives 5; the logo
                // row is not counted when it is already in the list.
                int displayedItems = ((LinearLayoutManager)locationList.getLayoutManager()).findLastVisibleItemPosition()+1 - ((LinearLayoutManager)locationList.getLayoutManager()).findFirstVisibleItemPosition();
                if (logoHidden) {
                    displayedItems--;
                }
                // Same header-plus-rows count the adapter uses, without the logo row. With 2
                // recents and 3 favourites this is 7, so if only 5 rows fit, the logo moves into
                // the list.
                int totalItems = 0;
                if (recentLocations != null && recentLocations.size() >= 1) {
                    totalItems += recentLocations.size()+1;
                }
                if (favouriteLocations != null && favouriteLocations.size() >= 1) {
                    totalItems += favouriteLocations.size()+1;
                }
                if (totalItems > displayedItems) {
                    poweredByGoogleLogo.setVisibility(View.GONE);
                    logoHidden = true;
                } else {
                    logoHidden = false;
                    // noDataText has already been set by the block at the end of refreshView,
                    // which runs before this posted code.
                    if(noDataText.getVisibility() != View.VISIBLE){
                        poweredByGoogleLogo.setVisibility(View.VISIBLE);
                    }else{
                        poweredByGoogleLogo.setVisibility(View.GONE);
                    }
                }
                // A second notify is needed because a change to logoHidden changes getItemCount
                // and the last row's view type.
                adapter.notifyDataSetChanged();
                // Any exception from reaching the activity, for example getActivity() returning
                // null after the fragment detaches, is printed and ignored.
                try {
                    ((LimoLocationSelectionActivity) getActivity()).showLoading(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // With no data, both list and logo are hidden and the no-data text is shown; this runs
        // before the posted runnable.
        if ((recentLocations.size() + favouriteLocations.size()) > 0) {
            noDataText.setVisibility(View.GONE);
            locationList.setVisibility(View.VISIBLE);
        } else {
            locationList.setVisibility(View.GONE);
            poweredByGoogleLogo.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Holds the title of a section header row, view type 1.
     */
    class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textTitle);
        }
    }


    /**
     * Holder for the trailing logo row, view type 2; it binds no data.
     */
    class GoogleLogoViewHolder extends RecyclerView.ViewHolder {
        public GoogleLogoViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds one location row, view type 0, used for both recent and favourite entries.
     */
    class FavouriteLocationViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView address;
        public TextView distance;
        public CheckBox favouriteCheckBox;
        public View divider;

        public FavouriteLocationViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.textLocationName);
            address = (TextView) itemView.findViewById(R.id.textLocationAddress);
            distance = (TextView) itemView.findViewById(R.id.textDistance);
            favouriteCheckBox = (CheckBox) itemView.findViewById(R.id.cbFavourite);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }


    /**
     * Maps adapter positions onto the two lists, in this order: recents header, recents,
     * favourites header, favourites, then the logo row while logoHidden is set. An empty list gets
     * no header.
     */
    class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The logo row exists only while logoHidden is set, and it is always last.
            if (position == (getItemCount() - 1) && logoHidden) {
                return 2;
            } else {
                int bottomItemCount = favouriteLocations.size();
                if (logoHidden) {
                    bottomItemCount +=1;
                }
                // Position 0 is a header whenever any data exists. The favourites header sits just
                // above the favourite rows and the logo row. Example with 2 recents, 3 favourites
                // and logoHidden: count 8, bottomItemCount 4, so the favourites header is at 8 - 4
                // - 1 = 3.
                if ((!(recentLocations.size() < 1 && favouriteLocations.size() < 1) && position == 0) ||
                        (favouriteLocations.size() >= 1 && position == (getItemCount() - bottomItemCount - 1))) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater;
            // Types 0 and 1 get a location row and a header row; any other type gets the logo
            // layout.
            if (viewType == 0) {
                inflater = LayoutInflater.from(getContext());
                View row = inflater.inflate(R.layout.custom_location_favourite_row, viewGroup, false);
                FavouriteLocationViewHolder holder = new FavouriteLocationViewHolder(row);
                return holder;
            } else if (viewType == 1) {
                inflater = LayoutInflater.from(getContext());
                View row = inflater.inflate(R.layout.custom_location_section_header_row, viewGroup, false);
                SectionHeaderViewHolder holder = new SectionHeaderViewHolder(row);
                return holder;
            }else {
                inflater = LayoutInflater.from(getContext());
                View row = inflater.inflate(R.layout.listview_limo_location_selection_google_logo, viewGroup, false);
                GoogleLogoViewHolder holder = new GoogleLogoViewHolder(row);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            int type = getItemViewType(position);

            if (type == 1) {
                // Position 0 shows the recent title only when recents exist; otherwise the header
                // at 0 is the favourites one.
                if (position == 0 && recentLocations.size() >= 1) {
                    ((SectionHeaderViewHolder) viewHolder).title.setText(getContext().getResources().getString(R.string.txv_recent_locations));
                } else {
                    ((SectionHeaderViewHolder) viewHolder).title.setText(getContext().getResources().getString(R.string.txv_favourite_locations));
                }
            } else if (position >= 1 && type == 0) {

                int offset = 0;
                boolean isRecent = false;
                final SMLocation location;
                // Turns a position into a list index. With 2 recents, positions 1-2 map to recents
                // with offset 1, and position 4 maps to favourite index 4 - (2 + 2) = 0, skipping
                // both headers. With no recents, favourites start at position 1.
                if (position <= recentLocations.size() && recentLocations.size() >= 1) {
                    offset = 1;
                    isRecent = true;
                    location = recentLocations.get(position - offset);
                } else if (recentLocations.size() >= 1) {
                    offset = 2 + recentLocations.size();
                    isRecent = false;
                    location = favouriteLocations.get(position - offset);
                } else {
                    offset = 1;
                    isRecent = false;
                    location = favouriteLocations.get(position - offset);
                }
                // Hides the divider on the row directly above a section header, that is, the last
                // recent row.
                if (getItemViewType(position + 1) == 1) {
                    ((FavouriteLocationViewHolder) viewHolder).divider.setVisibility(View.GONE);
                } else {
                    ((FavouriteLocationViewHolder) viewHolder).divider.setVisibility(View.VISIBLE);
                }
                ((FavouriteLocationViewHolder) viewHolder).name.setText(location.getLocNm());

                ((FavouriteLocationViewHolder) viewHolder).address.setText(location.getVicinity());
                // A null start location or a coordinate of exactly 0.0 leaves the distance blank.
                // distanceTo returns metres, which DistanceFormatter turns into display text.
                if (currentLocation != null && currentLocation.getLatitude() != 0.0 && currentLocation.getLongitude() != 0.0) {
                    Location destLocation = new Location("Destination Location");
                    destLocation.setLatitude(location.getLatitude());
                    destLocation.setLongitude(location.getLongitude());
                    double distance = currentLocation.distanceTo(destLocation);
                    ((FavouriteLocationViewHolder) viewHolder).distance.setText(DistanceFormatter.formatDistance(distance));
                } else {
                    ((FavouriteLocationViewHolder) viewHolder).distance.setText("");
                }
                // Recents get no favourite checkbox. A favourite's box is checked when
                // getFavouriteLocationIds() contains its id, and a click asks for the opposite of that
                // membership.
                if (isRecent) {
                    ((FavouriteLocationViewHolder) viewHolder).favouriteCheckBox.setVisibility(View.GONE);
                } else {
                    ((FavouriteLocationViewHolder) viewHolder).favouriteCheckBox.setVisibility(View.VISIBLE);
                    // setChecked runs before the listener is attached, and the listener is an
                    // OnClickListener, so binding a row never sends a favourite update.
                    if (((LimoLocationSelectionActivity) activity).getFavouriteLocationIds() != null) {
                        ((FavouriteLocationViewHolder) viewHolder).favouriteCheckBox.setChecked(((LimoLocationSelectionActivity) activity).getFavouriteLocationIds().contains(location.getLocId()));
                    }
                    ((FavouriteLocationViewHolder) viewHolder).favouriteCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ((LimoLocationSelectionActivity) activity).updateFavourite(location, !(((LimoLocationSelectionActivity) activity).getFavouriteLocationIds().contains(location.getLocId())));
                        }


                    });
                }
                // Picking a row returns the location, completed by fillLocation, under the extra
                // key "loc", with resultCode as the result code, and closes the activity.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Bundle bundle = new Bundle();
                        bundle.putSerializable("loc",((LimoLocationSelectionActivity) getActivity()).fillLocation(location.getLatitude(), location.getLongitude(), location));
                        // Click handlers already run on the UI thread, so runOnUiThread executes
                        // this right away.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                activity.setResult(resultCode, intent);
                                activity.finish();
                            }
                        });
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Must agree with getItemViewType and onBindViewHolder: each non-empty list adds its
            // rows plus one header, and logoHidden adds one logo row.
            int retValue = 0;
            if (recentLocations != null && recentLocations.size() >= 1) {
                retValue += recentLocations.size() + 1;
            }
            if (favouriteLocations != null && favouriteLocations.size() >= 1) {
                retValue += favouriteLocations.size() + 1;
            }
            if (logoHidden) {
                retValue += 1;
            }
            return retValue;
        }
    }
}
