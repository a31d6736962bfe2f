/*
 * Holds a deal's start and end as two strings; the empty constructor leaves both null until the
 * setters run, and nothing here parses them or checks their order.
 */
package com.lorsatix.sg.treasures.model.ecommerce;

public class DealPeriod {

    private String dealUtcStart;
    private String dealUtcEnd;

    public DealPeriod() { }

    public String getDealUtcStart() {
        return dealUtcStart;
    }

    public void setDealUtcStart(String dealUtcStart) {
        this.dealUtcStart = dealUtcStart;
    }

    public String getDealUtcEnd() {
        return dealUtcEnd;
    }

    public void setDealUtcEnd(String dealUtcEnd) {
        this.dealUtcEnd = dealUtcEnd;
    }
}
