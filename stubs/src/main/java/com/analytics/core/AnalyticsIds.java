// Stand-in for the analytics library's com.analytics.core.AnalyticsIds: the user ids that its
// events are tagged with. The analytics service is not served here; the ids are only kept.
package com.analytics.core;

public final class AnalyticsIds {

    private static String primaryId, secondaryId, tertiaryId;

    private AnalyticsIds() {
    }

    public static synchronized void setPrimaryId(String id) {
        primaryId = id;
    }

    public static synchronized void setSecondaryId(String id) {
        secondaryId = id;
    }

    public static synchronized void setTertiaryId(String id) {
        tertiaryId = id;
    }
}
