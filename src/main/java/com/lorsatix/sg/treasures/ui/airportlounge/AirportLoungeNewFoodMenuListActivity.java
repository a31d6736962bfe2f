/*
 * Builds a pager of food category pages from one food menu request and passes calls between those
 * pages and AirportLoungeServicePresenter. After onFoodMenuListLoaded stores the categories,
 * FoodMenuPagerAdapter gives each page its category. The pages then call loadFoodList and
 * updateFavourite. The presenter's answers come back here and go to the page whose category id
 * matches, looked up among the fragment manager's live fragments. Failures of all three request
 * kinds share one message path, showFailure.
 */
package com.lorsatix.sg.treasures.ui.airportlounge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.airportlounge.AirportLoungeServicePresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.Food;
import com.lorsatix.sg.treasures.model.FoodCategories;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.UpdateFavouriteFoodListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeFoodListResponse;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The lounge food menu: one FoodMenuFragment page per food category, each loading its own foods
 * through loadFoodList. Extras: "menuKey" (handed on to the favourites screen), "loungeNameKey"
 * (title) and "foodCategoryId" (the page to open first).
 */
public class AirportLoungeNewFoodMenuListActivity extends BaseActivity implements AirportLoungeServicePresenter.FoodMenuListView {

    ViewPager viewPager;
    LinearLayout loadingLayout;
    TextView emptyText;
    FoodMenuPagerAdapter pagerAdapter;
    /**
     * Empty until the menu loads. FoodMenuPagerAdapter reads this field for its page count and for
     * each page's arguments.
     */
    List<FoodCategories> categories = new ArrayList<>();

    /**
     * Categories whose foods are fully loaded; each FoodMenuFragment adds one on its last page.
     */
    public int loadedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_lounge_new_food_menu_list);
        setupLayout();
        // loadFoodMenu relies on setupLayout having already found loadingLayout.
        loadFoodMenu();
    }

    @Override
    protected void setupLayout() {
        String title = getIntent().getStringExtra("loungeNameKey");
        // A missing or empty lounge name falls back to the generic food menu title. The category
        // filter screen, for one, sends only foodCategoryId.
        if (title == null || title.equals("")) {
            title = getResources().getString(R.string.lbl_food_menu);
        }
        setupToolbar(R.id.toolbar_activity_airport_lounge_new_food_menu_list, title, true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.foodMenuViewPager);
        loadingLayout = (LinearLayout) findViewById(R.id.foodMenuListLoading);
        emptyText = (TextView) findViewById(R.id.foodMenuEmptyText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_airport_lounge_new_food_menu_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favourite_food) {
            Intent favouriteIntent = new Intent(this, AirportLoungeFavouriteFoodMenuListActivity.class);
            // The menu key this screen received is passed on unchanged; if there was none, the
            // extra is null.
            favouriteIntent.putExtra("menuKey", getIntent().getStringExtra("menuKey"));
            startActivity(favouriteIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadFoodMenu() {
        showLoadingOverlay(true, loadingLayout, 0);
        // Reset before each menu request, so a count from an earlier load does not carry over to
        // the new pages.
        loadedCount = 0;
        new AirportLoungeServicePresenter(this).foodMenuListTask.invoke(new GetFoodMenuListRequest());
    }

    @Override
    public void onFoodMenuListLoaded(GetFoodMenuListResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        if (response == null) {
            // A null response hides the overlay but builds no pages. A response without a category
            // list instead gives an empty pager and shows the empty text.
            return;
        }
        Log.d("Success", "Get Food Menu List Success");
        categories = response.getFoodCategoryList() != null ? response.getFoodCategoryList() : new ArrayList<FoodCategories>();
        // Example: 0 categories shows the empty text over a pager with no pages; 3 categories hide
        // it.
        emptyText.setVisibility(categories.size() == 0 ? View.VISIBLE : View.GONE);

        pagerAdapter = new FoodMenuPagerAdapter(getSupportFragmentManager());
        // Every page stays alive, so each category loads its foods once.
        viewPager.setOffscreenPageLimit(Math.max(1, categories.size()));
        viewPager.setAdapter(pagerAdapter);

        // The starting page is chosen only after the adapter is set. A null id skips the loop, an
        // id that matches no category leaves the first page showing, and the first match wins.
        String foodCategoryId = getIntent().getStringExtra("foodCategoryId");
        for (int i = 0; foodCategoryId != null && i < categories.size(); i++) {
            if (foodCategoryId.equals(categories.get(i).getFoodCategoryId())) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onFoodMenuListFailed(GetFoodMenuListResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        Log.d("Failed", "Get Food Menu List Failed");
        showFailure(response);
    }

    /**
     * Called by a FoodMenuFragment for its category page at the given offset.
     */
    public void loadFoodList(String foodCategoryId, int offset) {
        // Only the category id goes into the request. The offset travels beside it in the task
        // arguments.
        GetFoodListRequest request = new GetFoodListRequest();
        request.setFoodCategoryId(foodCategoryId);
        // A presenter per page request, so the pages loading side by side never cancel each other.
        new AirportLoungeServicePresenter(this).foodListTask.invoke(new Object[] {request, offset});
    }

    public void onFoodListLoaded(GetLoungeFoodListResponse response, String foodCategoryId, int offset) {
        // The answer is routed by category id. If that page is no longer held by the fragment
        // manager, or the response has no food list, the result is dropped without a message.
        FoodMenuFragment fragment = findPage(foodCategoryId);
        if (response != null && response.getFoodList() != null && fragment != null) {
            fragment.onFoodListLoaded(response, offset);
        }
    }

    public void onFoodListFailed(GetLoungeFoodListResponse response) {
        Log.d("Failed", "Get Food List Failed");
        showFailure(response);
    }

    /**
     * Called by a FoodMenuFragment after it flipped the food's like state.
     */
    public void updateFavourite(Food food, FoodCategories categories) {
        // The single category travels with the food. onFavouriteUpdated and
        // onFavouriteUpdateFailed get it back to find the page to redraw.
        new AirportLoungeServicePresenter(this).updateFavouriteTask.invoke(new Object[] {food, categories});
    }

    public void onFavouriteUpdated(Food food, FoodCategories category) {
        refreshFood(food, category);
    }

    /**
     * The like state is flipped back, so the page shows what the server holds.
     */
    public void onFavouriteUpdateFailed(UpdateFavouriteFoodListResponse response, Food food, FoodCategories category) {
        // Example: the page flipped a liked food to not liked before the call. On failure
        // getIsLike is false, so setLike(true) restores it before the page is redrawn.
        food.setLike(!food.getIsLike());
        refreshFood(food, category);
        showFailure(response);
    }

    private void refreshFood(Food food, FoodCategories category) {
        // A null category finds no page, so nothing is redrawn.
        FoodMenuFragment fragment = findPage(category != null ? category.getFoodCategoryId() : null);
        if (fragment != null) {
            fragment.refreshFoodLike(food.getFoodId());
        }
    }

    private void showFailure(GeneralResponse response) {
        // Same rules for every request: null gets the connectivity dialog, and a first status with
        // code 504 or an empty status list shows nothing.
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else if (response.getStatusList() != null && response.getStatusList().size() > 0
                && response.getStatusList().get(0).getStatusCode() != 504) {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    private FoodMenuFragment findPage(String foodCategoryId) {
        if (foodCategoryId == null) {
            return null;
        }
        // Returns the first FoodMenuFragment whose category id matches. Null entries fail the
        // instanceof test, and fragments without a category are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FoodMenuFragment && ((FoodMenuFragment) fragment).getFoodCategories() != null
                    && foodCategoryId.equals(((FoodMenuFragment) fragment).getFoodCategories().getFoodCategoryId())) {
                return (FoodMenuFragment) fragment;
            }
        }
        return null;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * getCount reads the activity's categories field at every call, so the page count follows that
     * field.
     */
    class FoodMenuPagerAdapter extends FragmentStatePagerAdapter {

        public FoodMenuPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            FoodMenuFragment fragment = FoodMenuFragment.newInstance();
            Bundle bundle = new Bundle();
            // Example: position 0 of 4 categories gets pageNumber 1 and totalCategory 4;
            // favourites are switched on for every page of this screen.
            bundle.putSerializable("foodCategoryObject", categories.get(position));
            bundle.putInt("totalCategory", categories.size());
            bundle.putInt("pageNumber", position + 1);
            bundle.putBoolean("isFavouriteNeeded", true);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
