/*
 * Fetches the favourite food list page by page and shows it in a two-column grid of square cells.
 * onCreate builds the grid and the shared foodItems list, then sends the first request.
 * showFavouriteFoodList appends each page, advances offset and requests again until the response
 * marks the last record, and only then refreshes the grid. An optional "menuKey" intent extra is
 * sent as the menu id. A spacing decoration sets the gaps around and between the cells.
 */
package com.lorsatix.sg.treasures.ui.airportlounge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.SMFoodList;
import com.lorsatix.sg.treasures.airportlounge.FavouriteFoodListController;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetFavouriteFoodListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetFavouriteFoodListResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;
import java.util.List;

public class AirportLoungeFavouriteFoodMenuListActivity extends BaseActivity {
	
    RecyclerView foodRecyclerView;
    /**
     * The adapter holds this same list, so items appended here appear in the grid after
     * notifyDataSetChanged.
     */
    ArrayList<Object> foodItems;
	FoodListAdapter adapter;
	GridLayoutManager layoutManager;
	GetFavouriteFoodListResponse favouriteFoodResponse;

	TextView noDataView;
	RelativeLayout loadingLayout, mainLayout;

    /**
     * offset counts the items received so far and is sent with each request. limit is fixed at
     * 9999 in initFoodGrid.
     */
    int limit, offset;
	
	/**
	 * Gap in pixels between grid cells and around the outer edges.
	 */
	public static final int SPACING = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_airport_lounge_favourite_food_menu_list);
	    setupLayout();

        // initFoodGrid must run before requestFavouriteFoodPage. It sets the offset and limit that the request
        // reads, and creates foodItems, which the response handler appends to.
        initFoodGrid();
	    
	    requestFavouriteFoodPage();
	}

    private void initFoodGrid(){
        foodItems = new ArrayList<Object>();
        offset = 0;
        limit = 9999;

        foodRecyclerView = (RecyclerView) findViewById(R.id.favourite_food_menu_list_recyclerview);
        // Lays the items out in two vertical columns. The spacing decoration below must be given
        // the same span count.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        foodRecyclerView.setLayoutManager(layoutManager);
        adapter = new AirportLoungeFavouriteFoodMenuListActivity.FoodListAdapter(foodItems, this);
        foodRecyclerView.setAdapter(adapter);
        foodRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, SPACING, true));
    }
   
    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_airport_lounge_favourite_food_menu, getResources().getString(R.string.my_favourite), true);
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
        });
        loadingLayout = (RelativeLayout)findViewById(R.id.favouriteFoodMenuListLoading); 
        mainLayout = (RelativeLayout) findViewById(R.id.airportLoungeFavouriteFoodMenuMainLayout);
        noDataView = (TextView) findViewById(R.id.noDataTextView);
    }

	@SuppressWarnings("deprecation")
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/**
	 * Shows the overlay and sends the current offset and limit. A new controller is created for
	 * every page.
	 */
	private void requestFavouriteFoodPage(){
        showLoadingOverlay(true, loadingLayout, 0);
        GetFavouriteFoodListRequest favFoodListRequest = new GetFavouriteFoodListRequest();
        favFoodListRequest.setLimit(limit);
        favFoodListRequest.setOffset(offset);

        Intent i = getIntent();
        String menuId = i.getStringExtra("menuKey");
        // Without the "menuKey" extra, no menu id is set on the request.
        if (menuId != null) {
            favFoodListRequest.setMenuId(menuId);
        }

        FavouriteFoodListController favouriteFoodListController = new FavouriteFoodListController(this);
        favouriteFoodListController.favouriteFoodListTask.invoke(favFoodListRequest);
	}
	


	/*
	 * Menu
	 */
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.menu_airport_lounge_favourite_food_menu_list, menu);
	    return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The filter item opens the filter screen, and the event is still passed on to the base
	    // class.
	    if (item.getItemId() == R.id.btn_filter) {
	    	startActivity(new Intent(this, AirportLoungeFilterFoodMenuListActivity.class));
	    }
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Handles one page. A null response only removes the overlay. A nextOffset of 0 clears earlier
	 * items and resets offset, so a fresh first page does not duplicate items. For example, with
	 * pages of 20 and 5 items, offset goes from 0 to 20 and a second request is sent with offset
	 * 20. Offset then reaches 25, and if that page is marked last the grid refreshes once.
	 */
	public void showFavouriteFoodList(GetFavouriteFoodListResponse getFavouriteFoodListResponse, int nextOffset){
		showLoadingOverlay(false, loadingLayout, 0);
		if(getFavouriteFoodListResponse != null) {
			Log.d("Success", "Get Favourite Food List Success");
        	favouriteFoodResponse =  getFavouriteFoodListResponse;

            // The empty-data text follows the size of this page only.
            if(favouriteFoodResponse.getFoodList().size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }

            if(nextOffset == 0){
                foodItems.clear();
                offset = nextOffset;
            }
            for(int index = 0; index < favouriteFoodResponse.getFoodList().size(); index++){
                foodItems.add(favouriteFoodResponse.getFoodList().get(index));
            }

            offset = offset + favouriteFoodResponse.getFoodList().size();
            if(favouriteFoodResponse.isLastRecord()){
                adapter.notifyDataSetChanged();
            }else {
                requestFavouriteFoodPage();
            }
		}
	}
	/**
	 * A null response shows the connectivity dialog. Otherwise the first status entry is read, so
	 * the status list must not be empty. Code 504 shows nothing, and any other code shows the
	 * status text as a toast.
	 */
	public void showFavouriteFoodError(GetFavouriteFoodListResponse getFavouriteFoodListResponse) {
		showLoadingOverlay(false, loadingLayout, 0);
			if (getFavouriteFoodListResponse == null) {
				showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
			} else {
				Log.d("Failed", "Get Favourite Food List Failed");
				if (((Status) getFavouriteFoodListResponse.getStatusList().get(0)).getStatusCode() != 504) { 
					showToast(this, ((Status) getFavouriteFoodListResponse.getStatusList().get(0)).getStatusDesc());
				}
			}
	}
	
	@Override
	protected Context getActivityContext() {
	    return this;
	}
	
	/*
	 * Adapter
	 */
	
	public class FoodListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * This is the same list object as foodItems. Each entry is cast to SMFoodList when it is
         * bound.
         */
        private List<Object> items;
        Context context;

        public FoodListAdapter(List<Object> items, Context context) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFoodViewHolder(parent, viewType);
        }

        /**
         * viewType is ignored, because every cell uses the same layout.
         */
        public FoodViewHolder createFoodViewHolder(ViewGroup parent, int viewType) {

            View viewItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_airport_lounge_new_food_menu_list_food_listing, null);

            FoodViewHolder viewFlight = new FoodViewHolder(viewItem);

            return viewFlight;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFood((FoodViewHolder)holder, position);
        }

        /**
         * A missing image, or a null or empty mid-size URL, sets an empty URI. That way a recycled
         * cell does not keep the previous item's picture.
         */
        public void bindFood(FoodViewHolder holder, int position){
            SMFoodList foodDetails = (SMFoodList) items.get(position);

            holder.foodName.setText(foodDetails.getFoodNm());
            if (foodDetails.getImage() != null) {
                if (foodDetails.getImage().getMidSize() != null && !foodDetails.getImage().getMidSize().equals("") ) {
                    holder.foodImage.setImageURI(Uri.parse(foodDetails.getImage().getMidSize()));
                }
                else{
                    holder.foodImage.setImageURI(Uri.parse(""));
                }
            }
            else{
                holder.foodImage.setImageURI(Uri.parse(""));
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FoodViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView foodImage;
            TextView foodName;
            ImageButton favouriteButton;
            RelativeLayout foodDetailLayout;

            public FoodViewHolder(View parent) {
                super(parent);
                foodImage = (SimpleDraweeView) parent.findViewById(R.id.foodImage);
                foodName = (TextView) parent.findViewById(R.id.foodName);
                favouriteButton = (ImageButton) parent.findViewById(R.id.imgBtnFavourite);
                // Every cell gets the same liked icon; bindFood never changes it.
                favouriteButton.setImageResource(R.drawable.btn_general_like1);

                foodDetailLayout = (RelativeLayout) parent.findViewById(R.id.foodDetail);
                // Each cell is square at half the display width, e.g. a display 1080 pixels wide
                // gives cells of 540 by 540.
                foodDetailLayout.getLayoutParams().width = getScreenWidth()/2;
                foodDetailLayout.getLayoutParams().height = getScreenWidth()/2;
            }
        }
    }

    /**
     * Splits the spacing between neighbouring cells so that the columns get about the same total
     * horizontal offset.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With spanCount 2 and spacing 10, column 0 gets left 10 and right 5, and column 1
            // gets left 5 and right 10. The outer edges are therefore 10 and the middle gap is 5 +
            // 5 = 10. Integer division can round when spacing is not a multiple of spanCount.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row, positions 0 and 1 here, gets a top gap. Every item gets a
                // bottom gap, so rows end up 10 apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same case gives column 0 left 0 and right 5, and column 1
                // left 5 and right 0. Only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
