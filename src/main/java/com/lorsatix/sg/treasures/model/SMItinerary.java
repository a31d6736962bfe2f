/*
 * Serializable itinerary holding an id, a place, three dates and a Traveller, plus a needed flag,
 * an arrangement-requested flag and a list of items for each of flight, hotel, poi and limo. The
 * flags are AtomicBoolean references rather than primitives, so other code can share one flag
 * object and change it in place. Only the four needed getters substitute a default when their
 * field is null; the arrangement-requested getters and the list getters return null until set.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SMItinerary implements Serializable 
{
    private String itineraryId;
    private SMPlace loc;
    private Date date;
    /**
     * date, startDate and endDate are independent: nothing keeps date inside the range or checks
     * that startDate comes before endDate.
     */
    private Date startDate;
    private Date endDate;
    private Traveller traveller;
    private AtomicBoolean isFlightNeeded;
    private AtomicBoolean isFlightArrangementRequested;
    private List<SMFlight> flightList;
    private AtomicBoolean isHotelNeeded;
    private AtomicBoolean isHotelArrangementRequested;
    private List<SMHotel> hotelList;
    private AtomicBoolean isPoiNeeded;
    private AtomicBoolean isPoiArrangementRequested;
    private List<SMPoi> poiList;
    private AtomicBoolean isLimoNeeded;
    private AtomicBoolean isLimoArrangementRequested;
    private List<SMTravelLimo> limoList;


    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    /**
     * When the field is null, this returns a new AtomicBoolean(false) on each call without storing
     * it. A set(true) on that result is therefore lost: on a fresh itinerary,
     * getIsPoiNeeded().set(true) followed by getIsPoiNeeded().get() gives false. To turn the flag
     * on, pass an instance to setIsPoiNeeded first.
     */
    public AtomicBoolean getIsPoiNeeded() {
        if (this.isPoiNeeded == null) {
            return new AtomicBoolean(false);
        }
        return isPoiNeeded;
    }

    /**
     * Stores the caller's instance, so the caller and this itinerary then see each other's set()
     * calls.
     */
    public void setIsPoiNeeded(AtomicBoolean isPoiNeeded) {
        this.isPoiNeeded = isPoiNeeded;
    }

    public SMPlace getLoc() {
        return loc;
    }

    public void setLoc(SMPlace loc) {
        this.loc = loc;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Traveller getTraveller() {
        return traveller;
    }

    public void setTraveller(Traveller traveller) {
        this.traveller = traveller;
    }

    /**
     * Uses the same null fallback as getIsPoiNeeded. Once a flag object is set, that same instance
     * is returned, so changes made to it persist.
     */
    public AtomicBoolean getIsFlightNeeded() {
        if (this.isFlightNeeded == null) {
            return new AtomicBoolean(false);
        }
        return isFlightNeeded;
    }

    public void setIsFlightNeeded(AtomicBoolean isFlightNeeded) {
        this.isFlightNeeded = isFlightNeeded;
    }

    /**
     * Has no fallback: returns null until setIsFlightArrangementRequested runs, so callers must
     * check for null before calling get().
     */
    public AtomicBoolean getIsFlightArrangementRequested() {
        return isFlightArrangementRequested;
    }

    public void setIsFlightArrangementRequested(AtomicBoolean isFlightArrangementRequested) {
        this.isFlightArrangementRequested = isFlightArrangementRequested;
    }

    /**
     * The list is stored and returned by reference and may be null, and a true needed flag does
     * not ensure it is non-empty.
     */
    public List<SMFlight> getFlightList() {
        return flightList;
    }

    public void setFlightList(List<SMFlight> flightList) {
        this.flightList = flightList;
    }

    public AtomicBoolean getIsHotelNeeded() {
        if (this.isHotelNeeded == null) {
            return new AtomicBoolean(false);
        }
        return isHotelNeeded;
    }

    public void setIsHotelNeeded(AtomicBoolean isHotelNeeded) {
        this.isHotelNeeded = isHotelNeeded;
    }

    public AtomicBoolean getIsHotelArrangementRequested() {
        return isHotelArrangementRequested;
    }

    public void setIsHotelArrangementRequested(AtomicBoolean isHotelArrangementRequested) {
        this.isHotelArrangementRequested = isHotelArrangementRequested;
    }

    public List<SMHotel> getHotelList() {
        return hotelList;
    }

    public void setHotelList(List<SMHotel> hotelList) {
        this.hotelList = hotelList;
    }

    public AtomicBoolean getIsPoiArrangementRequested() {
        return isPoiArrangementRequested;
    }

    public void setIsPoiArrangementRequested(AtomicBoolean isPoiArrangementRequested) {
        this.isPoiArrangementRequested = isPoiArrangementRequested;
    }

    public List<SMPoi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<SMPoi> poiList) {
        this.poiList = poiList;
    }

    public AtomicBoolean getIsLimoNeeded() {
        if (this.isLimoNeeded == null) {
            return new AtomicBoolean(false);
        }
        return isLimoNeeded;
    }

    public void setIsLimoNeeded(AtomicBoolean isLimoNeeded) {
        this.isLimoNeeded = isLimoNeeded;
    }

    public AtomicBoolean getIsLimoArrangementRequested() {
        return isLimoArrangementRequested;
    }

    public void setIsLimoArrangementRequested(AtomicBoolean isLimoArrangementRequested) {
        this.isLimoArrangementRequested = isLimoArrangementRequested;
    }

    public List<SMTravelLimo> getLimoList() {
        return limoList;
    }

    public void setLimoList(List<SMTravelLimo> limoList) {
        this.limoList = limoList;
    }
    
}
