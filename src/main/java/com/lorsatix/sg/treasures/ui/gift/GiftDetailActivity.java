/*
 * Collects a gift request in one form and sends it as an InsertShipmentRequest through
 * GiftDetailPresenter. setupLayout wires the fields, the date picker and the delivery switch. It
 * also adds text watchers that re-check the form through isFormComplete and updateConfirmButton
 * after each change. submitGift reads the fields and falls back on defaults for an unreadable
 * budget or date. It then disables Confirm and shows the loading overlay until onShipmentSent or
 * onShipmentFailed answers.
 */
package com.lorsatix.sg.treasures.ui.gift;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.gift.GiftDetailPresenter;
import com.lorsatix.sg.treasures.model.SMCurrency;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.InsertShipmentRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.InsertShipmentResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Form for a new gift request: the item, quantity and budget (in the user's preferred currency),
 * the wanted date, and, when the gift is to be delivered, sender, recipient, address and message.
 * Confirm is enabled once the item and a quantity are filled in, plus recipient and address for a
 * delivery. On success the gift request list opens with the "submitted" note.
 */
public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditText itemNameInput, quantityInput, budgetInput, expectedDateInput;
    private EditText senderInput, recipientInput, addressInput, messageInput, remarksInput;
    private Switch deliverySwitch;
    private LinearLayout deliveryLayout, loadingLayout;
    private TextView budgetDescText;
    private Button confirmButton;
    private DateFormat dateFormat;
    /**
     * Today plus three days in the device locale, set once in setupLayout. It is the default date,
     * the earliest date the picker allows, and the fallback when the date text cannot be parsed.
     */
    private Calendar minDate;
    private DatePickerDialog datePickerDialog;
    private GiftDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        presenter = new GiftDetailPresenter(this);
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_gift_detail, getResources().getString(R.string.title_gift), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        itemNameInput = (EditText) findViewById(R.id.editTextGiftItemName);
        quantityInput = (EditText) findViewById(R.id.editTextGiftQuantity);
        budgetInput = (EditText) findViewById(R.id.editTextGiftBudget);
        budgetDescText = (TextView) findViewById(R.id.textViewGiftBudgetDesc);
        expectedDateInput = (EditText) findViewById(R.id.editTextGiftExpectedDate);
        deliverySwitch = (Switch) findViewById(R.id.switchGiftDelivery);
        deliveryLayout = (LinearLayout) findViewById(R.id.giftDeliveryLayout);
        senderInput = (EditText) findViewById(R.id.editTextGiftSender);
        recipientInput = (EditText) findViewById(R.id.editTextGiftRecipient);
        addressInput = (EditText) findViewById(R.id.editTextGiftAddress);
        messageInput = (EditText) findViewById(R.id.editTextGiftMessage);
        remarksInput = (EditText) findViewById(R.id.editTextGiftRemarks);
        loadingLayout = (LinearLayout) findViewById(R.id.giftDetailLoading);
        confirmButton = (Button) findViewById(R.id.btnGiftConfirm);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setOnClickListener(this);

        SMCurrency currency = AppPreferences.getInstance(this).getPreference().getCurrency();
        // The budget hint names the preferred currency's id, the same id that submitGift sends as
        // the request's currency code.
        budgetDescText.setText(String.format(getResources().getString(R.string.currency_in), currency.getCurrencyId()));

        // The date is picked through the dialog only; it defaults to three days ahead.
        dateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
        minDate = Calendar.getInstance(getResources().getConfiguration().locale);
        minDate.add(Calendar.DATE, 3);
        // TYPE_NULL stops the soft keyboard from editing the text; taps go to onClick, which opens
        // the dialog.
        expectedDateInput.setInputType(InputType.TYPE_NULL);
        expectedDateInput.setText(dateFormat.format(minDate.getTime()));
        expectedDateInput.setOnClickListener(this);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance(getResources().getConfiguration().locale);
                picked.set(year, month, dayOfMonth);
                // A date not after minDate is shown as minDate instead: a picked 10th with minDate
                // on the 12th shows the 12th. Both calendars carry the time of day at which they
                // were created, and picked is created later. So picking minDate's own day yields a
                // slightly later time, and that day is kept.
                expectedDateInput.setText(dateFormat.format(picked.after(minDate) ? picked.getTime() : minDate.getTime()));
            }
        }, minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
        // The picker also refuses days before minDate; the clamp above is a second guard.
        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());

        deliverySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deliveryLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                updateConfirmButton();
            }
        });
        // The listener fires only on later changes, so the starting visibility is set here from
        // the switch's current state.
        deliveryLayout.setVisibility(deliverySwitch.isChecked() ? View.VISIBLE : View.GONE);

        // Only the fields that isFormComplete reads are watched. Budget, sender, message and
        // remarks never change whether Confirm is enabled.
        itemNameInput.addTextChangedListener(formWatcher);
        quantityInput.addTextChangedListener(formWatcher);
        recipientInput.addTextChangedListener(formWatcher);
        addressInput.addTextChangedListener(formWatcher);
        // Sets the starting state: an empty form is incomplete, so Confirm begins disabled and
        // grey.
        updateConfirmButton();
    }

    private boolean isFormComplete() {
        // A whitespace-only item name counts as empty. A quantity of "", "0", "-2" or "abc" gives
        // 0 or less and fails.
        if (itemNameInput.getText().toString().trim().length() == 0 || parseQuantity() <= 0) {
            return false;
        }
        // With delivery off, recipient and address are ignored. With it on, both must be
        // non-blank.
        return !deliverySwitch.isChecked() || (recipientInput.getText().toString().trim().length() > 0
                && addressInput.getText().toString().trim().length() > 0);
    }

    private int parseQuantity() {
        try {
            // Text beyond the int range, such as "3000000000", also throws and is read as 0.
            return Integer.parseInt(quantityInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void updateConfirmButton() {
        boolean complete = isFormComplete();
        confirmButton.setEnabled(complete);
        // red_1 when complete and grey_5 otherwise, so the colour follows the enabled state.
        confirmButton.setBackgroundColor(ContextCompat.getColor(this, complete ? R.color.red_1 : R.color.grey_5));
    }

    private TextWatcher formWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change in the four watched fields.
            updateConfirmButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View v) {
        if (v == expectedDateInput) {
            KeyboardUtils.hideKeyboard(this, v);
            // The title is cleared each time, just before the dialog shows.
            datePickerDialog.setTitle("");
            datePickerDialog.show();
        } else if (v == confirmButton) {
            KeyboardUtils.hideKeyboard(this, v);
            submitGift();
        }
    }

    private void submitGift() {
        // Re-checks the form, so a call with an incomplete form sends nothing.
        if (!isFormComplete()) {
            return;
        }
        InsertShipmentRequest request = new InsertShipmentRequest();
        request.setItemNm(itemNameInput.getText().toString().trim());
        request.setQty(parseQuantity());
        // Empty or unparsable text sends a budget of 0, which the transaction screen shows as "-".
        try {
            // "12.50" sends 12.5.
            request.setBudget(Double.parseDouble(budgetInput.getText().toString()));
        } catch (NumberFormatException e) {
            request.setBudget(0.0);
        }
        request.setCurrencyCode(AppPreferences.getInstance(this).getPreference().getCurrency().getCurrencyId());
        Date expectedAt = minDate.getTime();
        try {
            // The shown text is the source of the date: it is parsed back with the same format
            // that wrote it.
            expectedAt = dateFormat.parse(expectedDateInput.getText().toString());
        } catch (ParseException e) {
            Log.d("GiftDetail", "unreadable date, the earliest date is sent");
        }
        request.setExpectedAt(expectedAt.getTime());
        request.setRemarks(remarksInput.getText().toString());
        request.setIsDeliveryRequired(deliverySwitch.isChecked());
        // Delivery fields are sent only while the switch is on. Text typed there before switching
        // it off is left out.
        if (deliverySwitch.isChecked()) {
            request.setSentBy(senderInput.getText().toString());
            request.setRecipient(recipientInput.getText().toString());
            request.setRecipientAddr(addressInput.getText().toString());
            request.setMessage(messageInput.getText().toString());
        }

        // Stays disabled until an answer arrives, so a second tap cannot send a duplicate.
        // onShipmentFailed re-enables it through updateConfirmButton.
        confirmButton.setEnabled(false);
        showLoadingOverlay(true, loadingLayout, 0);
        presenter.insertShipmentTask.invoke(request);
    }

    public void onShipmentSent(InsertShipmentResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        Intent intent = new Intent(this, HomeCardStackActivity.class);
        // With CLEAR_TOP, if HomeCardStackActivity is already in the task, the activities above it
        // are closed and it receives this intent; this screen also finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isShipmentMade", true);
        intent.putExtra("type", 2);
        startActivity(intent);
        finish();
    }

    public void onShipmentFailed(InsertShipmentResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        updateConfirmButton();
        // A null response means no answer came and gets the connectivity dialog. Otherwise the
        // first status's description is toasted.
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    /**
     * Typed input is not dropped without asking.
     */
    @Override
    public void onBackPressed() {
        // Any of the eight typed fields being non-empty triggers the question. Whitespace counts
        // as input here, unlike in isFormComplete. The date field is left out because it is always
        // filled by default.
        if (itemNameInput.getText().length() > 0 || budgetInput.getText().length() > 0
                || quantityInput.getText().length() > 0 || senderInput.getText().length() > 0
                || addressInput.getText().length() > 0 || messageInput.getText().length() > 0
                || recipientInput.getText().length() > 0 || remarksInput.getText().length() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.alert_back_title))
                    .setMessage(getResources().getString(R.string.alert_back_message))
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes closes the screen; No only dismisses the dialog and keeps the
                            // form.
                            finish();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
