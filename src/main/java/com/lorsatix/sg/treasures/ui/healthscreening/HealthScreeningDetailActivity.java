/*
 * Shows one health screening request read-only. onCreate binds the views, hides the detail
 * container and asks the presenter for the treatment detail, using the id from the launching
 * intent's "treatmentId" extra or, when that is absent, its "dataId" extra. A loading overlay
 * stays up until showDetail or onDetailFailed hides it. showDetail fills each field, using "-" for
 * blank values, and only then reveals the container. The contact button opens the concierge
 * contact list.
 */
package com.lorsatix.sg.treasures.ui.healthscreening;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.healthscreening.HealthScreeningDetailPresenter;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeConciergeContactListActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentDetailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentDetailResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * treatmentId holds the id that was requested, which is later shown as the ticket id.
 * treatmentDetail keeps the last non-null response passed to showDetail.
 */
public class HealthScreeningDetailActivity extends BaseActivity {
  Toolbar toolbar4;
  String treatmentId;
  TextView statusText, countryText, bookingTimeText, remarksText, cityText, budgetText, providerText, ticketIdText, conciergeRemarksText;
  LinearLayout healthLayout;
  GetTreatmentDetailResponse treatmentDetail;
  DateFormat dateFormat;
  HealthScreeningDetailPresenter treatmentService;
  LinearLayout loadingLayout;
  RelativeLayout mainLayout;
  View dateDivider;
  LinearLayout remarkLayout;
  LinearLayout operatorRemarksTitleLayout;
  LinearLayout contactLayout;
  ImageButton contactButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_health_screening_detail);
    setupLayout();
    // Stays hidden until showDetail has filled every field, so the form is never seen half-empty
    // while the request is pending.
    healthLayout.setVisibility(View.GONE);
    // Must run after setupLayout, because fetchDetail uses treatmentService and the overlay call
    // uses loadingLayout, and both are bound there.
    loadTreatmentDetail();
  }

  @Override
  protected void setupLayout() {
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    setupToolbar(R.id.toolbar_activity_health_screening_detail,
        getResources().getString(R.string.health_screening_details), true);
    toolbar4 = getToolbar();

    toolbar4.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    statusText = (TextView) findViewById(R.id.textViewHealthStatus);
    countryText = (TextView) findViewById(R.id.textViewHealthCountry);
    bookingTimeText = (TextView) findViewById(R.id.textViewHealthBookingTime);
    remarksText = (TextView) findViewById(R.id.textViewHealthRemarks);
    cityText = (TextView) findViewById(R.id.textViewHealthCity);
    budgetText = (TextView) findViewById(R.id.textViewHealthBudget);
    ticketIdText = (TextView) findViewById(R.id.textViewHealthTicketId);
    providerText = (TextView) findViewById(R.id.textViewPreferredHealthProvider);
    conciergeRemarksText = (TextView) findViewById(R.id.tvConciergeRemarks);
    operatorRemarksTitleLayout = (LinearLayout) findViewById(R.id.health_detail_operator_remarks_title_layout);

    remarkLayout = (LinearLayout) findViewById(R.id.health_remark_layout);
    healthLayout = (LinearLayout) findViewById(R.id.health_layout);
    dateDivider = findViewById(R.id.dateDivider);
    // Built once here. showDetail formats the required date with this short date pattern.
    dateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
    loadingLayout = (LinearLayout) findViewById(R.id.healthScreeningLoadingDetail);

    // The presenter is constructed with this activity, and fetchDetail sends its request through
    // this presenter's detailTask.
    treatmentService = new HealthScreeningDetailPresenter(this);
    mainLayout = (RelativeLayout) findViewById(R.id.healthScreeningDetailMainLayout);

    contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
    contactButton = (ImageButton) findViewById(R.id.imageButtonContact);
    contactButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        Intent i = new Intent(getActivityContext(), PrivilegeConciergeContactListActivity.class);
        startActivity(i);


      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_health_screening_detail, menu);
    // Returning true lets the inflated menu be displayed.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here.
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      // The settings item is consumed here with no further action.
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Only the treatment id is set on the request before it is handed to the presenter task.
   */
  private void fetchDetail(String referenceNo) {
    GetTreatmentDetailRequest detailRequest = new GetTreatmentDetailRequest();
    detailRequest.setTreatmentId(referenceNo);
    treatmentService.detailTask.invoke(detailRequest);
  }

  public void loadTreatmentDetail() {
    Intent i = getIntent();
    // "treatmentId" takes precedence over "dataId". Whichever extra supplies the id, it stays in
    // treatmentId and is later shown as the ticket id.
    treatmentId = i.getStringExtra("treatmentId");
    if (treatmentId != null) {
      fetchDetail(treatmentId);
    } else {
      treatmentId = i.getStringExtra("dataId");
      if (treatmentId != null) {
        fetchDetail(treatmentId);
      }
    }

    // Both showDetail and onDetailFailed hide this overlay again.
    showLoadingOverlay(true, loadingLayout, 0);
  }

  public void showDetail(GetTreatmentDetailResponse response) {
    showLoadingOverlay(false, loadingLayout, 0);
    // A null response only removes the overlay. The detail container then stays hidden.
    if (response != null) {
      Log.d("Success", "Get Reservation Detail Success");
      treatmentDetail = response;


      // Closed or cancelled requests hide the contact layout
      if (response.getStatusId() == 10000 || response.getStatusId() == 20000) {
        contactLayout.setVisibility(View.GONE);
      }

      // For status 100 the operator remarks title is hidden. For any other status the concierge
      // remark is shown, with "-" when the remark is null or empty.
      if (treatmentDetail.getStatusId() != 100) {

        if (treatmentDetail.getOperatorRemark() != null) {
          if (!treatmentDetail.getOperatorRemark().equals("")){

            conciergeRemarksText.setText(treatmentDetail.getOperatorRemark());
          }
          else {

            conciergeRemarksText.setText("-");
          }
        }
        else{

          conciergeRemarksText.setText("-");
        }
      } else {

        operatorRemarksTitleLayout.setVisibility(View.GONE);
      }

      if (treatmentId != null) {
        ticketIdText.setText(treatmentId);
      }

      // Status ids map to text as follows: 100 requested, 200 attended to, 300 confirmed, 10000
      // closed, 20000 cancelled. Any other id leaves the status text as the layout set it.
      if(treatmentDetail.getStatusId() == 100) {
        statusText.setText(R.string.status_requested);
      }
      else if(treatmentDetail.getStatusId() == 200) {
        statusText.setText(R.string.status_attended_to);
      }
      else if(treatmentDetail.getStatusId() == 300) {
        statusText.setText(R.string.status_confirmed);
      }
      else if(treatmentDetail.getStatusId() == 10000) {
        statusText.setText(R.string.status_closed);
      }
      else if(treatmentDetail.getStatusId() == 20000) {
        statusText.setText(R.string.status_cancelled);
      }

      countryText.setText(treatmentDetail.getCountry());
      bookingTimeText.setText(dateFormat.format(treatmentDetail.getRequiredAt()));

      // Remark, provider and city all follow the same rule: a null or empty value is shown as "-".
      if (treatmentDetail.getRemark() != null && !treatmentDetail.getRemark().equals("")) {
        remarksText.setText(treatmentDetail.getRemark());
      } else {
        remarksText.setText("-");
      }

      if (treatmentDetail.getProvider() != null && !treatmentDetail.getProvider().equals("")) {
        providerText.setText(treatmentDetail.getProvider());
      } else {
        providerText.setText("-");
      }

      if (treatmentDetail.getCity() != null && !treatmentDetail.getCity().equals("")) {
        cityText.setText(treatmentDetail.getCity());
      } else {
        cityText.setText("-");
      }

      // A budget of exactly zero shows "-". Otherwise, with currency code "SGD" and a budget of
      // 1234.5, the text is "SGD 1,234.50". With no code it is "$ 1,234.50".
      if (treatmentDetail.getBudget() == 0.00) {
        budgetText.setText("-");
      } else {
        if (treatmentDetail.getCurrencyCode() != null && !treatmentDetail.getCurrencyCode().equals("")) {
          budgetText.setText(String.format("%1s %2$,.2f", treatmentDetail.getCurrencyCode(), treatmentDetail.getBudget()));
        } else {
          budgetText.setText(String.format("%1s %2$,.2f", "$", treatmentDetail.getBudget()));
        }
      }

      // The container is revealed only after every field above has been set.
      healthLayout.setVisibility(View.VISIBLE);
    }
  }


  /**
   * A null response shows the connectivity dialog. Otherwise the first status entry's description
   * is shown as a toast, unless its code is 504, in which case only the log line is written.
   */
  public void onDetailFailed(GetTreatmentDetailResponse response) {
    showLoadingOverlay(false, loadingLayout, 0);
    if (response == null) {
      showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
          getResources().getString(R.string.desc_connecitivity_issue));
    } else {
      Log.d("Failed", "Get Reservation Detail Failed");
      if (response.getStatusList().get(0).getStatusCode() != 504) {
        showToast(this, response.getStatusList().get(0).getStatusDesc());
      }
    }
  }

  @Override
  protected Context getActivityContext() {
    // Used where the anonymous listeners need the activity as a Context, such as the intent built
    // in the contact button's listener.
    return this;
  }
}
