/*
 * Runs the home screen's remote calls. It keeps one proxy per backend service and one reusable
 * task per call; each task calls its proxy in runInBackground and passes the response to
 * HomeMainActivity through a success or error method. The query tasks built on responseCache pass
 * the shared useSingleThread flag to their proxy. When a pass ran with the flag set, the task
 * clears the flag and re-invokes itself with the same request, so one invoke can notify the
 * activity twice; the next pass sets the flag back. The other tasks run once, and logout clears
 * stored preferences however its call ends.
 */
package com.lorsatix.sg.treasures.home.controller;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.AirportLoungeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.EcommerceProxy;
import com.lorsatix.sg.treasures.webserviceproxy.GiftProxy;
import com.lorsatix.sg.treasures.webserviceproxy.HealthScreeningProxy;
import com.lorsatix.sg.treasures.webserviceproxy.LimoProxy;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.NotificationProxy;
import com.lorsatix.sg.treasures.webserviceproxy.TravelProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LogoutRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryExtendedRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryExtendedResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryStatusRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryStatusResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce.HighlightedProductsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce.HighlightedProductsResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.GetNotificationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.GetNotificationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.UpdateNotificationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.UpdateNotificationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanCountResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

import java.util.ArrayList;

/**
 * responseCache and executor are used here as constructor arguments but are not declared in this
 * class, so they come through the ResponseHandler hierarchy.
 */
public class HomeMainBController extends ResponseHandler {

    /**
     * Tag for the Log.d line each task writes when its result arrives; the highlighted-products
     * task writes none.
     */
    public final String logTag = "HomeMainBController";
    /**
     * Context given to the constructor. Every task returns it from getContext and casts it to
     * HomeMainActivity when delivering results, so the controller must be built with that activity
     * or the cast throws at result time.
     */
    private Context hostContext;
    /**
     * Proxies are created once in the constructor and shared by every run of the tasks that use
     * them; accountProxy serves six tasks and notificationProxy two.
     */
    private LimoProxy limoProxy;
    private TravelProxy travelProxy;
    private GiftProxy giftProxy;
    private HealthScreeningProxy healthScreeningProxy;
    private AirportLoungeProxy airportLoungeProxy;
    private AccountProxy accountProxy;
    private NotificationProxy notificationProxy;
    private LookupProxy lookupProxy;
    private EcommerceProxy ecommerceProxy;

    /**
     * Public handles the activity invokes, passing the request object as the first parameter;
     * updateNotificationTask instead expects a list of request and method name. Each handle is
     * built once, and the two-pass query tasks re-invoke the same object.
     */
    public EventCallback<Object> limoBookingCountTask;
    public EventCallback<Object> planCountTask;
    public EventCallback<Object> giftShipmentCountTask;
    public EventCallback<Object> treatmentCountTask;
    public EventCallback<Object> loungeReservationCountTask;
    public EventCallback<Object> updateUserPreferenceTask;
    public EventCallback<Object> userPreferenceTask;
    public EventCallback<Object> accountTask;
    public EventCallback<Object> notificationListTask;
    public EventCallback<Object> updateNotificationTask;
    public EventCallback<Object> updateExpiryStatusTask;
    public EventCallback<Object> updateExpiryExtendedTask;
    public EventCallback<Object> conciergeContactTask;
    public EventCallback<Object> logoutTask;
    public EventCallback<Object> highlightedProductsTask;

    /**
     * Builds every proxy and task eagerly, so all task fields are non-null once construction
     * returns. The anonymous tasks read the proxy fields through this controller when they run,
     * not when they are built, so the order of the setUp calls carries no dependency.
     */
    public HomeMainBController(Context context) {
        super(context);
        hostContext = context;
        limoProxy = new LimoProxy();
        travelProxy = new TravelProxy();
        giftProxy = new GiftProxy();
        healthScreeningProxy = new HealthScreeningProxy();
        airportLoungeProxy = new AirportLoungeProxy();
        accountProxy = new AccountProxy();
        notificationProxy = new NotificationProxy();
        lookupProxy = new LookupProxy();
        ecommerceProxy = new EcommerceProxy();
        setUpLimoBookingCountTask();
        setUpPlanCountTask();
        setUpGiftShipmentCountTask();
        setUpTreatmentCountTask();
        setUpLoungeReservationCountTask();
        setUpUserPreferenceTask();
        setUpUpdateUserPreferenceTask();
        setUpAccountTask();
        setUpNotificationListTask();
        setUpUpdateNotificationTask();
        setUpUpdateExpiryStatusTask();
        setUpUpdateExpiryExtendedTask();
        setUpConciergeContactTask();
        setUpLogoutTask();
        setUpHighlightedProductsTask();
    }

    /**
     * Builds the limo booking-count query; the other count tasks follow this template. Trace with
     * the flag true at invoke: runInBackground calls GetBookingCount(request, true), and onResult
     * reports through handleStatusResponseRetry(response, true). It then clears the flag and
     * re-invokes with the same request. The second pass calls GetBookingCount(request, false),
     * reports again, finds the flag false and sets it back to true without a third call. Started
     * with the flag false, the task makes one pass and leaves the flag true.
     */
    private void setUpLimoBookingCountTask() {
        // Every task that passes useSingleThread to its proxy is built on responseCache, as this
        // one is.
        limoBookingCountTask = new CancellableTask<Object, Void, Object>(responseCache) {

            // The task gets its context from this override, which returns the controller's host
            // instead of a copy kept by the task.
            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                // Callers must pass a GetBookingCountRequest as the first parameter; any other
                // type fails this cast with ClassCastException.
                final GetBookingCountRequest mRequest = (GetBookingCountRequest) params[0];
                // The request travels back with the response in a two-slot array because onResult
                // receives only this return value and needs the request to re-invoke.
                return new Object[]{limoProxy.GetBookingCount(mRequest, useSingleThread), mRequest};
            }

            @Override
            protected void onResult(Object result) {
                // Slot 0 is the response and slot 1 the request, matching the array built in
                // runInBackground.
                Object[] results = (Object[]) result;
                GetBookingCountResponse response = (GetBookingCountResponse) (results[0]);
                GetBookingCountRequest mRequest = (GetBookingCountRequest) (results[1]);
                Log.d(logTag, "Get Limo Booking Count Complete");
                // handleStatusResponseRetry also receives the flag value of the pass that just
                // finished. A result of 0 goes to the success method and 1 to the error method;
                // any other code notifies the activity of nothing.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onBookingCountResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onBookingCountError(response);
                        break;
                    default:
                        break;
                }
                // The flag must be cleared before invoke. Otherwise the follow-up pass would see
                // true again and keep re-invoking.
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(mRequest, new Object[0]);
                } else {
                    // Resetting the flag after a single or second pass means the next request from
                    // the activity starts with the two-pass sequence again.
                    useSingleThread = true;
                }
            }

            // Left empty, so a failure that reaches onError calls neither onBookingCountResponse
            // nor onBookingCountError and the activity gets no signal.
            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Same two-pass query as the limo task, against travelProxy.GetPlanCount. onPlanCountResponse
     * or onPlanCountError may therefore run twice for one invoke.
     */
    private void setUpPlanCountTask() {
        planCountTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                // The first parameter must be a GetPlanCountRequest, or this cast throws.
                final GetPlanCountRequest mRequest = (GetPlanCountRequest) params[0];
                return new Object[]{travelProxy.GetPlanCount(mRequest, useSingleThread), mRequest};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetPlanCountResponse response = (GetPlanCountResponse) (results[0]);
                GetPlanCountRequest mRequest = (GetPlanCountRequest) (results[1]);
                Log.d(logTag, "Get Travel Plan Count Complete");
                // Codes 0 and 1 map to the plan-count success and error methods of
                // HomeMainActivity; other codes are dropped.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onPlanCountResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onPlanCountError(response);
                        break;
                    default:
                        break;
                }
                if (useSingleThread) {
                    useSingleThread = false;
                    // invoke re-runs this same task object with the stored request and an empty
                    // second argument.
                    invoke(mRequest, new Object[0]);
                } else {

                    useSingleThread = true;
                }
            }

            // No activity callback on this path.
            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Gift shipment count through giftProxy.GetShipmentCount, using the same flag sequence: at
     * most two passes per invoke, with the flag true again afterwards.
     */
    private void setUpGiftShipmentCountTask() {
        giftShipmentCountTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final GetShipmentCountRequest mRequest = (GetShipmentCountRequest) params[0];
                // The request is returned with the response so the re-invoke below can reuse it.
                return new Object[]{giftProxy.GetShipmentCount(mRequest, useSingleThread), mRequest};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetShipmentCountResponse response = (GetShipmentCountResponse) (results[0]);
                GetShipmentCountRequest mRequest = (GetShipmentCountRequest) (results[1]);
                Log.d(logTag, "Get Gift Shipment Count Complete");
                // 0 goes to onShipmentCountResponse and 1 to onShipmentCountError.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onShipmentCountResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onShipmentCountError(response);
                        break;
                    default:
                        break;
                }
                // runInBackground of the re-invoked pass reads the flag again at run time, so
                // clearing it here decides which proxy argument the second pass gets.
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(mRequest, new Object[0]);
                } else {

                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Health-screening treatment count through healthScreeningProxy.GetTreatmentCount, with the
     * same two-pass sequence and the same onResult routing as the other count tasks.
     */
    private void setUpTreatmentCountTask() {
        treatmentCountTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final GetTreatmentCountRequest mRequest = (GetTreatmentCountRequest) params[0];
                return new Object[]{healthScreeningProxy.GetTreatmentCount(mRequest, useSingleThread), mRequest};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetTreatmentCountResponse response = (GetTreatmentCountResponse) (results[0]);
                GetTreatmentCountRequest mRequest = (GetTreatmentCountRequest) (results[1]);
                Log.d(logTag, "Get Health Treatment Count Complete");
                // 0 goes to onTreatmentCountResponse and 1 to onTreatmentCountError; other codes
                // produce no callback.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onTreatmentCountResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onTreatmentCountError(response);
                        break;
                    default:
                        break;
                }
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(mRequest, new Object[0]);
                } else {

                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Lounge reservation count through airportLoungeProxy.GetReservationCount, again two passes
     * when the flag starts true.
     */
    private void setUpLoungeReservationCountTask() {
        loungeReservationCountTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final GetReservationCountRequest mRequest = (GetReservationCountRequest) params[0];
                return new Object[]{airportLoungeProxy.GetReservationCount(mRequest, useSingleThread), mRequest};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetReservationCountResponse response = (GetReservationCountResponse) (results[0]);
                GetReservationCountRequest mRequest = (GetReservationCountRequest) (results[1]);
                Log.d(logTag, "Get Lounge Reservation Count Complete");
                // 0 goes to onReservationCountResponse and 1 to onReservationCountError.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onReservationCountResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onReservationCountError(response);
                        break;
                    default:
                        break;
                }
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(mRequest, new Object[0]);
                } else {

                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * An update task on executor. It calls updateUserPreference once with no flag, returns a
     * one-slot array holding only the response and never re-invokes, so each invoke yields at most
     * one activity callback.
     */
    public void setUpUpdateUserPreferenceTask() {
        updateUserPreferenceTask = new CancellableTask<Object, Void, Object>(executor) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final UpdateUserPreferenceRequest mRequest = (UpdateUserPreferenceRequest) params[0];
                // No request slot is kept, because onResult has nothing to re-invoke.
                return new Object[]{accountProxy.updateUserPreference(mRequest)};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                UpdateUserPreferenceResponse response = (UpdateUserPreferenceResponse) (results[0]);
                Log.d(logTag, "Update User Preference Complete");
                // handleStatusResponse takes no flag. 0 goes to the success method, 1 to the error
                // method, and anything else is dropped.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onUpdateUserPreferenceResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onUpdateUserPreferenceError(response);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Reads preferences through accountProxy with the two-pass sequence. The method is public, so
     * calling it again replaces userPreferenceTask with a new task object.
     */
    public void setUpUserPreferenceTask() {
        userPreferenceTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final GetUserPreferenceRequest mRequest = (GetUserPreferenceRequest) params[0];
                return new Object[]{accountProxy.getUserPreference(mRequest, useSingleThread), mRequest};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetUserPreferenceResponse response = (GetUserPreferenceResponse) (results[0]);
                GetUserPreferenceRequest mRequest = (GetUserPreferenceRequest) (results[1]);
                Log.d(logTag, "Get User Preference Complete");
                // 0 goes to onUserPreferenceResponse and 1 to onUserPreferenceError, once per
                // pass.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onUserPreferenceResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onUserPreferenceError(response);
                        break;
                    default:
                        break;
                }
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(mRequest, new Object[0]);
                } else {

                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Fetches the account through accountProxy.GetAccount with the same two-pass sequence as the
     * count tasks.
     */
    public void setUpAccountTask() {
        accountTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final GetAccountRequest mRequest = (GetAccountRequest) params[0];
                return new Object[]{accountProxy.GetAccount(mRequest, useSingleThread), mRequest};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetAccountResponse response = (GetAccountResponse) (results[0]);
                GetAccountRequest mRequest = (GetAccountRequest) (results[1]);
                Log.d(logTag, "Get Account Complete");
                // 0 goes to onAccountResponse and 1 to onAccountError; with the flag true at
                // invoke both passes report.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onAccountResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onAccountError(response);
                        break;
                    default:
                        break;
                }
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(mRequest, new Object[0]);
                } else {

                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Loads the notification list one page at a time, keyed by the request's offset. Only the
     * first page goes through the two-pass sequence.
     */
    public void setUpNotificationListTask() {
        notificationListTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final GetNotificationListRequest mRequest = (GetNotificationListRequest) params[0];
                // A nonzero offset forces the flag false before the proxy call, so later pages run
                // once: onResult finds the flag false, sets it true and does not re-invoke.
                // Example: offset 20 gives one proxy call and one callback.
                if (mRequest.getOffset() != 0) {
                    useSingleThread = false;
                }

                return new Object[]{notificationProxy.GetNotificationList(mRequest, useSingleThread), mRequest};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetNotificationListResponse response = (GetNotificationListResponse) (results[0]);
                GetNotificationListRequest mRequest = (GetNotificationListRequest) (results[1]);
                Log.d(logTag, "Get Notification Complete");
                // Uses handleStatusResponse, which takes no flag, although the task still
                // re-invokes below. 0 hands over the response with the request's offset, 1 passes
                // it to onNotificationListResponse, and other codes are dropped.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onNotificationListPage(response, mRequest.getOffset());
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onNotificationListResponse(response);
                        break;
                    default:
                        break;
                }
                // Trace for offset 0 with the flag true: the page is delivered, the flag is
                // cleared and the task re-invoked. runInBackground leaves the flag false, the page
                // arrives again and the flag returns to true.
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(mRequest, new Object[0]);
                } else {

                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Takes a list instead of a bare request. Element 0 must be the UpdateNotificationRequest, and
     * element 1 the method string passed on to UpdateNotification.
     */
    public void setUpUpdateNotificationTask() {
        updateNotificationTask = new CancellableTask<Object, Void, Object>(executor) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                // Raw ArrayList cast. Swapped elements fail at the casts below, and a list shorter
                // than two fails at get.
                final ArrayList values = (ArrayList) params[0];
                final UpdateNotificationRequest mRequest = (UpdateNotificationRequest) values.get(0);
                final String method = (String) values.get(1);
                // The request is packed into slot 1, but onResult reads only slot 0.
                return new Object[]{notificationProxy.UpdateNotification(mRequest, method), mRequest};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                UpdateNotificationResponse response = (UpdateNotificationResponse) (results[0]);
                Log.d(logTag, "Update Notification Complete");
                // 0 goes to onNotificationUpdateResponse and 1 to onNotificationUpdateError; runs
                // once per invoke.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onNotificationUpdateResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onNotificationUpdateError(response);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Single-pass update through accountProxy.updateExpiryStatus, reported to the activity's
     * expiry-status methods.
     */
    public void setUpUpdateExpiryStatusTask() {
        updateExpiryStatusTask = new CancellableTask<Object, Void, Object>(executor) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final UpdateExpiryStatusRequest mRequest = (UpdateExpiryStatusRequest) params[0];
                return new Object[]{accountProxy.updateExpiryStatus(mRequest)};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                UpdateExpiryStatusResponse response = (UpdateExpiryStatusResponse) (results[0]);
                Log.d(logTag, "Update Expiry Status Complete");
                // 0 goes to the success method and 1 to the error method; other codes produce no
                // callback.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onExpiryStatusResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onExpiryStatusError(response);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Single-pass update through accountProxy.updateExpiryExtended, built like the expiry-status
     * task.
     */
    public void setUpUpdateExpiryExtendedTask() {
        updateExpiryExtendedTask = new CancellableTask<Object, Void, Object>(executor) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final UpdateExpiryExtendedRequest mRequest = (UpdateExpiryExtendedRequest) params[0];
                return new Object[]{accountProxy.updateExpiryExtended(mRequest)};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                UpdateExpiryExtendedResponse response = (UpdateExpiryExtendedResponse) (results[0]);
                Log.d(logTag, "Update Expiry Extended Complete");
                // 0 goes to onExpiryExtendedResponse and 1 to onExpiryExtendedError.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onExpiryExtendedResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onExpiryExtendedError(response);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Fetches concierge contact details with the two-pass sequence. On an error that matches the
     * only-if-cached text, it falls back to a stored copy read through lookupProxy.
     */
    public void setUpConciergeContactTask() {
        conciergeContactTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final GetConciergeContactDetailsRequest mRequest = (GetConciergeContactDetailsRequest) params[0];
                return new Object[]{lookupProxy.GetConciergeContactDetails(mRequest, useSingleThread), mRequest};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetConciergeContactDetailsResponse response = (GetConciergeContactDetailsResponse) (results[0]);
                GetConciergeContactDetailsRequest mRequest = (GetConciergeContactDetailsRequest) (results[1]);
                Log.d(logTag, "Get Concierge Contact Details Complete");
                // Code 1 does not go straight to the error method; it first checks the return code
                // text.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onConciergeContactResponse(response);
                        break;
                    case 1:
                        // Only this exact text takes the local fallback. It is the message
                        // produced when a request limited to cached data (the HTTP only-if-cached
                        // directive) finds no stored response. getReturnCode must be non-null
                        // here, or equals throws.
                        if (response.getReturnCode().equals("Unsatisfiable Request (only-if-cached)")) {
                            // Loads a stored copy of the concierge details by name through
                            // lookupProxy, typed to the response's own class. This read runs
                            // inside onResult, not in runInBackground.
                            GetConciergeContactDetailsResponse mData = lookupProxy.getJsonFileData(hostContext,
                                    "getConciergeContactDetails",
                                    99999,
                                    response.getClass());
                            // With no stored copy, the error method receives null instead of the
                            // failed response, so onConciergeContactError must accept null.
                            if (mData == null) {
                                ((HomeMainActivity) hostContext).onConciergeContactError(mData);
                            } else {
                                // Cache Hit
                                ((HomeMainActivity) hostContext).onConciergeContactResponse(mData);
                            }
                        } else {
                            ((HomeMainActivity) hostContext).onConciergeContactError(response);
                        }
                        break;
                    default:
                        break;
                }
                // The fallback does not stop the two-pass sequence, so a first pass that fell back
                // still re-invokes and may report a second time.
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(mRequest, new Object[0]);
                } else {

                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object error) {

            }
        };
    }

    /**
     * Logout ignores what the server returns. Both onResult and onError clear every stored
     * preference, so local preferences are wiped however the call ends.
     */
    public void setUpLogoutTask() {
        logoutTask = new CancellableTask<Object, Void, Object>(executor) {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final LogoutRequest mRequest = (LogoutRequest) params[0];
                // The response is wrapped in an array but never read.
                return new Object[]{accountProxy.Logout(mRequest)};
            }

            @Override
            protected void onResult(Object result) {
                // No activity callback follows; the preferences are cleared and nothing else
                // happens.
                AppPreferences.getInstance(hostContext).clearAll();
            }

            @Override
            protected void onError(Object error) {
                // Same clearing on failure, so a logout that cannot reach the server still drops
                // local preferences.
                AppPreferences.getInstance(hostContext).clearAll();
            }
        };
    }

    /**
     * Built with the no-argument CancellableTask constructor instead of responseCache or executor.
     * It calls GetHighlightedProducts once without a flag and writes no log line.
     */
    public void setUpHighlightedProductsTask() {
        highlightedProductsTask = new CancellableTask<Object, Void, Object>() {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            protected Object runInBackground(Object... params) {
                final HighlightedProductsRequest mRequest = (HighlightedProductsRequest) params[0];
                return new Object[]{ecommerceProxy.GetHighlightedProducts(mRequest)};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                HighlightedProductsResponse response = (HighlightedProductsResponse) (results[0]);
                // 0 goes to onHighlightedProductsResponse and 1 to onHighlightedProductsError;
                // there is no re-invoke, so one callback at most.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((HomeMainActivity) hostContext).onHighlightedProductsResponse(response);
                        break;
                    case 1:
                        ((HomeMainActivity) hostContext).onHighlightedProductsError(response);
                        break;
                    default:
                        break;
                }
            }

            // Empty, as in the other query tasks, so failures here reach the activity only if they
            // arrive through onResult.
            @Override
            protected void onError(Object error) {

            }
        };
    }
}
