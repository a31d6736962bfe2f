/*
 * Shows one food category as a scrolling two-column grid. It has a full-width header card for the
 * category, a square cell per food, and a full-width footer that reports an empty list. Arguments
 * are read in onCreate, and onCreateView builds the recycler and asks the host
 * AirportLoungeNewFoodMenuListActivity for the first page. Each page is passed back through
 * onFoodListLoaded, which appends to the list shared with the adapter and keeps requesting the
 * next offset until a response is the last record; the grid is then redrawn once. Like taps go to
 * the host's updateFavourite, and refreshFoodLike redraws the matching cells afterwards.
 */
package com.lorsatix.sg.treasures.ui.airportlounge;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.Food;
import com.lorsatix.sg.treasures.model.FoodCategories;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeFoodListResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FoodMenuFragment extends Fragment {

    View rootView;
    /**
     * Offset sent with each page request. It equals the number of foods appended since the last
     * reset.
     */
    int loadedCount;
    /**
     * Starting offset used whenever the recycler is rebuilt.
     */
    private final int defaultCount = 0;
    AirportLoungeNewFoodMenuListActivity activity;
    boolean favouriteNeeded;
    GetLoungeFoodListResponse foodListResponse;
    /**
     * The same list object is handed to the adapter, so changes made here change the adapter's
     * data. They still need a notify before they show.
     */
    List<Food> foodList;
    int pageNumber;
    int totalCategory;
    FoodMenuAdapter adapter;
    FoodCategories foodCategories;
    GridLayoutManager layoutManager;
    RecyclerView recyclerView;

    /**
     * Sets no arguments. The caller must attach a bundle with the keys read in onCreate before the
     * fragment is created, or getArguments returns null there.
     */
    public static FoodMenuFragment newInstance() {
        FoodMenuFragment fragment = new FoodMenuFragment();
        return fragment;
    }

    public FoodMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads four arguments: the category object, then the category total and this page's
        // number for the header text, then whether the like button is shown.
        foodCategories = (FoodCategories) getArguments().getSerializable("foodCategoryObject");
        totalCategory = getArguments().getInt("totalCategory");
        pageNumber = getArguments().getInt("pageNumber");
        favouriteNeeded = getArguments().getBoolean("isFavouriteNeeded");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_airport_lounge_new_food_menu_list, container, false);
        // Because of this cast, the fragment can only be hosted by
        // AirportLoungeNewFoodMenuListActivity, whose loadFoodList and loadedCount it uses.
        activity = (AirportLoungeNewFoodMenuListActivity) getActivity();
        findViews();
        // The order matters. findViews binds recyclerView, setUpRecycler creates foodList and the
        // adapter, and only then can the first page be requested, since its reply writes into
        // both.
        setUpRecycler();
        requestNextPage();
        return rootView;
    }

    private void setUpRecycler() {
        loadedCount = defaultCount;
        foodList = new ArrayList<>();
        layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        // Span sizes follow the view types from getItemViewType: the header takes both of the 2
        // columns, a food takes one, and the footer takes the full span count.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                    case 2:
                        return layoutManager.getSpanCount();
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FoodMenuAdapter(activity, pageNumber, totalCategory, foodCategories, foodList, favouriteNeeded);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration());
    }

    private void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.food_menu_list_recyclerview);
    }

    public FoodCategories getFoodCategories() {
        return foodCategories;
    }

    /**
     * Both read whole-display pixel sizes from the system resources, not the size of this view.
     * The view holders size their cells from them.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Only index 0 yields text. A count of 1 gives '1 food item', a negative count gives '0 food
     * item', and any other count, 0 included, gives for example '12 food items'. Every other index
     * gives an empty string.
     */
    private String getItemCountText(int index,int nFoods) {
        String indexText = "";
        
        if (index == 0) {
            if (nFoods == 1) {
                indexText += nFoods + " food item";
            } else if (nFoods < 0) {
                indexText += 0 + " food item";
            } else {
                indexText += nFoods + " food items";
            }
        }
        return indexText;
    }
    /**
     * Asks the host for the foods of this category starting at loadedCount, which acts as the
     * offset.
     */
    public void requestNextPage(){
        activity.loadFoodList(foodCategories.getFoodCategoryId(),loadedCount);
    }
    
    /**
     * Offset 0 means a fresh load, so earlier foods and the count are cleared before appending.
     * For example, with pages of 10 and a category of 25, offsets 0, 10 and 20 are requested in
     * turn, and loadedCount ends at 25. The grid is redrawn only after the third response, which
     * is the last one.
     */
    public void onFoodListLoaded(GetLoungeFoodListResponse foodListResponse,int offSet){
        this.foodListResponse = foodListResponse;
        if(offSet == 0){
            foodList.clear();
            loadedCount = 0;
        }
        for(int i=0;i<this.foodListResponse.getFoodList().size();i++){
            foodList.add(this.foodListResponse.getFoodList().get(i));
        }
        loadedCount = loadedCount + this.foodListResponse.getFoodList().size();
        // Each time this fragment's list reaches its last record, the host's loadedCount goes up
        // by one. Otherwise the next page is requested at once with the new offset.
        if(this.foodListResponse.isLastRecord()){
            activity.loadedCount = activity.loadedCount +1;
            adapter.notifyDataSetChanged();
        }else{
            requestNextPage();
        }
    }

    /**
     * Adapter positions are shifted by one for the header, so the food at list index i is notified
     * at position i + 1. Every food with a matching id is refreshed, and rebinding it hides its
     * like spinner again.
     */
    public void refreshFoodLike(String foodId){
        if(adapter.getFoods() != null) {
            int foodSize = adapter.getFoods().size();
            for (int i = 1; i < foodSize + 1; i++) {
                if(adapter.getFoods().get(i-1).getFoodId().equals(foodId)){
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Adds space only around food cells. The left column gets 10 px left and 5 right, and the
     * right column 5 left and 10 right, so the gap between the columns also totals 10. Each cell
     * gets 10 on top, and the header and footer get none.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

            if (adapter.getItemViewType(position) == 1) {
                if (spanIndex == 0) {
                    outRect.left = 10;
                    outRect.right = 5;
                    outRect.top = 10;
                } else {
                    outRect.top = 10;
                    outRect.left = 5;
                    outRect.right = 10;
                }
            }
        }
    }
    
    /**
     * For n foods the layout is position 0 for the header, positions 1 to n for foods and position
     * n + 1 for the footer, giving n + 2 items. With 3 foods, for example, position 4 is the
     * footer.
     */
    public class FoodMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int pageNumber;
        int totalCategory;
        FoodCategories categories;
        List<Food> foods;
        Context context;
        boolean favouriteNeeded;

        public FoodMenuAdapter(Context context,int pageNumber,int totalCategory, FoodCategories category, List<Food> foods,boolean favouriteNeeded) {
            this.pageNumber = pageNumber;
            this.totalCategory = totalCategory;
            this.categories = category;
            this.foods = foods;
            this.context = context;
            this.favouriteNeeded = favouriteNeeded;
        }

        public List<Food> getFoods() {
            return foods;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_category_layout, parent, false);
                return new CategoryViewHolder(view);
            } else if(viewType == 1){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_airport_lounge_new_food_menu_list_food_listing, parent, false);
                return new FoodViewHolder(view);
            }else{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_airport_lounge_new_food_menu_footer, parent, false);
                return new FooterViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                // Fills the page indicator string with this page's number and the total category
                // count.
                categoryHolder.pageIndicator.setText(String.format(getResources().getString(R.string.lbl_showing_page_no),pageNumber,totalCategory));
                if (categories != null) {
                    categoryHolder.categoryName.setText(categories.getFoodCategoryNm());
                    categoryHolder.recipeCount.setText(getItemCountText(0, categories.getFoodCount()));
                    if(categories.getImage() == null || categories.getImage().getFullSize() == null){
                        // A missing image still sets an empty URI, which replaces whatever a
                        // recycled view showed before.
                        categoryHolder.categoryImage.setImageURI(Uri.parse(""));
                    }else {
                        categoryHolder.categoryImage.setImageURI(Uri.parse(categories.getImage().getFullSize()));
                    }
                }
            } else if (holder instanceof FoodViewHolder) {
                final FoodViewHolder foodHolder = (FoodViewHolder) holder;
                if (foods != null) {
                    // Minus one skips the header row.
                    final Food food = foods.get(position - 1);
                    if(food.getIsLike()){
                        foodHolder.favouriteButton.setImageResource(R.drawable.btn_general_like1);
                        // Binding always hides the like spinner. This is how a cell leaves its
                        // loading state after refreshFoodLike notifies it.
                        foodHolder.likeLoading.setVisibility(View.GONE);
                    }else{
                        foodHolder.favouriteButton.setImageResource(R.drawable.btn_general_like0);
                        foodHolder.likeLoading.setVisibility(View.GONE);
                    }
                    if(favouriteNeeded) {
                        foodHolder.favouriteButton.setVisibility(View.VISIBLE);
                        // The flag is flipped on the food itself before updateFavourite is called,
                        // and only when the context is the host activity. The spinner shown first
                        // stays visible until the cell is bound again.
                        foodHolder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                foodHolder.likeLoading.setVisibility(View.VISIBLE);
                                if(context instanceof AirportLoungeNewFoodMenuListActivity) {
                                    if (food.getIsLike()) {
                                        food.setLike(false);
                                    } else {
                                        food.setLike(true);
                                    }
                                    ((AirportLoungeNewFoodMenuListActivity) context).updateFavourite(food, categories);
                                }
                            }
                        });
                    }else {
                        foodHolder.favouriteButton.setVisibility(View.GONE);
                        foodHolder.favouriteButton.setOnClickListener(null);
                    }
                    foodHolder.foodName.setText(food.getFoodNm());
                    if(food.getImage() == null || food.getImage().getMidSize() == null){
                        foodHolder.foodImage.setImageURI(Uri.parse(""));
                    }else {
                        foodHolder.foodImage.setImageURI(Uri.parse(food.getImage().getMidSize()));
                    }
                }
            } else if(holder instanceof FooterViewHolder){
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // The empty message shows only when the shared list holds no foods at the time of
                // binding.
                if(foods.size() == 0){
                    footerHolder.emptyText.setVisibility(View.VISIBLE);
                }else{
                    footerHolder.emptyText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderPosition(position)) {
                return 0;
            } else if(position == foods.size() + 1){
                return 2;
            }else{
                return 1;
            }
        }

        /**
         * Reads actionBarSize from the context's theme: the platform attribute on Honeycomb and
         * later, and the app's own attribute before that. Gives -1 if the theme does not define
         * it.
         */
        public int getActionBarHeight() {
            int actionBarHeight = -1;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                 int [] abSzAttr = new int [] { android.R.attr.actionBarSize };
                 TypedArray a = context.obtainStyledAttributes(abSzAttr);
                 actionBarHeight = a.getDimensionPixelSize(0, -1);
                 a.recycle();
            }
            else {
               int [] abSzAttr = new int [] { R.attr.actionBarSize };
               TypedArray a = context.obtainStyledAttributes(abSzAttr);
               actionBarHeight = a.getDimensionPixelSize(0, -1);
               a.recycle();
            }
            return actionBarHeight;
        }

        @Override
        public int getItemCount() {
            return foods.size() + 2;
        }

        private boolean isHeaderPosition(int position) {
            return position == 0;
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            TextView pageIndicator;
            SimpleDraweeView categoryImage;
            TextView categoryName;
            TextView recipeCount;
            RelativeLayout detailLayout;
            RelativeLayout categoryLayout;

            public CategoryViewHolder(View view) {
                super(view);
                pageIndicator = (TextView) view.findViewById(R.id.foodMenuPageIndicator);
                categoryImage = (SimpleDraweeView) view.findViewById(R.id.foodCategoryImage);
                categoryName = (TextView) view.findViewById(R.id.foodCategoryName);
                recipeCount = (TextView) view.findViewById(R.id.numOfRecipe);
                detailLayout = (RelativeLayout) view.findViewById(R.id.foodMenuListDetail);
                categoryLayout = (RelativeLayout) view.findViewById(R.id.foodCategoryLayout);
                int detailHeight =  getActivity().getResources().getDimensionPixelSize(R.dimen.food_menu_list_detail_height);
                int extraSpace = getActivity().getResources().getDimensionPixelSize(R.dimen.extra_space);
                // The header fills the screen height minus the action bar and three extra spaces,
                // and the image also leaves room for the detail block. For example, a 1920 px
                // screen, a 168 px bar, 16 px spaces and a 200 px detail block give 1704 for the
                // header and 1504 for the image.
                categoryLayout.getLayoutParams().height = getScreenHeight() - getActionBarHeight() - extraSpace - extraSpace - extraSpace;
                categoryImage.getLayoutParams().height = getScreenHeight() - getActionBarHeight() - detailHeight - extraSpace - extraSpace - extraSpace;
            }
        }

        class FoodViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView foodImage;
            TextView foodName;
            ImageButton favouriteButton;
            RelativeLayout foodDetail;
            RelativeLayout likeLoading;

            public FoodViewHolder(View view) {
                super(view);
                foodImage = (SimpleDraweeView) view.findViewById(R.id.foodImage);
                foodName = (TextView) view.findViewById(R.id.foodName);
                favouriteButton = (ImageButton) view.findViewById(R.id.imgBtnFavourite);
                foodDetail = (RelativeLayout) view.findViewById(R.id.foodDetail);
                likeLoading = (RelativeLayout)view.findViewById(R.id.foodLikeLoading);
                // Cells are square at half the screen width, for example 540 by 540 on a 1080 px
                // wide screen, which matches the two columns.
                foodDetail.getLayoutParams().width = getScreenWidth()/2;
                foodDetail.getLayoutParams().height = getScreenWidth()/2;
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder{

            TextView emptyText;

            public FooterViewHolder(View itemView) {
                super(itemView);
                emptyText = (TextView) itemView.findViewById(R.id.emptyFoodMenuListTextView);
                // The footer spans the full screen width, in line with its full span count.
                emptyText.getLayoutParams().width = getScreenWidth();
            }
        }
    }
}
