/*
 * Shows a fixed list of FAQ entries as numbered question-and-answer blocks under a toolbar whose
 * navigation icon goes back. onCreate sets the content view, builds the entries in memory through
 * loadFaqs and buildFaqs, then runs setupLayout. setupLayout configures the toolbar, finds the
 * list container and inflates one block per entry into it with addFaqView.
 */
package com.lorsatix.sg.treasures.ui.faq;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.faq.SMFaq;

import java.util.ArrayList;
import java.util.List;

public class FaqDetailsActivity extends BaseActivity {
    
    private LinearLayout loadingLayout;
    private LinearLayout faqListLayout;
    /**
     * Null until loadFaqs runs; setupLayout and addFaqView depend on it being filled.
     */
    private List<SMFaq> faqs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_details);

        // Must come before setupLayout, which iterates faqs and would fail on the still-null
        // field.
        loadFaqs();
        setupLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_faq_details, menu);
        return true;
    }

    private void loadFaqs() {
        faqs = this.buildFaqs();

    }

    @Override
    protected void setupLayout() {
        // SET UP TOOLBAR
        setupToolbar(R.id.toolbar_activity_faq_details, "FAQ", true);

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        faqListLayout = (LinearLayout) findViewById(R.id.layout_faq_list);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        
        // Blocks are appended in list order, and the zero-based index is passed on for the
        // displayed number.
        for (int i = 0; i < this.faqs.size(); i++) {
            SMFaq faq = this.faqs.get(i);
            addFaqView(faq, i);
        }
    }

    private void addFaqView(SMFaq faq, int questionNumber) {
        // Inflating without a parent drops layout params declared on the block's root element;
        // addView then gives it default LinearLayout params.
        View faqLayout = LayoutInflater.from(this).inflate(R.layout.custom_layout_faq_detail, null);
        
        // FIND VIEWS IN LAYOUT
        TextView questionNumberTextView = (TextView) faqLayout.findViewById(R.id.tv_question_number);
        TextView questionTextView = (TextView) faqLayout.findViewById(R.id.tv_question);
        TextView answerTextView = (TextView) faqLayout.findViewById(R.id.tv_answer);
        
        // SET TEXT
        questionNumberTextView.setText("Question " + String.valueOf(questionNumber + 1));
        questionTextView.setText(faq.getQuestion());
        
        answerTextView.setText(faq.getAnswer());

        faqListLayout.addView(faqLayout);
    }

    /**
     * Entries are hard-coded, and each call returns a new list.
     */
    private List<SMFaq> buildFaqs() {
        List<SMFaq> faqs = new ArrayList<>();
        
        SMFaq faq_01 = new SMFaq("I need a new iB Secure Device as my existing device is faulty/I have misplaced my device. How can I obtain a replacement?", "To request a new iB Secure Device: \n\nStep 1: \nLogin to iBanking \n\nStep 2: \nGo to 'Request' on the top navigation menu and select 'More Requests' \n\nStep 3: \nSelect 'iB Secure Device Replacement' from 'Other Services' to complete your request. A new device will be sent to you within 3-5 business days. This service is only available for first-time token replacement.");
        SMFaq faq_02 = new SMFaq("Where is Example Bank Priority Suite at Changi Airport?", "Example Bank Priority Suites located at Sinagpore Changi International Airport Terminal 2 and 3.");
        
        faqs.add(faq_01);
        faqs.add(faq_02);
        
        return faqs;
    }
    
    /**
     * Returns this activity itself wherever BaseActivity asks for the activity context.
     */
    @Override
    protected Context getActivityContext() {
        return this;
    }
}
