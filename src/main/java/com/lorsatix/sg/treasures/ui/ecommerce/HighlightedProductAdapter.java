/*
 * Feeds a RecyclerView carousel of highlighted products in which cards at each end repeat products
 * from the opposite end of the list, with "more" cards between them that open the shopping landing
 * page. getItemCount fixes how many positions exist, getItemViewType maps each position to one of
 * six view type ids, onCreateViewHolder inflates the product or "more" card layout for that id,
 * and onBindViewHolder fills the card and attaches click handlers. Each handler starts
 * EcommerceShoppingActivity with a "route" extra and, for products, a "productId". Each method
 * branches on list size the same way: one arrangement for several products, one for a single
 * product, and no positions for an empty list.
 */
package com.lorsatix.sg.treasures.ui.ecommerce;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.ecommerce.HighlightedProduct;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HighlightedProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both for Picasso loads and for starting EcommerceShoppingActivity from click handlers.
     */
    private Context context;
    /**
     * Size of the list read once in the constructor; getItemCount and the other methods read
     * highlightedProducts directly, so this value does not follow later changes to the list.
     */
    public int itemCount = 0;
    /**
     * The caller's list reference itself is stored, so every call sees whatever the list holds at
     * that moment.
     */
    private ArrayList<HighlightedProduct> highlightedProducts;
    /**
     * List index of the product bound most recently; each product bind overwrites it. Only the
     * single-product click handlers read it back, at click time, and in that arrangement it is
     * only ever set to 0.
     */
    private int selectedIndex = 0;

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they only
     * need to be distinct. Head, item and both tail types use one layout and holder class, and the
     * two "more" types use the other, but distinct ids keep RecyclerView from reusing a holder
     * across types.
     */
    private final int TYPE_PRODUCT_HEAD = 0;
    private final int TYPE_MORE_HEAD = 1;
    private final int TYPE_PRODUCT_ITEM = 2;
    private final int TYPE_MORE_TAIL= 3;
    private final int TYPE_PRODUCT_TAIL_A = 98;
    private final int TYPE_PRODUCT_TAIL_B = 99;

    /**
     * The list must be non-null, since its size is read here.
     */
    public HighlightedProductAdapter(Context context, ArrayList<HighlightedProduct> highlightedProducts) {
        this.context = context;
        this.highlightedProducts = highlightedProducts;
        itemCount = highlightedProducts.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // With several products all six types can be created; with one product getItemViewType
        // only ever returns TYPE_PRODUCT_ITEM or TYPE_MORE_TAIL, so the other cases fall to null.
        // The final null return covers an empty list, for which getItemCount reports no positions.
        if (highlightedProducts.size() > 1) {
            switch (viewType) {
                case TYPE_PRODUCT_HEAD:
                    // Passing the parent with attachToRoot false gives the card layout params from
                    // the RecyclerView while leaving the attaching to RecyclerView itself.
                    View productView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_card_ecommerce_product_highlight_carousel, viewGroup, false);
                    return new HighlightedProductAdapter.ProductCardViewHolder(productView);

                case TYPE_MORE_HEAD:
                    View moreView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_card_ecommerce_more_carousel, viewGroup, false);
                    return new HighlightedProductAdapter.MoreCardViewHolder(moreView);

                case TYPE_PRODUCT_ITEM:
                    View productItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_card_ecommerce_product_highlight_carousel, viewGroup, false);
                    return new HighlightedProductAdapter.ProductCardViewHolder(productItemView);

                case TYPE_MORE_TAIL:
                    View moreItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_card_ecommerce_more_carousel, viewGroup, false);
                    return new HighlightedProductAdapter.MoreCardViewHolder(moreItemView);

                case TYPE_PRODUCT_TAIL_A:
                    View productTailAView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_card_ecommerce_product_highlight_carousel, viewGroup, false);
                    return new HighlightedProductAdapter.ProductCardViewHolder(productTailAView);

                case TYPE_PRODUCT_TAIL_B:
                    View productTailBView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_card_ecommerce_product_highlight_carousel, viewGroup, false);
                    return new HighlightedProductAdapter.ProductCardViewHolder(productTailBView);

                default:
                    return null;
            }
        } else if (highlightedProducts.size() == 1) {
            switch (viewType) {
                case TYPE_PRODUCT_ITEM:
                    View productItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_card_ecommerce_product_highlight_carousel, viewGroup, false);
                    return new HighlightedProductAdapter.ProductCardViewHolder(productItemView);

                case TYPE_MORE_TAIL:
                    View moreItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_card_ecommerce_more_carousel, viewGroup, false);
                    return new HighlightedProductAdapter.MoreCardViewHolder(moreItemView);
                    
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Example with 3 products (8 positions): 0 is the head showing product 2, 1 is a "more" card,
     * 2 to 4 show products 0 to 2, 5 is a "more" card, 6 shows product 0 and 7 shows product 1.
     */
    @Override
    public int getItemViewType(int position) {
        // Layout for several products: last product, "more" card, all products, "more" card, first product, second product
        if (highlightedProducts.size() > 1) {
            if (position == 0) {
                return TYPE_PRODUCT_HEAD;
            } else if (position == 1) {
                return TYPE_MORE_HEAD;
            } else if (position == highlightedProducts.size() + 2) {
                return TYPE_MORE_TAIL;
            } else if (position == (highlightedProducts.size() + 3)) {
                return TYPE_PRODUCT_TAIL_A;
            } else if (position == (highlightedProducts.size() + 4)) {
                return TYPE_PRODUCT_TAIL_B;
            } else {
                return TYPE_PRODUCT_ITEM;
            }
        } else if (highlightedProducts.size() == 1) {
            // With one product the six positions alternate product, more, product, more, product,
            // more, so even positions are products.
            if (position % 2 == 0) {
                return TYPE_PRODUCT_ITEM;
            } else {
                return TYPE_MORE_TAIL;
            }
        } else {
            // With an empty list, this logs and falls back to TYPE_PRODUCT_ITEM; getItemCount
            // reports no positions in that case.
            Log.e("ERROR", "ERROR, InfiniteScrollCarouselAdapter: highlightedProducts.length should be 1 or more");
            return TYPE_PRODUCT_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the position rather than read from the holder, so each
        // cast below relies on getItemViewType giving the same answer as when the holder was
        // created.
        if (highlightedProducts.size() > 1) {
            switch (getItemViewType(position)) {
                case TYPE_PRODUCT_HEAD:
                    // The head repeats the last product; with 3 products it shows index 2. Head
                    // and tail product cards get no click listeners in this method.
                    selectedIndex = highlightedProducts.size() - 1;
                    ProductCardViewHolder headViewHolder = (ProductCardViewHolder) holder;
                    headViewHolder.titleView.setText(highlightedProducts.get(selectedIndex).getTitle());
                    headViewHolder.subtitleView.setText(highlightedProducts.get(selectedIndex).getProduct().getBrandName());
                    if (highlightedProducts.get(selectedIndex).getMainImg().getImgUrl() != null) {
                        // The image loads only when a URL is present. Otherwise the image view is
                        // cleared.
                        Picasso.with(context)
                                .load(highlightedProducts.get(selectedIndex).getMainImg().getImgUrl())
                                .fit()
                                .centerCrop()
                                .into(headViewHolder.imageView);
                    } else {
                        // Cancelling first keeps an earlier Picasso load for this recycled view
                        // from finishing into it after the image is cleared.
                        Picasso.with(context).cancelRequest(headViewHolder.imageView);
                        headViewHolder.imageView.setImageDrawable(null);
                    }
                    break;
                case TYPE_MORE_HEAD:
                    MoreCardViewHolder moreHeadViewHolder = (MoreCardViewHolder) holder;
                    moreHeadViewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Go to shopping landing page
                            Intent intent = new Intent(context, EcommerceShoppingActivity.class);
                            intent.putExtra("route", "landing");
                            context.startActivity(intent);
                        }
                    });
                    break;
                case TYPE_PRODUCT_ITEM:
                    // Items start at position 2, so position 2 shows index 0 and position size + 1
                    // shows the last product.
                    selectedIndex = position - 2;
                    ProductCardViewHolder productViewHolder = (ProductCardViewHolder) holder;
                    productViewHolder.titleView.setText(highlightedProducts.get(selectedIndex).getTitle());
                    productViewHolder.subtitleView.setText(highlightedProducts.get(selectedIndex).getProduct().getBrandName());
                    if (highlightedProducts.get(selectedIndex).getMainImg().getImgUrl() != null) {
                        Picasso.with(context)
                                .load(highlightedProducts.get(selectedIndex).getMainImg().getImgUrl())
                                .fit()
                                .centerCrop()
                                .into(productViewHolder.imageView);
                    } else {
                        Picasso.with(context).cancelRequest(productViewHolder.imageView);
                        productViewHolder.imageView.setImageDrawable(null);
                    }
                    productViewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Go to checkout page
                            Intent intent = new Intent(context, EcommerceShoppingActivity.class);
                            intent.putExtra("route", "checkout");
                            // The index comes from the holder's adapter position at click time,
                            // not from the position given to this bind, so it follows the card if
                            // items shift without a rebind.
                            intent.putExtra("productId", highlightedProducts.get(holder.getAdapterPosition() - 2).get_id());
                            context.startActivity(intent);
                        }
                    });
                    // One listener instance serves both the product image and the card background.
                    View.OnClickListener productDetailListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Go to product detail page
                            Intent intent = new Intent(context, EcommerceShoppingActivity.class);
                            intent.putExtra("route", "productDetail");
                            intent.putExtra("productId", highlightedProducts.get(holder.getAdapterPosition() - 2).get_id());
                            context.startActivity(intent);
                        }
                    };
                    productViewHolder.imageView.setOnClickListener(productDetailListener);
                    productViewHolder.backgroundView.setOnClickListener(productDetailListener);
                    break;
                case TYPE_MORE_TAIL:
                    MoreCardViewHolder moreViewHolder = (MoreCardViewHolder) holder;
                    moreViewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Go to shopping landing page
                            Intent intent = new Intent(context, EcommerceShoppingActivity.class);
                            intent.putExtra("route", "landing");
                            context.startActivity(intent);
                        }
                    });
                    break;
                case TYPE_PRODUCT_TAIL_A:
                    // Tail A repeats the first product and tail B the second, which is why this
                    // arrangement needs at least two products.
                    selectedIndex = 0;
                    ProductCardViewHolder tailAViewHolder = (ProductCardViewHolder) holder;
                    tailAViewHolder.titleView.setText(highlightedProducts.get(selectedIndex).getTitle());
                    tailAViewHolder.subtitleView.setText(highlightedProducts.get(selectedIndex).getProduct().getBrandName());
                    if (highlightedProducts.get(selectedIndex).getMainImg().getImgUrl() != null) {
                        Picasso.with(context)
                                .load(highlightedProducts.get(selectedIndex).getMainImg().getImgUrl())
                                .fit()
                                .centerCrop()
                                .into(tailAViewHolder.imageView);
                    } else {
                        Picasso.with(context).cancelRequest(tailAViewHolder.imageView);
                        tailAViewHolder.imageView.setImageDrawable(null);
                    }
                    break;
                case TYPE_PRODUCT_TAIL_B:
                    selectedIndex = 1;
                    ProductCardViewHolder tailBViewHolder = (ProductCardViewHolder) holder;
                    tailBViewHolder.titleView.setText(highlightedProducts.get(selectedIndex).getTitle());
                    tailBViewHolder.subtitleView.setText(highlightedProducts.get(selectedIndex).getProduct().getBrandName());
                    if (highlightedProducts.get(selectedIndex).getMainImg().getImgUrl() != null) {
                        Picasso.with(context)
                                .load(highlightedProducts.get(selectedIndex).getMainImg().getImgUrl())
                                .fit()
                                .centerCrop()
                                .into(tailBViewHolder.imageView);
                    } else {
                        Picasso.with(context).cancelRequest(tailBViewHolder.imageView);
                        tailBViewHolder.imageView.setImageDrawable(null);
                    }
                    break;
                default:
                    break;
            }
        } else if (highlightedProducts.size() == 1) {
            switch (getItemViewType(position)) {
                case TYPE_PRODUCT_ITEM:
                    // The single product is always index 0, whichever of the three product
                    // positions is bound.
                    selectedIndex = 0;
                    ProductCardViewHolder productViewHolder = (ProductCardViewHolder) holder;
                    productViewHolder.titleView.setText(highlightedProducts.get(selectedIndex).getTitle());
                    productViewHolder.subtitleView.setText(highlightedProducts.get(selectedIndex).getProduct().getBrandName());
                    if (highlightedProducts.get(selectedIndex).getMainImg().getImgUrl() != null) {
                        Picasso.with(context)
                                .load(highlightedProducts.get(selectedIndex).getMainImg().getImgUrl())
                                .fit()
                                .centerCrop()
                                .into(productViewHolder.imageView);
                    } else {
                        Picasso.with(context).cancelRequest(productViewHolder.imageView);
                        productViewHolder.imageView.setImageDrawable(null);
                    }
                    productViewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Go to checkout page
                            Intent intent = new Intent(context, EcommerceShoppingActivity.class);
                            intent.putExtra("route", "checkout");
                            // Reads the shared field when clicked; in the single-product
                            // arrangement every bind sets it to 0, so this is always the one
                            // product.
                            intent.putExtra("productId", highlightedProducts.get(selectedIndex).get_id());
                            context.startActivity(intent);
                        }
                    });
                    View.OnClickListener productDetailListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Go to product detail page
                            Intent intent = new Intent(context, EcommerceShoppingActivity.class);
                            intent.putExtra("route", "productDetail");
                            intent.putExtra("productId", highlightedProducts.get(selectedIndex).get_id());
                            context.startActivity(intent);
                        }
                    };
                    productViewHolder.imageView.setOnClickListener(productDetailListener);
                    productViewHolder.backgroundView.setOnClickListener(productDetailListener);
                    break;
                case TYPE_MORE_TAIL:
                    MoreCardViewHolder moreViewHolder = (MoreCardViewHolder) holder;
                    moreViewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Go to shopping landing page
                            Intent intent = new Intent(context, EcommerceShoppingActivity.class);
                            intent.putExtra("route", "landing");
                            context.startActivity(intent);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Several products give size items plus the head product, two "more" cards and two tail
     * products: 3 products give 8 positions. One product gives 1 + 5 = 6 alternating positions. An
     * empty list gives 0, so no view type or holder is ever requested for it.
     */
    @Override
    public int getItemCount() {
        if (highlightedProducts.isEmpty()) {
            return 0;
        }
        return (highlightedProducts.size() + 1 + 2 + 2);
    }


    /**
     * Looks up the product card's views once when the holder is created, so binds reuse the
     * references instead of searching the layout again.
     */
    class ProductCardViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView imageView;
        Button buyButton;
        ImageView backgroundView;

        ProductCardViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.product_title);
            subtitleView = (TextView) itemView.findViewById(R.id.product_subtitle);
            imageView = (ImageView) itemView.findViewById(R.id.product_image);
            buyButton = (Button) itemView.findViewById(R.id.btn_product_buy);
            backgroundView = (ImageView) itemView.findViewById(R.id.card_background);
        }
    }

    /**
     * Only the button is looked up; its id is the same one the product card uses for its buy
     * button.
     */
    class MoreCardViewHolder extends RecyclerView.ViewHolder {
        Button buyButton;

        MoreCardViewHolder(@NonNull View itemView) {
            super(itemView);
            buyButton = (Button) itemView.findViewById(R.id.btn_product_buy);
        }
    }

}
