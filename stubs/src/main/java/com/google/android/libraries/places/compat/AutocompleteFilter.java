// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// AutocompleteFilter: the country and the kind of place that predictions are kept to.
package com.google.android.libraries.places.compat;

public final class AutocompleteFilter {

    /** Regions: locality, sublocality, postal code, country, administrative areas 1 and 2. */
    public static final int TYPE_FILTER_REGIONS = 4;
    /** Cities: locality, administrative area 3. */
    public static final int TYPE_FILTER_CITIES = 5;

    final String country;
    final int typeFilter;

    private AutocompleteFilter(String country, int typeFilter) {
        this.country = country;
        this.typeFilter = typeFilter;
    }

    public static final class Builder {

        private String country;
        private int typeFilter;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country, typeFilter);
        }
    }
}
