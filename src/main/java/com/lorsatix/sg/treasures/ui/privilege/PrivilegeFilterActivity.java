/*
 * Shows privilege categories as a tickable list headed by an "all" row, and saves the ticked set
 * to the server. onCreate calls loadCategoryPage, and onCategoryListLoaded keeps asking for pages
 * until the last one arrives. It then adds the "all" row and calls loadCategorySelection, whose
 * callback ticks the saved categories and hides the loading overlay. Every later tick or reset
 * sends the whole selected-id list through updateCategorySelection. The adapter reads the same
 * categories list that these methods change, and the tick menu returns whether any update
 * succeeded.
 */
package com.lorsatix.sg.treasures.ui.privilege;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.privilege.PrivilegeCategoryController;
import com.lorsatix.sg.treasures.model.PrivilegeCategory;
import com.lorsatix.sg.treasures.model.SMPrivilegeCategory;
import com.lorsatix.sg.treasures.ui.privilege.adapter.PrivilegeCategoryAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeCategoryListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeCategoryListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.UpdateCategorySelectionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.UpdateCategorySelectionResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * <b> Privilege Filter Activity </b>
 **/

public class PrivilegeFilterActivity extends BaseActivity implements PrivilegeCategoryAdapter.OnCategoryClickListener {

    @Override
    protected Context getActivityContext() {
        return this;
    }

    private RecyclerView recyclerView;
    private PrivilegeCategoryAdapter adapter;
    /**
     * Handed to the adapter as this same object, so every change below is made in place and
     * followed by notifyDataSetChanged. Once the last page arrives, index 0 is the "all" row,
     * whose id is null.
     */
    private List<PrivilegeCategory> categories = new ArrayList<PrivilegeCategory>();
    /**
     * Starts empty. onCategorySelectionLoaded replaces it with the list object from the response,
     * and clicks then add to or remove from that object.
     */
    List<String> selectedCategoryIds;
    Button filterButton;
    /**
     * Turned on by a successful update and never turned off, then returned as the "filterUpdate"
     * extra.
     */
    private boolean filterUpdated;
    private List<SMPrivilegeCategory> responseCategories = new ArrayList<SMPrivilegeCategory>();
    /**
     * Offset for the next page request. It grows by the size of each non-final page and goes back
     * to 0 when a response for offset 0 arrives.
     */
    int offset = 0;
    LinearLayout loadingLayout;

    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_filter);
        setupLayout();
        // An empty list here stands for the "all" state until the server's saved selection
        // replaces it.
        selectedCategoryIds = new ArrayList<String>();
        loadCategoryPage();

    }


    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_privilege_filter, getResources().getString(R.string.header_activity_privilege_filter), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingLayout = (LinearLayout) findViewById(R.id.privilegeListLoading);

        recyclerView = (RecyclerView) findViewById(R.id.privilege_filter_recycler_view);

        // The adapter calls onCategoryClicked on this activity.
        adapter = new PrivilegeCategoryAdapter(categories, this);

        layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        filterButton = (Button) findViewById(R.id.privilege_filter_button);
        filterUpdated = false;

        // Resets to "all": ticks row 0, unticks every other row and sends an empty id list, the
        // same state that onCategorySelectionLoaded shows for an empty saved list.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categories.get(0).setCategoryCheckBox(true);
                for (int i = 1; i < categories.size(); i++) {
                    categories.get(i).setCategoryCheckBox(false);
                }
                adapter.notifyDataSetChanged();
                selectedCategoryIds.clear();
                updateCategorySelection(selectedCategoryIds);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_privilege_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tick button closes the screen with a result; other items go to the superclass.
        if (item.getItemId() == R.id.tickBtn) {
            finishWithFilterResult();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Always RESULT_OK. The extra is false if no update succeeded while the screen was open.
     */
    private void finishWithFilterResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("filterUpdate", filterUpdated);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }


    /**
     * Requests one page of categories starting at offset. The 9999 limit asks for everything at
     * once, and onCategoryListLoaded calls back here for further pages until the server marks the
     * last record. The overlay shown here stays up until the selection callbacks or a list failure
     * hide it.
     */
    public void loadCategoryPage() {
        showLoadingOverlay(true, loadingLayout, -1);
        try {
            GetPrivilegeCategoryListRequest request = new GetPrivilegeCategoryListRequest();
            request.setLimit(9999);
            request.setOffset(offset);
            // A new controller is built for each request and given this activity.
            PrivilegeCategoryController controller = new PrivilegeCategoryController(this);
            controller.loadCategoryListTask.invoke(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges one page into categories. A response for offset 0 clears the list first. A non-final
     * page is appended, offset grows by its size and the next page is requested. The final page
     * gets the "all" row at index 0 and its own items appended, then the saved selection is
     * loaded. For example, a non-final page of 9999 at offset 0 moves offset to 9999, and the
     * final page then puts "all" ahead of all 9999 earlier rows. A null response changes nothing
     * and starts no request.
     */
    public void onCategoryListLoaded(GetPrivilegeCategoryListResponse getPrivilegeCategoryListResponse, int requestOffset) {

        if (getPrivilegeCategoryListResponse != null) {
            responseCategories = getPrivilegeCategoryListResponse.getCategoryList();
            Log.d("Success", "Get Privilege Category List Success");

            if (requestOffset == 0) {
                categories.clear();
                offset = requestOffset;
            }

            if (getPrivilegeCategoryListResponse.getLastRecord()) {

                PrivilegeCategory category = new PrivilegeCategory();
                category.setCategoryCheckBox(false);
                category.setCategoryId(null);
                category.setCategoryNm(getResources().getString(R.string.lbl_lounge_all));
                // Inserted at index 0, so it comes before the rows of earlier pages too. Its null
                // id never matches a saved id.
                categories.add(0, category);

                for (int i = 0; i < responseCategories.size(); i++) {
                    category = new PrivilegeCategory();
                    SMPrivilegeCategory responseCategory = responseCategories.get(i);
                    category.setCategoryCheckBox(false);
                    category.setCategoryId(responseCategories.get(i).getCategoryId());

                    // Uses the translated name only when it is present and non-empty; otherwise it
                    // falls back to the base name.
                    if (responseCategory.getTranslation() != null && responseCategory.getTranslation().getCategoryNm() != null && !responseCategory.getTranslation().getCategoryNm().equals("")) {
                        category.setCategoryNm(responseCategory.getTranslation().getCategoryNm());
                    } else {
                        category.setCategoryNm(responseCategory.getCategoryNm());
                    }

                    categories.add(category);
                }
                // The loading overlay from loadCategoryPage is still showing and is hidden by the
                // selection callbacks.
                loadCategorySelection();
            } else {
                for (int i = 0; i < responseCategories.size(); i++) {
                    PrivilegeCategory category1 = new PrivilegeCategory();
                    SMPrivilegeCategory responseCategory = responseCategories.get(i);
                    category1.setCategoryCheckBox(false);
                    category1.setCategoryId(responseCategories.get(i).getCategoryId());

                    if (responseCategory.getTranslation() != null && responseCategory.getTranslation().getCategoryNm() != null && !responseCategory.getTranslation().getCategoryNm().equals("")) {
                        category1.setCategoryNm(responseCategory.getTranslation().getCategoryNm());
                    } else {
                        category1.setCategoryNm(responseCategory.getCategoryNm());
                    }
                    categories.add(category1);
                }
                // The next request starts right after the rows received so far.
                offset += getPrivilegeCategoryListResponse.getCategoryList().size();
                loadCategoryPage();

            }

        }
    }

    /**
     * Hides the overlay first. A null response means no reply, which shows the connectivity
     * dialog. Status 504 ends quietly, and any other status shows the first status description as
     * a toast.
     */
    public void onCategoryListFailed(GetPrivilegeCategoryListResponse getPrivilegeCategoryListResponse) {
        Log.d("Failed", "Get Privilege Category List Failed");
        showLoadingOverlay(false, loadingLayout, -1);
        if (getPrivilegeCategoryListResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            if (((Status) getPrivilegeCategoryListResponse.getStatusList().get(0)).getStatusCode() == 504)
                return;
            showToast(this, ((Status) getPrivilegeCategoryListResponse.getStatusList().get(0)).getStatusDesc());
        }
    }


    /**
     * Shows no overlay of its own. It relies on the one loadCategoryPage left visible.
     */
    public void loadCategorySelection() {
        try {
            GetCategorySelectionRequest request = new GetCategorySelectionRequest();
            PrivilegeCategoryController controller = new PrivilegeCategoryController(this);
            controller.categorySelectionTask.invoke(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty saved list ticks only "all". Otherwise each saved id ticks every row from index 1
     * on with the same id, for example ["A","C"] over rows [all, A, B, C] ticks rows 1 and 3 and
     * leaves "all" unticked. The overlay is hidden in every case, including a null response.
     */
    public void onCategorySelectionLoaded(GetCategorySelectionResponse getCategorySelectionResponse) {

        if (getCategorySelectionResponse != null) {
            Log.d("Success", "Get Category Selection Success");
            if (getCategorySelectionResponse.getCategoryIdList() != null) {
                selectedCategoryIds = getCategorySelectionResponse.getCategoryIdList();
                if (selectedCategoryIds.size() == 0) {
                    categories.get(0).setCategoryCheckBox(true);
                    adapter.notifyDataSetChanged();
                } else {

                    for (int i = 0; i < selectedCategoryIds.size(); i++) {
                        // Starts at 1 to skip the "all" row.
                        for (int j = 1; j < categories.size(); j++) {
                            if (selectedCategoryIds.get(i).equals(categories.get(j).getCategoryId())) {
                                categories.get(j).setCategoryCheckBox(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
        showLoadingOverlay(false, loadingLayout, -1);
    }

    /**
     * Reports like onCategoryListFailed, and hides the overlay on every path, including 504.
     */
    public void onCategorySelectionFailed(GetCategorySelectionResponse getCategorySelectionResponse) {
        Log.d("Failed", "Get Category Selection Failed");
        if (getCategorySelectionResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            if (((Status) getCategorySelectionResponse.getStatusList().get(0)).getStatusCode() == 504) {
                showLoadingOverlay(false, loadingLayout, -1);
                return;
            }
            showToast(this, ((Status) getCategorySelectionResponse.getStatusList().get(0)).getStatusDesc());
        }
        showLoadingOverlay(false, loadingLayout, -1);
    }


    /**
     * isChecked is the row's state before the tap, so a false value ticks the row. Ticking "all"
     * does the same reset as the filter button. Ticking a category unticks "all", adds its id and
     * sends the list. Unticking "all" only clears that row, with no request. Unticking a category
     * removes its id, ticks "all" again if no ids are left, and sends the list.
     */
    @Override
    public void onCategoryClicked(String categoryId, int categoryPos, boolean isChecked) {

        if (!isChecked) {
            if (categoryPos == 0) {
                categories.get(0).setCategoryCheckBox(true);
                for (int i = 1; i < categories.size(); i++) {
                    categories.get(i).setCategoryCheckBox(false);
                }
                adapter.notifyDataSetChanged();
                selectedCategoryIds.clear();
                updateCategorySelection(selectedCategoryIds);

            } else {
                categories.get(categoryPos).setCategoryCheckBox(true);
                categories.get(0).setCategoryCheckBox(false);
                adapter.notifyDataSetChanged();
                selectedCategoryIds.add(categoryId);
                updateCategorySelection(selectedCategoryIds);
            }

        } else {
            if (categoryPos == 0) {
                categories.get(0).setCategoryCheckBox(false);
                adapter.notifyDataSetChanged();

            } else {
                categories.get(categoryPos).setCategoryCheckBox(false);
                adapter.notifyDataSetChanged();
                // categoryId is a String, so this removes by value, and only the first equal
                // entry.
                selectedCategoryIds.remove(categoryId);
                if (selectedCategoryIds.size() == 0)
                    categories.get(0).setCategoryCheckBox(true);
                updateCategorySelection(selectedCategoryIds);
            }
        }
    }

    /**
     * The parameter hides the field of the same name, and the callers pass that field. Each call
     * sends the full current selection, not a change.
     */
    public void updateCategorySelection(List<String> selectedCategoryIds) {
        try {
            UpdateCategorySelectionRequest request = new UpdateCategorySelectionRequest();
            request.setCategoryIdList(selectedCategoryIds);
            PrivilegeCategoryController controller = new PrivilegeCategoryController(this);
            controller.updateCategoryTask.invoke(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a non-null response marks the filter as updated for the result returned by
     * finishWithFilterResult.
     */
    public void onUpdateSelectionSuccess(UpdateCategorySelectionResponse updateCategorySelectionResponse) {
        if (updateCategorySelectionResponse != null) {
            Log.d("Success", "Update Category Selection Success");
            filterUpdated = true;
        }
    }


    /**
     * Leaves the ticks on screen as they are; only a dialog or toast reports the failure.
     */
    public void onUpdateSelectionFailed(UpdateCategorySelectionResponse updateCategorySelectionResponse) {
        Log.d("Failed", "Update Category Selection Failed");
        if (updateCategorySelectionResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            showToast(this, ((Status) updateCategorySelectionResponse.getStatusList().get(0)).getStatusDesc());
        }
    }


}
