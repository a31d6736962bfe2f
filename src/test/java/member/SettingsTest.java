package member;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;
import stubserver.app.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SET-CARDS, SET-CURRENCY and SET-LANGUAGE from the More tab: the card settings show the server's
 * card preference and send a switched-off card back; the currency list comes from the server,
 * and a picked currency is stored there, shown on the running home's More and kept when home loads
 * the account again; the language list
 * comes from the server, picking the stored language just closes, another one asks first. (A
 * confirmed language restarts the app by ending its process, which a test's process can't do.)
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerReset {

    @Test
    public void aCardSwitchedOffIsStoredOnTheServer() throws Exception {
        App app = new App();
        App.click(app.more(app.home()), "cardsLayout");
        Activity cards = app.rest("CardSettingActivity");
        Switch faq = (Switch) ((View) App.withText(cards.getWindow().getDecorView(), cards.getString(R.string.faq_card_title)).getParent())
                .findViewById(R.id.switch_module);
        assertTrue(faq.isChecked());
        faq.performClick();
        cards.onBackPressed();
        app.rest("HomeMainActivity");
        JsonNode homeCard = preference().path("homeCard");
        assertFalse(homeCard.toString(), homeCard.path("faq").asBoolean());
        assertTrue(homeCard.toString(), homeCard.path("gift").asBoolean());
    }

    @Test
    public void aPickedCurrencyIsStoredAndShown() throws Exception {
        App app = new App();
        Activity running = app.more(app.home());
        App.click(running, "currency_layout");
        Activity currencies = app.rest("CurrencySettingActivity");
        assertTrue(App.texts(currencies).toString(), App.texts(currencies).containsAll(Arrays.asList("Euro", "Japanese Yen", "US Dollar")));
        assertTrue(checkBox(currencies, "Singapore Dollar").isChecked());
        checkBox(currencies, "US Dollar").performClick();
        shadowOf(currencies).clickMenuItem(R.id.tickBtn);

        Activity home = app.rest("HomeMainActivity");
        assertSame(app.log(), running, home); // the running home takes the change on its More tab
        assertEquals("USD", preference().path("currency").path("currencyId").asText());
        assertEquals("English", preference().path("language").path("languageNm").asText());
        assertTrue(App.texts(home).toString(), App.texts(home).contains("USD"));

        App.click(home, "textViewAbout"); // home resumes once more and loads the account again
        app.rest("MoreAboutActivity").onBackPressed();
        app.rest("HomeMainActivity");
        assertEquals("USD", AppPreferences.getInstance(home).getPreference().getCurrency().getCurrencyId());
        App.click(home, "currency_layout");
        assertTrue(checkBox(app.rest("CurrencySettingActivity"), "US Dollar").isChecked());
    }

    @Test
    public void theStoredLanguageJustClosesAnotherAsksFirst() throws Exception {
        App app = new App();
        Activity more = app.more(app.home());
        App.click(more, "language_layout");
        Activity languages = app.rest("LanguageSettingActivity");
        assertTrue(App.texts(languages).toString(), App.texts(languages).containsAll(Arrays.asList("English", "简体中文", "繁體中文")));
        checkBox(languages, "繁體中文").performClick();
        shadowOf(languages).clickMenuItem(R.id.tickBtn);
        assertTrue(App.dialog().toString(), App.dialog().contains(languages.getString(R.string.popup_change_language)));
        App.tapDialog(android.content.DialogInterface.BUTTON_NEGATIVE);

        checkBox(languages, "English").performClick();
        shadowOf(languages).clickMenuItem(R.id.tickBtn);
        app.rest("HomeMainActivity");
        assertTrue("no update is sent: " + preference(), preference().isMissingNode());
    }

    /** The check box beside this name in its list row. */
    private static CheckBox checkBox(Activity screen, String name) {
        View row = (View) App.withText(screen.getWindow().getDecorView(), name).getParent();
        View box = row.findViewById(R.id.currencyCheckBox);
        return (CheckBox) (box != null ? box : row.findViewById(R.id.languageCheckBox));
    }

    private static JsonNode preference() {
        return StubServer.group(AppService.class).account(App.EMAIL).path("preference");
    }
}
