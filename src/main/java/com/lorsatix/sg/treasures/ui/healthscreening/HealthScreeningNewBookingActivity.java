/*
 * Collects a new health screening request and submits it. onCreate binds the form, then asks the
 * presenter for the treatment country list and prefills the country from the first entry returned.
 * The user can pick another country on a search screen, whose choice arrives in onActivityResult.
 * The booking date defaults to three days ahead and is picked in a dialog bounded by that day and
 * one year ahead. The budget is constrained while typing and normalized to two decimals. Confirm
 * is enabled only once a country is shown; it builds an insert request from the fields and, on
 * success, returns to the home card stack.
 */
package com.lorsatix.sg.treasures.ui.healthscreening;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.healthscreening.HealthScreeningBookingPresenter;
import com.lorsatix.sg.treasures.model.SMCountry;
import com.lorsatix.sg.treasures.model.SMCurrency;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.InsertTreatmentRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.InsertTreatmentResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTreatmentCountryListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTreatmentCountryListResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick and one onTouch serve several views, and each picks its branch by view id.
 */
public class HealthScreeningNewBookingActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
  Spinner dateSpinner, countrySpinner;
  RelativeLayout countryLayout;
  TextView countryText, budgetDescText;
  EditText bookingTimeEditText, remarksEditText, providerEditText, cityEditText, budgetEditText;
  Button confirmButton;
  DatePickerDialog datePickerDialog;
  Calendar minBookingDate;
  String bookingTimeText;
  InsertTreatmentResponse insertResponse;
  DateFormat dateFormat;
  LinearLayout loadingLayout;
  RelativeLayout mainLayout;
  GetTreatmentCountryListResponse countryListResponse;
  /**
   * originalCountryName is the untranslated name sent in the request, which can differ from the
   * possibly translated name displayed in countryText.
   */
  String originalCountryName;
  ScrollView scrollView;
  LinearLayout childLayout;
  /**
   * countryCode is passed to the search screen as the current selection and is also sent with the
   * booking.
   */
  String countryCode;

  ArrayList<String> countryNames;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The order matters. setupLayout binds loadingLayout, which requestCountryList uses, and
    // initCountryNames allocates countryNames.
    setContentView(R.layout.activity_health_screening_new_booking);
    setupLayout();
    initCountryNames();
    requestCountryList();

  }

  private void initCountryNames() {

    countryNames = new ArrayList<>();
  }

  @Override protected void setupLayout() {
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    setupToolbar(R.id.toolbar_activity_health_screening_new_booking,
        getResources().getString(R.string.newBooking), true);
    Toolbar toolbar2 = getToolbar();

    toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    scrollView = (ScrollView) findViewById(R.id.scrollView);
    // Touching the scroll view or the child layout hides the keyboard and clears the budget
    // field's focus. Losing focus in turn triggers formatBudget.
    scrollView.setOnTouchListener(this);

    childLayout = (LinearLayout) findViewById(R.id.childLayout);
    childLayout.setOnTouchListener(this);

    confirmButton = (Button) findViewById(R.id.btnConfirm);
    confirmButton.setOnClickListener(this);
    confirmButton.setTextColor(Color.WHITE);
    budgetDescText = (TextView) findViewById(R.id.text_view_budget_desc);
    // The budget hint shows the currency id from saved preferences. submitBooking sends the same
    // currency id.
    SMCurrency currencyConfig =
        AppPreferences.getInstance(this).getPreference().getCurrency();
    budgetDescText.setText(
        String.format(getResources().getString(R.string.currency_in), currencyConfig.getCurrencyId()));

    providerEditText = (EditText) findViewById(R.id.editTextPreferredHealthCare);

    budgetEditText = (EditText) findViewById(R.id.editTextHealthBudget);
    // Leaving the field normalizes its text, for example "12.5" becomes "12.50".
    budgetEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          formatBudget();
        }
      }
    });
    // Allows at most 8 digits before the decimal point and 2 after it.
    budgetEditText.setFilters(new InputFilter[] { new DecimalInputFilter(8, 2) });
    cityEditText = (EditText) findViewById(R.id.editTextHealthCity);

    // dateFormat must exist before setupBookingDatePicker, which formats the default date with it.
    dateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
    bookingTimeEditText = (EditText) findViewById(R.id.editTextHealthBookingTime);
    // TYPE_NULL gives the field no soft keyboard input, so the date changes only through the date
    // picker dialog opened from onClick.
    bookingTimeEditText.setInputType(InputType.TYPE_NULL);
    bookingTimeEditText.requestFocus();

    // Needs dateFormat and bookingTimeEditText already set, since it writes the default date into
    // that field.
    setupBookingDatePicker();

    remarksEditText = (EditText) findViewById(R.id.editTextHealthRemarks);
    countryLayout = (RelativeLayout) findViewById(R.id.layoutCountry);
    countryLayout.setOnClickListener(this);
    countryText = (TextView) findViewById(R.id.txtCountry);
    countryText.setOnClickListener(this);

    countrySpinner = (Spinner) findViewById(R.id.spinnerCountry);
    countrySpinner.setEnabled(false);

    dateSpinner = (Spinner) findViewById(R.id.healthDateSpinner);
    dateSpinner.setEnabled(false);

    loadingLayout = (LinearLayout) findViewById(R.id.healthScreeningLoading);
    // The same watcher is attached to countryText below, so the confirm button's state is
    // refreshed whenever the country text is set.
    budgetEditText.addTextChangedListener(budgetWatcher);

    mainLayout = (RelativeLayout) findViewById(R.id.healthScreeningMainLayout);

    countryText.addTextChangedListener(budgetWatcher);
    // countryText starts empty, so confirm begins disabled and grey until the country list or the
    // search screen fills it.
    updateConfirmButtonState();
  }


  @Override protected void onResume() {
    // Turned on before super.onResume. onBookingSuccess turns it off again.
    setSmartLoungeListening(true);
    super.onResume();
  }

  @Override public void onBackPressed() {
    KeyboardUtils.hideKeyboard(getActivityContext(), mainLayout);

    // Only city, budget, provider and remarks count as unsaved input, because the date and country
    // are prefilled. If any of them has text, the user must confirm: "yes" finishes the activity
    // and "no" just dismisses the dialog.
    if (cityEditText.getText().toString().length() > 0 || budgetEditText.getText().toString().length() > 0 ||
        providerEditText.getText().toString().length() > 0 || remarksEditText.getText().toString().length() > 0) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
      builder.setTitle(getResources().getString(R.string.alert_back_title));
      builder.setMessage(getResources().getString(R.string.alert_back_message));

      builder.setPositiveButton(getResources().getString(R.string.yes),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              finish();
            }
          });

      builder.setNegativeButton(getResources().getString(R.string.no),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              dialogInterface.cancel();
            }
          });

      builder.show();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Enabled means red and disabled means grey. Each colour resource is turned into a "#" hex
   * string and parsed back into a colour.
   */
  private void updateConfirmButtonState() {
    if (countryText.getText().toString().length() > 0 ) {
      confirmButton.setEnabled(true);
      confirmButton.setBackgroundColor(Color.parseColor(
          "#" + Integer.toHexString(
              ContextCompat.getColor(this, R.color.red_1))));
    } else {
      confirmButton.setEnabled(false);
      confirmButton.setBackgroundColor(Color.parseColor(
          "#" + Integer.toHexString(
              ContextCompat.getColor(this, R.color.grey_5))));
    }
  }

  private void setupBookingDatePicker() {
    bookingTimeEditText.setOnClickListener(this);

    // The minimum is today plus three days, in the configuration locale. Opened on the 10th, both
    // the field and the picker start on the 13th.
    minBookingDate = Calendar.getInstance(getResources().getConfiguration().locale);
    minBookingDate.add(Calendar.DATE, 3);
    String dateCreated = dateFormat.format(minBookingDate.getTime());
    bookingTimeEditText.setText(dateCreated);

    datePickerDialog = new DatePickerDialog(HealthScreeningNewBookingActivity.this,
        new DatePickerDialog.OnDateSetListener() {
          @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar newDate =
                Calendar.getInstance(getActivityContext().getResources().getConfiguration().locale);
            newDate.set(year, month, dayOfMonth);
            // A picked date later than the minimum is kept. Any other date falls back to the
            // minimum.
            if (newDate.after(minBookingDate)) {
              bookingTimeEditText.setText(dateFormat.format(newDate.getTime()));
            } else {
              bookingTimeEditText.setText(dateFormat.format(minBookingDate.getTime()));
            }
          }
        }, minBookingDate.get(Calendar.YEAR), minBookingDate.get(Calendar.MONTH),
        minBookingDate.get(Calendar.DAY_OF_MONTH));
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_health_screening_new_booking, menu);
    // Returning false keeps the inflated menu from being displayed.
    return false;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here.
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      return false;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Empty text is left alone. Text starting with "." becomes "0.00". Anything else is parsed and
   * printed with two decimals in the US locale so the separator stays a dot, for example "7"
   * becomes "7.00".
   */
  private void formatBudget() {
    if (budgetEditText.getText().toString().length() > 0){
      String budget = budgetEditText.getText().toString();
      if (budget.startsWith(".")) {
        budgetEditText.setText("0.00");
      }
      else {
        String formattedBudget = String.format(Locale.US, "%.2f", Double.parseDouble(budget));
        budgetEditText.setText(formattedBudget);
      }
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // The country text and its surrounding layout both open the search screen with the current
      // code, using request code 338, which onActivityResult checks.
      case R.id.txtCountry:
        if (v == countryText) {
          Intent intent =
              new Intent(HealthScreeningNewBookingActivity.this,
                  HealthScreeningSearchCountryActivity.class);
          intent.putExtra("countryCode", countryCode);
          startActivityForResult(intent, 338);
        }
        break;
      case R.id.layoutCountry:
        if (v == countryLayout) {
          Intent intent =
              new Intent(HealthScreeningNewBookingActivity.this,
                  HealthScreeningSearchCountryActivity.class);
          intent.putExtra("countryCode", countryCode);
          startActivityForResult(intent, 338);
        }
        break;
      case R.id.editTextHealthBookingTime:
        if (v == bookingTimeEditText) {
          KeyboardUtils.hideKeyboard(this, remarksEditText);
          // The lower bound is three days ahead at 00:00:00. The upper bound, set below, is one
          // year ahead at 23:59:59.
          Calendar minDate = Calendar.getInstance(getResources().getConfiguration().locale);
          minDate.add(Calendar.DATE, 3);
          minDate.set(Calendar.HOUR_OF_DAY, 0);
          minDate.set(Calendar.MINUTE, 0);
          minDate.set(Calendar.SECOND, 0);
          datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
          Calendar calendarSelectedDate = Calendar.getInstance();
          try {
            // The dialog opens on the date currently in the field. If parsing fails,
            // calendarSelectedDate keeps the current time, so the dialog opens on today.
            calendarSelectedDate.setTime(dateFormat.parse(bookingTimeEditText.getText().toString()));
          } catch (ParseException e) {
            e.printStackTrace();
          }

          datePickerDialog.updateDate(calendarSelectedDate.get(Calendar.YEAR),
              calendarSelectedDate.get(Calendar.MONTH),
              calendarSelectedDate.get(Calendar.DAY_OF_MONTH));

          Calendar maxDate = Calendar.getInstance(getResources().getConfiguration().locale);
          maxDate.add(Calendar.YEAR, 1);
          maxDate.set(Calendar.HOUR_OF_DAY, 23);
          maxDate.set(Calendar.MINUTE, 59);
          maxDate.set(Calendar.SECOND, 59);
          maxDate.set(Calendar.MILLISECOND, 0);
          datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());


          datePickerDialog.setTitle("");

          datePickerDialog.show();
        }
        break;
      // Reachable only while a country is shown, since updateConfirmButtonState disables the
      // button otherwise.
      case R.id.btnConfirm:
        submitBooking();

        KeyboardUtils.hideKeyboard(this, remarksEditText);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 338) {
      // A cancelled search keeps the previous country. On success the displayed name, untranslated
      // name and code are all replaced.
      if (resultCode == RESULT_OK) {
        String countryName = data.getStringExtra("countryName");
        originalCountryName = data.getStringExtra("originalCountryNmValue");
        countryCode = data.getStringExtra("countryCode");
        countryText.setText(countryName);
      }
    }
  }

  public void requestCountryList() {
    GetTreatmentCountryListRequest countryListRequest = new GetTreatmentCountryListRequest();
    // Requests the first 50 default countries with an empty search term. The overlay shown after
    // the request is hidden again by onCountryListLoaded or onCountryListFailed.
    countryListRequest.setLimit(50);
    countryListRequest.setOffset(0);
    countryListRequest.setIsDefault(1);
    countryListRequest.setSearchTerm("");
    HealthScreeningBookingPresenter countryListServie = new HealthScreeningBookingPresenter(this);
    countryListServie.countryListTask.invoke(countryListRequest);
    showLoadingOverlay(true, loadingLayout, 0);
  }

  public void onCountryListLoaded(GetTreatmentCountryListResponse response) {
    showLoadingOverlay(false, loadingLayout, 0);
    if (response != null) {
      Log.d("Success", "Get Treatment Country List Success");
      countryListResponse = response;

      if (countryListResponse.getCountryList() != null) {
        // Every pass of this loop reads element 0, so the outcome is always the first country. Its
        // translated name is shown when non-empty, otherwise its plain name, while the stored name
        // and code are the untranslated values. An empty list leaves the fields unchanged, so
        // confirm stays disabled.
        for (int i = 0; i < countryListResponse.getCountryList().size(); i++) {
          if (countryListResponse.getCountryList() != null &&
              countryListResponse.getCountryList().size() > 0) {
            SMCountry country = countryListResponse.getCountryList().get(0);
            if (country != null && country.getCountryNm() != null) {
              if (country.getTranslation() != null && !country.getTranslation().getCountryNm().equals("")) {
                countryText.setText(country.getTranslation().getCountryNm());
              } else {
                countryText.setText(country.getCountryNm());
              }
              originalCountryName = country.getCountryNm();
              countryCode = country.getCountryCode();
            }
          }
        }
      }
    }
  }

  /**
   * A null response shows the connectivity dialog. Otherwise the first status description is shown
   * as a toast unless its code is 504.
   */
  public void onCountryListFailed(GetTreatmentCountryListResponse response) {
    showLoadingOverlay(false, loadingLayout, 0);
    if (response == null) {
      showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
          getResources().getString(R.string.desc_connecitivity_issue));
    } else {
      Log.d("Failed", "Get Treatment Country List Failed");
      if (response.getStatusList().get(0).getStatusCode() != 504) {
        showToast(this, response.getStatusList().get(0).getStatusDesc());
      }
    }
  }

  private void submitBooking() {
    InsertTreatmentRequest request = new InsertTreatmentRequest();
    request.setCity(cityEditText.getText().toString());
    request.setCountry(originalCountryName);
    request.setCountryCode(countryCode);

    bookingTimeText = bookingTimeEditText.getText().toString();
    // If the field text cannot be parsed, finalTime keeps the current time, and that time is what
    // gets sent.
    Date finalTime = new Date();
     try {
       finalTime = dateFormat.parse(bookingTimeText);
     }
     catch (ParseException e) {
       e.printStackTrace();
     }
    request.setRequiredAt(finalTime.getTime());

    request.setProvider(providerEditText.getText().toString());
    try {
      // A budget of "1234.5" is written back as "1234.50" and sent as 1234.5. Empty or unparsable
      // text leaves the field as it is and sends 0.0.
      String formattedBudget = String.format(Locale.US, "%.2f", Double.parseDouble(budgetEditText.getText().toString()));
      budgetEditText.setText(formattedBudget);
      request.setBudget(Double.parseDouble(formattedBudget));
    } catch (NumberFormatException e) {
      e.printStackTrace();
      request.setBudget(0.0);
    }

    SMCurrency currencyConfig =
        AppPreferences.getInstance(this).getPreference().getCurrency();
    // Uses the same preference currency as the budget hint in setupLayout.
    request.setCurrencyCode(currencyConfig.getCurrencyId());

    request.setRemark(remarksEditText.getText().toString());

    HealthScreeningBookingPresenter service = new HealthScreeningBookingPresenter(this);
    service.insertTreatmentTask.invoke(request);
    showLoadingOverlay(true, loadingLayout, 0);
  }

  public void onBookingSuccess(InsertTreatmentResponse response) {
    showLoadingOverlay(false, loadingLayout, 0);
    if (response != null) {
      Log.d("Success", "Insert Treatment Success");
      setSmartLoungeListening(false);
      insertResponse = response;

      Intent intent = new Intent(HealthScreeningNewBookingActivity.this, HomeCardStackActivity.class);
      // With CLEAR_TOP, if the home activity is already in the task, the activities above it, this
      // one included, are finished.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("isTreatmentMade", true);
      intent.putExtra("type", 4);
      startActivity(intent);
    }
  }

  public void onBookingFailed(InsertTreatmentResponse response) {
    showLoadingOverlay(false, loadingLayout, 0);
    if (response == null) {
      showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
          getResources().getString(R.string.desc_connecitivity_issue));
    } else {
      Log.d("Failed", "Insert Treatment Failed");
      // Unlike the other failure handlers, this one shows the toast for every status code, 504
      // included.
      showToast(this, response.getStatusList().get(0).getStatusDesc());
    }
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    switch (v.getId()) {
      case R.id.childLayout:
        KeyboardUtils.hideKeyboard(getActivityContext(), v);
        budgetEditText.clearFocus();
        break;
      case R.id.scrollView:
        KeyboardUtils.hideKeyboard(getActivityContext(), v);
        budgetEditText.clearFocus();
        break;
    }

    // Returning false lets the touch continue to normal handling, such as scrolling.
    return false;
  }

  /**
   * Runs for both the budget field and countryText. Trimming applies only to the budget field:
   * "12.345" has 6 characters and its point at index 2, so 6 - 2 = 4 > 3 and the text becomes
   * "12.34". That setText re-enters the watcher, and with 5 - 2 = 3 no further trimming happens.
   */
  private TextWatcher budgetWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      updateConfirmButtonState();
      if (s == budgetEditText.getText() && s.toString().length() > 3 && s.toString().contains(".")) {
        if (s.toString().length() - s.toString().indexOf(".") > 3) {
          budgetEditText.setText(s.toString().substring(0, s.length() - 1));
          budgetEditText.setSelection(budgetEditText.getText().length());
        }
      }
    }

    @Override public void afterTextChanged(Editable s) {

    }
  };

  public class DecimalInputFilter implements InputFilter {
    Pattern mPattern;

    public DecimalInputFilter(int digitsBeforeZero, int digitsAfterZero) {
      // With (8, 2) the pattern accepts up to eight digits, optionally followed by a point and up
      // to two digits.
      mPattern = Pattern.compile(
          "[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
        int dend) {
      // The pattern is matched against the text as it would be after the edit. Returning "" rejects
      // the input, and null accepts it.
      String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
          + dest.subSequence(dend, dest.length());
      Matcher matcher = mPattern.matcher(result);
      // At offset 8, only the exact string "." is accepted. At any other offset, the text as it
      // would look after the edit must match the pattern. For example, after "12345678" a typed
      // "9" is rejected but "." is accepted.
      if (dstart == 8) {
        if (!source.equals(".")) {
          return "";
        }
      } else if (!matcher.matches()) {
        return "";
      }
      return null;
    }
  }

  /**
   * The anonymous listeners and dialogs use this to get the activity as a Context.
   */
  @Override protected Context getActivityContext() {
    return this;
  }
}
