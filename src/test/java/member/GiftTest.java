/*
 * Exercises the gift flow from home's card of type 2 against the stub server's seeded member
 * "u-1001", who starts with one request ("Birthday hamper"). The first test fills the form, checks
 * what the server stored, and checks the new request's place in the stack. The second opens the
 * seeded request and follows one of its shipment images to full screen.
 */
package member;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMShipment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fasterxml.jackson.databind.JsonNode;

import stubserver.StubServer;
import stubserver.app.HomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GIFT-NEW and GIFT-DETAIL from home's gift card: the card stack lists the member's gift
 * requests; "+" opens the gift form, whose confirm stays off until item and quantity (and, for a
 * delivery, recipient and address) are filled, and whose request comes back first in the list; a
 * listed request opens its tracking screen with its shipment and remark images, and an image
 * opens full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest extends ServerReset {

    @Test
    public void aNewGiftRequestIsListedFirst() throws Exception {
        App app = new App();
        Activity stack = app.card(app.home(), 2, "HomeCardStackActivity");
        assertTrue(App.texts(stack).toString(), App.texts(stack).contains("Birthday hamper"));
        // The "+" is an options-menu item, so it is pressed through Robolectric's activity shadow
        // and not through a view.
        shadowOf(stack).clickMenuItem(R.id.button_add_white);
        Activity form = app.rest("GiftDetailActivity");
        App.type(form, "editTextGiftItemName", "Orchid bouquet");
        App.type(form, "editTextGiftQuantity", "2");
        App.type(form, "editTextGiftBudget", "150");
        // Turning delivery on adds recipient and address as required fields, so confirm is off
        // again even though item, quantity and budget are filled.
        App.click(form, "switchGiftDelivery");
        assertFalse(App.view(form, "btnGiftConfirm").isEnabled());
        App.type(form, "editTextGiftRecipient", "Jo Tan");
        App.type(form, "editTextGiftAddress", "1 Orchard Road");
        App.click(form, "btnGiftConfirm");

        Activity list = app.rest("HomeCardStackActivity");
        assertTrue(App.texts(list).toString(), App.texts(list).contains(list.getString(R.string.gift_request_submitted)));
        // Index 1 because the seeded request sits at 0 and the new one is appended after it on the
        // server.
        JsonNode sent = StubServer.group(HomeRoutes.class).items("u-1001", "shipments").get(1);
        // The fields are joined into one string so a failure shows them all at once; 100 is the
        // status a new request is stored with.
        assertEquals("Orchid bouquet / 2 / 150.0 / SGD / Jo Tan / 100", sent.path("itemNm").asText() + " / " + sent.path("qty").asInt()
                + " / " + sent.path("budget").asDouble() + " / " + sent.path("currencyCode").asText() + " / "
                + sent.path("recipient").asText() + " / " + sent.path("statusId").asInt());
        android.widget.ListAdapter rows = ((android.widget.ListView) App.view(list, "card_stack_list_view")).getAdapter();
        // The seeded request plus the new one make two rows, and the new one comes first even
        // though the server holds it second.
        assertEquals(2, rows.getCount());
        assertEquals("Orchid bouquet", ((SMShipment) rows.getItem(0)).getItemNm());
    }

    @Test
    public void aGiftRequestShowsItsImages() throws Exception {
        App app = new App();
        Activity stack = app.card(app.home(), 2, "HomeCardStackActivity");
        Activity detail = app.tapRow(stack, "Birthday hamper", "GiftTransactionActivity");
        assertTrue(App.texts(detail).toString(), App.texts(detail).containsAll(java.util.Arrays.asList(
                "GS-1001", detail.getString(R.string.status_attended_to), "Birthday hamper")));
        RecyclerView shipmentImages = (RecyclerView) App.view(detail, "get_image_recyclerview");
        // The seeded request carries two shipment images and one remark image, and the remark
        // section is shown because it has one.
        assertEquals(2, shipmentImages.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) App.view(detail, "operator_image_recyclerview")).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, App.view(detail, "operatorImageLayout").getVisibility());

        // Storage permission is granted before the image tap, so this path meets no permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shipmentImages.getChildAt(0).findViewById(R.id.getImage1).performClick();
        Activity full = app.rest("GiftDetailImageViewFullScreen");
        // The full-screen view receives the full-size image URL, built on the stub server's base
        // URL.
        assertEquals(StubServer.baseUrl() + "/app/files/hamper-1/fullSize.png", full.getIntent().getStringExtra("imagePath"));
    }
}
