/*
 * Collects a feedback form (name, id, phone, email, location, description and optional cropped
 * images) and controls when it can be submitted. A single TextWatcher on five fields enables the
 * submit button only while they meet minimum lengths. The email is checked by regex only when
 * submit is pressed, and a valid one shows a non-cancelable dialog that closes the screen. Images
 * arrive through a permission request, a picker and handleImageResult, which prepends each crop to
 * imageUris, the list the horizontal RecyclerView adapter shares. Back navigation asks for
 * confirmation whenever any field holds text or any image is attached.
 */
package com.lorsatix.sg.treasures.ui.feedback;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.limo.user.adapter.ImageGridAdapter;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackEntryActivity extends BaseActivity implements View.OnTouchListener, ImageGridAdapter.OnImageActionListener
{
	private final String tag = "FeedbackEntryActivity";
	private Button submitButton;
	private EditText nameInput, atIdInput, phoneInput, emailInput, locationInput, feedbackInput;
	private TextView emailHelper;
	private TextInputLayout emailLayout;
	/**
	 * Set on each submit press from isValidEmail and read straight after in the same click
	 * handler.
	 */
	private boolean emailValid;
	private int state;
	private RecyclerView imageList;
	/**
	 * Shared with ImageGridAdapter; every addition or removal here is followed by
	 * notifyDataSetChanged so the strip redraws.
	 */
	private ArrayList<Uri> imageUris;
	private ScrollView scrollView;
	private LinearLayout childLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_entry);
		// Must run before setupLayout, which hands imageUris to the adapter.
		initImageUris();
		setupLayout();
	}

	@Override
	public void onBackPressed()
	{
		// Any non-empty field or any attached image counts as unsaved input; for example, one
		// attached image with all fields blank still brings up the confirmation. The default back
		// handling runs only when everything is empty.
		if (nameInput.getText().toString().length() > 0 ||
				atIdInput.getText().toString().length() > 0 ||
				phoneInput.getText().toString().length() > 0 ||
				emailInput.getText().toString().length() > 0 ||
				locationInput.getText().toString().length() > 0 ||
				feedbackInput.getText().toString().length() > 0 ||
				imageUris.size() != 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
			builder.setTitle(getResources().getString(R.string.alert_back_title));
			builder.setMessage(getResources().getString(R.string.alert_back_message));
			builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int i)
				{
					finish();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int i)
				{
					// Cancelling only dismisses the dialog, leaving the user on the form with
					// their input intact.
					dialogInterface.cancel();
				}
			});

			builder.show();
		}
		else super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_feedback_entry, menu);
		return true;
	}

	private void initImageUris()
	{
		if (imageUris == null) imageUris = new ArrayList<Uri>();
	}

	@Override
	protected void setupLayout()
	{
		// Keeps the soft keyboard hidden when the screen opens instead of showing it for the first
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setupToolbar(R.id.toolbar_feedback_entry, "Feedback", true);
		getToolbar().setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hides the keyboard, then routes through onBackPressed so the toolbar arrow gets
				// the same unsaved-input check as the back key.
				KeyboardUtils.hideKeyboard(getActivityContext(), v);
				onBackPressed();
			}
		});

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Touches on the scroll area or its child layout go to onTouch, which dismisses the
		// keyboard.
		scrollView.setOnTouchListener(this);
		childLayout = (LinearLayout) findViewById(R.id.layout_child);
		childLayout.setOnTouchListener(this);

		submitButton = (Button) findViewById(R.id.btn_submit);
		nameInput = (EditText) findViewById(R.id.et_name);
		atIdInput = (EditText) findViewById(R.id.et_at_id);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		emailInput = (EditText) findViewById(R.id.et_email);
		locationInput = (EditText) findViewById(R.id.et_location);
		feedbackInput = (EditText) findViewById(R.id.et_feedback);

		// emailInput gets no watcher, so the email never affects whether the button is enabled; it
		// is checked only on submit.
		nameInput.addTextChangedListener(textWatcher);
		atIdInput.addTextChangedListener(textWatcher);
		phoneInput.addTextChangedListener(textWatcher);
		locationInput.addTextChangedListener(textWatcher);
		feedbackInput.addTextChangedListener(textWatcher);

		state = 1;

		imageList = (RecyclerView) findViewById(R.id.recyclerview_add_image);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// Thumbnails scroll sideways; the activity is passed twice to the adapter, and its add and
		// delete actions arrive in onAddImageClick and onDeleteClick.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		imageList.setLayoutManager(layoutManager);
		ImageGridAdapter adapter = new ImageGridAdapter(imageUris, this, this);
		imageList.setAdapter(adapter);


		emailHelper = (TextView) findViewById(R.id.tv_email_helper);
		emailLayout = (TextInputLayout) findViewById(R.id.tw_email);

		// Starts disabled and grey until the TextWatcher finds the required fields filled.
		submitButton.setEnabled(false);
		submitButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat
				.getColor(this, R.color.grey_5))));

		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String email = emailInput.getText().toString();

				// On success the field error is cleared and the helper text shown; on failure the
				// helper is hidden so it does not sit beside the error message.
				if (isValidEmail(email))
				{
					emailValid = true;
					emailLayout.setError(null);
					emailHelper.setVisibility(View.VISIBLE);
				}
				else
				{
					emailValid = false;
					emailHelper.setVisibility(View.GONE);
					emailLayout.setError(getResources().getString(R.string.hint_new_email_error));
				}

				if (emailValid)
				{
					Random random = new Random();
					random.nextInt(999999);

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
					builder.setTitle(R.string.feedback_entry_submit_alert_title);
					builder.setMessage(R.string.feedback_entry_submit_alert_desc);
					// Not cancelable, so OK is the only way out, and it finishes the activity.
					builder.setCancelable(false);
					builder.setPositiveButton(getResources().getString(R.string.alertdialog_button_ok_title),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialogInterface, int i)
								{
									finish();
								}
							});
					builder.show();
				}
			}
		});
	}

	private boolean isValidEmail(String email)
	{
		Pattern pattern;
		Matcher matcher;

		final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z0-9]{1,})$";
		// The pattern is compiled again on every call.
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	// Enables the submit button only when all required fields are filled in
	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
		{
			// The phone needs at least 6 characters: "12345" keeps the button grey, while "123456"
			// enables it if the other four fields are non-empty. Because all five fields share
			// this watcher, any edit re-checks all of them.
			if (nameInput.getText().length() == 0 ||
					atIdInput.getText().length() == 0 ||
					phoneInput.getText().length() <= 5 ||
					locationInput.getText().length() == 0 ||
					feedbackInput.getText().length() == 0)
			{
				submitButton.setEnabled(false);
				submitButton.setBackgroundColor(Color.parseColor("#"
						+ Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.grey_5))));
			}
			else
			{
				submitButton.setEnabled(true);
				submitButton.setBackgroundColor(Color.parseColor("#"
						+ Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.red_1))));

			}
		}

		@Override
		public void afterTextChanged(Editable editable) { }
	};

	@Override
	public void onAddImageClick(View view)
	{
		// Both permissions go in one comma-separated string; the picker opens only on grant, and
		// the denied and settings callbacks do nothing.
		PermissionUtils.requestPermission(this,
				Manifest.permission.CAMERA.concat(",").concat(Manifest.permission.WRITE_EXTERNAL_STORAGE),
				false, new PermissionUtils.PermissionCallback()
				{

					@Override
					public void onGranted()
					{
						showImagePickerDialog(false);
					}

					@Override
					public void onDenied()
					{
					}

					@Override
					public void onSettingsOpened()
					{
					}
				});
	}

	@Override
	public void onDeleteClick(int positon)
	{
		// The position indexes imageUris directly, and the whole list is rebound afterwards.
		imageUris.remove(positon);
		imageList.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void handleImageResult(int resultCode, Intent data)
	{
		super.handleImageResult(resultCode, data);
		// The crop result is read before resultCode is checked; it is used only in the RESULT_OK
		// branch.
		CropImage.ActivityResult result = CropImage.getActivityResult(data);
		if (resultCode == RESULT_OK)
		{
			try
			{
				// Inserted at index 0 so the newest crop appears first in the strip.
				imageUris.add(0, result.getUri());
				imageList.getAdapter().notifyDataSetChanged();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
		{
			// Any other result code, such as a cancelled crop, is ignored without feedback.
			showToast(this, "Cropping Failed.");
		}
	}

	@Override
	protected Context getActivityContext()
	{
		return this;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Both views get the same handling; returning false leaves the event unconsumed, so
		// scrolling and child views still receive it.
		switch (v.getId())
		{
			case R.id.scrollView:
				KeyboardUtils.hideKeyboard(getActivityContext(), v);
				break;
			case R.id.layout_child:
				KeyboardUtils.hideKeyboard(getActivityContext(), v);
				break;
		}

		return false;
	}
}
