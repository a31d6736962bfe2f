/*
 * Shows the user's favourite privileges as a flat two-column grid, with no category headers.
 * PrivilegeActivity supplies each page through showFavourites, which fills the shared items list
 * read by the adapter and records the paging state. The scroll listener uses that state to request
 * the next page from the activity. showFavourites and showOfflineState also switch between the
 * grid and the no-data layout.
 */
package com.lorsatix.sg.treasures.ui.privilege;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.Privilege;
import com.lorsatix.sg.treasures.model.SMImage;
import com.lorsatix.sg.treasures.model.SMPrivilege;
import com.lorsatix.sg.treasures.ui.privilege.adapter.PrivilegeAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetFavouritePrivilegeListResponse;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeFavouriteFragment extends Fragment {

    View view;
    RecyclerView recyclerView;
    LinearLayout noDataLayout;
    TextView noDataHeader, noDataContent;
    PrivilegeActivity activity;
    PrivilegeAdapter adapter;
    List<Privilege> items;
    List<SMPrivilege> privileges;

    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Copied from each response; once true, scrolling stops requesting pages.
     */
    private boolean lastRecord;
    /**
     * Offset for the next request, found by adding the size of the last page to its offset.
     */
    int nextOffset;
    /**
     * Set when a page is requested and cleared by showFavourites or showOfflineState, which allows
     * one scroll-triggered request at a time.
     */
    boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = (PrivilegeActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_privilege_favourite, container, false);
        items = new ArrayList<>();
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        recyclerView = (RecyclerView) view.findViewById(R.id.privilege_recycler_view_favourite);
        noDataLayout = (LinearLayout) view.findViewById(R.id.noDataLayout);
        noDataHeader = (TextView) view.findViewById(R.id.tv_no_privilege_header);
        noDataContent = (TextView) view.findViewById(R.id.tv_no_privilege_content);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps the same items list that showFavourites clears and refills in place.
        adapter = new PrivilegeAdapter(activity, items, activity, activity);
        recyclerView.setAdapter(adapter);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.red_1);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                activity.reloadPrivileges();
                // The spinner is hidden once the activity has been asked to reload.
                swipeRefresh.setRefreshing(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!loading && !lastRecord) {
                    // Asks for the next page when the last row is fully in view, for example row 9
                    // of 10 rows.
                    if (layoutManager.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1) {
                        loading = true;
                        activity.loadMoreFavouritePrivileges(nextOffset);
                    }
                }
            }
        });

        privileges = new ArrayList<>();
        nextOffset = 0;

        return view;
    }

    /**
     * offset is where this page starts; 0 means the first page, and the list is rebuilt from
     * empty.
     */
    public void showFavourites(GetFavouritePrivilegeListResponse response, int offset) {

        // Clear everything if refresh occurs / first load
        if (swipeRefresh.isRefreshing() || offset == 0) {
            items.clear();
        }

        privileges = response.getPrivilegeList();

        for (int i = 0; i < privileges.size(); i++) {

            String smallImage = null;
            String fullImage = null;

            SMImage smImage = privileges.get(i).getImage();
            if (smImage != null) {
                smallImage = privileges.get(i).getImage().getMidSize();
                fullImage = privileges.get(i).getImage().getFullSize();
            }

            //push privilege into privilege
            Privilege privilege = new Privilege();
            privilege.setViewType(1); // VIEW Type
            privilege.setPrivilegeID(privileges.get(i).getPrivilegeId());
            privilege.setPrivilegeTitle(privileges.get(i).getTitle());
            privilege.setPrivilegeMerchant(privileges.get(i).getMerchant());
            privilege.setPrivilegeImage(smallImage);
            // Every entry is marked as liked, because the list holds only favourites.
            privilege.setPrivilegeLike(true);
            privilege.setPrivilegeEndAt(privileges.get(i).getEndAt());
            privilege.setPrivilegeDistance(privileges.get(i).getDistance());
            if (privileges.get(i).getLoc() != null) {
                privilege.setPrivilegeLatitude(privileges.get(i).getLoc().getLatitude());
                privilege.setPrivilegeLongitude(privileges.get(i).getLoc().getLongitude());
            }
            privilege.setPrivilegeImagePath(smallImage);
            privilege.setPrivilegeImagePathDetail(fullImage);
            items.add(privilege);
        }

        // For example, offset 10 and a page of 10 give nextOffset 20.
        nextOffset = offset + response.getPrivilegeList().size();
        lastRecord = response.getLastRecord();
        adapter.notifyDataSetChanged();

        if (items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataHeader.setText(R.string.tv_no_privilege_header_favourite);
            // The empty favourites state shows only a header, so the content line is hidden here.
            noDataContent.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }

        if (lastRecord) {
            swipeRefresh.setRefreshing(false);
        }
        this.loading = false;
    }

    public void showOfflineState() {
        recyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        // The content line is shown again because the empty state may have hidden it.
        noDataContent.setVisibility(View.VISIBLE);
        noDataHeader.setText(R.string.tv_no_privilege_offline_title);
        noDataContent.setText(R.string.tv_no_privilege_offline_description);
        this.loading = false;
    }

    @Override
    public void onDestroyView() {

        // adapter is used here without a null check, so this relies on onCreateView having run.
        adapter.reset();

        super.onDestroyView();
        System.gc();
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
}
