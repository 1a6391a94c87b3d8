/*
 * Holds one renewal period as an immutable Models.Duration: an int duration with a nullable unit
 * and title. Each getter is annotated with a SerializedName equal to its field's name. The nested
 * Builder treats duration as the only required property and creates an AutoValue_RenewalPeriod.
 */
package com.dorvetec.send.movistar.model;

abstract class RenewalPeriod extends Models.Duration {

    /**
     * No checks: unit and title may be null, and duration may be zero or negative.
     */
    RenewalPeriod(int duration, String unit, String title) {
        this.duration = duration;
        this.unit = unit;
        this.title = title;
    }

    private final int duration;
    private final String unit;
    private final String title;

    @com.google.gson.annotations.SerializedName("duration")
    @Override
    public int getDuration() {
        return duration;
    }

    @com.google.gson.annotations.SerializedName("unit")
    @Override
    public String getUnit() {
        return unit;
    }

    @com.google.gson.annotations.SerializedName("title")
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "RenewalPeriod{"
                + "duration=" + duration + ", "
                + "unit=" + unit + ", "
                + "title=" + title
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Models.Duration) {
            Models.Duration that = (Models.Duration) o;
            // duration is compared with ==, and unit and title use null-safe equality.
            return (this.duration == that.getDuration())
                    && ((this.unit == null) ? (that.getUnit() == null) : this.unit.equals(that.getUnit()))
                    && ((this.title == null) ? (that.getTitle() == null) : this.title.equals(that.getTitle()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // With duration 3, the first two steps give 1 * 1000003 = 1000003, then 1000003 ^ 3 =
        // 1000000. The later multiplications wrap around int.
        h ^= duration;
        h *= 1000003;
        h ^= (unit == null) ? 0 : unit.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        return h;
    }

    static final class Builder extends Models.Duration.Builder {
        /**
         * Boxed so that build can tell an unset duration from an explicit 0.
         */
        private Integer duration;
        private String unit;
        private String title;

        @Override
        public Models.Duration.Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Models.Duration.Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        @Override
        public Models.Duration.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public Models.Duration build() {
            // Setting only a title and calling build throws "Missing required properties:
            // duration".
            String missing = "";
            if (duration == null) {
                missing += " duration";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // duration is unboxed here, which is safe because build has already rejected a null
            // duration.
            return new AutoValue_RenewalPeriod(duration, unit, title);
        }
    }
}
