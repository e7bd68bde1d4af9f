package com.mellarel.security.mobileaccess;

/**
 * This enum is used by readers to determine the distance between a mobile credential and the reader
 */
public enum ReaderDistance {
  NEAR(0), MEDIUM(1), FAR(2);

  private final int mValue;

  ReaderDistance(int value) {
    mValue = value;
  }

  public int getValue() {
    return mValue;
  }

  /**
   * Maps 0, 1 or 2 back to a band and returns null for any other value.
   */
  public static ReaderDistance parse(int distance) {
    for (ReaderDistance readerRange : values()) {
      if (readerRange.getValue() == distance) {
        return readerRange;
      }
    }

    return null;
  }

  /**
   * A convenience method to determine the measured distance of readers capable of range-finding.
   *
   * @param readerSignalAtOneMetre signal strength at 1m
   * @param closeThreshold threshold ratio for a credential to be close
   * @param farThreshold threshold ratio for a credential to be far
   * @param signalStrength Current measured signal strength
   * @return the range
   */
  static ReaderDistance calculate(final double readerSignalAtOneMetre,
                                  final double closeThreshold,
                                  final double farThreshold,
                                  final double signalStrength) {

    // No usable far threshold.
    if (farThreshold <= 0) {
      return NEAR;
    }

    // The far limit is capped at the one-metre signal plus 100.
    final double readerFarLimit = Math.min(farThreshold, readerSignalAtOneMetre + 100);
    // The close limit never drops below 15.
    final double readerCloseLimit = Math.max(15.0, closeThreshold);

    // The minimum difference between the limits needed to use the 'measured' range finding model.
    final double THRESHOLD_MIN_DIFFERENCE = 5.0;
    // Example: close threshold 10 is raised to 15, and far 18 leaves a gap of 3. That is under 5,
    // so the result is NEAR. This also keeps the divisor below at 5 or more.
    if (readerFarLimit - readerCloseLimit < THRESHOLD_MIN_DIFFERENCE) {
      return NEAR;
    }

    // These constants defined how far a range band starts. ie: 40% of the way between the near and far signals
    // determines the credential is within the 'medium' range band.
    final double MEDIUM_RANGE_THRESHOLD = 0.4;
    final double FAR_RANGE_THRESHOLD = 0.75;

    // Figure out the position of the current signal strength between the 'close' and 'far' measurements
    final double theoreticalSignalOverReaderSensitivityRange =
        signalStrength - (readerCloseLimit);
    // Example: close 20, far 60 and signal 40 give (40-20)/40 = 0.5, which is MEDIUM. A signal
    // below the close limit gives a negative proportion, which is NEAR.
    final double proportion =
        theoreticalSignalOverReaderSensitivityRange / (readerFarLimit - readerCloseLimit);

    if (proportion < MEDIUM_RANGE_THRESHOLD) {
      return NEAR;
    } else if (proportion < FAR_RANGE_THRESHOLD) {
      return MEDIUM;
    } else {
      return FAR;
    }
  }
}
