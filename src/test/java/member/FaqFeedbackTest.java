/*
 * Drives the FAQ and feedback screens from home's cards of types 9 and 10 through the App helper,
 * with each test starting a new app process against a freshly reset stub server.
 */
package member;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.lorsatix.sg.treasures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * FAQ-VIEW and FB-SUBMIT from home's cards: the numbered questions with their answers; the
 * feedback form sends only when its fields are filled and its e-mail is valid, then confirms and
 * closes (the form has no server call).
 */
@RunWith(RobolectricTestRunner.class)
public class FaqFeedbackTest extends ServerReset {

    @Test
    public void theFaqListsNumberedQuestions() throws Exception {
        App app = new App();
        Activity faq = app.card(app.home(), 9, "FaqDetailsActivity");
        assertTrue(App.texts(faq).toString(), App.texts(faq).contains("Question 1"));
        View list = App.view(faq, "layout_faq_list");
        ((View) list.getParent()).scrollTo(0, list.getHeight());
        java.util.List<String> texts = App.texts(faq);
        assertTrue(texts.toString(), texts.contains("Question 2"));
        // The text that follows "Question 2" in the reading order is taken as its answer.
        assertTrue(texts.toString(), texts.get(texts.indexOf("Question 2") + 1).startsWith("Where is Example Bank Priority Suite"));
    }

    @Test
    public void feedbackNeedsItsFieldsAndAValidEmail() throws Exception {
        App app = new App();
        Activity form = app.card(app.home(), 10, "FeedbackEntryActivity");
        App.type(form, "et_name", "Alex Tan");
        App.type(form, "et_at_id", "1000001");
        App.type(form, "et_phone", "81234567");
        App.type(form, "et_location", "Terminal 3");
        // Feedback and e-mail are still empty here, so submit must stay disabled.
        assertFalse(App.view(form, "btn_submit").isEnabled());
        App.type(form, "et_feedback", "The lounge was full.");
        // "alex@mail" has no domain suffix, so the tap reaches validation and leaves an error on
        // the e-mail's TextInputLayout instead of confirming.
        App.type(form, "et_email", "alex@mail");
        App.click(form, "btn_submit");
        assertNotNull(((TextInputLayout) App.view(form, "tw_email")).getError());

        App.type(form, "et_email", App.EMAIL);
        App.click(form, "btn_submit");
        assertTrue(App.dialog().toString(), App.dialog().contains(form.getString(R.string.feedback_entry_submit_alert_desc)));
        // The positive button on the confirmation closes the form and returns to home.
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("HomeMainActivity", app.rest().getClass().getSimpleName());
    }
}
