/*
 * Search screen for privileges with two modes held in searchMode. In mode 0, while the search box
 * is empty, it lists the user's recent searches 20 at a time. The keyboard search action fetches
 * matching privileges 20 at a time and switches to mode 1 once results arrive. Scrolling to the
 * last row loads the next page of whichever mode is active, guarded by the loading and last-record
 * flags. Picking a result records it as a recent search and opens the detail screen. The like
 * status that detail returns is collected and handed back to the caller on back press.
 */
package com.lorsatix.sg.treasures.ui.privilege;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.privilege.PrivilegeSearchController;
import com.lorsatix.sg.treasures.model.SMPrivilege;
import com.lorsatix.sg.treasures.model.SMPrivilegeRecentSearch;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.privilege.adapter.PrivilegeSearchAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetRecentSearchesRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetRecentSearchesResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertRecentSearchesRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertRecentSearchesResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;

/**
 * <b> Privilege Search Activity </b>
 **/

public class PrivilegeSearchActivity extends BaseActivity implements TextWatcher, View.OnTouchListener, PrivilegeSearchAdapter.OnSearchItemClickListener {

    /**
     * PrivilegeSearchActivity.
     */
    private RecyclerView recyclerView;
    private EditText searchInput;
    TextView noDataText;
    RelativeLayout noDataLayout;
    private RelativeLayout loadingLayout;
    private PrivilegeSearchController searchService;

    /**
     * Built over the two lists below and told the mode through setMode whenever a page arrives.
     */
    private PrivilegeSearchAdapter adapter;

    /**
     * Created in initSearchState and handed to the adapter's constructor. Below, both lists
     * are cleared and refilled rather than replaced.
     */
    private ArrayList<SMPrivilege> privilegeList;

    private ArrayList<SMPrivilegeRecentSearch> recentSearchList;
    /**
     * 0 shows recentSearchList and 1 shows privilegeList. onItemClicked and the scroll listener
     * use it to choose the list, request and flags.
     */
    private int searchMode;

    /**
     * Taken from the launching intent (0 when missing) and passed on to the detail screen.
     */
    private double currentLat;
    private double currentLng;

    /**
     * Each offset counts the rows received so far in its mode and is the offset of the next
     * request. Setting it to 0 makes the next response replace the list instead of appending.
     */
    private int recentPageSize;
    private int recentOffset;

    private int privilegePageSize;
    private int privilegeOffset;

    /**
     * Set from the server's last-record flag, and for results also by an empty later page. They
     * stop scroll paging and are cleared on every text edit.
     */
    private boolean recentLastRecord;
    private boolean privilegeLastRecord;

    /**
     * True while a request of that kind is in flight, so scrolling does not send it twice. Each is
     * cleared in both its success and failure callbacks.
     */
    private boolean recentLoading;
    private boolean privilegeLoading;

    LinearLayoutManager layoutManager;

    private PrivilegeSearchAdapter.OnSearchItemClickListener searchListener;
    /**
     * Matched in onActivityResult to pick out results from the detail screen.
     */
    private final int DETAIL_REQUEST_CODE = 502;

    /**
     * initSearchState must run before setupLayout. It creates the lists, the controller and
     * searchListener, which the adapter and the first request use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_search);
        initSearchState();
        setupLayout();
        // searchMode is still 0 here, so the first page shown is recent searches.
        loadRecentSearches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each OK result adds an id and its like flag at the same index of the two parallel lists.
        // Opening the same privilege twice adds two pairs, with the later one last.
        if (requestCode == DETAIL_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                boolean updatedStatus = data.getBooleanExtra("isLike", false);
                String privilegeId = data.getStringExtra("privilegeId");

                statusChangedIds.add(privilegeId);
                statusChangedFlags.add(updatedStatus);
            }
        }
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_privilege_search, "", true);
        Toolbar toolbar = getToolbar();

        toolbar.setNavigationIcon(R.drawable.btn_general_back_grey);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The search field lives inside the toolbar layout, so it is looked up through the
        // toolbar.
        searchInput = (EditText) toolbar.findViewById(R.id.inputSearchAirport);
        searchInput.setHint(getResources().getString(R.string.search_privileges));
        searchInput.setHintTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.hintfontcolor))));
        searchInput.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        searchInput.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.black_1))));
        searchInput.setTextSize(18);
        searchInput.setBackgroundColor(Color.WHITE);

        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed, even with empty text. A non-empty term restarts
                // from the first result page.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.getText().toString().length() > 0) {
                        privilegeOffset = 0;
                        searchPrivileges(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        // onBackPressed sets the result and finishes, and the keyboard is hidden after that.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                KeyboardUtils.hideKeyboard(getActivityContext(), searchInput);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.privilege_search_recycleView);
        recyclerView.setOnTouchListener(this);
        // Runs on each scroll event. When the last visible position is the adapter's last item,
        // for example position 19 of 20 items, and the active mode is neither loading nor done, it
        // requests the next page at the current offset (20 here).
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                switch (searchMode) {
                    case 0:
                        if (!recentLastRecord && !recentLoading) {
                            if (layoutManager.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1) {
                                loadRecentSearches();
                            }
                        }
                        break;

                    case 1:
                        if (!privilegeLastRecord && !privilegeLoading) {
                            // Uses the text now in the box, which may differ from the term of the
                            // earlier pages if it was edited.
                            if (layoutManager.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1)
                                searchPrivileges(searchInput.getText().toString());
                        }
                        break;
                }
            }
        });

        layoutManager = new LinearLayoutManager(PrivilegeSearchActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The lists are passed as the objects that later callbacks clear and refill.
        adapter = new PrivilegeSearchAdapter(recentSearchList, privilegeList, searchMode, this, searchListener);
        recyclerView.setAdapter(adapter);

        loadingLayout = (RelativeLayout) findViewById(R.id.loadingScreen);
        noDataLayout = (RelativeLayout) findViewById(R.id.noDataLayout);
        noDataText = (TextView) findViewById(R.id.noDataDisplayText);
    }

    /**
     * Parallel lists of privilege ids and like flags from the detail screen, kept in the order
     * received.
     */
    private ArrayList<String> statusChangedIds;
    private ArrayList<Boolean> statusChangedFlags;

    /**
     * Copies the two lists into parallel arrays so each id keeps its flag at the same index. It
     * always returns RESULT_OK, even when both arrays are empty.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        String [] privilegeIds = new String[statusChangedIds.size()];
        statusChangedIds.toArray(privilegeIds);

        boolean [] statusList = new boolean[statusChangedFlags.size()];
        for (int i = 0; i < statusChangedFlags.size(); i++) {
            statusList[i] = statusChangedFlags.get(i);
        }

        intent.putExtra("statusChangedPrivileges", privilegeIds);
        intent.putExtra("privilegeStatusList", statusList);
        setResult(Activity.RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Must run before setupLayout and the first load, which use the lists, the controller and
     * searchListener it creates.
     */
    public void initSearchState() {
        searchService = new PrivilegeSearchController(this);

        recentPageSize = 20;
        recentOffset = 0;

        privilegePageSize = 20;
        privilegeOffset = 0;
        privilegeList = new ArrayList<SMPrivilege>();
        recentSearchList = new ArrayList<SMPrivilegeRecentSearch>();
        statusChangedIds = new ArrayList<String>();
        statusChangedFlags = new ArrayList<Boolean>();
        currentLat = getIntent().getDoubleExtra("currentLat", 0);
        currentLng = getIntent().getDoubleExtra("currentLng", 0);
        searchListener = this;

        recentLastRecord = false;
        privilegeLastRecord = false;
        privilegeLastRecord = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_privilege_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_clear) {
            if (searchInput.getText().length() > 0) searchInput.setText("");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Every edit resets both offsets and last-record flags, so the next request starts at the
     * first page. Only an empty box clears both lists and reloads recent searches. Typing a term
     * sends nothing until the search key is pressed.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        recentOffset = 0;
        privilegeOffset = 0;
        recentLastRecord = false;
        privilegeLastRecord = false;

        if (editable.length() == 0) {
            recentSearchList.clear();
            privilegeList.clear();
            // The adapter's own mode is updated only when the recent page arrives and calls
            // setMode.
            searchMode = 0;
            adapter.notifyDataSetChanged();
            loadRecentSearches();
        }
    }

    /**
     * Shows the overlay and marks recent loading. The overlay is hidden by onRecentSearchesLoaded,
     * and by onRecentSearchesFailed except on a 504 status.
     */
    public void loadRecentSearches() {
        showLoadingOverlay(true, loadingLayout, -1);
        recentLoading = true;
        GetRecentSearchesRequest request = new GetRecentSearchesRequest();
        request.setLimit(recentPageSize);
        request.setOffset(recentOffset);
        searchService.recentSearchesTask.invoke(request);
    }

    /**
     * Works only when the response and its list are non-null; otherwise it just hides the overlay.
     * A page at offset 0 replaces the list and later pages append, so 20 rows at offset 0 leave
     * recentOffset at 20. It also switches the adapter back to mode 0 and shows the list.
     */
    public void onRecentSearchesLoaded(GetRecentSearchesResponse recentSearchesResponse) {
        recentLoading = false;

        if (recentSearchesResponse != null) {
            Log.d("Success", "Get Recent Searches Success");

            if (recentSearchesResponse.getSearchList() != null) {
                if (recentOffset == 0) recentSearchList.clear();
                recentSearchList.addAll(recentSearchesResponse.getSearchList());
                recentOffset += recentSearchesResponse.getSearchList().size();
                searchMode = 0;
                adapter.setMode(searchMode);
                adapter.notifyDataSetChanged();
                recentLastRecord = recentSearchesResponse.getLastRecord();
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        }
        showLoadingOverlay(false, loadingLayout, -1);
    }

    /**
     * A null response shows the connectivity dialog. A 504 status returns at once with no message,
     * and any other status shows the first status description as a toast.
     */
    public void onRecentSearchesFailed(GetRecentSearchesResponse recentSearchesResponse) {
        Log.d("Failed", "Get Recent Searches Failed");
        recentLoading = false;
        if (recentSearchesResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            if (((Status) recentSearchesResponse.getStatusList().get(0)).getStatusCode() == 504) return;
            showToast(this, ((Status) recentSearchesResponse.getStatusList().get(0)).getStatusDesc());
        }
        showLoadingOverlay(false, loadingLayout, -1);
    }

    /**
     * The field, category and card-type lists are sent empty, so the term is the only filter.
     * Expired privileges are excluded and the sort flags are fixed. No overlay is shown;
     * privilegeLoading alone guards against repeats.
     */
    public void searchPrivileges(String data) {
        GetPrivilegeListRequest request = new GetPrivilegeListRequest();
        request.setSearchTerm(data);
        request.setSearchField(new ArrayList<>());
        request.setCategoryIdList(new ArrayList<>());
        request.setCardTypeIdList(new ArrayList<>());
        request.setExcludeExpired(true);
        request.setSortBy(1);
        request.setSortAsc(true);
        request.setLimit(privilegePageSize);
        request.setOffset(privilegeOffset);
        request.setSortOrder(true);
        request.setCategorySortOrder(true);
        privilegeLoading = true;
        searchService.searchTask.invoke(request);
    }

    /**
     * An empty first page hides the list and shows the no-result text quoting the current search
     * term, and an empty later page ends paging. A
     * non-empty page at offset 0 replaces the list, later pages append, and the offset grows by
     * the count received.
     */
    public void onPrivilegesLoaded(GetPrivilegeListResponse privilegeListResponse) {
        privilegeLoading = false;
        if (privilegeListResponse != null) {
            Log.d("Success", "Get Privilege List Success");

            if (privilegeListResponse.getPrivilegeList() == null || privilegeListResponse.getPrivilegeList().size() == 0) {
                if (privilegeOffset > 0) {
                    privilegeLastRecord = true;
                    return;
                }
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                String searchInputString = searchInput.getText().toString();
                // With an empty box the no-result text is left as it was.
                if (searchInputString != null && !searchInputString.equals("")) {
                    String noDataMessage = getResources().getString(R.string.no_result_desc) + " \"" + searchInputString + "\"" + getResources().getString(R.string.no_result_desc_3);
                    noDataText.setText(noDataMessage);
                }
            } else {
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (privilegeOffset == 0) privilegeList.clear();
                privilegeList.addAll(privilegeListResponse.getPrivilegeList());
                privilegeOffset += privilegeListResponse.getPrivilegeList().size();
                searchMode = 1;
                // Paging ends when the server marks the last record, or when a later page comes
                // back empty.
                privilegeLastRecord = privilegeListResponse.getLastRecord();
                adapter.setMode(searchMode);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the loading flag so scrolling can retry. A 504 status is silent, a null response
     * shows the dialog, and any other status shows a toast.
     */
    public void onPrivilegesFailed(GetPrivilegeListResponse privilegeListResponse) {
        privilegeLoading = false;
        Log.d("Failed", "Get Privilege List Failed");
        if (privilegeListResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            if (((Status) privilegeListResponse.getStatusList().get(0)).getStatusCode() == 504) return;
            showToast(this, ((Status) privilegeListResponse.getStatusList().get(0)).getStatusDesc());
        }
    }

    /**
     * Records the opened privilege as a recent search. On success the recent list is requested
     * again when the search box is empty.
     */
    public void insertRecentSearch(String privilegeId, String title) {
        InsertRecentSearchesRequest request = new InsertRecentSearchesRequest();
        request.setPrivilegeId(privilegeId);
        request.setTitle(title);
        searchService.insertRecentSearchTask.invoke(request);
    }

    /**
     * While the search box is empty, requests recent searches starting from the current recentOffset.
     */
    public void onInsertRecentSearchSuccess(InsertRecentSearchesResponse insertRecentSearchesResponse) {
        // Reloads only while the box is empty, and since recentOffset is not reset here, the
        // request continues from the current offset.
        Log.d("Success", "Get Privilege List Success");
        if (searchInput.getText().length() == 0) loadRecentSearches();
    }

    /**
     * Reports the failure only. The detail screen has already been opened by onItemClicked.
     */
    public void onInsertRecentSearchFailed(InsertRecentSearchesResponse insertRecentSearchesResponse) {
        Log.d("Failed", "Get Privilege List Failed");
        if (insertRecentSearchesResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            showToast(this, ((Status) insertRecentSearchesResponse.getStatusList().get(0)).getStatusDesc());
        }
    }

    /**
     * position indexes the list of the current mode. A recent entry opens the detail screen with
     * an empty image value and is not recorded again. A search result is first recorded as a
     * recent search, then opened with its full-size image, or "" when it has no image. Both wait
     * for a result under DETAIL_REQUEST_CODE.
     */
    @Override
    public void onItemClicked(int position) {
        Intent detailIntent = new Intent(this, PrivilegeDetailActivity.class);
        switch (searchMode) {
            case 0:
                SMPrivilegeRecentSearch smPrivilegeRecentSearch = recentSearchList.get(position);

                detailIntent.putExtra("currentLat", currentLat);
                detailIntent.putExtra("currentLng", currentLng);
                detailIntent.putExtra("privilegeId", smPrivilegeRecentSearch.getPrivilegeId());
                detailIntent.putExtra("imageFullSize", "");
                startActivityForResult(detailIntent, DETAIL_REQUEST_CODE);
                break;

            case 1:
                SMPrivilege smPrivilege = privilegeList.get(position);
                insertRecentSearch(smPrivilege.getPrivilegeId(), smPrivilege.getTitle());
                detailIntent.putExtra("currentLat", currentLat);
                detailIntent.putExtra("currentLng", currentLng);
                detailIntent.putExtra("privilegeId", smPrivilege.getPrivilegeId());
                detailIntent.putExtra("imageFullSize", smPrivilege.getImage() != null ? smPrivilege.getImage().getFullSize() : "");
                startActivityForResult(detailIntent, DETAIL_REQUEST_CODE);
                break;
        }
    }

    /**
     * Any touch on the result list hides the keyboard. Returning false leaves the touch to the
     * list, so scrolling still works.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.privilege_search_recycleView:
                KeyboardUtils.hideKeyboard(getActivityContext(), view);
                break;
        }
        return false;
    }
}
