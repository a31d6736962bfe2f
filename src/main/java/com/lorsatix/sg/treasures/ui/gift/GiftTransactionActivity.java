/*
 * Shows the details of one gift shipment, found by an id passed in the intent. onCreate hides the
 * content, and loadShipmentData asks the presenter for the shipment; the presenter reports back
 * through the on...Success and on...Failure methods here. A successful shipment fills the text
 * fields and then asks for two image lists, shipment images and operator remark images. Each image
 * callback stores its response, refreshes its adapter and runs updateContentVisibility, which
 * reveals the content and puts "-" in empty fields. Both horizontal lists use ImageViewHolder, and
 * tapping a thumbnail opens GiftDetailImageViewFullScreen with the full-size URL after a storage
 * permission request.
 */
package com.lorsatix.sg.treasures.ui.gift;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.gift.GiftTransactionPresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.model.SMImage;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeConciergeContactListActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetRemarkImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetRemarkImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alteria.mobilebase.api.wsclient.Status;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GiftTransactionActivity extends BaseActivity {

    private DateFormat dateFormat;
    /**
     * Starts as an empty placeholder from initComponents and is replaced in onShipmentSuccess;
     * updateContentVisibility reads it and turns null message and remarks into empty strings in
     * place.
     */
    private GetShipmentResponse shipmentResponse;
    /**
     * Text fields filled from the shipment response; updateContentVisibility later overwrites some
     * of them with "-".
     */
    private TextView itemName, itemBudget, quantity, sender, receiver, address, expectedTime, message, description;
    private TextView ticketId, statusText, operatorRemarks;
    private RecyclerView shipmentImageList, remarkImageList;
    private ShipmentImageAdapter shipmentImageAdapter;
    private RemarkImageAdapter remarkImageAdapter;
    /**
     * Set to true by both image success callbacks.
     */
    private Boolean loaded;
    /**
     * Presenter whose tasks send their results back to the callback methods of this activity;
     * onShipmentSuccess replaces it with a new instance before issuing the remark image request.
     */
    GiftTransactionPresenter giftApi;
    /**
     * Full-size URL of the last tapped thumbnail, passed as the "imagePath" extra to the
     * full-screen viewer.
     */
    String imagePath;
    private LinearLayout transactionLayout, shipmentImageLayout, operatorImageLayout, remarksTitleLayout, loadingLayout;
    private ScrollView scrollView;
    /**
     * Id read from the intent; used for the shipment request, shown as the ticket id, and used
     * again for both image requests.
     */
    private String shipmentId;
    /**
     * Read by ShipmentImageAdapter and by updateContentVisibility; replaced by
     * onShipmentImageSuccess.
     */
    private GetShipmentImageResponse shipmentImageResponse;
    /**
     * Read by RemarkImageAdapter; assigned only in onRemarkImageSuccess.
     */
    private GetRemarkImageResponse remarkImageResponse;
    LinearLayout contactLayout;
    ImageButton contactButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_transaction);
        scrollView = (ScrollView) findViewById(R.id.scrollGiftTransaction);
        // The scroll view takes focus here, and setupLayout makes both image lists non-focusable,
        // so focus does not move into a list.
        scrollView.requestFocus();
        setupLayout();
        // Must follow setupLayout, because it attaches adapters to the RecyclerViews that
        // setupLayout looks up.
        initComponents();
        // Content stays hidden until updateContentVisibility runs from an image callback; only the
        // loading overlay shows until then.
        transactionLayout.setVisibility(View.GONE);
        loadShipmentData();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_gift_transaction, getResources().getString(R.string.title_gift_transaction), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // This activity's onBackPressed also calls finish, so back navigation closes the
                // screen.
                onBackPressed();

            }
        });

        itemName = (TextView) findViewById(R.id.tvItemName);
        itemBudget = (TextView) findViewById(R.id.tvItemBudget);
        quantity = (TextView) findViewById(R.id.tvQuantity);
        sender = (TextView) findViewById(R.id.tvSender);
        receiver = (TextView) findViewById(R.id.tvReceiver);
        address = (TextView) findViewById(R.id.tvAddress);
        expectedTime = (TextView) findViewById(R.id.tvExpectedReceivingTime);
        message = (TextView) findViewById(R.id.tvMessage);
        description = (TextView) findViewById(R.id.tv_gift_description);
        ticketId = (TextView) findViewById(R.id.tvTicketId);
        statusText = (TextView) findViewById(R.id.tvStatus);
        shipmentImageList = (RecyclerView) findViewById(R.id.get_image_recyclerview);
        remarkImageList = (RecyclerView) findViewById(R.id.operator_image_recyclerview);
        // Each list gets its own horizontal LinearLayoutManager, since RecyclerView lets a layout
        // manager belong to one RecyclerView at a time.
        LinearLayoutManager shipmentImageLayoutManager = new LinearLayoutManager(this);
        shipmentImageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager remarkImageLayoutManager = new LinearLayoutManager(this);
        remarkImageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shipmentImageList.setLayoutManager(shipmentImageLayoutManager);
        remarkImageList.setLayoutManager(remarkImageLayoutManager);
        transactionLayout = (LinearLayout) findViewById(R.id.gift_transaction_layout);
        shipmentImageLayout = (LinearLayout) findViewById(R.id.gift_recycleview_layout);
        operatorImageLayout = (LinearLayout) findViewById(R.id.operatorImageLayout);
        remarksTitleLayout = (LinearLayout) findViewById(R.id.operator_remarks_title_layout);
        shipmentImageList.setFocusable(false);
        remarkImageList.setFocusable(false);
        loadingLayout = (LinearLayout) findViewById(R.id.giftTransactionLoading);
        operatorRemarks = (TextView) findViewById(R.id.tvOperatorRemarks);
        contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
        contactButton = (ImageButton) findViewById(R.id.imageButtonContact);
        // Opens the concierge contact list; onShipmentSuccess hides the surrounding contactLayout
        // for statuses 10000 and 20000.
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivityContext(), PrivilegeConciergeContactListActivity.class);
                startActivity(intent);
            }
        });

    }

    protected void initComponents() {

        shipmentResponse = new GetShipmentResponse();
        shipmentImageResponse = new GetShipmentImageResponse();
        // The pattern comes from DateFormats.getShortDateFormat and is used to show the expected
        // receiving time.
        dateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
        giftApi = new GiftTransactionPresenter(this);
        shipmentImageAdapter = new ShipmentImageAdapter();
        shipmentImageList.setAdapter(shipmentImageAdapter);
        remarkImageAdapter = new RemarkImageAdapter();
        remarkImageList.setAdapter(remarkImageAdapter);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and finish then closes the activity.
        super.onBackPressed();
        finish();
    }

    /**
     * Sends the shipment request through the presenter's shipmentTask; the result arrives at
     * onShipmentSuccess or onShipmentFailure.
     */
    private void requestShipment(String id) {

        GetShipmentRequest shipmentRequest = new GetShipmentRequest();
        shipmentRequest.setShipmentId(id);
        giftApi.shipmentTask.invoke(shipmentRequest);

    }

    /**
     * The "shipmentId" extra comes first and "dataId" is the fallback; whichever is found stays in
     * shipmentId for the image requests.
     */
    private void loadShipmentData() {

        Intent intent = getIntent();
        shipmentId = intent.getStringExtra("shipmentId");

        if (shipmentId != null) {
            requestShipment(shipmentId);

        } else {
            shipmentId = intent.getStringExtra("dataId");
            if (shipmentId != null) {
                requestShipment(shipmentId);
            }
        }
        // The overlay is shown after the request is issued, and each success and failure callback
        // hides it again.
        showLoadingOverlay(true, loadingLayout,0);

    }

    /**
     * Runs after each image response, success or failure. The image requests are issued only from
     * onShipmentSuccess, after the text fields are filled, so the "-" placeholders written here
     * replace those values. Null message, remarks and image list are first turned into empty
     * values, so running it more than once gives the same result.
     */
    public void updateContentVisibility() {

        //Operator Remarks (hidden while status is requested (100) or attended to (200))
        if (shipmentResponse.getIsDeliveryRequired() == false) {

            // Statuses 100 and 200 hide the operator remarks section; any other status shows the
            // response text, or "-" when it is null or empty.
            if(shipmentResponse.getStatusId() == 100 || shipmentResponse.getStatusId() == 200){
                remarksTitleLayout.setVisibility(View.GONE);
            }else{
                remarksTitleLayout.setVisibility(View.VISIBLE);
                if(shipmentResponse.getResponse() != null){
                    if(!shipmentResponse.getResponse().equals("")){
                        operatorRemarks.setText(shipmentResponse.getResponse());
                    }else{
                        operatorRemarks.setText("-");
                    }
                }else{
                    operatorRemarks.setText("-");
                }
            }

            //No Delivery
            if (shipmentResponse.getBudget() == 0.0) {
                // A budget of exactly 0.0 replaces the formatted amount, for example "$ 0.00",
                // with "-".
                itemBudget.setText("-");
            }
            if (shipmentResponse.getRemarks() == null) {

                shipmentResponse.setRemarks("");
            }
            // Normalising a null list to an empty one lets the size checks below run without a
            // null test.
            if (shipmentImageResponse.getImageList() == null) {
                shipmentImageResponse.setImageList(new ArrayList<>());
            }
            // Without delivery, the four branches cover each mix of empty or non-empty remarks and
            // zero or more images. Address, expected time, message, receiver and sender become "-"
            // in all four; description becomes "-" only when remarks are empty; the image section
            // is hidden only when there are no images.
            if (shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() != 0) {
                transactionLayout.setVisibility(View.VISIBLE);
                address.setText("-");
                expectedTime.setText("-");
                message.setText("-");
                receiver.setText("-");
                description.setText("-");
                sender.setText("-");
            }else if(!shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() == 0){

                transactionLayout.setVisibility(View.VISIBLE);
                address.setText("-");
                expectedTime.setText("-");
                shipmentImageLayout.setVisibility(View.GONE);
                message.setText("-");
                receiver.setText("-");
                sender.setText("-");

            }else if (!shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() != 0){
                transactionLayout.setVisibility(View.VISIBLE);
                address.setText("-");
                expectedTime.setText("-");
                message.setText("-");
                receiver.setText("-");
                sender.setText("-");
            }else if(shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() == 0){
                transactionLayout.setVisibility(View.VISIBLE);
                address.setText("-");
                expectedTime.setText("-");
                shipmentImageLayout.setVisibility(View.GONE);
                description.setText("-");
                message.setText("-");
                receiver.setText("-");
                sender.setText("-");
            }

        } else {

            // Same status rule as in the no-delivery branch: 100 and 200 hide the operator
            // remarks, and other statuses show the response or "-".
            if(shipmentResponse.getStatusId() == 100 || shipmentResponse.getStatusId() == 200){
                remarksTitleLayout.setVisibility(View.GONE);
            }else{
                remarksTitleLayout.setVisibility(View.VISIBLE);
                if(shipmentResponse.getResponse() != null){
                    if(!shipmentResponse.getResponse().equals("")){
                        operatorRemarks.setText(shipmentResponse.getResponse());
                    }else{
                        operatorRemarks.setText("-");
                    }
                }else{
                    operatorRemarks.setText("-");
                }
            }
            //With Delivery
            if (shipmentResponse.getBudget() == 0.0) {
                itemBudget.setText("-");
            }
            // Only the delivery branch looks at the message, so it is normalised here and not in
            // the other branch.
            if (shipmentResponse.getMessage() == null) {

                shipmentResponse.setMessage("");
            }
            if (shipmentResponse.getRemarks() == null) {

                shipmentResponse.setRemarks("");
            }
            if (shipmentImageResponse.getImageList() == null) {
                shipmentImageResponse.setImageList(new ArrayList<>());
            }
            if (!shipmentResponse.getMessage().equals("") && !shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() != 0) {
                // With delivery, the eight branches cover every mix of message, remarks and images
                // being present or absent. Message becomes "-" when empty, description becomes "-"
                // when remarks are empty, and the image section is hidden when there are no
                // images; other fields keep their values.
                transactionLayout.setVisibility(View.VISIBLE);
            } else if (shipmentResponse.getMessage().equals("") && !shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() != 0) { //Image, Remarks -> No Message
                transactionLayout.setVisibility(View.VISIBLE);
                message.setText("-");
            } else if (!shipmentResponse.getMessage().equals("") && shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() != 0) { //Image, Message -> No Remarks
                transactionLayout.setVisibility(View.VISIBLE);
                description.setText("-");
            } else if (shipmentResponse.getMessage().equals("") && shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() != 0) { //Image only
                transactionLayout.setVisibility(View.VISIBLE);
                message.setText("-");
                description.setText("-");
            } else if (!shipmentResponse.getMessage().equals("") && shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() == 0) {
                transactionLayout.setVisibility(View.VISIBLE);
                description.setText("-");
                shipmentImageLayout.setVisibility(View.GONE);
            } else if (shipmentResponse.getMessage().equals("") && shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() == 0) {  //No Message, Remarks or Image
                transactionLayout.setVisibility(View.VISIBLE);
                description.setText("-");
                message.setText("-");
                shipmentImageLayout.setVisibility(View.GONE);
            } else if (shipmentResponse.getMessage().equals("") && !shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() == 0) {  //Remarks only
                transactionLayout.setVisibility(View.VISIBLE);
                shipmentImageLayout.setVisibility(View.GONE);
                message.setText("-");
            } else if (!shipmentResponse.getMessage().equals("") && !shipmentResponse.getRemarks().equals("") && shipmentImageResponse.getImageList().size() == 0) {  //Message, Remarks -> No Image
                transactionLayout.setVisibility(View.VISIBLE);
                shipmentImageLayout.setVisibility(View.GONE);
            }
        }

    }

    public void onShipmentSuccess(GetShipmentResponse response) {
        // Hides the overlay before the null check, so it also goes away when the response is null.
        showLoadingOverlay(false, loadingLayout,0);
        if (response != null) {
            Log.d("Success", "Get Shipment Success");
            this.shipmentResponse = response;

            // 10000 and 20000 are the statuses shown as closed and cancelled, and for them the
            // contact section is hidden.
            if(response.getStatusId() == 10000 || response.getStatusId() == 20000){
                contactLayout.setVisibility(View.GONE);
            }

            GetShipmentImageRequest shipmentImageRequest = new GetShipmentImageRequest();
            GetRemarkImageRequest remarkImageRequest = new GetRemarkImageRequest();

            if (shipmentId != null) {
                ticketId.setText(shipmentId);
            }
            //Status
            if (response.getStatusId() == 100) {
                // Status ids are mapped to labels; an id not listed here leaves the status text as
                // the layout set it.
                statusText.setText(R.string.status_requested);
            } else if (response.getStatusId() == 200) {
                statusText.setText(R.string.status_attended_to);
            } else if (response.getStatusId() == 300) {
                statusText.setText(R.string.status_responded);
            } else if (response.getStatusId() == 400) {
                statusText.setText(R.string.status_confirmed);
            } else if (response.getStatusId() == 10000) {
                statusText.setText(R.string.status_closed);
            } else if (response.getStatusId() == 20000) {
                statusText.setText(R.string.status_cancelled);
            }

            itemName.setText(response.getItemNm());
            if (response.getCurrencyCode() != null && !response.getCurrencyCode().equals("")) {
                // "%1s" prints the currency code with a minimum width of 1, and "%2$,.2f" prints
                // the budget with grouping and two decimals, for example "SGD" with 1234.5 gives
                // "SGD 1,234.50".
                itemBudget.setText(String.format("%1s %2$,.2f", response.getCurrencyCode(), response.getBudget()));
            } else {
                //Default currency symbol
                itemBudget.setText(String.format("%1s %2$,.2f", "$", response.getBudget()));
            }
            // The quantity is an int, so it is turned into a string; passing an int to setText
            // would be read as a resource id.
            quantity.setText(Integer.toString(response.getQty()));
            sender.setText(response.getSentBy());
            receiver.setText(response.getRecipient());
            address.setText(response.getRecipientAddr());

            // A null expected time leaves the field as the layout set it, and
            // updateContentVisibility may later set it to "-".
            if (response.getExpectedAt() != null) {
                expectedTime.setText(dateFormat.format(response.getExpectedAt()));
            }

            message.setText(response.getMessage());
            description.setText(response.getRemarks());

            // Both image requests need the id, so without one no image callback runs and
            // updateContentVisibility never reveals the content.
            if (shipmentId != null) {
                shipmentImageRequest.setShipmentId(shipmentId);
                // Each request asks for the first page of up to 100 images, starting at offset 0.
                shipmentImageRequest.setLimit(100);
                shipmentImageRequest.setOffset(0);
                giftApi.shipmentImageTask.invoke(shipmentImageRequest);

                remarkImageRequest.setShipmentId(shipmentId);
                remarkImageRequest.setLimit(100);
                remarkImageRequest.setOffset(0);
                // The remark image request goes through a newly created presenter, while the
                // shipment image request above uses the existing one.
                giftApi = new GiftTransactionPresenter(this);
                giftApi.remarkImageTask.invoke(remarkImageRequest);

            }

        }

    }

    public void onShipmentFailure(GetShipmentResponse errorResponse) {

        // Hides the overlay, then shows a connectivity dialog for a null response; otherwise the
        // first status entry decides the message.
        showLoadingOverlay(false, loadingLayout,0);
        if (errorResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("Failed", "Get Shipment Failed");
            // Reads only the first entry of the status list, so it expects at least one. Code 504
            // shows no toast, and any other code shows its description.
            if(((Status) errorResponse.getStatusList().get(0)).getStatusCode() != 504){
                showToast(this, ((Status) errorResponse.getStatusList().get(0)).getStatusDesc());
            }
        }

    }

    public void onShipmentImageSuccess(GetShipmentImageResponse response) {
        // The overlay is hidden again here, since each callback hides it on its own.
        showLoadingOverlay(false, loadingLayout,0);

        if (response != null) {
            Log.d("Success", "Get Shipment Image Success");
            this.shipmentImageResponse = response;
            // The image section is only made visible here; updateContentVisibility hides it when
            // the list turns out to be empty.
            if (this.shipmentImageResponse.getImageList() != null) {
                if (this.shipmentImageResponse.getImageList().size() > 0) {
                    shipmentImageLayout.setVisibility(View.VISIBLE);
                }
            }
            loaded = true;
            // The layout update runs before the adapter refresh, and by then it has turned a null
            // image list into an empty one, so getItemCount can read its size.
            updateContentVisibility();
            shipmentImageAdapter.notifyDataSetChanged();
        } else{
            // Even with a null response, the content is revealed using the placeholder image
            // response from initComponents.
            updateContentVisibility();
        }

    }

    public void onShipmentImageFailure(GetShipmentImageResponse errorResponse) {

        // Same error handling as onShipmentFailure, but the content is still revealed afterwards
        // so the screen is not left blank.
        showLoadingOverlay(false, loadingLayout,0);
        if (errorResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            if(((Status) errorResponse.getStatusList().get(0)).getStatusCode() != 504){
                showToast(this, ((Status) errorResponse.getStatusList().get(0)).getStatusDesc());
            }
        }
        updateContentVisibility();

    }

    /**
     * Stores the remark images, shows the operator image section only when the list has entries,
     * and refreshes the remark adapter.
     */
    public void onRemarkImageSuccess(GetRemarkImageResponse response) {

        showLoadingOverlay(false, loadingLayout,0);
        if (response != null) {
            Log.d("Success", "Get Remark Image Success");
            this.remarkImageResponse = response;
            loaded = true;
            // Called before the remark list is normalised; updateContentVisibility does not read
            // remark images, so the order does not change its result.
            updateContentVisibility();
            // An empty list replaces null, so the size check below and the adapter's getItemCount
            // can read it.
            if (this.remarkImageResponse.getImageList() == null) {
                this.remarkImageResponse.setImageList(new ArrayList<>());
            }
            if (this.remarkImageResponse.getImageList().size() != 0) {
                operatorImageLayout.setVisibility(View.VISIBLE);
            } else {
                operatorImageLayout.setVisibility(View.GONE);
            }
            remarkImageAdapter.notifyDataSetChanged();
        }else{
            updateContentVisibility();
        }

    }

    /**
     * Same error handling as the other failures; the content is still revealed afterwards.
     */
    public void onRemarkImageFailure(GetRemarkImageResponse errorResponse) {

        showLoadingOverlay(false, loadingLayout,0);
        if (errorResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            if(((Status) errorResponse.getStatusList().get(0)).getStatusCode() != 504){
                showToast(this, ((Status) errorResponse.getStatusList().get(0)).getStatusDesc());
            }
        }
        updateContentVisibility();

    }

    /**
     * Lists the operator remark images from remarkImageResponse; its item count is the size of
     * that response's image list.
     */
    public class RemarkImageAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            bindImageViewHolder((ImageViewHolder) holder, pos);
        }

        public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item layout's root layout parameters are not applied
            // against the RecyclerView.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_image, null);
            ImageViewHolder viewHolder = new ImageViewHolder(itemView);
            return viewHolder;
        }

        /**
         * The guard skips binding when the list is empty; otherwise pos indexes the same list that
         * getItemCount measured.
         */
        public void bindImageViewHolder(ImageViewHolder holder, int pos) {
            List<SMImage> imageList = remarkImageResponse.getImageList();
            if (imageList.size() > 0) {
                String thumbUrl = imageList.get(pos).getThumbnail();
                String fullUrl = imageList.get(pos).getFullSize();
                // The full-size URL is kept in the holder's text view, and the click handler reads
                // it back from there.
                holder.pathText.setText(fullUrl);
                // Only the thumbnail URL is loaded into the list item; the full-size image is
                // opened in the viewer.
                holder.image.setImageURI(Uri.parse(thumbUrl));

            }
        }

        @Override
        public int getItemCount() {
            return remarkImageResponse.getImageList().size();
        }

    }

    /**
     * Same as RemarkImageAdapter, but reads shipmentImageResponse, the list that
     * updateContentVisibility normalises and checks.
     */
    public class ShipmentImageAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            bindImageViewHolder((ImageViewHolder) holder, pos);
        }

        public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_image, null);
            ImageViewHolder viewHolder = new ImageViewHolder(itemView);
            return viewHolder;
        }

        public void bindImageViewHolder(ImageViewHolder holder, int pos) {
            // Binds the thumbnail into the image view and keeps the full-size URL in pathText for
            // the click handler.
            List<SMImage> imageList = shipmentImageResponse.getImageList();
            if (imageList.size() > 0) {
                String thumbUrl = imageList.get(pos).getThumbnail();
                String fullUrl = imageList.get(pos).getFullSize();
                holder.pathText.setText(fullUrl);
                holder.image.setImageURI(Uri.parse(thumbUrl));
            }

        }

        @Override
        public int getItemCount() {
            // Reads the list each time, so after the response is replaced notifyDataSetChanged
            // picks up the new count.
            return shipmentImageResponse.getImageList().size();
        }

    }

    /**
     * Shared by both adapters; it holds the thumbnail view and the text view that carries the
     * full-size URL.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout imageLayout;
        SimpleDraweeView image;
        TextView pathText;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.get_image_layout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.getImage1);
            pathText = (TextView) itemView.findViewById(R.id.giftImagePath);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The full-screen viewer opens only in onGranted; a denial or opening the
                    // settings does nothing.
                    PermissionUtils.requestPermission(
                            getActivityContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            false,
                            new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // Reads the URL from this holder's pathText when the tap
                                    // happens, so a recycled holder opens the image it is bound to
                                    // at that moment.
                                    imagePath = pathText.getText().toString();
                                    Intent intent = new Intent(GiftTransactionActivity.this, GiftDetailImageViewFullScreen.class);
                                    intent.putExtra("imagePath", imagePath);
                                    startActivity(intent);
                                }

                                @Override
                                public void onDenied() {

                                }

                                @Override
                                public void onSettingsOpened() {

                                }
                            }
                    );
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the view and adapter references after the superclass teardown.
        super.onDestroy();
        itemName = null;
        itemBudget = null;
        quantity = null;
        sender = null;
        receiver = null;
        address = null;
        expectedTime = null;
        message = null;
        description = null;
        ticketId = null;
        statusText = null;
        shipmentImageList = null;
        remarkImageList = null;
        transactionLayout = null;
        shipmentImageLayout = null;
        remarksTitleLayout = null;
        loadingLayout = null;
        operatorRemarks = null;
        contactLayout = null;
        shipmentImageAdapter = null;
    }

    @Override
    protected Context getActivityContext() {
        // Gives BaseActivity and the click handlers this activity as their Context.
        return this;
    }

}
