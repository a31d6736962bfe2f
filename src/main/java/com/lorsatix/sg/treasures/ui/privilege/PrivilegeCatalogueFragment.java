/*
 * Shows the privilege catalogue as a two-column grid in which category header rows span the full
 * width and sit above their privilege cards. The host PrivilegeActivity fetches pages and passes
 * each one to appendPrivileges. That method turns the page into adapter rows in the shared items
 * list, updates the filter caption and the empty state, and records the paging state. The scroll
 * listener reads that state to ask the activity for the next page, so onCreateView must run before
 * any page is appended.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.Privilege;
import com.lorsatix.sg.treasures.model.SMImage;
import com.lorsatix.sg.treasures.model.SMPrivilege;
import com.lorsatix.sg.treasures.model.SMPrivilegeCategory;
import com.lorsatix.sg.treasures.ui.privilege.adapter.PrivilegeAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PrivilegeCatalogueFragment extends Fragment {

    View catalogueView;
    RecyclerView recyclerView;
    LinearLayout noDataLayout;
    TextView filterText;
    TextView noPrivilegeHeader;
    TextView noPrivilegeContent;
    ImageView noPrivilegeImage;
    PrivilegeActivity activity;
    PrivilegeAdapter adapter;
    List<Privilege> items;
    List<SMPrivilege> privileges;

    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Copied from each response; once true, the scroll listener stops asking for more pages.
     */
    private boolean lastRecord;
    /**
     * Start offset for the next page request: the offset of the last page plus the number of
     * privileges it held.
     */
    int nextOffset;
    /**
     * Set when a page is requested and cleared by appendPrivileges or showOfflineState, so
     * scrolling issues one load-more request at a time.
     */
    boolean loading;
    /**
     * lastCategoryName is the header of the group most recently added; a privilege whose resolved
     * name equals it joins that group without a new header.
     */
    String lastCategoryName, currentCategoryName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (PrivilegeActivity) getActivity();
        catalogueView = inflater.inflate(R.layout.fragment_privilege_catalogue, container, false);

        // The adapter keeps this list object and appendPrivileges edits it in place before calling
        // notifyDataSetChanged, so it must not be replaced with a new list.
        items = new ArrayList<>();
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        recyclerView = (RecyclerView) catalogueView.findViewById(R.id.privilege_recycler_view_catalogue);
        noDataLayout = (LinearLayout) catalogueView.findViewById(R.id.noDataLayout);
        noPrivilegeImage = (ImageView) catalogueView.findViewById(R.id.img_no_privilege);
        noPrivilegeHeader = (TextView) catalogueView.findViewById(R.id.tv_no_privilege_header_catalogue);
        noPrivilegeContent = (TextView) catalogueView.findViewById(R.id.tv_no_privilege_content_catalogue);
        filterText = (TextView) catalogueView.findViewById(R.id.tvFilterPrivilege);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PrivilegeAdapter(activity, items, activity, activity);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        swipeRefresh = (SwipeRefreshLayout) catalogueView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.red_1);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing both names makes the first privilege after the reload open a new
                // header, even if its category matches the one shown last.
                lastCategoryName = "";
                currentCategoryName = "";
                activity.reloadPrivileges();
                // The spinner is hidden as soon as the activity has been asked to reload; the
                // reload itself runs in the activity.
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

                // For example, with 20 rows and row 19 as the last visible one, 20 == 19 + 1 and
                // the page starting at nextOffset is requested.
                if (!loading && !lastRecord) {
                    if (layoutManager.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1) {
                        loading = true;
                        activity.loadMorePrivileges(nextOffset);
                    }
                }
            }
        });

        // category headers (view type 0) span the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take both spans and fill a whole row, while privilege cards take one
                // span each, so two cards share a row.
                return (adapter.getItemViewType(position) != 0) ? 1 : 2;
            }
        });

        return catalogueView;
    }

    /**
     * categoryIds are the selected filter ids, categories is the list used to resolve names, and
     * offset is where this page starts, with 0 meaning the first page.
     */
    public void appendPrivileges(GetPrivilegeListResponse response, List<String> categoryIds, List<SMPrivilegeCategory> categories, int offset) {

        // display category selection for recycler view
        if (categoryIds.size() > 0) {
            filterText.setVisibility(View.VISIBLE);
            String filterString = "";
            int sizeOfCategoryIds = categoryIds.size();

            List<String> selectedCategoryNames = new ArrayList<>();
            // For each selected id, every category with that id adds its translated name, or its
            // base name when the translation is missing or empty; a repeated id adds its name
            // again.
            for (int i = 0; i < sizeOfCategoryIds; i++) {

                for (int j = 0; j < categories.size(); j++) {

                    SMPrivilegeCategory smPrivilegeCategory = categories.get(j);
                    if (categoryIds.get(i).equals(smPrivilegeCategory.getCategoryId())) {

                        if (smPrivilegeCategory.getTranslation() != null) {

                            if (smPrivilegeCategory.getTranslation().getCategoryNm() != null
                                    && !smPrivilegeCategory.getTranslation().getCategoryNm().equals("")) {
                                selectedCategoryNames.add(smPrivilegeCategory.getTranslation().getCategoryNm());
                            } else {
                                selectedCategoryNames.add(smPrivilegeCategory.getCategoryNm());
                            }

                        } else {
                            selectedCategoryNames.add(smPrivilegeCategory.getCategoryNm());
                        }
                    }
                }
            }

            // Case-insensitive order, so "dining" and "Beauty" become "Beauty", "dining".
            Collections.sort(selectedCategoryNames, new Comparator() {
                public int compare(Object o1, Object o2) {
                    String string1 = (String) o1;
                    String string2 = (String) o2;
                    return string1.compareToIgnoreCase(string2);
                }
            });

            // Joins the names with ", ", so ["Beauty", "Dining"] gives "Beauty, Dining".
            for (int i = 0; i < selectedCategoryNames.size(); i++) {
                if (i == 0) {
                    filterString = selectedCategoryNames.get(i);
                } else {
                    filterString = filterString + ", " + selectedCategoryNames.get(i);
                }
            }

            filterText.setText("Filtered by: " + filterString);
        } else {
            filterText.setVisibility(View.GONE);
        }

        // Clear everything if refresh occurs / first load
        if (swipeRefresh.isRefreshing() || offset == 0) {
            lastCategoryName = "";
            items.clear();
        }

        privileges = response.getPrivilegeList();
        if (privileges != null) {

            for (int i = 0; i < privileges.size(); i++) {
                SMPrivilege smPrivilege = privileges.get(i);
                // Uses the translated category name when it is present and non-empty, otherwise
                // the privilege's own category name; when several categories share an id, the last
                // match wins.
                for (SMPrivilegeCategory smPrivilegeCategory: categories) {
                    if (smPrivilegeCategory.getCategoryId().equals(smPrivilege.getCategoryId())) {
                        if (smPrivilegeCategory.getTranslation() != null &&
                                smPrivilegeCategory.getTranslation().getCategoryNm() != null &&
                                !smPrivilegeCategory.getTranslation().getCategoryNm().equals("")) {
                            currentCategoryName = smPrivilegeCategory.getTranslation().getCategoryNm();
                        } else {
                            currentCategoryName = smPrivilege.getCategoryNm();
                        }
                    }
                }

                String smallImage = null;
                String fullImage = null;

                // The mid-size image is used for the grid card and the full-size one is stored for
                // the detail view; both stay null when there is no image.
                SMImage smImage = privileges.get(i).getImage();
                if (smImage != null) {
                    smallImage = privileges.get(i).getImage().getMidSize();
                    fullImage = privileges.get(i).getImage().getFullSize();
                }

                // A header is added only when the category changes. Categories A, A, B give header
                // A, card, card, header B, card, but A, B, A would give three headers.
                if (currentCategoryName != null && currentCategoryName.equals(lastCategoryName)) {

                    Privilege privilege = new Privilege();
                    privilege.setViewType(1);
                    privilege.setPrivilegeID(privileges.get(i).getPrivilegeId());
                    privilege.setPrivilegeTitle(privileges.get(i).getTitle());
                    privilege.setPrivilegeMerchant(privileges.get(i).getMerchant());
                    privilege.setPrivilegeImage(smallImage);
                    privilege.setPrivilegeLike(privileges.get(i).getLike());
                    privilege.setPrivilegeEndAt(privileges.get(i).getEndAt());
                    privilege.setPrivilegeDistance(privileges.get(i).getDistance());
                    if (privileges.get(i).getLoc() != null) {
                        privilege.setPrivilegeLatitude(privileges.get(i).getLoc().getLatitude());
                        privilege.setPrivilegeLongitude(privileges.get(i).getLoc().getLongitude());
                    }
                    privilege.setPrivilegeImagePath(smallImage);
                    privilege.setPrivilegeImagePathDetail(fullImage);
                    items.add(privilege);

                } else {

                    // Seeded with the privilege's raw category name, then resolved exactly as
                    // currentCategoryName is when a category id matches.
                    lastCategoryName = privileges.get(i).getCategoryNm();

                    for (SMPrivilegeCategory smPrivilegeCategory: categories) {
                        if (smPrivilegeCategory.getCategoryId().equals(smPrivilege.getCategoryId())) {
                            if (smPrivilegeCategory.getTranslation() != null &&
                                    smPrivilegeCategory.getTranslation().getCategoryNm() != null &&
                                    !smPrivilegeCategory.getTranslation().getCategoryNm().equals("")) {
                                lastCategoryName = smPrivilegeCategory.getTranslation().getCategoryNm();
                            } else {
                                lastCategoryName = smPrivilege.getCategoryNm();
                            }
                        }
                    }

                    //push category name into privilege
                    Privilege privilegeCategory = new Privilege();
                    // A header row carries only the category name, as its title.
                    privilegeCategory.setViewType(0);
                    privilegeCategory.setPrivilegeTitle(lastCategoryName);
                    items.add(privilegeCategory);
                    //push privilege into privilege
                    Privilege privilege = new Privilege();
                    privilege.setViewType(1);
                    privilege.setPrivilegeID(privileges.get(i).getPrivilegeId());
                    privilege.setPrivilegeTitle(privileges.get(i).getTitle());
                    privilege.setPrivilegeMerchant(privileges.get(i).getMerchant());
                    privilege.setPrivilegeImage(smallImage);
                    privilege.setPrivilegeLike(privileges.get(i).getLike());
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
            }
        }

        adapter.notifyDataSetChanged();

        // With no rows at all, the grid is replaced by the no-data layout with its image and
        // texts.
        if (items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noPrivilegeImage.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            noPrivilegeHeader.setText(getResources().getString(R.string.tv_no_privilege_header_nearby));
            noPrivilegeContent.setText(getResources().getString(R.string.tv_no_privilege_content));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }

        // For example, offset 20 and a page of 10 give nextOffset 30; a null list adds 0.
        nextOffset = offset + (privileges != null ? privileges.size() : 0);
        lastRecord = response.getLastRecord();
        if (lastRecord) {
            swipeRefresh.setRefreshing(false);
        }

        // Cleared last, after the list and paging state are updated, so the next scroll sees the
        // new item count and offset.
        this.loading = false;
    }

    /**
     * Swaps the grid for offline texts and clears loading, so a later scroll can try again; it
     * changes neither the no-data image nor the filter caption.
     */
    public void showOfflineState() {
        recyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        noPrivilegeHeader.setText(getResources().getString(R.string.tv_no_privilege_offline_title));
        noPrivilegeContent.setText(getResources().getString(R.string.tv_no_privilege_offline_description));
        this.loading = false;
    }

    @Override
    public void onDestroyView() {

        if (adapter != null) {
            // The adapter is reset before the superclass tears the view down.
            adapter.reset();
        }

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
